/*
 * Shows a paged list of classify items for one category or tag, with three dropdown filters
 * (category, tag and sort order) above it. onCreate reads the launch extras, including a
 * serialized FiltClassify that supplies the filter choices, builds the views and requests page 1
 * through initData. ClassifyHandleTask parses each response and fills or extends ClassifyAdapter.
 * Pull-to-refresh and load-more change the page counter and send the request again. Picking a
 * filter in a popup updates the shared typebean and swaps NewClassifyUnionFragment into
 * classify_frame with the three current filter values.
 */
package com.peldebex.mobile.platform.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.main.adapter.ClassifyAdapter;
import com.peldebex.mobile.platform.main.adapter.FiltAdapterLeft;
import com.peldebex.mobile.platform.main.adapter.FiltAdapterMiddle;
import com.peldebex.mobile.platform.main.adapter.FiltAdapterRight;
import com.peldebex.mobile.platform.main.bean.ClassifyItem;
import com.peldebex.mobile.platform.main.bean.ColorfulItem;
import com.peldebex.mobile.platform.main.bean.FiltClassify;
import com.peldebex.mobile.platform.main.bean.typebean;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.peldebex.mobile.platform.widget.listview.XListView;
import com.peldebex.mobile.platform.widget.listview.XListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版分类主页
 */
public class NewClassifyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, Constants, View.OnClickListener,
		XListView.IXListViewListener {

	private UIToolBar mToolbar;
	private XListView xlistview;
	private PromptView promptview;
	private PopupWindow popRight;
	private ClassifyAdapter classifyAdapter;
	/**
	 * Most recent parsed response. OnLoadOrEnd reads it to decide the footer state.
	 */
	private ApiResult<ColorfulItem> res;
	private ArrayList<ClassifyItem> mclassifylist = null;
	private ColorfulItem classifyList;
	private LinearLayout mclassify_all_sort, mclassify_hot_tag,
			mclassify_auto_sort;// 三个tab
	private TextView title, subTitle;
	private View filterClassify;
	private ListView mpop_classify_listview;
	private ImageView mtag_img, msort_img, mauto_sort_img;
	private TextView mall_sort_tx, mhot_tag_tx, mauto_sort_tx;
	private FiltAdapterLeft mfiltAdapterLeft;
	private FiltAdapterMiddle mfiltAdapterMiddle;
	private FiltAdapterRight mfiltAdapterRight;
	private List<FiltClassify.Data.Mark> mark;
	private List<FiltClassify.Data.Gtype> g_type;
	private List<FiltClassify.Data.Orderby> orderby;
	private String type;
	private String typeId;// 所有分类的id(典藏，改装，汽车文化)
	private String classifyName; // 标签Name（限量版，当年路虎集锦...）
	private String classifyNum; // 总数
	/**
	 * Page number starting at 1. Load-more raises it before sending a request, and a failed
	 * request lowers it again.
	 */
	private int page = 1;
	/**
	 * screenHeight holds 70% of the display height and is used as the popup height. index records
	 * which tab opened the current popup.
	 */
	private int screenHeight, screenWidth, index;
	private View arg;
	/**
	 * Filter options passed in under "RESPONSE". initView reads response.data directly, so this
	 * extra must be present.
	 */
	private FiltClassify response;
	private boolean isTag = false;
	private RequestManager.RequestController mRequest;
	/**
	 * Copies of typebean's selected positions, taken when a tab is tapped, so the new popup can
	 * highlight the current choice.
	 */
	private int pos_all, pos_hot, pos_sort;
	/**
	 * Holds the current filter state (the selected position and value for each tab) across popups,
	 * so one filter change can reuse the other two.
	 */
	private typebean typebean;
	private FrameLayout mclassify_frame;
	private View oldView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_classify_layout);
		// Requests go through the background queue. ClassifyHandleTask receives the results.
		mRequest = RequestManager.queue().useBackgroundQueue();
		type = getIntent().getStringExtra("type");
		typeId = getIntent().getStringExtra("typeId");
		classifyName = getIntent().getStringExtra("title");
		classifyNum = getIntent().getStringExtra("classifyNum");
		response = (FiltClassify) getIntent()
				.getSerializableExtra("RESPONSE");
		isTag = getIntent().getBooleanExtra("isTag", false);
		typebean = new typebean();
		// Screen size is measured here once. initPop later sizes every popup from these values.
		initScreenWidth();
		initView(savedInstanceState);
		// The loading view stays up until ClassifyHandleTask shows content or retry.
		promptview.showLoading();
		initData();
	}

	/**
	 * Any argument may be null when that filter has not been set yet. FragmentTransaction.commit
	 * is asynchronous, so removeAllViews on the next line runs before the new fragment's view is
	 * attached and clears whatever the frame holds now.
	 */
	private void selectItem(String all_type, String mark_type, String sort_type) {
		NewClassifyUnionFragment newClassifyUnionFragment = new NewClassifyUnionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type_all", all_type);
		bundle.putString("type_mark", mark_type);
		bundle.putString("type_sort", sort_type);
		newClassifyUnionFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.classify_frame, newClassifyUnionFragment)
				.commit();
		mclassify_frame.removeAllViews();
	}

	private void initView(Bundle savedInstanceState) {
		promptview = findViewById(R.id.promptview);
		// Retry shows the loading view again and resends the request for the current page.
		promptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptview.showLoading();
				initData();
			}
		});
		xlistview = findViewById(R.id.classify_listview);
		mclassify_frame = findViewById(R.id.classify_frame);
		mToolbar = findViewById(R.id.toolbar);
		mToolbar.setTitle(classifyName);

		xlistview.setXListViewListener(this);
		xlistview.setOnItemClickListener(this);

		classifyAdapter = new ClassifyAdapter(this);
		xlistview.setAdapter(classifyAdapter);
		mclassify_all_sort = findViewById(R.id.classify_all_sort);
		mclassify_hot_tag = findViewById(R.id.classify_hot_tag);
		mclassify_auto_sort = findViewById(R.id.classify_auto_sort);
		mauto_sort_img = findViewById(R.id.auto_sort_img);
		mtag_img = findViewById(R.id.hot_tag_img);
		msort_img = findViewById(R.id.all_sort_img);
		mall_sort_tx = findViewById(R.id.all_sort_mtx);
		mhot_tag_tx = findViewById(R.id.hot_tag_mtx);
		mauto_sort_tx = findViewById(R.id.auto_sort_mtx);
		g_type = response.data.g_type;
		mark = response.data.mark;
		orderby = response.data.order_by;
		// For a tag entry, the tag tab shows the passed title and stores it as the hot tag, and
		// the category tab shows the first category. Otherwise the category tab shows the title
		// and typeId becomes the selected category. The sort tab always starts at the first order
		// option. Each of the first-item lookups needs a non-empty list.
		if (isTag) {
			mall_sort_tx.setText(g_type.get(0).text);
			mhot_tag_tx.setText(classifyName);
			typebean.setHot_tag(classifyName);
			mauto_sort_tx.setText(orderby.get(0).text);
		} else {
			mall_sort_tx.setText(classifyName);
			typebean.setMark_all(typeId);
			mhot_tag_tx.setText(mark.get(0).text);
			mauto_sort_tx.setText(orderby.get(0).text);
		}

		// The tag position is found by comparing text. With duplicate texts the last match wins,
		// and with no match typebean keeps its previous position.
		for (int i = 0; i < mark.size(); i++) {
			if (mark.get(i).text.equals(classifyName))
				typebean.setPos_hot(i);
		}

		// Categories are matched by id against typeId rather than by text. The last match wins.
		for (int i = 0; i < g_type.size(); i++) {

			if (g_type.get(i).id.equals(typeId))
				typebean.setPos_all(i);
		}
		mclassify_all_sort.setOnClickListener(this);
		mclassify_hot_tag.setOnClickListener(this);
		mclassify_auto_sort.setOnClickListener(this);
	}

	private void initData() {
		// Type "1" queries by category id and type "2" queries by tag name, each with the current
		// page. Any other value sends no request, so the loading view stays up.
		if ("1".equals(type)) {// 判断跳转
			mRequest.addRequest(new MainRequest.NewClassify(typeId, page, null, null),
					new ClassifyHandleTask());
		} else if ("2".equals(type)) {
			mRequest.addRequest(
					new MainRequest.NewClassify(null, page, classifyName, null),
					new ClassifyHandleTask());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from parent.getAdapter(), so position is resolved against the adapter
		// the list actually reports. A null item is ignored.
		ClassifyItem item = (ClassifyItem) parent.getAdapter().getItem(position);
		if (item != null) {
			Intent intent = new Intent(this, DetailsFragmentActivity.class);
			intent.putExtra("detailsId", item.getId());
			intent.putExtra("detailsTitle", item.getTitle());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebar_titleImg:

			finish();
			break;

		// Each tab turns its arrow up, copies its selected position from typebean, builds a new
		// popup for that filter and drops it below the tab.
		case R.id.classify_all_sort:
			msort_img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ic_arrow_up));
			pos_all = typebean.getPos_all();
			initPop(0);
			popRight.showAsDropDown(mclassify_all_sort);
			break;

		case R.id.classify_hot_tag:
			mtag_img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ic_arrow_up));
			pos_hot = typebean.getPos_hot();
			initPop(1);
			popRight.showAsDropDown(mclassify_hot_tag);
			break;

		case R.id.classify_auto_sort:
			mauto_sort_img.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ic_arrow_up));
			pos_sort = typebean.getPos_sort();
			initPop(2);
			popRight.showAsDropDown(mclassify_auto_sort);
			break;

		}

	}

	private void initScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// On a display 1920 px tall, the popup height is (int)(1920 * 0.7) = 1344.
		screenHeight = (int) (dm.heightPixels * 0.7);
		screenWidth = dm.widthPixels;

	}

	/**
	 * Parsing is done in doInBackground, and its result is passed to onPostExecute to update the
	 * list and prompt view.
	 */
	private class ClassifyHandleTask extends
			RequestCallback<String, ApiResult<ColorfulItem>> {
		@Override
		public ApiResult<ColorfulItem> doInBackground(String response) {
			return ApiResult.parserObject(ColorfulItem.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<ColorfulItem> result) {

			// The result is kept before the success check, so a failed response also becomes the
			// one OnLoadOrEnd reads.
			res = result;

			if (result.isSuccess()) {
				// The rows are nested two getData calls deep, under getG. Missing data gives a
				// null list to the adapter.
				classifyList = result.getData().getData();
				if (classifyList != null)
					mclassifylist = classifyList.getG();
				else
					mclassifylist = null;
				// A page that is not the last replaces the list when it is page 1, is appended
				// otherwise, and load-more is enabled. The last page replaces the list when it is
				// page 1, and is appended otherwise. In both last-page cases the footer shows the
				// end state.
				if (!result.isEnd()) {

					if (page == 1)
						classifyAdapter.setDataList(mclassifylist);
					else
						classifyAdapter.addDataList(mclassifylist);
					xlistview.setPullLoadEnable(true);

				} else if (result.isEnd() && page == 1) {
					classifyAdapter.setDataList(mclassifylist);
					// The footer is shown explicitly for a one-page result, because load-more was
					// never enabled for it.
					xlistview.mFooterView.show();
					xlistview.mFooterView.loadingEnd();
				} else if (result.isEnd() && page != 1) {
					classifyAdapter.addDataList(mclassifylist);
					xlistview.mFooterView.loadingEnd();
				}
				// The adapter is refreshed and content is shown in every success branch.
				classifyAdapter.notifyDataSetChanged();
				promptview.showContent();
			} else {

				// On a failed parse, rows already loaded are kept and a toast is shown. An empty
				// list switches to the retry view instead. A failed load-more gives its page back.
				if (page > 1)
					page--;
				if (classifyAdapter.getCount() > 0) {
					Toaster.show(NewClassifyActivity.this, "获取数据失败");
					promptview.showContent();
				} else {
					promptview.showRetry();
				}
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// Failure is handled the same way as a failed parse (page rollback, then content or
			// retry), but without a toast.
			if (page > 1)
				page--;
			if (classifyAdapter != null && classifyAdapter.getCount() > 0) {
				promptview.showContent();
			} else {
				promptview.showRetry();
			}
		}
	}

	@Override
	public void onRefresh() {
		// A refresh starts again from page 1, whose response replaces the list.
		page = 1;
		initData();
		// The refresh and load-more indicators stop right away, before the response arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {

		// The page is raised before initData, so the request asks for the next page. A failed
		// response rolls it back.
		page++;
		initData();
		onLoad();
		OnLoadOrEnd();
	}

	/**
	 * Stops both the refresh and load-more indicators and sets the refresh time text. It is called
	 * right after each request is sent.
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime("刚刚");
	}

	public void OnLoadOrEnd() {
		// res is still the previous response here, because the request just sent has not returned
		// yet. It must already have been set by an earlier callback. If that response was not the
		// last page, the footer goes back to its normal state.
		if (!res.isEnd()) {
			xlistview.mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * Builds a new popup on every call instead of reusing one. index is saved in the field and
	 * also captured by the listeners below.
	 */
	protected void initPop(final int index) {
		this.index = index;
		filterClassify = getLayoutInflater()
				.inflate(R.layout.pop_classify_listview, null, false);
		filterClassify.setFocusable(true);
		filterClassify.setFocusableInTouchMode(true);
		mpop_classify_listview = filterClassify.findViewById(R.id.pop_classify_listview);

		// The popup is as wide as the screen, 70% of the screen tall, and focusable, so it can
		// receive the back key.
		popRight = new PopupWindow(filterClassify, screenWidth, screenHeight,
				true);
		popRight.setFocusable(true);// 控制返回键的点击
		// Back closes the popup and returns true to consume the key. Other keys are left
		// unhandled.
		filterClassify.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean keyCodeBoolean = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					keyCodeBoolean = true;
					popRight.dismiss();
				}
				return keyCodeBoolean;
			}
		});

		popRight.setAnimationStyle(R.style.AnimBottom);
		// A touch that reaches the popup's root view turns all three arrows back down and closes
		// the popup. Returning false lets the touch continue to other handlers.
		filterClassify.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popRight != null && popRight.isShowing()) {
					mauto_sort_img.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.ic_arrow_down));
					mtag_img.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.ic_arrow_down));
					msort_img.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.ic_arrow_down));
					popRight.dismiss();
				}
				return false;
			}
		});
		// Index 0 lists categories, 1 lists tags, and any other value lists sort orders. Each list
		// highlights the position copied in onClick.
		if (index == 0) {
			mfiltAdapterLeft = new FiltAdapterLeft(g_type, NewClassifyActivity.this);
			mfiltAdapterLeft.setSelectItem(pos_all);
			mpop_classify_listview.setAdapter(mfiltAdapterLeft);
		} else if (index == 1) {
			mfiltAdapterMiddle = new FiltAdapterMiddle(mark, NewClassifyActivity.this);
			mfiltAdapterMiddle.setSelectItem(pos_hot);
			mpop_classify_listview.setAdapter(mfiltAdapterMiddle);
		} else {
			mfiltAdapterRight = new FiltAdapterRight(orderby, NewClassifyActivity.this);
			mfiltAdapterRight.setSelectItem(pos_sort);
			mpop_classify_listview.setAdapter(mfiltAdapterRight);
		}
		mpop_classify_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Each branch saves the picked position and value in typebean, turns its
						// arrow down and relabels its tab. It then calls selectItem with the new
						// value plus the other two values from typebean. For example, picking sort
						// id S while the category is C and the tag is T gives selectItem(C, T, S).
						if (index == 0) {
							typebean.setPos_all(position);
							msort_img.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.ic_arrow_down));
							FiltAdapterLeft mfiltAdapterLeft = (FiltAdapterLeft) parent
									.getAdapter();
							FiltClassify.Data.Gtype gtypeItem = (FiltClassify.Data.Gtype) mfiltAdapterLeft
									.getItem(position);
							mall_sort_tx.setText(gtypeItem.text);
							typebean.setMark_all(gtypeItem.id);
							// Only a category choice changes the toolbar title.
							mToolbar.setTitle(gtypeItem.text);
							String mark_type = typebean.getHot_tag();
							String sort_type = typebean.getSort();
							selectItem(gtypeItem.id, mark_type, sort_type);

						} else if (index == 1) {
							typebean.setPos_hot(position);
							mtag_img.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.ic_arrow_down));
							FiltAdapterMiddle mfiltAdapterMiddle = (FiltAdapterMiddle) parent
									.getAdapter();
							FiltClassify.Data.Mark markitem = (FiltClassify.Data.Mark) mfiltAdapterMiddle
									.getItem(position);
							mhot_tag_tx.setText(markitem.text);
							typebean.setHot_tag(markitem.text);

							String all_type = typebean.getMark_all();
							String sort_type = typebean.getSort();
							selectItem(all_type, markitem.text, sort_type);

						} else {
							typebean.setPos_sort(position);
							mauto_sort_img.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.ic_arrow_down));
							FiltAdapterRight mfiltAdapterRight = (FiltAdapterRight) parent
									.getAdapter();
							FiltClassify.Data.Orderby orderbyItem = (FiltClassify.Data.Orderby) mfiltAdapterRight
									.getItem(position);

							mauto_sort_tx.setText(orderbyItem.text);
							typebean.setSort(orderbyItem.id);
							String all_type = typebean.getMark_all();
							String mark_type = typebean.getHot_tag();
							selectItem(all_type, mark_type, orderbyItem.id);

						}
						// The popup closes after every pick. The next tab tap builds a new one.
						popRight.dismiss();
					}
				});
	}

}
