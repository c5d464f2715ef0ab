/*
 * Collects free-text feedback and posts it with the logged-in user's id. A successful reply shows
 * a confirmation and closes the screen. Otherwise the server's message is shown and the screen
 * stays open with the text intact.
 */
package com.peldebex.mobile.platform.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.mine.request.MineRequest;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private UIToolBar mToolBar;
	private EditText mPostEdit;
	private PromptView promptview;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		mToolBar = findViewById(R.id.toolbar);
		// The toolbar shows the activity's own title.
		mToolBar.setTitle(getTitle());
		mPostEdit = findViewById(R.id.changSignature_editText);
		findViewById(R.id.changSignature_btn).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changSignature_btn:
			sendRequest();
			break;

		default:
			break;
		}
		
	}

	private void sendRequest(){
		String feedBack = mPostEdit.getText().toString();
		
		// Empty text only shows the hint toast and sends nothing; text made only of spaces is not
		// empty here and is sent.
		if(TextUtils.isEmpty(feedBack)) {
			Toaster.show(this, R.string.feedback_hint);
		} else {
			UIUtils.toggleInputFromWindow(mPostEdit, false);
			
			String user_id = AppContext.getInstance().getLoginUserId();
			
			// Each tap with non-empty text queues its own request.
			RequestManager.queue().useBackgroundQueue().addRequest(new MineRequest.SendFeedBackRequest(user_id, feedBack), new HandleFeedBackTask());
		}
	}
	
	
	private class HandleFeedBackTask extends RequestCallback<String, ApiResult<User>> {
		@Override
		public ApiResult<User> doInBackground(String content) {
			// The reply is parsed into an ApiResult with a User payload, but only its success flag
			// and message are read.
			return ApiResult.parserObject(User.class, content);
		}

		@Override
		public void onPostExecute(ApiResult<User> result) {
			if(result.isSuccess()) {
				Toaster.show(FeedBackActivity.this, "反馈成功");
				finish();
			}else{
				Toaster.show(FeedBackActivity.this, result.getMessage());
			}
		}
	}

}
