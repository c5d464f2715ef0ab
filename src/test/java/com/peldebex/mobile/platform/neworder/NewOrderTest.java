/*
 * Robolectric tests that drive NewOrderActivity, the four-tab order list, against the server that
 * TestApp.server() sets up. setUp logs in user "1". Each test starts the activity on a chosen tab
 * through the "item" extra and waits for the tab lists to fill. It then clicks rows, dialog
 * buttons and the list footer, and checks row texts, toasts and started intents. Tabs are found by
 * the fragment tag that FragmentPagerAdapter gives each page. tearDown takes the activity through
 * the end of its lifecycle. login, leave, tab and rows are public static so other tests can reuse
 * them.
 */
package com.peldebex.mobile.platform.neworder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.neworder.bean.NewOrderItem;
import com.peldebex.mobile.platform.pay.alipay.AliPayActivity;
import com.peldebex.mobile.platform.widget.listview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
public class NewOrderTest {
	/**
	 * Set by start and replaced in place by recreate. It stays null in a test that never starts
	 * the screen, and leave allows for that.
	 */
	private ActivityController<? extends Activity> controller;

	/** Logs the server's user in as LoginActivity would (AppContext.setUser). */
	public static void login(String userId) throws Exception {
		TestApp.server();
		// The user is parsed from a reply shaped like the API's (code "0" plus a data object
		// holding only user_id), so it passes through the same ApiResult parser as a real login.
		// The outer getData() unwraps the result and the inner one its data.
		User user = ApiResult.parserObject(User.class, "{\"code\":\"0\",\"data\":{\"user_id\":\"" + userId + "\"}}").getData().getData();
		((AppContext) RuntimeEnvironment.getApplication()).setUser(user);
	}

	/** The screen as the user leaves it: the static tab caches then hold detached fragments, as in the app. */
	public static void leave(ActivityController<? extends Activity> c) {
		if (c != null) {
			// The calls follow the real lifecycle order, so the fragments are detached the way
			// they are when the user leaves the screen.
			c.pause().stop().destroy();
		}
	}

	public static View tab(FragmentActivity activity, int i) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The
		// fragment or its view is null until the pager has built that page, so callers poll tab
		// with waitFor before they use it.
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
		return f == null ? null : f.getView();
	}

	/** The shown rows' texts of one list view id, in order. */
	public static String rows(View tab, int textId) {
		// A tab without the list, such as one showing its empty view, gives "" instead of a
		// NullPointerException.
		ListView list = tab.findViewById(R.id.credits_list);
		StringBuilder b = new StringBuilder();
		// Only the child views laid out now are read, not every adapter item. For example, three
		// rows give "下单成功|已付款|交易完成".
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(textId);
			if (t != null) {
				// The separator goes only before the second and later texts.
				b.append(b.length() > 0 ? "|" : "").append(t.getText());
			}
		}
		return b.toString();
	}

	/**
	 * setup() runs create, start, resume and makes the screen visible. The "item" extra picks the
	 * page shown first (item 1 gives current item 1 below). The controller is kept for tearDown
	 * and recreate.
	 */
	private FragmentActivity start(int item) {
		controller = Robolectric.buildActivity(NewOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewOrderActivity.class).putExtra("item", item)).setup();
		return (FragmentActivity) controller.get();
	}

	private static int count(View tab) {
		XListView list = tab.findViewById(R.id.credits_list);
		// The XListView adapter also counts header and footer views, so they are subtracted to
		// leave order rows only. With one header and one footer, 102 adapter items give 100.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void loadMore(View tab) {
		((XListView) tab.findViewById(R.id.credits_list)).mFooterView.performClick();
	}

	private static Fragment fragment(FragmentActivity activity, int i) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
	}

	private static View row(View tab, int i) {
		ListView list = tab.findViewById(R.id.credits_list);
		// Children cover only the visible positions, and the headers come first. Data row i is
		// therefore child (headers + i - first visible). With one header and first visible 0, row
		// 2 is child 3.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The cancel action and the delete action both show this same title, so confirm serves
		// both flows.
		assertEquals("你确定要删除订单吗?", ((TextView) d.findViewById(R.id.title_text)).getText().toString());
		d.findViewById(R.id.confirm_button).performClick();
	}

	@Before
	public void setUp() throws Exception {
		// Every test acts as user "1" unless it logs in again. That user's three orders are the
		// rows checked below.
		login("1");
	}

	@After
	public void tearDown() {
		leave(controller);
	}

	@Test
	public void fourTabsListTheUsersOrdersByType() throws Exception {
		FragmentActivity a = start(0);
		// The first child of the pagertab holds one label per tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pagertab)).getChildAt(0);
		assertEquals(4, strip.getChildCount());
		assertEquals("待付款", ((TextView) strip.getChildAt(1)).getText().toString());
		// At the 320dp width set in @Config, the four labels fill the whole strip: the right edge
		// of the last equals the strip width.
		assertEquals(a.findViewById(R.id.pagertab).getWidth(), strip.getChildAt(3).getRight());
		// Tab 1 is built only as the neighbour of the shown tab 0, so the test waits on its rows
		// before reading both tabs.
		TestApp.waitFor(() -> rows(tab(a, 1), R.id.order_item_type).length() > 0);
		assertEquals("萌猫引擎盖贴|极光蓝全车改色|赛道条纹拉花", rows(tab(a, 0), R.id.order_item_orderid_textview));
		assertEquals("下单成功|已付款|交易完成", rows(tab(a, 0), R.id.order_item_type));
		assertEquals("￥199.00", ((TextView) row(tab(a, 0), 0).findViewById(R.id.order_item_price)).getText().toString());
		// The buttons follow the status. The new order (下单成功) offers buy, the paid one hides
		// cancel, and the finished one offers delete.
		assertEquals(View.VISIBLE, row(tab(a, 0), 0).findViewById(R.id.order_item_buy).getVisibility());
		assertEquals(View.GONE, row(tab(a, 0), 1).findViewById(R.id.order_item_cancel).getVisibility());
		assertEquals(View.VISIBLE, row(tab(a, 0), 2).findViewById(R.id.order_item_delete).getVisibility());
		assertEquals("萌猫引擎盖贴", rows(tab(a, 1), R.id.order_item_orderid_textview));
		// Clicking the fourth label moves the pager to page 3 and builds that page, so the test
		// waits for tab 3 to exist.
		strip.getChildAt(3).performClick();
		TestApp.waitFor(() -> tab(a, 3) != null && rows(tab(a, 3), R.id.order_item_type).length() > 0);
		assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("交易完成", rows(tab(a, 3), R.id.order_item_type));
		// Tab 2 now exists as the neighbour of page 3 and lists only the paid order.
		assertEquals("已付款", rows(tab(a, 2), R.id.order_item_type));
	}

	@Test
	public void aUserWithoutOrdersSeesEachTabsEmptyText() throws Exception {
		// User "2" has no orders, so every tab shows its empty view.
		login("2");
		FragmentActivity a = start(1);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		TestApp.waitFor(() -> tab(a, 2) != null && tab(a, 2).findViewById(R.id.order_nopay) != null);
		// Each tab shows its own empty view id. Tab 0 also holds order_nowaitpay but keeps it GONE
		// while order_noall shows.
		assertEquals(View.VISIBLE, tab(a, 1).findViewById(R.id.order_nowaitpay).getVisibility());
		assertEquals("暂无订单", ((TextView) tab(a, 0).findViewById(R.id.order_noall)).getText().toString());
		assertEquals(View.VISIBLE, tab(a, 0).findViewById(R.id.order_noall).getVisibility());
		assertEquals(View.GONE, tab(a, 0).findViewById(R.id.order_nowaitpay).getVisibility());
	}

	@Test
	public void cancelAsksThenTheOrderMovesToAllAndDeleteRemovesIt() throws Exception {
		FragmentActivity a = start(1);
		TestApp.waitFor(() -> rows(tab(a, 1), R.id.order_item_type).length() > 0);
		row(tab(a, 1), 0).findViewById(R.id.order_item_cancel).performClick();
		// The dialog's cancel button dismisses it without acting, so the order keeps its status.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		TestApp.idle();
		assertEquals("下单成功", rows(tab(a, 1), R.id.order_item_type));

		// Turned, the screen is built again and the pager restores its tabs: the cancel reloads those.
		controller.recreate();
		// recreate builds a new activity in the same controller, so b must be fetched again. a is
		// no longer on screen.
		FragmentActivity b = (FragmentActivity) controller.get();
		TestApp.waitFor(() -> rows(tab(b, 1), R.id.order_item_type).length() > 0);
		row(tab(b, 1), 0).findViewById(R.id.order_item_cancel).performClick();
		confirm();
		// After the confirmed cancel, the order leaves the waiting tab and that tab shows its
		// empty view. The toast uses the delete-success text even for a cancel.
		TestApp.waitFor(() -> tab(b, 1).findViewById(R.id.order_nowaitpay) != null);
		assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
		// In the all tab the cancelled order stays first, now shown as 已取消.
		assertEquals("已取消|已付款|交易完成", rows(tab(b, 0), R.id.order_item_type));

		// Deleting that cancelled row removes it, leaving the other two orders.
		row(tab(b, 0), 0).findViewById(R.id.order_item_delete).performClick();
		confirm();
		TestApp.waitFor(() -> rows(tab(b, 0), R.id.order_item_type).equals("已付款|交易完成"));
		assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedCancelIsReportedAsFailedInWaitAndAll() throws Exception {
		FragmentActivity a = start(1);
		TestApp.waitFor(() -> rows(tab(a, 1), R.id.order_item_type).length() > 0);
		// The order is cancelled elsewhere (another phone) while this screen still offers it.
		new URL("http://test-server.example/api/set.html?act=CancelOrder&user_id=1&order_id=503&delete_status=1").openStream().close();
		// The row still offers cancel, but the server has already cancelled order 503 for user 1,
		// so the call is refused and the failure toast shows.
		row(tab(a, 1), 0).findViewById(R.id.order_item_cancel).performClick();
		confirm();
		TestApp.idle();
		assertEquals("删除订单失败", ShadowToast.getTextOfLatestToast());
		// Row 0 of the all tab is the same order, and its cancel is refused the same way.
		row(tab(a, 0), 0).findViewById(R.id.order_item_cancel).performClick();
		confirm();
		TestApp.idle();
		assertEquals("删除订单失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reloadsAndRefreshReplaceTheFirstPageAndAFailedLoadMoreIsAskedForAgain() throws Exception {
		// 100 extra orders for user 1 plus the three seeded ones make 103. Loads show a first page
		// of 100 rows and a second page of 3.
		for (int i = 0; i < 100; i++) {
			new URL("http://test-server.example/api/set.html?act=AddOrder&user_id=1&g_id=101&u_car_id=1&order_type=2&order_type_id=x"
					+ "&integral=0&total_price=299&pay_type=1&u_name=x&u_phone=13800000001").openStream().close();
		}
		FragmentActivity a = start(0);
		TestApp.waitFor(() -> tab(a, 1) != null && count(tab(a, 1)) > 0);
		assertEquals(100, count(tab(a, 0)));
		assertEquals(100, count(tab(a, 1)));
		NewOrderFragmentAll all = (NewOrderFragmentAll) fragment(a, 0);
		// A refresh on page 1 replaces the rows, so the count stays 100 instead of growing.
		all.onRefresh();
		TestApp.idle();
		assertEquals(100, count(tab(a, 0)));
		loadMore(tab(a, 0));
		TestApp.idle();
		assertEquals(103, count(tab(a, 0)));
		// A refresh after load more asks for page 1 again: 100 rows, not 103 or 203.
		all.onRefresh();
		TestApp.idle();
		assertEquals(100, count(tab(a, 0)));

		// While offline, load more fails. The next load more then fetches page 2 again and reaches
		// 103.
		TestApp.offline(() -> {
			loadMore(tab(a, 0));
			TestApp.idle();
		});
		loadMore(tab(a, 0));
		TestApp.idle();
		assertEquals(103, count(tab(a, 0)));
		// Back from another screen, or after a cancel, the list is loaded again from the top.
		controller.pause().stop().restart().resume();
		TestApp.idle();
		assertEquals(100, count(tab(a, 0)));
		loadMore(tab(a, 0));
		TestApp.idle();
		// Cancelling after a load more reloads from page 1 (100 rows). The cancelled order stays
		// top and shows 已取消.
		row(tab(a, 0), 0).findViewById(R.id.order_item_cancel).performClick();
		confirm();
		TestApp.idle();
		assertEquals(100, count(tab(a, 0)));
		assertEquals("已取消", ((TextView) row(tab(a, 0), 0).findViewById(R.id.order_item_type)).getText().toString());
	}

	@Test
	public void paidAndDoneTabsReloadFromTheFirstPage() throws Exception {
		// Starting on tab 2 makes the pager build tab 3 as its neighbour.
		FragmentActivity a = start(2);
		TestApp.waitFor(() -> tab(a, 3) != null && count(tab(a, 3)) > 0);
		// The done tab holds a later page when its only order is deleted: page 1, now empty, is shown.
		NewOrderFragmentHasDo done = (NewOrderFragmentHasDo) fragment(a, 3);
		done.onLoadMore();
		TestApp.idle();
		row(tab(a, 3), 0).findViewById(R.id.order_item_delete).performClick();
		confirm();
		TestApp.idle();
		// order_nodo is found, so the reload after the delete asked for page 1 rather than the
		// later page it held.
		assertNotNull(tab(a, 3).findViewById(R.id.order_nodo));
		// A refresh after loading more asks for page 1, and a page 1 with more to come replaces the rows.
		NewOrderFragmentHasPay paid = (NewOrderFragmentHasPay) fragment(a, 2);
		paid.onLoadMore();
		TestApp.idle();
		paid.onRefresh();
		TestApp.idle();
		// is_end "0" marks a reply with more pages to come. It holds one row.
		ApiResult<NewOrderItem> more = ApiResult.parserObject(NewOrderItem.class,
				"{\"code\":\"0\",\"is_end\":\"0\",\"data\":[{\"order_id\":\"9\",\"status_text\":\"已付款\",\"delete_status\":\"0\"}]}");
		paid.showData(more, more.getData().getDatas());
		paid.showData(more, more.getData().getDatas());
		// The same page-1 reply given twice leaves 1 row, not 2, because after the refresh page-1
		// data replaces the rows.
		assertEquals(1, count(tab(a, 2)));
	}

	@Test
	public void payAndRowsOpenThePaymentScreen() throws Exception {
		FragmentActivity a = start(0);
		TestApp.waitFor(() -> rows(tab(a, 0), R.id.order_item_type).length() > 0);
		ListView all = (ListView) tab(a, 0).findViewById(R.id.credits_list);
		// Per row: orderId and the paysuccess extra. Only the new order 503 passes "2", and the
		// other two pass "1".
		String[][] expected = { { "503", "2" }, { "501", "1" }, { "502", "1" } };
		for (int i = 0; i < 3; i++) {
			// Position is i + 1 because list position 0 is the header, while row() takes data
			// indexes.
			all.performItemClick(row(tab(a, 0), i), i + 1, i);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(AliPayActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(expected[i][0], next.getStringExtra("orderId"));
			assertEquals(expected[i][1], next.getStringExtra("paysuccess"));
		}
		// The buy button on the new order opens the payment screen with paysuccess "2", as tapping
		// its row does.
		row(tab(a, 0), 0).findViewById(R.id.order_item_buy).performClick();
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("paysuccess"));

		((ViewGroup) ((ViewGroup) a.findViewById(R.id.pagertab)).getChildAt(0)).getChildAt(3).performClick();
		TestApp.waitFor(() -> tab(a, 3) != null && rows(tab(a, 3), R.id.order_item_type).length() > 0);
		ListView done = (ListView) tab(a, 3).findViewById(R.id.credits_list);
		// The done tab's only row is order 502, which passes "1".
		done.performItemClick(row(tab(a, 3), 0), 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("502", next.getStringExtra("orderId"));
		assertEquals("1", next.getStringExtra("paysuccess"));
		// getNextStartedActivity removes each intent it returns, so null here means every click
		// started exactly one screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
