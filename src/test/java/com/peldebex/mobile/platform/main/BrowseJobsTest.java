/*
 * Checks the goods-browsing screens against the stub server: the car-colours tab's tiles and tag
 * chips, NewClassifyActivity with its three filter popups, ClassifyActivity with its fragments and
 * drawer, and ClassifyAdapter's row reuse. The tests that reach the screens start a server first;
 * the adapter test builds its rows from JSON alone. Lists are compared through titles, which joins
 * the goods titles with |. pagesAgain checks the same pull, load-more and offline-retry paging on
 * any XListView showing page 1 of two.
 */
package com.peldebex.mobile.platform.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.TestApp;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.main.adapter.ClassifyAdapter;
import com.peldebex.mobile.platform.main.bean.ClassifyItem;
import com.peldebex.mobile.platform.main.bean.FiltClassify;
import com.peldebex.mobile.platform.recommend.RecommendJobsTest;
import com.peldebex.mobile.platform.widget.AddHeadListview;
import com.peldebex.mobile.platform.widget.FlowLayout;
import com.peldebex.mobile.platform.widget.listview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The car-colours tab (hosted by the launcher), the filtered goods page and the older classify page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	@Test
	public void colourTabShowsTilesAndTagsRefreshesAndOpensFilteredGoods() throws Exception {
		TestApp.server();
		MainTabsActivity a = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		((ViewGroup) a.findViewById(R.id.maintab_view)).getChildAt(1).performClick();
		// The launcher's pager keeps the colours tab at position 1, found by its
		// FragmentPagerAdapter tag.
		View tab = tab(a, 1).getView();
		GridView grid = tab.findViewById(R.id.carlorful_gridview);
		// The tiles load asynchronously; the count includes the footer row from which tags reads
		// the chips.
		TestApp.waitFor(() -> grid.getAdapter().getCount() > 2);
		View tile = grid.getAdapter().getView(0, null, grid);
		assertEquals("车身拉花", text(tile, R.id.carlorful_item_name));
		assertEquals("5款", text(tile, R.id.carlorful_item_num));
		FlowLayout tags = tags(grid);
		assertEquals(4, tags.getChildCount());
		assertEquals("运动", ((TextView) tags.getChildAt(0)).getText().toString());
		// The chips have a width only because tags measured their row to the grid's width.
		assertTrue("chips are sized", tags.getChildAt(0).getMeasuredWidth() > 0);

		// Dragging the refresh view starts a refresh; the state text shows refreshing until the
		// reply switches it to success.
		RecommendJobsTest.drag(tab.findViewById(R.id.refresh_view), 10, 400);
		TextView state = tab.findViewById(R.id.state_tv);
		assertEquals("正在刷新…", state.getText().toString());
		TestApp.waitFor(() -> "刷新成功".contentEquals(state.getText()));

		// A tile tap sends the filter request first and starts NewClassifyActivity only once it
		// answers. The intent carries type 1, the tile's title and count, isTag false and the
		// filter reply under RESPONSE.
		Intent i = tileIntent(a, grid);
		assertEquals(NewClassifyActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("type"));
		assertEquals("1", i.getStringExtra("typeId"));
		assertEquals("车身拉花", i.getStringExtra("title"));
		assertEquals("5", i.getStringExtra("classifyNum"));
		assertFalse(i.getBooleanExtra("isTag", true));
		assertEquals("全部", ((FiltClassify) i.getSerializableExtra("RESPONSE")).data.g_type.get(0).text);

		// A tag chip opens the same page with type 2, the tag's title and isTag true.
		tags(grid).getChildAt(0).performClick();
		TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals("2", i.getStringExtra("type"));
		assertEquals("1", i.getStringExtra("typeId"));
		assertEquals("运动", i.getStringExtra("title"));
		assertTrue(i.getBooleanExtra("isTag", false));

		// a tile tap and then a tag tap before the filters answer: each opens its own page
		grid.performItemClick(null, 0, 0);
		// Both taps land before either reply is handled; both pages still open, in either order,
		// hence the two accepted strings.
		tags(grid).getChildAt(0).performClick();
		TestApp.idle();
		String opened = shadowOf(a).getNextStartedActivity().getStringExtra("title") + "|" + shadowOf(a).getNextStartedActivity().getStringExtra("title");
		assertTrue(opened, opened.equals("车身拉花|运动") || opened.equals("运动|车身拉花"));

		// a successful reply without data keeps the tiles and closes the pull (once the first pull has closed)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The block runs with the server answering code 0 and no data; the pull must still end in
		// success and leave the first tile as it was.
		TestApp.replying("{\"code\":\"0\",\"msg\":\"成功\"}", () -> {
			RecommendJobsTest.drag(tab.findViewById(R.id.refresh_view), 10, 400);
			assertEquals("正在刷新…", state.getText().toString());
			TestApp.waitFor(() -> "刷新成功".contentEquals(state.getText()));
			assertEquals("车身拉花", text(grid.getAdapter().getView(0, null, grid), R.id.carlorful_item_name));
		});
	}

	@Test
	public void filteredGoodsPageAndFilterThroughThePopups() throws Exception {
		TestApp.server();
		MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
		GridView grid = tab(tabs, 1).getView().findViewById(R.id.carlorful_gridview);
		TestApp.waitFor(() -> grid.getAdapter().getCount() > 2);
		// The page is built from the intent that a real tile tap produced, so it also gets the
		// RESPONSE filter data.
		NewClassifyActivity a = Robolectric.buildActivity(NewClassifyActivity.class, tileIntent(tabs, grid)).setup().get();
		assertEquals("车身拉花", text(a.findViewById(R.id.toolbar), R.id.titlebar_text));
		// The three filter tabs start on the tile's category, all tags and the default sort.
		assertEquals("车身拉花|全部|综合排序", labels(a));
		XListView list = a.findViewById(R.id.classify_listview);
		TestApp.waitFor(() -> titles(list).length() > 0);
		assertEquals("赛道条纹拉花|火焰侧身拉花|闪电车身拉花|双条纹拉花", titles(list));
		// The footer loads the next page, which adds one title after the first four.
		list.mFooterView.performClick();
		TestApp.waitFor(() -> titles(list).endsWith("|格子旗拉花"));
		// Position 2 opens goods 105 and passes its title on to the details page.
		list.performItemClick(null, 2, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailsFragmentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("105", i.getStringExtra("detailsId"));
		assertEquals("火焰侧身拉花", i.getStringExtra("detailsTitle"));
		// a pull lists page 1 again in place of the pages shown
		RecommendJobsTest.drag(list, 10, 700);
		TestApp.waitFor(() -> titles(list).equals("赛道条纹拉花|火焰侧身拉花|闪电车身拉花|双条纹拉花"));

		// tag 运动, then cheapest first: the union page lists type 1 with that tag, four at a time
		pick(a, R.id.classify_hot_tag, 1);
		pick(a, R.id.classify_auto_sort, 1);
		assertEquals("车身拉花|运动|价格最低", labels(a));
		XListView union = a.findViewById(R.id.classify_frame).findViewById(R.id.classify_listview);
		TestApp.waitFor(() -> titles(union).length() > 0);
		// Cheapest first reorders the same tag's goods, four to a page.
		assertEquals("闪电车身拉花|双条纹拉花|火焰侧身拉花|格子旗拉花", titles(union));
		pagesAgain(union, "闪电车身拉花|双条纹拉花|火焰侧身拉花|格子旗拉花", "赛道条纹拉花");
		union.performItemClick(null, 1, 0);
		assertEquals("109", shadowOf(a).getNextStartedActivity().getStringExtra("detailsId"));

		// a category changes the title; a tag with no goods there shows the empty page
		pick(a, R.id.classify_all_sort, 3);
		assertEquals("引擎盖贴", text(a.findViewById(R.id.toolbar), R.id.titlebar_text));
		pick(a, R.id.classify_hot_tag, 4);
		ViewGroup holder = a.findViewById(R.id.classify_listview_layout);
		TestApp.waitFor(() -> holder.getChildCount() == 1 && !(holder.getChildAt(0) instanceof XListView));
		assertEquals("暂无相关商品", ((TextView) holder.getChildAt(0)).getText().toString());

		// a tag picked and replaced at once: the replaced page's empty reply, coming after it is gone, is dropped
		a.findViewById(R.id.classify_hot_tag).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_classify_listview)).performItemClick(null, 4, 0);
		// Tag row 4 is picked through the popup without idling, then row 0 at once; the list that
		// appears must be row 0's, not the empty page from the earlier pick.
		pick(a, R.id.classify_hot_tag, 0);
		XListView all = a.findViewById(R.id.classify_frame).findViewById(R.id.classify_listview);
		TestApp.waitFor(() -> titles(all).length() > 0);
	}

	@Test
	public void classifyPageListsPagesAndItsDrawerSelectsAll() throws Exception {
		TestApp.server();
		// ClassifyActivity is started directly, with the extras a tile would send.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class)
				.putExtra("type", "1").putExtra("typeId", "1").putExtra("title", "车身拉花").putExtra("classifyNum", "5");
		ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class, start).setup().get();
		// The title sits in the action bar's custom view, not in a toolbar.
		View bar = a.getActionBar().getCustomView();
		assertEquals("车身拉花", text(bar, R.id.titlebar_title));
		XListView list = a.findViewById(R.id.classify_listview);
		TestApp.waitFor(() -> titles(list).length() > 0);
		assertEquals("赛道条纹拉花|火焰侧身拉花|闪电车身拉花|双条纹拉花", titles(list));
		// a failed load-more leaves its page for the next one
		TestApp.offline(() -> {
			list.mFooterView.performClick();
			TestApp.idle();
		});
		list.mFooterView.performClick();
		TestApp.waitFor(() -> titles(list).endsWith("|格子旗拉花"));
		// Position 5 opens goods 111 from the second page.
		list.performItemClick(null, 5, 0);
		assertEquals("111", shadowOf(a).getNextStartedActivity().getStringExtra("detailsId"));
		// a pull lists page 1 again in place of the pages shown
		RecommendJobsTest.drag(list, 10, 700);
		TestApp.waitFor(() -> titles(list).equals("赛道条纹拉花|火焰侧身拉花|闪电车身拉花|双条纹拉花"));

		// The title bar's right button opens the right drawer, and settle lets its slide finish
		// before the check.
		bar.findViewById(R.id.titlebar_right_imbt).performClick();
		DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
		View right = a.findViewById(R.id.right_drawer);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(right));
		// The drawer is an AddHeadListview, whose select-all view is reached through its
		// mselectall field.
		View selectAll = ((AddHeadListview) right).mselectall;
		assertTrue(selectAll.isShown());
		selectAll.performClick();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(right));
		// Selecting all closes the drawer, sets the subtitle and swaps ClassifyUnionAllFragment
		// into classify_frame.
		assertEquals("全部风格", text(bar, R.id.titlebar_subtitle));
		Fragment all = a.getSupportFragmentManager().findFragmentById(R.id.classify_frame);
		assertTrue(all instanceof ClassifyUnionAllFragment);
		XListView allList = all.getView().findViewById(R.id.classify_listview);
		TestApp.waitFor(() -> titles(allList).length() > 0);
		assertEquals("赛道条纹拉花|火焰侧身拉花|闪电车身拉花|双条纹拉花", titles(allList));
		pagesAgain(allList, "赛道条纹拉花|火焰侧身拉花|闪电车身拉花|双条纹拉花", "格子旗拉花");
	}

	@Test
	public void classifyStylePageOfflineOffersRetryThenPages() throws Exception {
		TestApp.server();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class)
				.putExtra("type", "1").putExtra("typeId", "1").putExtra("title", "车身拉花").putExtra("classifyNum", "5");
		ClassifyActivity a = Robolectric.buildActivity(ClassifyActivity.class, start).setup().get();
		TestApp.idle();
		// A ClassifyUnionFragment is built by hand with a style's arguments and added while
		// offline, so its first load fails and the retry button shows.
		Bundle args = new Bundle();
		args.putString("type", "1");
		args.putString("type_id", "1");
		args.putString("item_text", "运动");
		args.putString("classify_name", "车身拉花");
		args.putString("item_id", "1");
		ClassifyUnionFragment style = new ClassifyUnionFragment();
		style.setArguments(args);
		TestApp.offline(() -> {
			a.getSupportFragmentManager().beginTransaction().replace(R.id.classify_frame, style).commit();
			TestApp.idle();
		});
		View retry = style.getView().findViewById(R.id.common_retry_btn);
		assertTrue(retry.isShown());
		// Once back online, retry loads the list and hides the button.
		retry.performClick();
		XListView list = style.getView().findViewById(R.id.classify_listview);
		TestApp.waitFor(() -> titles(list).length() > 0);
		assertFalse(retry.isShown());
		assertEquals("赛道条纹拉花|火焰侧身拉花|闪电车身拉花|双条纹拉花", titles(list));
		pagesAgain(list, "赛道条纹拉花|火焰侧身拉花|闪电车身拉花|双条纹拉花", "格子旗拉花");

		// a style, or a whole type, with no goods
		args.putString("item_text", "卡通");
		ClassifyUnionFragment none = new ClassifyUnionFragment();
		none.setArguments(args);
		a.getSupportFragmentManager().beginTransaction().replace(R.id.classify_frame, none).commit();
		TestApp.idle();
		ViewGroup holder = none.getView().findViewById(R.id.classify_listview_layout);
		TestApp.waitFor(() -> holder.getChildCount() == 1 && !(holder.getChildAt(0) instanceof XListView));
		assertEquals("暂无相关商品", ((TextView) holder.getChildAt(0)).getText().toString());
		// With type_id 5 the all-styles fragment lists nothing, yet its prompt view stays hidden.
		args.putString("type_id", "5");
		ClassifyUnionAllFragment all = new ClassifyUnionAllFragment();
		all.setArguments(args);
		a.getSupportFragmentManager().beginTransaction().replace(R.id.classify_frame, all).commit();
		TestApp.idle();
		assertEquals("", titles(all.getView().findViewById(R.id.classify_listview)));
		assertFalse(all.getView().findViewById(R.id.promptview).isShown());
	}

	@Test
	public void classifyRowReboundToAnItemWithoutPricesDropsTheOldPrices() {
		// No server is used here: the adapter gets two items parsed from JSON, and the second has
		// no prices.
		ClassifyAdapter adapter = new ClassifyAdapter(RuntimeEnvironment.getApplication());
		adapter.setDataList(new Gson().fromJson("[{\"title\":\"a\",\"price\":\"299.00\",\"oPrice\":\"399.00\"},{\"title\":\"b\"}]",
				new TypeToken<ArrayList<ClassifyItem>>() {}.getType()));
		// Row 1 is bound into the view made for row 0, so the old 299.00 and 399.00 must be
		// cleared: the price text empties and the original price is hidden.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("", text(row, R.id.classify_item_price));
		assertEquals(View.GONE, row.findViewById(R.id.classify_item_oprice).getVisibility());
	}

	/**
	 * On a list showing page 1 of two: a pull keeps page 1 alone, a load-more that fails offline is asked
	 * for again, and a pull after the last page starts again from page 1.
	 */
	private static void pagesAgain(XListView list, String first, String last) throws Exception {
		// The pull restores page 1 alone. The offline load-more adds nothing, the next load-more
		// adds last, and a pull after it returns to page 1.
		RecommendJobsTest.drag(list, 10, 700);
		TestApp.idle();
		assertEquals(first, titles(list));
		TestApp.offline(() -> {
			list.mFooterView.performClick();
			TestApp.idle();
		});
		list.mFooterView.performClick();
		TestApp.idle();
		assertEquals(first + "|" + last, titles(list));
		RecommendJobsTest.drag(list, 10, 700);
		TestApp.idle();
		assertEquals(first, titles(list));
	}

	private static Fragment tab(MainTabsActivity a, int position) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position);
	}

	/** The tag chips: the grid's footer row, measured to the grid's width. */
	private static FlowLayout tags(GridView grid) {
		// The footer row takes the last numColumns cells, so its first cell is at count -
		// numColumns; for example, 8 cells in 2 columns put it at 6.
		int footer = grid.getAdapter().getCount() - grid.getNumColumns();
		ViewGroup row = (ViewGroup) grid.getAdapter().getView(footer, null, grid);
		// A row the adapter returns outside the grid is never laid out, so it is measured here at
		// the grid's exact width with unbounded height, which gives the chips their sizes.
		row.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return (FlowLayout) row.getChildAt(0);
	}

	/** Taps the first tile and returns the NewClassifyActivity intent sent once GetGNavConf answers. */
	private static Intent tileIntent(Activity a, GridView grid) {
		grid.performItemClick(null, 0, 0);
		// peek leaves the intent queued, so getNextStartedActivity can then take it.
		TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens a filter tab's popup and picks the row at position. */
	private static void pick(NewClassifyActivity a, int tabId, int position) {
		a.findViewById(tabId).performClick();
		// The tab's popup is taken as the application's latest one; it must be showing before the
		// pick and closed after it.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView rows = pop.getContentView().findViewById(R.id.pop_classify_listview);
		rows.performItemClick(null, position, 0);
		assertFalse(pop.isShowing());
		// Lets the work started by the pick run before the caller checks the page.
		TestApp.idle();
	}

	private static String labels(Activity a) {
		return text(a.getWindow().getDecorView(), R.id.all_sort_mtx) + "|" + text(a.getWindow().getDecorView(), R.id.hot_tag_mtx)
				+ "|" + text(a.getWindow().getDecorView(), R.id.auto_sort_mtx);
	}

	/**
	 * Skips entries that are not ClassifyItem and joins the rest with |, giving an empty string
	 * for a list without goods.
	 */
	private static String titles(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ClassifyItem) {
				b.append(b.length() > 0 ? "|" : "").append(((ClassifyItem) item).getTitle());
			}
		}
		return b.toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Lets the drawer slide to its end. */
	private static void settle(DrawerLayout drawer) {
		// Fifty rounds of a 20 ms sleep, a computeScroll to step the drawer's slide and an idle of
		// the main looper, about one second in total.
		for (int i = 0; i < 50; i++) {
			SystemClock.sleep(20);
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
