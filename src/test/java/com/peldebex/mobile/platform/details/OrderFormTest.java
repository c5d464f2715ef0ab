/*
 * Exercises the order form opened from a goods page, from filling and pricing through submission
 * to the pay screen, against the stub server that setUp starts. Shop builds a logged-in form for
 * sub-goods 1012 at 329.00 and feeds it picker results. submit taps the order button, lets the
 * queued work run, and returns the next activity the form started, or null when the form refused
 * to submit. Tests check toasts, view text and the OrderBackInfo handed to the pay activity.
 */
package com.peldebex.mobile.platform.details;

import static com.peldebex.mobile.platform.details.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.details.bean.CouponCard;
import com.peldebex.mobile.platform.details.bean.OrderBackInfo;
import com.peldebex.mobile.platform.details.model.DetailsModel;
import com.peldebex.mobile.platform.pay.alipay.AliPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test so that every request the form sends has a server to answer it.
		TestApp.server();
	}

	private static void click(ListView list, int position) {
		View row = list.getChildAt(position);
		// getChildAt returns only rows the list has laid out, so a missing row is built by the
		// adapter and passed as the clicked view; the click still goes through the list's
		// item-click handling with that position.
		list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position, 0);
	}

	private static Intent submit(Activity form) {
		form.findViewById(R.id.order_btn).performClick();
		TestApp.idle();
		// Returns null when nothing was started, which the refusal tests assert; each call
		// consumes the started intent.
		return shadowOf(form).getNextStartedActivity();
	}

	@Test
	public void pointsAndACouponLowerTheTotalThatAddOrderStoresBeforePayment() {
		Activity form = Shop.form();
		assertEquals("张伟", text(form, R.id.oreder_name_editText));
		assertEquals("￥329.00", text(form, R.id.order_payTrueNumber));
		Shop.fill(form);
		assertEquals("奥迪A4L", text(form, R.id.order_car_selected_textview));
		assertEquals("(车非常色南山店)", text(form, R.id.order_store_content_text));
		form.findViewById(R.id.order_tog).performClick();
		assertEquals("500", text(form, R.id.mOrder_input));
		// Turning points on applies all 500 points as 5 yuan: 329.00 - 5 = 324.0, matching
		// integral_price 5.00 below.
		assertEquals("￥324.0", text(form, R.id.order_payTrueNumber));
		form.findViewById(R.id.right_tog).performClick();
		click((ListView) form.findViewById(R.id.coupon_card_list), 0);
		assertEquals("20元抵用券", text(form, R.id.coupon_right_text));
		// The 20-yuan coupon in row 0 comes off the already reduced total: 324.0 - 20 = 304.0.
		assertEquals("￥304.0", text(form, R.id.order_payTrueNumber));
		((TextView) form.findViewById(R.id.oreder_remark_editText)).setText("请准时");
		((TextView) form.findViewById(R.id.oreder_name_editText)).setText("李娜");

		Intent pay = submit(form);
		assertEquals(AliPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2", pay.getStringExtra("paysuccess"));
		OrderBackInfo order = (OrderBackInfo) pay.getSerializableExtra("orderBackInfo");
		// The stored order repeats the screen: 329.00 - 20.00 coupon - 5.00 points = 304.00.
		assertEquals("304.00", order.getTotal_price());
		assertEquals("20.00", order.getCoupon_price());
		assertEquals("5.00", order.getIntegral_price());
		assertEquals("黑金条纹", order.getG_name());
		assertEquals("请准时", order.getO_mark());
		// Only the slot suffix is checked, because the date part is tomorrow's date as Shop.fill
		// builds it.
		assertTrue(order.getO_use_time().endsWith(" 09:00-11:00"));
		assertTrue(form.isFinishing());
		// Submitting also stores the name typed into the form as the logged-in user's r_name, next
		// to the unchanged phone user name.
		assertEquals("13800000001/李娜", AppContext.getInstance().getLoginUser().getUser_name() + "/" + AppContext.getInstance().getLoginUser().getR_name());
	}

	@Test
	public void homeServiceSendsTheAddressAsThePlace() {
		Activity form = Shop.form();
		// Fills the home-service row instead of the store row, with an address as its result.
		Shop.fill(form, new Intent().putExtra("address", "深圳市南山区科技园一路1号"), R.id.order_plant_layout);
		assertEquals("(深圳市南山区科技园一路1号)", text(form, R.id.order_plant_content_text));
		OrderBackInfo order = (OrderBackInfo) submit(form).getSerializableExtra("orderBackInfo");
		// An order with an address is sent as type 2, with the address text as its place.
		assertEquals("2", order.getO_type());
		assertEquals("深圳市南山区科技园一路1号", order.getO_type_id_text());
	}

	@Test
	public void checksRefuseAnEmptyNameABadPhoneAndNoStore() {
		Activity form = Shop.form();
		TextView name = form.findViewById(R.id.oreder_name_editText);
		TextView phone = form.findViewById(R.id.oreder_phone_editText);
		name.setText("");
		// The empty name stops the submit before any activity starts.
		assertNull(submit(form));
		assertEquals("用户名称不能为空。", ShadowToast.getTextOfLatestToast());
		name.setText("张伟");
		// A number starting 128 fails the phone check. The 147 number passes it and reaches the
		// store check, which fails because Shop.fill was never called.
		phone.setText("12800000001");
		assertNull(submit(form));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("14700000001");
		assertNull(submit(form));
		assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAddedCouponNumberJoinsTheListAndAnUnknownOneShowsTheServersMessage() throws Exception {
		Activity form = Shop.form();
		form.findViewById(R.id.right_tog).performClick();
		ListView coupons = form.findViewById(R.id.coupon_card_list);
		// Row 0 is the only coupon the form starts with.
		assertEquals(1, coupons.getAdapter().getCount());
		TextView number = form.findViewById(R.id.coupon_ed);
		number.setText("CP9999");
		form.findViewById(R.id.coupon_bt).performClick();
		TestApp.idle();
		// The unknown number goes to the server, and the reply's message is toasted.
		assertEquals("优惠券不存在", ShadowToast.getTextOfLatestToast());
		number.setText("CP1002");
		// While offline, the tap only toasts the network message and adds nothing; the same tap
		// afterwards succeeds.
		TestApp.offline(() -> {
			form.findViewById(R.id.coupon_bt).performClick();
			TestApp.idle();
		});
		assertEquals("请检查网络状态.", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.coupon_bt).performClick();
		// The reply is asynchronous, so the test waits for the second row before clicking it.
		TestApp.waitFor(() -> coupons.getAdapter().getCount() == 2);
		click(coupons, 1);
		assertEquals("30元抵用券", text(form, R.id.coupon_right_text));
		// Points are off in this test, so only the 30-yuan coupon applies: 329.00 - 30 = 299.0.
		assertEquals("￥299.0", text(form, R.id.order_payTrueNumber));
	}

	@Test
	public void aFormOpenedLoggedOutAndWithoutCouponDataOrdersOnceLoggedIn() {
		Shop.login();
		Intent intent = Shop.buy(Shop.open("101"), 1)
				.putExtra("coupon", new Gson().fromJson("{\"code\":\"1\",\"msg\":\"商品不存在\"}", CouponCard.class));
		AppContext.getInstance().logout();
		Activity form = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		assertEquals("可用0分,可抵￥0元", text(form, R.id.order_mark_num));
		// Logging in after the form opened does not refresh its points, so turning them on only
		// toasts.
		Shop.login();
		form.findViewById(R.id.order_tog).performClick();
		assertEquals("您没有可用积分哦，赶紧去获取吧", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.right_tog).performClick();
		assertEquals("该商品不支持优惠卷", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.oreder_name_editText)).setText("李娜");
		((TextView) form.findViewById(R.id.oreder_phone_editText)).setText("13800000001");
		Shop.fill(form);
		// Name and phone are typed by hand because the form opened logged out; with them and the
		// pickers filled, the order still reaches the pay screen.
		assertEquals(AliPayActivity.class.getName(), submit(form).getComponent().getClassName());
	}

	@Test
	public void aPaidOrderReplyWithoutAWeChatPayObjectStillParses() {
		// Parsed straight through DetailsModel with weixin_pay null; the order sits two data
		// levels deep in the result.
		ApiResult<OrderBackInfo> result = DetailsModel.parserOrderInfo(
				"{\"code\":\"0\",\"msg\":\"下单成功\",\"data\":{\"order_id\":\"9\",\"total_price\":\"10.00\",\"weixin_pay\":null}}");
		assertEquals("10.00", result.getData().getData().getTotal_price());
	}

	@Test
	public void anOrderTheServerRefusesShowsItsMessage() {
		Activity first = Shop.form();
		Shop.fill(first);
		// The first order books tomorrow's 09:00-11:00 slot at store 1.
		assertEquals(AliPayActivity.class.getName(), submit(first).getComponent().getClassName());
		Activity second = Shop.form();
		Shop.fill(second);
		// The second form picks the same slot, so the server refuses the order, nothing starts,
		// and its message is toasted.
		assertNull(submit(second));
		assertEquals("该时段已被预约，请重新选择", ShadowToast.getTextOfLatestToast());
	}
}
