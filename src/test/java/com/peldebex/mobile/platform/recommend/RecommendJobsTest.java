/*
 * Robolectric tests, run against TestApp.server, of the recommend tab in MainTabsActivity, its
 * city picker, SpecialActivity and WebViewActivity. start builds the launcher and returns the
 * fragment at pager position 0. Other helpers read the adapter inside the list's header wrapper,
 * and scrollToEnd brings the loading footer into view and reports an idle scroll to the listener.
 * drag sends a downward finger drag that pulls the list to refresh. The reply bodies BUSY and
 * NO_DATA are passed to TestApp.replying, and TestApp.offline wraps starts and loads, so tests can
 * see failed pages, retries and cached data.
 */
package com.peldebex.mobile.platform.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.main.MainTabsActivity;
import com.peldebex.mobile.platform.main.WebViewActivity;
import com.peldebex.mobile.platform.mine.CollectActivity;
import com.peldebex.mobile.platform.recommend.adapter.RecommendAdapter;
import com.peldebex.mobile.platform.utils.SharedPreferencesUtil;
import com.peldebex.mobile.platform.widget.PullToRefreshListView;
import com.peldebex.mobile.platform.widget.dailog.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The recommend tab (hosted by the launcher), its city picker, the subject page and the web page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {

	@Test
	public void firstPageNextPagesRefreshAndCachedStart() throws Exception {
		TestApp.server();
		RecommendFragment f = start();
		ListView list = list(f);
		RecommendAdapter rows = rows(list);
		TestApp.waitFor(() -> rows.getCount() > 0);
		// Two banner pages in the header pager.
		assertEquals(2, ((ViewPager) f.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
		// One digit per row type: the first page is ten rows, four of type 7, two of 8 and four of
		// 9.
		assertEquals("7777889999", types(rows));
		assertEquals(View.GONE, f.getView().findViewById(R.id.promptview).getVisibility());

		// a busy server leaves the page to ask again, and settling twice before the reply asks once
		TestApp.replying(BUSY, () -> {
			scrollToEnd(f, list);
			TestApp.idle();
		});
		scrollToEnd(f, list);
		scrollToEnd(f, list);
		TestApp.idle();
		// 10 first-page rows plus 4 from page 2. Two idle reports before the reply still append
		// the page once.
		assertEquals(14, rows.getCount());
		scrollToEnd(f, list);
		// Page 3 adds 3 rows, making 17. It is the last page, so the next scroll asks for nothing.
		TestApp.waitFor(() -> rows.getCount() == 17);
		scrollToEnd(f, list);
		TestApp.idle();
		assertEquals("the last page asks for no more", 17, rows.getCount());
		int titled = 0;
		for (int i = 0; i < rows.getCount(); i++) {
			titled += rows.getItem(i).getType() == 9 && rows.getItem(i).isShowTitle() ? 1 : 0;
		}
		assertEquals("the goods title heads the first page only", 1, titled);

		// Pull-to-refresh only starts with the header in view, so the list goes back to the top
		// before each drag.
		toTop(list);
		TestApp.replying(NO_DATA, () -> {
			drag(f.getView().findViewById(R.id.recommend_listview), 10, 700);
			TestApp.idle();
		});
		// A refresh reply without data keeps the 17 rows already shown.
		assertEquals(17, rows.getCount());
		toTop(list);
		drag(f.getView().findViewById(R.id.recommend_listview), 10, 700);
		// A successful refresh replaces all rows with page 1: 10 rows.
		TestApp.waitFor(() -> rows.getCount() == 10);

		// next start: the cached page shows at once, and a failed reload keeps it
		TestApp.offline(() -> {
			RecommendFragment again = start();
			// Ten rows are shown before any idle lets a reply arrive, so they come from the cached
			// page.
			assertEquals(10, rows(list(again)).getCount());
			TestApp.idle();
			assertEquals(View.GONE, again.getView().findViewById(R.id.promptview).getVisibility());
		});
	}

	@Test
	public void failedLoadOffersRetry() throws Exception {
		TestApp.server();
		// A one-slot array lets the lambda hand the fragment out, since a local variable used
		// inside it cannot be assigned.
		RecommendFragment[] f = new RecommendFragment[1];
		TestApp.offline(() -> {
			f[0] = start();
			TestApp.idle();
		});
		View retry = f[0].getView().findViewById(R.id.common_retry_btn);
		assertTrue(retry.isShown());
		// The retry click runs once the offline block has ended, so the load succeeds and the
		// retry button hides.
		retry.performClick();
		TestApp.waitFor(() -> rows(list(f[0])).getCount() == 10);
		assertFalse(retry.isShown());
	}

	@Test
	public void tapsOpenDetailsSubjectWebCollectOrLogin() throws Exception {
		TestApp.server();
		RecommendFragment f = start();
		ListView list = list(f);
		Activity a = f.getActivity();
		// Rows 0 and 1 open details (id 102) and the web page, and rows 2 and 3 open login while
		// no user is set.
		Intent i = tap(a, list, 0, R.id.radio_img);
		assertEquals(DetailsFragmentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("102", i.getStringExtra("detailsId"));
		i = tap(a, list, 1, R.id.radio_img);
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("uri").endsWith("/index.html?act=Activity"));
		assertEquals(LoginActivity.class.getName(), tap(a, list, 2, R.id.radio_img).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), tap(a, list, 3, R.id.radio_img).getComponent().getClassName());
		i = tap(a, list, 4, R.id.special_img);
		assertEquals(SpecialActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("subId"));
		i = tap(a, list, 6, R.id.goods_img);
		assertEquals("101", i.getStringExtra("detailsId"));
		assertEquals("赛道条纹拉花", i.getStringExtra("detailsTitle"));

		// Once user "1" is set, row 2 opens CollectActivity and row 3's web address gains uid=1.
		AppContext.getInstance().setUser(
				ApiResult.parserObject(User.class, "{\"code\":\"0\",\"data\":{\"user_id\":\"1\"}}").getData().getData());
		assertEquals(CollectActivity.class.getName(), tap(a, list, 2, R.id.radio_img).getComponent().getClassName());
		i = tap(a, list, 3, R.id.radio_img);
		assertTrue(i.getStringExtra("uri").endsWith("/index.html?act=Bargain&uid=1"));

		// the banner pages: type 1 opens details, type 2 the web page under the banner's title
		ViewPager banners = f.getView().findViewById(R.id.view_pager);
		Intent web = null;
		// Each banner page in the pager's children is clicked. The one that opens WebViewActivity
		// is kept, and every other one must open details 101.
		for (int p = 0; p < banners.getChildCount(); p++) {
			banners.getChildAt(p).findViewById(R.id.best_banner_img).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
				web = next;
			} else {
				assertEquals("101", next.getStringExtra("detailsId"));
			}
		}
		// Built from the banner's own intent, the web page shows the banner's title and loads the
		// intent's uri.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("夏日改色节", ((TextView) page.findViewById(R.id.titlebar_text)).getText().toString());
		assertEquals(web.getStringExtra("uri"),
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void locatedCityIsAdoptedOfferedAndPickedFromThePopup() throws Exception {
		TestApp.server();
		Context app = RuntimeEnvironment.getApplication();
		// no location: the toast, then the server's city for no position is adopted
		RecommendFragment f = start();
		TextView city = f.getView().findViewById(R.id.mchoose_city_text);
		TestApp.waitFor(() -> "深圳".contentEquals(city.getText()));
		assertEquals("定位失败, 请检查设置.", ShadowToast.getTextOfLatestToast());
		// The adopted city is stored under "CityID" as "1".
		assertEquals("1", SharedPreferencesUtil.getStringData(app, "CityID", null));

		// located in Guangzhou while Shenzhen is chosen: offered, and switched on "是，切换"
		Location guangzhou = new Location(LocationManager.GPS_PROVIDER);
		guangzhou.setLongitude(113.27);
		guangzhou.setLatitude(23.12);
		// With a last known GPS position set, the next start finds a position that differs from
		// the stored city.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, guangzhou);
		RecommendFragment g = start();
		TextView city2 = g.getView().findViewById(R.id.mchoose_city_text);
		// The switch is offered in a SweetAlertDialog. The shown city stays 深圳 until it is
		// confirmed.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("深圳", city2.getText().toString());
		dialog.findViewById(R.id.confirm_button).performClick();
		assertEquals("广州", city2.getText().toString());
		// Confirming stores the new city's id, "2".
		assertEquals("2", SharedPreferencesUtil.getStringData(app, "CityID", null));

		// the popup: open cities can be picked, coming ones cannot
		city2.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View content = pop.getContentView();
		assertEquals("广州", ((TextView) content.findViewById(R.id.ChooseCity_tx)).getText().toString());
		ViewGroup open = content.findViewById(R.id.choose_opencity);
		ViewGroup coming = content.findViewById(R.id.choose_openingcity);
		assertEquals("上海", ((TextView) coming.getChildAt(0)).getText().toString());
		// Cities still to open are listed without click listeners, so they cannot be picked.
		assertFalse(coming.getChildAt(0).hasOnClickListeners());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the popup's window lays it out
		assertTrue("labels are sized", open.getChildAt(0).getWidth() > 0);
		assertEquals("深圳", ((TextView) open.getChildAt(0)).getText().toString());
		// Picking 深圳 switches the city back, stores "1" and closes the popup.
		open.getChildAt(0).performClick();
		assertEquals("深圳", city2.getText().toString());
		assertEquals("1", SharedPreferencesUtil.getStringData(app, "CityID", null));
		assertFalse(pop.isShowing());
	}

	@Test
	public void subjectPageShowsHeaderPagesRefreshesAndOpensDetails() throws Exception {
		TestApp.server();
		SpecialActivity a = Robolectric.buildActivity(SpecialActivity.class,
				new Intent().putExtra("subId", "1")).setup().get();
		PullToRefreshListView pull = a.findViewById(R.id.spical_listview);
		ListView list = pull.getRefreshableView();
		// Six list items for page 1 of subject "1", a count that includes header and footer views.
		TestApp.waitFor(() -> list.getCount() == 6);
		assertEquals("精选运动风拉花与引擎盖贴。",
				((TextView) a.findViewById(R.id.special_header_content)).getText().toString());
		TestApp.replying(BUSY, () -> {
			scrollToEnd(a, list);
			TestApp.idle();
		});
		scrollToEnd(a, list);
		scrollToEnd(a, list);
		TestApp.idle();
		// One more row after the busy reply and the double idle report: the next page appends
		// once.
		assertEquals(7, list.getCount());
		toTop(list);
		drag(pull, 10, 700);
		// A refresh goes back to page 1's six items.
		TestApp.waitFor(() -> list.getCount() == 6);

		// Position 2 is a data row whose item opens details 105.
		list.performItemClick(null, 2, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailsFragmentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("105", i.getStringExtra("detailsId"));
		assertEquals("火焰侧身拉花", i.getStringExtra("detailsTitle"));
		// The title bar's back button finishes the subject page.
		a.findViewById(R.id.title_back).performClick();
		assertTrue(a.isFinishing());

		// a subject reply without data still takes the loading prompt down
		TestApp.replying(NO_DATA, () -> {
			SpecialActivity empty = Robolectric.buildActivity(SpecialActivity.class,
					new Intent().putExtra("subId", "1")).setup().get();
			TestApp.idle();
			assertEquals(View.GONE, empty.findViewById(R.id.promptview).getVisibility());
		});
	}

	@Test
	public void aboutPageFromTheMineTabLoadsUnderThePageTitle() throws Exception {
		TestApp.server();
		MainTabsActivity tabs = (MainTabsActivity) start().getActivity();
		// The mine tab sits at position 2 of the launcher pager. Its about entry starts the web
		// page.
		tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":2")
				.getView().findViewById(R.id.fl_setting_about).performClick();
		Intent i = shadowOf(tabs).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		WebView web = page.findViewById(R.id.webview);
		assertEquals(Config.getAboutUrl(), shadowOf(web).getLastLoadedUrl());
		// The page title comes from the loaded page through the chrome client. Calling
		// onReceivedTitle directly shows the title bar follows it.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "关于我们");
		assertEquals("关于我们", ((TextView) page.findViewById(R.id.titlebar_text)).getText().toString());
	}

	/** Starts the launcher and returns its recommend tab. */
	private static RecommendFragment start() {
		// setup() runs the launcher to resumed and visible, so the pager has already built its tab
		// 0 fragment.
		MainTabsActivity a = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		return (RecommendFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.main_pager + ":0");
	}

	private static ListView list(RecommendFragment f) {
		return ((PullToRefreshListView) f.getView().findViewById(R.id.recommend_listview)).getRefreshableView();
	}

	private static RecommendAdapter rows(ListView list) {
		// The list wraps its adapter in a HeaderViewListAdapter for headers and footers. The
		// wrapped RecommendAdapter counts data rows only.
		return (RecommendAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String types(RecommendAdapter rows) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			b.append(rows.getItem(i).getType());
		}
		return b.toString();
	}

	/** The list settles with its loading footer on screen. */
	private static void scrollToEnd(AbsListView.OnScrollListener owner, ListView list) {
		list.setSelection(list.getCount() - 2); // the last row: the footer cannot be selected
		// Lays the list out at once so the new selection takes effect before the footer check.
		layout(list);
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// The owner, the fragment or activity listening for scrolls, is told directly that the
		// scroll has settled with the footer in view. That is what asks for the next page.
		owner.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Back to the top, the header in view. */
	private static void toTop(ListView list) {
		for (int i = 0; i < 20; i++) {
			// Twenty steps of 1000 px, up to 20000 px, scroll these lists back to the top.
			list.scrollListBy(-1000);
		}
		layout(list);
	}

	private static Intent tap(Activity a, ListView list, int row, int viewId) {
		// The row is built fresh with getView rather than taken from the screen, so rows that are
		// not shown can be tapped too.
		TestApp.waitFor(() -> rows(list).getCount() > row);
		rows(list).getView(row, null, list).findViewById(viewId).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Measures and lays out the view again in its place. */
	private static void layout(View v) {
		// Measuring at the exact current size and laying out at the same bounds makes the view lay
		// out its children again right away.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	/** A finger drags down over the view from y1 to y2. */
	public static void drag(View v, float y1, float y2) {
		// All events share one timestamp. drag(v, 10, 700) sends down at 10, 13 moves from 60 to
		// 660 in 50 px steps, and up at 700.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y1, 0));
		for (float y = y1 + 50; y <= y2; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y2, 0));
	}

	/**
	 * BUSY has code "1" and a message. NO_DATA has code "0" but no data field.
	 */
	private static final String BUSY = "{\"code\":\"1\",\"msg\":\"系统繁忙\"}";
	private static final String NO_DATA = "{\"code\":\"0\",\"msg\":\"成功\"}";
}
