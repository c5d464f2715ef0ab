/*
 * Runs a three-step phone sign-up or password reset on one ViewFlipper: child 0 takes the mobile
 * number, child 1 the SMS code, child 2 the password form. The intent's boolean "state" extra
 * picks reset mode, which hides the nickname field, asks for a code with the register flag false
 * and ends with a reset call instead of registration. Each step queues a LoginRequest on one
 * background controller and shows the prompt view's loading state. The callback classes parse the
 * reply, advance the flipper on success or toast the server message, and always return the prompt
 * view to its content. A 59-second timer gates the resend link.
 */
package com.peldebex.mobile.platform.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.login.request.LoginRequest;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;

public class RegisterActivity extends BaseActivity implements Constants,
		View.OnClickListener {
	/**
	 * Task names tell the shared callback classes which request a reply belongs to; onPostExecute
	 * compares them with equals.
	 */
	private static final String SEND_CODE_TASK = "SEND_CODE_TASK";
	private static final String TEST_CODE_TASK = "TEST_CODE_TASK";
	private static final String REGISTER_FINISH_TASK = "REGISTER_FINISH_TASK";
	private static final String RESET_FINISH_TASK = "RESET_FINISH_TASK";
	private PromptView promptview;
	private ViewFlipper mViewFlipper;
	private UIToolBar mToolBar;

	// send_code_view
	private EditText mobile_edt;

	// register complete
	private EditText password_EditText;
	private EditText username_EditText;
	private EditText confirmPassword_EditText;
	private TextView mobilenumber;

	// send code
	private TextView sendcode_number;
	private EditText sendcode_EditText;
	private TextView sendcode_resend_textview;
	/**
	 * Resend countdown, started after each successful code send and cancelled on back navigation,
	 * on a successful code check and in onDestroy.
	 */
	private MyCount myCount;
	/**
	 * Number captured when the code is sent; the code check, register and reset requests use this
	 * value, not the field's current text.
	 */
	private String mobileNumber;
	/**
	 * The code the user typed, kept after a successful check because the reset request sends it
	 * again.
	 */
	private String signKey;
	/**
	 * True for the first send from step 0 and false for a resend, so only the first success moves
	 * to the code step.
	 */
	private boolean isSend;
	private boolean isReset;
	private RequestManager.RequestController mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		// Read before initOverViews, which uses it to hide the nickname field and relabel the
		// finish button.
		isReset = getIntent().getBooleanExtra("state", false);
		promptview = findViewById(R.id.promptview);
		mViewFlipper = findViewById(R.id.viewflipper);
		mToolBar = findViewById(R.id.toolbar);
		mToolBar.setTitle(getTitle());
		mToolBar.setOnBackClickListener(this);
		initSendViews();
		initCodeViews();
		initOverViews();

		// 59000 ms with 1000 ms ticks: the resend link counts down whole seconds toward 0, then
		// onFinish re-enables it.
		myCount = new MyCount(59000, 1000);
		mRequest = RequestManager.queue().useBackgroundQueue();
	}

	private void initSendViews() {
		mobile_edt = findViewById(R.id.register_getcode_EditText);
		findViewById(R.id.register_getcode_btn).setOnClickListener(this);
		findViewById(R.id.register_getcode_hasAccount).setOnClickListener(this);
		TextView title = findViewById(R.id.register_appname);
		String start = getString(R.string.register_argee_protocal);
		String end = getString(R.string.register_user_protocal);
		title.setText(UIUtils.formatText(this, start + end, end));
	}

	private void initCodeViews() {
		sendcode_number = findViewById(R.id.sendcode_number);
		sendcode_EditText = findViewById(R.id.sendcode_EditText);
		sendcode_resend_textview = findViewById(R.id.sendcode_resend_textview);
		sendcode_resend_textview.setEnabled(false);
		sendcode_resend_textview.setOnClickListener(this);
		findViewById(R.id.sendcode_btn).setOnClickListener(this);
	}

	private void initOverViews() {
		mobilenumber = findViewById(R.id.registerCom_mobilenumber);
		username_EditText = findViewById(R.id.registerCom_username);
		username_EditText.setVisibility(isReset?View.GONE:View.VISIBLE);
		password_EditText = findViewById(R.id.registerCom_password);
		confirmPassword_EditText = findViewById(R.id.registerCom_confirm_password);
		Button button = findViewById(R.id.register_complete);
		button.setOnClickListener(this);
		if (isReset) {
			button.setText("重设密码");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The toolbar back button goes through onBackEndTask so it steps back through the flipper
		// instead of always leaving.
		case R.id.titlebar_leftbtn:
			onBackEndTask();
			break;
		case R.id.register_complete:
			register();
			break;
		case R.id.register_getcode_btn:
			// Only the first send validates the field; the resend case below reuses whatever the
			// field still holds.
			if (validateMobile()) {
				isSend = true;
				sendCodeTask();
			}
			break;
		case R.id.register_getcode_hasAccount:
			finish();
			break;
		case R.id.sendcode_resend_textview:
			isSend = false;
			sendCodeTask();
			break;
		case R.id.sendcode_btn:
			validateCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that no tick or finish callback updates a view after the activity is
		// destroyed.
		myCount.cancel();
		super.onDestroy();
	}

	@Override
	protected void onBackEndTask() {
		// On the first step the base behaviour applies; on a later step the countdown stops and
		// the flipper goes back one child.
		if (mViewFlipper.getDisplayedChild() == 0) {
			super.onBackEndTask();
		} else {
			myCount.cancel();
			mViewFlipper.showPrevious();
		}
	}

	private void sendCodeTask() {
		mobile_edt.clearFocus();
		mobileNumber = mobile_edt.getText().toString();
		promptview.showLoading();
		// The second argument is true when registering and false when resetting. The two number
		// labels are filled at once, before any reply arrives.
		mRequest.addRequest(new LoginRequest.CodeRequest(mobileNumber, !isReset),
				new SendCodeTask(SEND_CODE_TASK));
		mobilenumber.setText(mobileNumber);
		sendcode_number.setText(mobileNumber);
	}

	private boolean validateMobile() {
		boolean status = false;
		String accountLabel = mobile_edt.getText().toString();
		if (TextUtils.isEmpty(accountLabel)) {
			Toaster.show(this, R.string.login_accoutn_hint);
		} else if (!accountLabel.matches("[1][358]\\d{9}")) {
			Toaster.show(this, R.string.register_phone_error);
		} else {
			status = true;
		}
		return status;
	}

	private void validateCode() {
		if (TextUtils.isEmpty(sendcode_EditText.getText())) {
			Toaster.show(this, R.string.login_code_hint);
		} else {
			sendcode_EditText.clearFocus();
			signKey = sendcode_EditText.getText().toString();
			promptview.showLoading();
			// The check pairs the typed code with mobileNumber as stored by the last send.
			mRequest.addRequest(new LoginRequest.TestCodeRequest(mobileNumber, signKey),
					new SendCodeTask(TEST_CODE_TASK));
		}
	}

	/**
	 * 注册操作
	 */
	private void register() {
		String username = username_EditText.getText().toString();
		String password = password_EditText.getText().toString();
		String confirmPassword = confirmPassword_EditText.getText().toString();
		// Reset mode checks only the two passwords; register mode also needs a nickname.
		if (isReset) {
			if (validateResetInfo(password, confirmPassword)) {
				UIUtils.toggleInputFromWindow(confirmPassword_EditText, false);
				promptview.showLoading();
				mRequest.addRequest(new LoginRequest.ResetRequest(mobileNumber, signKey,
						password), new HandleRegisterTask(RESET_FINISH_TASK));
			}
		} else {
			if (validateRegisterInfo(username, password, confirmPassword)) {
				UIUtils.toggleInputFromWindow(confirmPassword_EditText, false);
				promptview.showLoading();
				// confirmPassword goes out as the password; validation has just made it equal to
				// password. The order number, password, nickname matches the RegisterRequest
				// constructor.
				mRequest.addRequest(new LoginRequest.RegisterRequest(mobileNumber,
						confirmPassword, username), new HandleRegisterTask(
						REGISTER_FINISH_TASK));
			}
		}
	}

	private boolean validateRegisterInfo(String nickname, String password,
			String passwordAgain) {
		boolean status = false;
		if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(passwordAgain)) {
			Toaster.show(this, R.string.must_info_not_null);
		} else {
			if (!password.equals(passwordAgain)) {
				Toaster.show(this, R.string.sure_info_equal);
			} else {
				status = true;
			}
		}
		return status;
	}

	private boolean validateResetInfo(String password, String passwordAgain) {
		boolean status = false;
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
			Toaster.show(this, R.string.must_info_not_null);
		} else {
			if (!password.equals(passwordAgain)) {
				Toaster.show(this, R.string.sure_info_equal);
			} else {
				status = true;
			}
		}
		return status;
	}

	/**
	 * Handles the final step's reply in both modes; the task name decides what a success does.
	 */
	class HandleRegisterTask extends RequestCallback<String, ApiResult<User>> {
		private String taskName;

		public HandleRegisterTask(String taskName) {
			this.taskName = taskName;
		}

		@Override
		public ApiResult<User> doInBackground(String json) {
			return ApiResult.parserObject(User.class, json);
		}

		@Override
		public void onPostExecute(ApiResult<User> result) {
			if (result.isSuccess()) {
				if (taskName.equals(REGISTER_FINISH_TASK)) {
					User user = result.getData().getData();
					// Makes the new user current in memory and stores it in shared preferences
					// before the activity closes.
					AppContext.getInstance().setUser(user);
					SharedPreferencesHelper.getInstance(RegisterActivity.this)
							.storeUser(user);
					Toaster.show(RegisterActivity.this,
							R.string.register_success);
				} else if (taskName.equals(RESET_FINISH_TASK)) {
					Toaster.show(RegisterActivity.this,
							R.string.reset_userpass_success);
				}
				// Both success paths close the activity; a failure keeps the form open and shows
				// the server's message.
				finish();
			} else {
				Toaster.show(RegisterActivity.this, result.getMessage());
			}
			promptview.showContent();
		}

		@Override
		public void onError(VolleyError error) {
			// Calls the base handler first, then clears the loading state so the form can be used
			// again.
			super.onError(error);
			promptview.showContent();
		}
	}

	/**
	 * Handles both the code send and the code check replies; any name other than SEND_CODE_TASK is
	 * treated as a check.
	 */
	private class SendCodeTask extends RequestCallback<String, ApiResult<User>> {
		private String taskName;

		public SendCodeTask(String taskName) {
			this.taskName = taskName;
		}

		@Override
		public ApiResult<User> doInBackground(String json) {
			return ApiResult.parserObject(User.class, json);
		}

		@Override
		public void onPostExecute(ApiResult<User> result) {
			if (result.isSuccess()) {
				if (taskName.equals(SEND_CODE_TASK)) {
					// Any send success, first or resend, disables the resend link and restarts the
					// countdown; only a first send moves from step 0 to step 1.
					sendcode_resend_textview.setEnabled(false);
					myCount.start();
					if (isSend)
						mViewFlipper.showNext();
				} else {
					// A check success stops the countdown and calls onFinish directly so the
					// resend link is enabled with its retry text, then moves to step 2.
					myCount.cancel();
					myCount.onFinish();
					mViewFlipper.showNext();
				}
			} else {
				Toaster.show(RegisterActivity.this, result.getMessage());
			}
			promptview.showContent();
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			promptview.showContent();
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendcode_resend_textview.setEnabled(true);
			sendcode_resend_textview.setText(R.string.retry_sendcode_text);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left by integer division, e.g. 41700 ms gives 41.
			String text = getString(R.string.register_code_tips,
					millisUntilFinished / 1000);
			sendcode_resend_textview.setText(text);
		}
	}
}
