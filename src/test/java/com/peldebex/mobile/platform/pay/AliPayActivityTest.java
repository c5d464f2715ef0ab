/*
 * Robolectric tests of AliPayActivity, the payment screen, opened either from the order form or
 * from the orders list with an order id. Shop helpers fill and submit the form with a chosen pay
 * type row. The intent the form starts is then used to build the payment screen. Each test waits
 * for the unpaid-result toast before checking the screen's texts.
 */
package com.peldebex.mobile.platform.pay;

import static com.peldebex.mobile.platform.details.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.details.Shop;
import com.peldebex.mobile.platform.details.bean.OrderBackInfo;
import com.peldebex.mobile.platform.pay.alipay.AliPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AliPayActivityTest {

	@Before
	public void setUp() throws Exception {
		TestApp.server();
	}

	/** The order form filled and submitted with pay type row i (0 支付宝, 1 微信支付); returns the payment screen once it has paid. */
	private static Activity orderAndPay(int payType) {
		Activity form = Shop.form();
		Shop.fill(form);
		form.findViewById(R.id.multi_title_layout).performClick();
		ListView types = form.findViewById(R.id.multi_listview);
		// performItemClick needs a row view, so one is built from the adapter at the pay type
		// position.
		types.performItemClick(types.getAdapter().getView(payType, null, types), payType, 0);
		form.findViewById(R.id.order_btn).performClick();
		// Idling lets the order reply arrive, after which the form starts the payment screen whose
		// intent is taken.
		TestApp.idle();
		return paid(shadowOf(form).getNextStartedActivity());
	}

	private static Activity paid(Intent intent) {
		Activity pay = Robolectric.buildActivity(AliPayActivity.class, intent).setup().get();
		// The "支付结果：未付款" toast shows the screen has finished its pay attempt. Reading texts before
		// it appears could see the screen unfilled.
		TestApp.waitFor(() -> "支付结果：未付款".equals(ShadowToast.getTextOfLatestToast()));
		return pay;
	}

	@Test
	public void anAlipayOrderGoesThroughTheAlipayStandInAndShowsUnpaid() {
		Activity pay = orderAndPay(0);
		assertEquals("赛道条纹拉花", text(pay, R.id.pay_title));
		assertEquals("支付宝", text(pay, R.id.pay_ali_TextView));
		assertEquals("￥329.00", text(pay, R.id.pay_price_TextView));
		// Only pay type row 0 shows the "支付未完成" toast. The row 1 test asserts it was never shown.
		assertTrue(ShadowToast.showedToast("支付未完成"));
		assertEquals("未付款", text(pay, R.id.pay_type));
	}

	@Test
	public void aWechatOrderGoesThroughWXpayAndShowsUnpaid() {
		Activity pay = orderAndPay(1);
		OrderBackInfo order = (OrderBackInfo) pay.getIntent().getSerializableExtra("orderBackInfo");
		// For row 1 the order reply carries a weixin_pay block, and the screen receives it in the
		// "orderBackInfo" extra.
		assertEquals("Sign=WXPay", order.getWeixin_pay().getWxpackage());
		assertEquals("微信支付", text(pay, R.id.pay_ali_TextView));
		assertFalse(ShadowToast.showedToast("支付未完成"));
		assertEquals("未付款", text(pay, R.id.pay_type));
	}

	@Test
	public void fromTheOrdersListGetOrderMsgLoadsTheOrderFirst() {
		// These are the extras the orders list sends for its new order 503. The screen loads that
		// order itself, then shows its id, title and price.
		Activity pay = paid(new Intent(AppContext.getInstance(), AliPayActivity.class)
				.putExtra("orderId", "503").putExtra("paysuccess", "2"));
		assertEquals("订单号：503", text(pay, R.id.pay_orderid_textview));
		assertEquals("萌猫引擎盖贴", text(pay, R.id.pay_title));
		assertEquals("￥199.00", text(pay, R.id.pay_price_TextView));
		assertEquals("未付款", text(pay, R.id.pay_type));
	}
}
