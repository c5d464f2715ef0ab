/*
 * Exercises the app's custom widgets inside a blank Activity, most of them inflated from real
 * layouts by show() on a fixed 480x800 screen and driven by clicks or synthetic drags. Listener
 * callbacks are appended to the calls list, and the asserts check their order and count. After
 * each touch event, dragDown measures and lays out the whole view tree again, so size changes from
 * the touch handling take effect before the next event. JUnit builds a new instance for each test,
 * so calls starts empty and setUp gives every test a fresh activity.
 */
package com.peldebex.mobile.platform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.bean.CarlorfulMarkItem;
import com.peldebex.mobile.platform.widget.dailog.SweetAlertDialog;
import com.peldebex.mobile.platform.widget.listview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private Activity activity;
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		// setup() brings the activity to resumed, so content set later is attached to a live
		// window.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Inflates a real layout as the activity's content, laid out on a 480x800 screen. */
	private View show(int layout) {
		View root = View.inflate(activity, layout, null);
		activity.setContentView(root);
		layout(root);
		return root;
	}

	private static void layout(View root) {
		// EXACTLY specs force 480x800 whatever the layout params ask for, so a header's height and
		// the list positions do not depend on the test device.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** A finger put down at y=10, dragged down by steps to y=300 and lifted. */
	private static void dragDown(View view) {
		long t = SystemClock.uptimeMillis();
		// The drag starts near the top and goes down 290 px in steps of 30, 80, 80 and 100, enough
		// to pull a header past its refresh point in the widgets tested here.
		float[] ys = { 10, 40, 120, 200, 300 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
			layout(view.getRootView());
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
		layout(view.getRootView());
	}

	private static ArrayAdapter<String> rows(Activity activity) {
		return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c"));
	}

	private static boolean shown(View root, int id) {
		// Only the view's own visibility is checked, unlike isShown(), which also needs every
		// ancestor to be visible.
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void tabWidgetChecksOneTabAndTellsItsListener() {
		UITabWidget tabs = show(R.layout.main_tabs_layout).findViewById(R.id.maintab_view);
		tabs.addTabView(R.drawable.btn_home_selector, R.string.tab_recommend_text, 0);
		tabs.addTabView(R.drawable.btn_carlorful_selector, R.string.tab_carlorful_text, 1);
		tabs.addTabView(R.drawable.btn_mine_selector, R.string.tab_mine_text, 2);
		tabs.setOnItemChangedListener(position -> calls.add("tab " + position));

		// setChecked also fires the listener, which is why "tab 1" is the first entry.
		tabs.setChecked(1, true);
		assertFalse(((RadioButton) tabs.getChildAt(0)).isChecked());
		assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
		assertFalse(((RadioButton) tabs.getChildAt(2)).isChecked());

		// Clicking another tab unchecks the previous one, so only one tab is ever checked in the
		// asserts.
		tabs.getChildAt(2).performClick();
		assertFalse(((RadioButton) tabs.getChildAt(1)).isChecked());
		assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
		assertEquals(Arrays.asList("tab 1", "tab 2"), calls);
	}

	@Test
	public void xListViewRefreshesLoadsMoreAndShowsFooterStates() {
		View root = show(R.layout.creadits_listview_layout);
		XListView list = root.findViewById(R.id.credits_list);
		list.setAdapter(rows(activity));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		// Laid out again after the adapter is set, so the rows exist before the drag begins.
		layout(root);

		dragDown(list);
		assertEquals(Arrays.asList("refresh"), calls);
		TextView headerHint = list.findViewById(R.id.xlistview_header_hint_textview);
		// The header keeps its loading text until stopRefresh() returns it to the pull hint.
		assertEquals("正在加载…", headerHint.getText().toString());
		list.stopRefresh();
		assertEquals("下拉刷新", headerHint.getText().toString());

		// Load-more is off until enabled: the footer shows nothing and a tap loads nothing.
		list.mFooterView.performClick();
		assertFalse(shown(list.mFooterView, R.id.xlistview_footer_content));
		list.setPullLoadEnable(true);
		assertTrue(shown(list.mFooterView, R.id.xlistview_footer_hint_textview));
		// Once enabled, a tap on the footer starts loading: the progress bar shows and onLoadMore
		// is called.
		list.mFooterView.performClick();
		assertTrue(shown(list.mFooterView, R.id.xlistview_footer_progressbar));
		list.stopLoadMore();
		assertTrue(shown(list.mFooterView, R.id.xlistview_footer_hint_textview));

		list.mFooterView.loadingEnd();
		assertTrue(shown(list.mFooterView, R.id.xlistview_footer_hint_textview2));
		assertFalse(shown(list.mFooterView, R.id.xlistview_footer_hint_textview));
		// Of the three footer taps made after load-more was enabled, the final assert shows that
		// exactly two reached onLoadMore.
		list.mFooterView.performClick();
		list.mFooterView.loadingEndConsume();
		assertTrue(shown(list.mFooterView, R.id.xlistview_footer_hint_textview5));
		assertFalse(shown(list.mFooterView, R.id.xlistview_footer_hint_textview2));
		// setState(0) hides the hint that loadingEndConsume showed.
		list.mFooterView.setState(0);
		assertFalse(shown(list.mFooterView, R.id.xlistview_footer_hint_textview5));
		list.mFooterView.performClick();
		assertEquals(Arrays.asList("refresh", "more", "more"), calls);
	}

	@Test
	public void sweetAlertDialogCallsItsListenersAndChangesType() {
		SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("删除订单?").setCancelText("否").setConfirmText("是").showCancelButton(true)
				.setCancelClickListener(d -> calls.add("cancel"))
				.setConfirmClickListener(d -> {
					calls.add("confirm");
					d.setTitleText("已删除").showCancelButton(false).setConfirmClickListener(null)
							.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
				});
		dialog.show();
		// Idling the main looper runs the work that show() posts, so the warning frame is visible
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(dialog.getWindow().getDecorView(), R.id.warning_frame));
		assertFalse(shown(dialog.getWindow().getDecorView(), R.id.success_frame));

		dialog.findViewById(R.id.cancel_button).performClick();
		// The cancel listener only records the call, so the dialog stays open.
		assertTrue(dialog.isShowing());
		// The confirm listener swaps the dialog to the success type, hides cancel and clears its
		// own listener, all while it is still running.
		dialog.findViewById(R.id.confirm_button).performClick();
		assertEquals(Arrays.asList("cancel", "confirm"), calls);
		assertTrue(shown(dialog.getWindow().getDecorView(), R.id.success_frame));
		assertFalse(shown(dialog.getWindow().getDecorView(), R.id.warning_frame));
		assertFalse(shown(dialog.getWindow().getDecorView(), R.id.cancel_button));
		assertEquals("已删除", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());

		// With no confirm listener left, confirm just closes the dialog.
		dialog.findViewById(R.id.confirm_button).performClick();
		assertFalse(dialog.isShowing());
		// Still two: the last confirm closed the dialog without any callback.
		assertEquals(2, calls.size());
	}

	@Test
	public void promptViewShowsLoadingRetryEmptyAndContent() {
		PromptView prompt = show(R.layout.creadits_listview_layout).findViewById(R.id.promptview);
		prompt.setRetryListener(v -> calls.add("retry"));
		assertEquals(View.GONE, prompt.getVisibility());

		prompt.showLoading();
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertTrue(shown(prompt, R.id.common_loading_progressbar));
		prompt.showLoading("正在清除缓存...");
		assertEquals("正在清除缓存...", ((TextView) prompt.findViewById(R.id.common_loading_text)).getText().toString());

		prompt.showRetry();
		// isShown() is used here because the progress bar can hide through a parent even when its
		// own visibility is unchanged.
		assertFalse(prompt.findViewById(R.id.common_loading_progressbar).isShown());
		prompt.findViewById(R.id.common_retry_btn).performClick();
		assertEquals(Arrays.asList("retry"), calls);

		prompt.showEmpty("暂未收藏商品...");
		// showEmpty hides the retry button and shows the given tips text instead.
		assertFalse(prompt.findViewById(R.id.common_retry_btn).isShown());
		assertEquals("暂未收藏商品...", ((TextView) prompt.findViewById(R.id.common_tips_text)).getText().toString());
		assertTrue(shown(prompt, R.id.common_tips_text));

		prompt.showContent();
		// showContent hides the whole prompt, as at the start.
		assertEquals(View.GONE, prompt.getVisibility());
	}

	@Test
	public void pullToRefreshListViewCallsItsListenerAndCompletes() {
		View root = show(R.layout.recommend_layout);
		PullToRefreshListView pull = root.findViewById(R.id.recommend_listview);
		pull.getRefreshableView().setAdapter(rows(activity));
		pull.setOnRefreshListener(() -> calls.add("refresh"));
		layout(root);
		TextView label = pull.findViewById(R.id.pull_to_refresh_text);

		pull.setPullToRefreshEnabled(false);
		dragDown(pull);
		// With pull-to-refresh disabled, the same drag calls nothing.
		assertTrue(calls.isEmpty());

		pull.setPullToRefreshEnabled(true);
		dragDown(pull);
		assertEquals(Arrays.asList("refresh"), calls);
		assertEquals("正在刷新…", label.getText().toString());
		// While refreshing, the header pushes the list below the top.
		assertTrue(pull.getRefreshableView().getTop() > 0);

		pull.onRefreshComplete();
		layout(root);
		// After onRefreshComplete and a new layout pass, the list is back at the top.
		assertEquals(0, pull.getRefreshableView().getTop());
		assertEquals("下拉刷新…", label.getText().toString());
	}

	@Test
	public void keyWordsViewWrapsWordsWithinTheWidthAndShowsAgainAfterAnEmptyList() {
		// Built in code with null attributes, so no layout XML is involved.
		UIKeyWordsView words = new UIKeyWordsView(activity, null);
		ArrayList<CarlorfulMarkItem> marks = new ArrayList<>();
		for (String text : new String[] {"哑光", "电光蓝金属漆", "珠光白", "变色龙幻彩膜", "黑", "碳纤维纹理改色膜", "亮", "金属拉丝银灰"})
			marks.add(new Gson().fromJson("{\"text\":\"" + text + "\"}", CarlorfulMarkItem.class));
		// An empty list hides the view; the next non-empty list has to make it visible again.
		words.updateList(new ArrayList<>());
		assertEquals(View.GONE, words.getVisibility());
		words.updateList(marks);
		assertEquals(View.VISIBLE, words.getVisibility());
		assertEquals(marks.size(), words.getChildCount());
		float density = activity.getResources().getDisplayMetrics().density;
		// The available width is the screen width minus 65dp, truncated to whole pixels; for
		// example, at density 1.5, 65dp is 97.5 px, which counts as 97.
		int width = activity.getResources().getDisplayMetrics().widthPixels - (int) (65 * density);
		for (int i = 0; i < words.getChildCount(); i++) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) words.getChildAt(i).getLayoutParams();
			// Each word's right edge, its left margin plus its width, has to stay within that
			// width, so long words wrap to a new line instead of overflowing.
			assertTrue("word " + i + " fits", params.leftMargin + params.width <= width);
		}
	}

	@Test
	public void theOtherWidgetsInflateFromTheirLayouts() {
		View details = show(R.layout.details_layout);
		// The scroll view's XML child is the scrolled content, under the pull header.
		View content = details.findViewById(R.id.details_LinearLayout);
		// The pull header wraps the scroll view, so the layout's own child ends up as the
		// ScrollView's content.
		assertTrue(content.getParent() instanceof android.widget.ScrollView);
		assertTrue(details.findViewById(R.id.details_view_pager) instanceof AutoViewPager);
		assertTrue(details.findViewById(R.id.details_indicator) instanceof CirclePageIndicator);
		assertTrue(show(R.layout.carlorful_layout).findViewById(R.id.carlorful_gridview) instanceof GridViewWithHeaderAndFooter);
		assertTrue(show(R.layout.credits_layout).findViewById(R.id.pagertab) instanceof PagerSlidingTabStrip);
		assertTrue(show(R.layout.classify_layout).findViewById(R.id.right_drawer) instanceof AddHeadListview);
		assertTrue(show(R.layout.brand_layout).findViewById(R.id.brand_PinnedSectionListView) instanceof PinnedSectionListView);
		assertTrue(show(R.layout.choose_city).findViewById(R.id.choose_opencity) instanceof FlowLayout);
		assertTrue(show(R.layout.details_subdla_layout).findViewById(R.id.sub_dla_flowlayout) instanceof FlowLayout);
		assertTrue(show(R.layout.order_layout).findViewById(R.id.order_title_img) instanceof RadioImg);
	}
}
