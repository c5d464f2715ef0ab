/*
 * Robolectric tests of the credits screen. Its pager has three tabs, each a paged XListView of
 * records loaded from the stub server. They check page sizes, load-more through the footer, the
 * end hint, mark colors, pull refresh resetting to page one, a failed load-more being asked for
 * again, and each tab's empty text. The controller from start() is kept so tearDown can take the
 * activity down after every test.
 */
package com.peldebex.mobile.platform.credits;

import static com.peldebex.mobile.platform.neworder.NewOrderTest.leave;
import static com.peldebex.mobile.platform.neworder.NewOrderTest.login;
import static com.peldebex.mobile.platform.neworder.NewOrderTest.rows;
import static com.peldebex.mobile.platform.neworder.NewOrderTest.tab;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.widget.listview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The tall screen is meant to give room to lay out a whole page of rows as child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h2000dp")
public class CreditsTest {
	/**
	 * start() overwrites this, so a test that starts twice must leave the first activity itself.
	 */
	private ActivityController<CreditsActivity> controller;

	private FragmentActivity start() {
		// setup() builds the pager's fragments, which send their first page requests.
		controller = Robolectric.buildActivity(CreditsActivity.class).setup();
		return controller.get();
	}

	private static int count(View tab) {
		XListView list = tab.findViewById(R.id.credits_list);
		// The adapter count includes header and footer views, so both are subtracted; with one of
		// each, a 10-record page gives 12 - 1 - 1 = 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Clicks the footer view directly to ask for the next page.
	 */
	private static void loadMore(View tab) {
		((XListView) tab.findViewById(R.id.credits_list)).mFooterView.performClick();
	}

	@After
	public void tearDown() {
		// Runs after each test, even a failed one.
		leave(controller);
	}

	@Test
	public void threeTabsPageThroughTheUsersRecords() throws Exception {
		login("1");
		FragmentActivity a = start();
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pagertab)).getChildAt(0);
		assertEquals("全部|获得|消费", ((TextView) strip.getChildAt(0)).getText() + "|" + ((TextView) strip.getChildAt(1)).getText()
				+ "|" + ((TextView) strip.getChildAt(2)).getText());
		// Waits on tab 1, which the pager builds beside the shown tab, until it shows marks.
		TestApp.waitFor(() -> tab(a, 1) != null && rows(tab(a, 1), R.id.credits_mark_text).length() > 0);
		View all = tab(a, 0);
		assertEquals(10, count(all));
		// Child 0 is the list header, so child 1 is the first record.
		TextView first = (TextView) ((XListView) all.findViewById(R.id.credits_list)).getChildAt(1).findViewById(R.id.credits_mark_text);
		assertEquals("-50", first.getText().toString());
		// A negative mark is shown orange; earned marks are green.
		assertEquals(a.getResources().getColor(R.color.orange), first.getCurrentTextColor());
		// rows joins one column over all rows with "|", so split gives per-row values.
		assertEquals("积分兑换洗车", rows(all, R.id.credits_log_text).split("\\|")[0]);
		assertEquals("2015-05-20 10:00", rows(all, R.id.credits_time_text).split("\\|")[0]);

		loadMore(all);
		// The second page holds one record, so the count reaches 11.
		TestApp.waitFor(() -> count(all) == 11);
		// The last 9 characters are the final two rows' marks.
		assertEquals("+300|+300", rows(all, R.id.credits_mark_text).substring(rows(all, R.id.credits_mark_text).length() - 9));
		assertEquals(View.VISIBLE, all.findViewById(R.id.xlistview_footer_hint_textview3).getVisibility());

		// The earned tab lists only positive marks, all eight in one page.
		assertEquals("+30|+10|+10|+30|+10|+10|+300|+300", rows(tab(a, 1), R.id.credits_mark_text));
		TextView earned = (TextView) ((XListView) tab(a, 1).findViewById(R.id.credits_list)).getChildAt(1).findViewById(R.id.credits_mark_text);
		assertEquals(a.getResources().getColor(R.color.green), earned.getCurrentTextColor());
		assertEquals(View.VISIBLE, tab(a, 1).findViewById(R.id.xlistview_footer_hint_textview4).getVisibility());
		// Tapping the third title makes the pager build and load that tab.
		strip.getChildAt(2).performClick();
		TestApp.waitFor(() -> tab(a, 2) != null && rows(tab(a, 2), R.id.credits_mark_text).length() > 0);
		assertEquals("-50|-50|-100", rows(tab(a, 2), R.id.credits_mark_text));
		assertEquals(View.VISIBLE, tab(a, 2).findViewById(R.id.xlistview_footer_hint_textview5).getVisibility());
	}

	@Test
	public void reopenedAfterLoadingMoreStartsAgainFromTheFirstPage() throws Exception {
		login("1");
		FragmentActivity a = start();
		TestApp.waitFor(() -> tab(a, 0) != null && rows(tab(a, 0), R.id.credits_mark_text).length() > 0);
		loadMore(tab(a, 0));
		TestApp.waitFor(() -> count(tab(a, 0)) == 11);
		leave(controller);
		FragmentActivity again = start();
		TestApp.waitFor(() -> tab(again, 0) != null && rows(tab(again, 0), R.id.credits_mark_text).length() > 0);
		// A new activity shows only the first page again, so loaded pages do not carry over.
		assertEquals(10, count(tab(again, 0)));
	}

	@Test
	public void refreshReloadsTheFirstPageAndAFailedLoadMoreIsAskedForAgain() throws Exception {
		login("1");
		FragmentActivity a = start();
		TestApp.waitFor(() -> tab(a, 0) != null && rows(tab(a, 0), R.id.credits_mark_text).length() > 0);
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", and
		// the fragment is the list's listener.
		XListView.IXListViewListener all = (XListView.IXListViewListener) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		all.onRefresh();
		TestApp.idle();
		assertEquals(10, count(tab(a, 0)));
		loadMore(tab(a, 0));
		TestApp.waitFor(() -> count(tab(a, 0)) == 11);
		all.onRefresh();
		TestApp.idle();
		// A refresh after load-more drops back to the 10 records of page one.
		assertEquals(10, count(tab(a, 0)));
		TestApp.offline(() -> {
			loadMore(tab(a, 0));
			TestApp.idle();
		});
		// After the offline attempt fails, the same next page is requested again and adds one
		// record, so 11.
		loadMore(tab(a, 0));
		TestApp.idle();
		assertEquals(11, count(tab(a, 0)));
	}

	@Test
	public void eachTabShowsItsOwnEmptyText() throws Exception {
		// User 2 has no records, so each tab shows its empty text.
		login("2");
		FragmentActivity a = start();
		TestApp.waitFor(() -> tab(a, 1) != null && tab(a, 1).findViewById(R.id.credits_get) != null);
		assertEquals(View.VISIBLE, tab(a, 0).findViewById(R.id.credits_all).getVisibility());
		// Each tab shows only its own empty view and hides the others.
		assertEquals(View.GONE, tab(a, 0).findViewById(R.id.credits_get).getVisibility());
		assertEquals("暂无获得积分的记录", ((TextView) tab(a, 1).findViewById(R.id.credits_get)).getText().toString());
		assertEquals(View.VISIBLE, tab(a, 1).findViewById(R.id.credits_get).getVisibility());
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.pagertab)).getChildAt(0)).getChildAt(2).performClick();
		TestApp.waitFor(() -> tab(a, 2) != null && tab(a, 2).findViewById(R.id.credits_consume) != null);
		assertEquals(View.VISIBLE, tab(a, 2).findViewById(R.id.credits_consume).getVisibility());
	}
}
