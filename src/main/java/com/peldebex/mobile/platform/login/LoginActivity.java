/*
 * Drives the sign-in screen. A click on the next button checks that both fields are filled, and
 * then login hides the keyboard, shows a loading state and queues a LoginRequest on the background
 * queue. On success, HandleLoginTask publishes the parsed User to AppContext and
 * SharedPreferencesHelper, notifies observers with "login" and closes the screen. The register and
 * forgot-password links both open RegisterActivity.
 */
package com.peldebex.mobile.platform.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class LoginActivity extends BaseActivity implements Constants ,OnClickListener {
	private UIToolBar mToolBar;
	private PromptView promptview;
	private TextView login_agree;
	private EditText account_edt,password_edt;
	private TextView forget_textview,login_register_newuser;
	private Button login_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		findViews();
	}

	protected void findViews() {
		mToolBar = findViewById(R.id.toolbar);
		mToolBar.setTitle(getTitle());
		promptview = findViewById(R.id.promptview);
		login_agree = findViewById(R.id.login_agree);
		final String  text    = getString(R.string.register_argee_protocal);
		final String  label   = getString(R.string.register_user_protocal);
		// The label is passed both inside the full sentence and on its own, so formatText can
		// treat that part of the text apart from the rest.
		login_agree.setText(UIUtils.formatText(this, text+label,label));
		
		account_edt  = findViewById(R.id.account_login);
		password_edt = findViewById(R.id.password_login);
		forget_textview = findViewById(R.id.forgetPsw_textview);
		forget_textview.setOnClickListener(this);
		
		login_register_newuser = findViewById(R.id.login_register_newuser);
		login_register_newuser.setOnClickListener(this);
		login_next = findViewById(R.id.login_next);
		login_next.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case  R.id.login_next:
			if(validateLogin()){
				login();
			}
			break;
		case  R.id.login_register_newuser:
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		case  R.id.forgetPsw_textview:
			Intent intent = new Intent(this,RegisterActivity.class);
			// RegisterActivity receives state = true here, while the register link sends no extra;
			// that is the only difference between the two launches.
			intent.putExtra("state", true);
			startActivity(intent);
			break;
	  }
	}
	
	/**
	 * Checks the account first, so with both fields empty only the account hint is shown; it
	 * returns true only when both fields hold text.
	 */
	private boolean validateLogin(){
		boolean  isValidateInput = false;
		if(TextUtils.isEmpty(account_edt.getText())){
			Toaster.show(this, R.string.login_accoutn_hint);
		}else if(TextUtils.isEmpty(password_edt.getText())){
			Toaster.show(this, R.string.login_password_hint);
		}else{
			isValidateInput = true;
		}
		return isValidateInput;
	}
	
	private void login(){
		UIUtils.toggleInputFromWindow(password_edt, false);
		final String mobile   = account_edt.getText().toString();
		final String password = password_edt.getText().toString();
		promptview.showLoading();
		// The callback below parses the response in doInBackground and updates the views in
		// onPostExecute.
		RequestManager.queue().useBackgroundQueue().addRequest(new LoginRequest.MyLoginRequest(mobile,password), new HandleLoginTask());
	}
	
	class HandleLoginTask extends RequestCallback<String, ApiResult<User>>{

		@Override
		public ApiResult<User> doInBackground(String content) {
			return ApiResult.parserObject(User.class,content);
		}

		@Override
		public void onPostExecute(ApiResult<User> result) {
			if(result.isSuccess()){
			    final User user = result.getData().getData();
			    // The in-memory user is set before it is stored and before observers hear "login",
			    // so any listener reading AppContext then sees the new user.
			    AppContext.getInstance().setUser(user);
			    SharedPreferencesHelper.getInstance(LoginActivity.this).storeUser(user);
			    AppContext.getInstance().notifyObservers("login");
			    finish();
			}else{
				Toaster.show(LoginActivity.this, result.getMessage());
				promptview.showContent();
			}
			promptview.showContent();
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// Without this, the loading view would stay up after a network failure.
			promptview.showContent();
		}
	}
	
}
