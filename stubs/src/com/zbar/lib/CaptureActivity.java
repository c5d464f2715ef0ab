package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.coupon.CouponActivity;

/**
 * Stand-in for the ZBar scanner screen: shows activity_qr_scan without a camera. The decoder's
 * callback handleDecode opens CouponActivity with the scanned text as "Result".
 */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
	}

	public void handleDecode(String result) {
		Intent intent = new Intent(this, CouponActivity.class);
		intent.putExtra("Result", result);
		startActivity(intent);
		finish();
	}
}
