/*
 * Fetches update data from the configured update URL on the background request queue and parses it
 * into an UpdateInfo. On success it shows a confirm/cancel dialog with the release text. Confirm
 * opens the third-party download address in WebViewActivity; cancel stores the current time in
 * seconds under updateTime. checkUpdate sends the request only when that stored time is absent or
 * at least a week old, while checkVersionUpdate always sends it. Declining the dialog is therefore
 * the only thing that delays the next automatic check.
 */
package com.peldebex.mobile.platform.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestInterface;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.main.WebViewActivity;
import com.peldebex.mobile.platform.update.bean.UpdateInfo;
import com.peldebex.mobile.platform.utils.DialogUtil;

public class UpdateMgr implements Constants {
	
	private final String TAG = "UpdateMgr";
	
	private Context context;
	private RequestManager.RequestController mRequest;
	private SharedPreferencesHelper spHelper;
	
	private Dialog dlg;

	private boolean isShown;
	/**一周的秒数 7*24*60*60*/
	private final static long timeDistance = 24*60*60*7;
	
	private static UpdateMgr instance;
	
	public UpdateMgr(Context context){
		this.context = context;
		mRequest = RequestManager.queue().useBackgroundQueue();
		spHelper = SharedPreferencesHelper.getInstance(context);
	}
	
	/**
	 * 检查app更新，一周内只检查一次，并不判断是否存在最新
	 */
	public void checkUpdate(){
		if(isUpdate()){
			isShown = true;
			mRequest.addRequest(new GetUpdateRequest(), new UpDateHandleTask());
		}
	}
	
	/**
	 * 检查app更新，用户版本信息
	 */
	public void checkVersionUpdate(){
		// Skips the weekly throttle; the version screen's update button calls this.
		mRequest.addRequest(new GetUpdateRequest(), new UpDateHandleTask());
	}

	private boolean isUpdate() {
		// A stored value of 0 is read as never declined, so the first check runs. Example:
		// declined at 1,000,000 s, checks resume once the clock reaches 1,604,800 s.
		long lastTime = spHelper.getLongValue("updateTime");
		long curTimeStamps = System.currentTimeMillis()/1000;
		return lastTime == 0 || curTimeStamps>=lastTime+timeDistance;
	}

	private class UpDateHandleTask extends RequestCallback<String,ApiResult<UpdateInfo>>{

		@Override
		public ApiResult<UpdateInfo> doInBackground(String response) {
			// Parses the raw response string into ApiResult<UpdateInfo>; all dialog work is left
			// to onPostExecute.
			return ApiResult.parserObject(UpdateInfo.class,response);
		}

		@Override
		public void onPostExecute(final ApiResult<UpdateInfo> result) {
			// On failure nothing is shown and updateTime stays unchanged.
			if(result.isSuccess()){
				final UpdateInfo info = result.getData().getData();
				// createAlertDialog shows the dialog before returning. dlg is assigned before any
				// click can reach the confirm listener, and that listener needs dlg because
				// DialogUtil does not dismiss on confirm.
				dlg = DialogUtil.createAlertDialog(context, R.drawable.ic_launcher, R.string.app_name, info.getText(), R.string.update, R.string.cancel, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Intent webIntent = new Intent(context, WebViewActivity.class);
						webIntent.putExtra("type", "web");
						webIntent.putExtra("uri", info.getDown_url_third());
						webIntent.putExtra("title", "升级");
						context.startActivity(webIntent);
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only the cancel path records a timestamp, in seconds to match isUpdate;
						// DialogUtil dismisses the dialog after this runs.
						long curTimeStamps = System.currentTimeMillis()/1000;
						spHelper.putLongValue("updateTime", curTimeStamps);
					}
				});
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
		}
	}
	
	public static class GetUpdateRequest extends  RequestInterface<String,UpdateInfo>{

		@Override
		public Request<String> create() {
			// Builds a string request for Config.getUpdateUrl(), whose result goes to the callback
			// passed alongside it to addRequest.
			return new StringRequest(Config.getUpdateUrl(), useInterfaceListener());
		}

	}
}
