/*
 * Compares the installed version with the latest version carried in the Info intent extra. When
 * the installed version name equals last_v, the screen shows an up-to-date label with the release
 * time and hides the button. Otherwise it shows a button labelled with the latest version. Tapping
 * it runs UpdateMgr.checkVersionUpdate, which fetches update data again and shows the update
 * dialog.
 */
package com.peldebex.mobile.platform.update;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.core.RequestManager;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.update.bean.UpdateInfo;
import com.peldebex.mobile.platform.widget.RadioImg;
import com.peldebex.mobile.platform.widget.UIToolBar;

public class UpdateVersion extends BaseActivity {

	private RadioImg mRadio;
	private UIToolBar mToolBar;
	private TextView mCurrentTx;
	private TextView mUpdateTx;
	private Button mUpdateBt;
	private RequestManager.RequestController mRequest;
	private UpdateInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version2);
		// The caller must put a serialized UpdateInfo under "Info"; initVersion dereferences it,
		// so the extra is required.
		info = (UpdateInfo) getIntent().getSerializableExtra("Info");
		mRequest = RequestManager.queue().useDefaultQueue();
		initdata();
	}

	private void initdata() {
		mRadio = findViewById(R.id.ic_icon);
		// The icon is sized to half the screen width, for example 540 px on a 1080 px wide
		// display; only its width is changed.
		int px = getResources().getDisplayMetrics().widthPixels/2;
		ViewGroup.LayoutParams pms = mRadio.getLayoutParams();
		pms.width = px;
		mRadio.setLayoutParams(pms);
		mToolBar = findViewById(R.id.toolbar);
		mToolBar.setTitle(getTitle());
		mCurrentTx = findViewById(R.id.current_version);
		mUpdateBt = findViewById(R.id.update_bt);
		mUpdateTx = findViewById(R.id.update_tx);
		initVersion();
	}

	private void initVersion() {
		// Exact string comparison, so any difference in format, such as an added suffix, is
		// treated as not latest and shows the update button.
		if(AppContext.getInstance().getVersionName().equals(info.getLast_v())){
			mCurrentTx.setText("当前版本"+info.getLast_v()+"(已最新)");
			mUpdateTx.setText("更新与"+info.getLast_v_time());
			mUpdateTx.setVisibility(View.VISIBLE);
			mUpdateBt.setVisibility(View.GONE);
		}else{
			mCurrentTx.setText("当前版本"+AppContext.getInstance().getVersionName());
			mUpdateBt.setText("最新版本"+info.getLast_v());
			mUpdateBt.setVisibility(View.VISIBLE);
			mUpdateTx.setVisibility(View.GONE);
			mUpdateBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UpdateMgr updateMgr = new UpdateMgr(UpdateVersion.this);
					updateMgr.checkVersionUpdate();
				}
			});
		}
	}
	
}
