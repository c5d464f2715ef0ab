/*
 * Robolectric tests of the goods details pages against the stub server, which is reset before each
 * test so likes do not carry between tests. They cover the newer fragment page opened through Shop
 * and the older DetailsActivity. Checks include field rendering, opening recommended goods, the
 * sub-goods chip dialog surviving a pull refresh, retry after a failed load, idle share and buy
 * for unknown goods, like toggling behind login, the share sheet's extras, and buy handing its
 * extras to the order form.
 */
package com.peldebex.mobile.platform.details;

import static com.peldebex.mobile.platform.details.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.details.bean.CouponCard;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.widget.AutoViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DetailsPageTest {

	@Before
	public void setUp() throws Exception {
		TestApp.server();
	}

	@Test
	public void goodsPageShowsTheGoodsAndOpensARecommendedOne() {
		Activity page = Shop.open("101");
		assertEquals("赛道条纹拉花", text(page, R.id.titlebar_text));
		assertEquals("运动风车身拉花", text(page, R.id.details_title));
		assertEquals("299.0", text(page, R.id.details_price));
		assertEquals("原价： 399.0", text(page, R.id.details_oprice));
		assertEquals("已出售128件", text(page, R.id.details_sale));
		// Two pager images, one detail image and two recommended goods.
		assertEquals(2, ((AutoViewPager) page.findViewById(R.id.details_view_pager)).getAdapter().getCount());
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.details_img_LinearLayout)).getChildCount());
		ViewGroup recommend = page.findViewById(R.id.details_recommend_layout);
		assertEquals(2, recommend.getChildCount());
		// A recommended goods loads into the same page, replacing the title and fields.
		recommend.getChildAt(0).findViewById(R.id.details_recommend_img).performClick();
		TestApp.waitFor(() -> "极光蓝全车改色".equals(text(page, R.id.titlebar_text)));
		assertEquals("进口哑光膜", text(page, R.id.details_title));
	}

	@Test
	public void aChipShowsItsSubGoodsAndAPullRefreshKeepsOneChipEach() {
		Activity page = Shop.open("101");
		page.findViewById(R.id.details_subgoods).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup chips = dialog.findViewById(R.id.sub_dla_flowlayout);
		assertEquals(2, chips.getChildCount());
		// Choosing chip 1 updates the dialog's name and price and the page's chosen label.
		chips.getChildAt(1).performClick();
		assertEquals("黑金条纹", text(dialog, R.id.sub_dla_name));
		assertEquals("329.00", text(dialog, R.id.sub_dla_price));
		assertTrue(chips.getChildAt(1).isSelected());
		assertEquals("已选择：黑金条纹", text(page, R.id.details_subgoods));

		View pull = page.findViewById(R.id.PullToRefreshScrollView);
		long t = SystemClock.uptimeMillis();
		// Sends a downward drag of 890 px at x=50 that starts while the scroll view is at its top,
		// which pull-to-refresh reads as a refresh.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900},
				{MotionEvent.ACTION_UP, 900}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		TestApp.idle();
		// Reloading after the refresh still leaves two chips, not four.
		assertEquals(2, chips.getChildCount());
	}

	@Test
	public void aFailedLoadShowsRetryAndRetryLoads() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// A socket opened and closed at once leaves a port with nothing listening, so the first
		// load is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Intent intent = new Intent(AppContext.getInstance(), DetailsFragmentActivity.class).putExtra("detailsId", "103");
		Activity page = Robolectric.buildActivity(DetailsFragmentActivity.class, intent).setup().get();
		View retry = page.findViewById(R.id.common_retry_btn);
		TestApp.waitFor(() -> retry.isShown());
		// The proxy is restored only after retry is shown, so the failure comes first and the
		// retry succeeds.
		System.setProperty("http.proxyPort", port);
		retry.performClick();
		TestApp.waitFor(() -> "萌猫引擎盖贴".equals(text(page, R.id.titlebar_text)));
		assertFalse(page.findViewById(R.id.promptview).isShown());
	}

	@Test
	public void aGoodsTheServerDoesNotKnowLeavesShareAndBuyIdleOnBothPages() {
		Shop.login();
		// The server does not know goods 999. Both page types load it, then share and buy start
		// nothing.
		Activity page = Shop.open("999");
		Intent intent = new Intent(AppContext.getInstance(), DetailsActivity.class).putExtra("detailsId", "999");
		Activity older = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		TestApp.idle();
		for (Activity a : new Activity[] {page, older}) {
			a.findViewById(R.id.details_bottombar_share_LinearLayout).performClick();
			a.findViewById(R.id.details_bottombar_buy).performClick();
			TestApp.idle();
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void likeAddsAndRemovesTheLikeAndLoggedOutOpensLogin() {
		Activity page = Shop.open("102");
		page.findViewById(R.id.details_bottombar_like_layout).performClick();
		// Logged out, like opens login and changes nothing.
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		Shop.login();
		View like = page.findViewById(R.id.details_bottombar_like_img);
		page.findViewById(R.id.details_bottombar_like_layout).performClick();
		// The heart is selected only after the server answers. Reopening goods 102 shows the like
		// was stored.
		TestApp.waitFor(() -> like.isSelected());
		assertTrue(Shop.open("102").findViewById(R.id.details_bottombar_like_img).isSelected());
		page.findViewById(R.id.details_bottombar_like_layout).performClick();
		TestApp.waitFor(() -> !like.isSelected());
		assertFalse(Shop.open("102").findViewById(R.id.details_bottombar_like_img).isSelected());
	}

	@Test
	public void shareHandsTitleTextAndUrlToTheShareSheet() {
		Activity page = Shop.open("102");
		page.findViewById(R.id.details_bottombar_share_LinearLayout).performClick();
		// The started intent is a chooser wrapping the send intent under EXTRA_INTENT.
		Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("极光蓝全车改色", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The host is not checked, only the prefix and the path with the goods id.
		assertTrue(text, text.startsWith("车非常色 http://") && text.endsWith("/index.html?act=Goods&id=102"));
	}

	@Test
	public void buyAsksForTheSubGoodsThenOpensTheOrderFormWithItsExtras() {
		Activity page = Shop.open("101");
		page.findViewById(R.id.details_bottombar_buy).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		Shop.login();
		// The extras match chip 1 from the chip test: sub id 1012 and price 329.00.
		Intent order = Shop.buy(page, 1);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("101", order.getStringExtra("detailsId"));
		assertEquals("1012", order.getStringExtra("detailsSubId"));
		assertEquals("329.00", order.getStringExtra("price"));
		assertEquals("赛道条纹拉花", order.getStringExtra("detailsTitle"));
		assertEquals("运动风车身拉花", order.getStringExtra("subtitle"));
		assertEquals("王设计", order.getStringExtra("design"));
		// The coupon card carries the user's points and usable coupons, here 500 points and one
		// coupon.
		CouponCard coupon = (CouponCard) order.getSerializableExtra("coupon");
		assertEquals("500", coupon.data.Integral);
		assertEquals("CP1001", coupon.data.CouponList.get(0).coupon_num);
		assertEquals(1, coupon.data.CouponList.size());
	}

	@Test
	public void theOlderDetailsActivityShowsTheGoodsAndBuysIntoTheOrderForm() {
		Shop.login();
		Intent intent = new Intent(AppContext.getInstance(), DetailsActivity.class)
				.putExtra("detailsId", "103").putExtra("detailsTitle", "列表标题");
		Activity page = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		TestApp.waitFor(() -> "萌猫引擎盖贴".equals(text(page, R.id.titlebar_text)));
		assertEquals("199.00", text(page, R.id.details_price));
		page.findViewById(R.id.details_bottombar_buy).performClick();
		// Buy on this page finishes asynchronously. peek waits without consuming the intent that
		// getNextStartedActivity then takes.
		TestApp.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent order = shadowOf(page).getNextStartedActivity();
		assertNotNull(order.getSerializableExtra("coupon"));
		Activity form = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
		assertEquals("￥199.00", text(form, R.id.order_payTrueNumber));
		// The form shows 500 points as ￥5.0, that is 100 points to a yuan here.
		assertEquals("可用500分,可抵￥5.0元", text(form, R.id.order_mark_num));
	}
}
