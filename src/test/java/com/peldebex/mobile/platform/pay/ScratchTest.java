package com.peldebex.mobile.platform.pay;

import android.content.Intent;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.pay.alipay.AliPayActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void t() throws Exception {
		TestApp.server();
		Intent i = new Intent(AppContext.getInstance(), AliPayActivity.class).putExtra("orderId", "503").putExtra("paysuccess", "1");
		android.view.LayoutInflater inf = android.view.LayoutInflater.from(AppContext.getInstance());
		System.err.println("MARK inflate pay_ali");
		inf.inflate(com.peldebex.mobile.carlorful.R.layout.pay_ali_layout, null);
		System.err.println("MARK inflate order");
		inf.inflate(com.peldebex.mobile.carlorful.R.layout.order_layout, null);
		System.err.println("MARK create");
		ActivityController<AliPayActivity> c = Robolectric.buildActivity(AliPayActivity.class, i).create();
		System.err.println("MARK start");
		c.start().postCreate(null).resume();
		System.err.println("MARK visible");
		c.visible();
		System.err.println("MARK idle");
		TestApp.idle();
		System.err.println("MARK done");
	}
}
