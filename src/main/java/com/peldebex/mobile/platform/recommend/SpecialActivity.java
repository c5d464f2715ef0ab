/*
 * Shows a paged list of goods for one subject id taken from the launching intent, with a header
 * image and an introduction above the list. Each page request goes through a request controller
 * with a SpecialHandleTask. A task tagged for a first load or refresh replaces the rows and fills
 * the header, and one tagged for load-more appends rows. curpage and isEndMore are shared by the
 * scroll listener, the refresh callback and the reply handler: replies advance the page and record
 * the end flag, and scrolling to the footer asks for the next page only while that flag is clear.
 * Pull-to-refresh stays disabled and the header hidden until the first successful load.
 */
package com.peldebex.mobile.platform.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.recommend.adapter.SpecialAdapter;
import com.peldebex.mobile.platform.recommend.bean.SpecialGItem;
import com.peldebex.mobile.platform.recommend.bean.SpecialInfo;
import com.peldebex.mobile.platform.recommend.bean.SpecialSubjectItem;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.PullToRefreshBase;
import com.peldebex.mobile.platform.widget.PullToRefreshListView;
import com.squareup.picasso.Picasso;

public class SpecialActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener,
		View.OnClickListener, AdapterView.OnItemClickListener, Constants {
	private View mLoadView;
	private ImageView backImg;
	private SpecialAdapter specialAdapter;
	/**
	 * Set from each reply's end flag; while it is true, reaching the bottom sends no further
	 * request.
	 */
	private boolean isEndMore = false;
	/**
	 * Page number for the next request, starting at 1; a refresh resets it to 1 and each
	 * successful non-empty reply raises it by one.
	 */
	private int curpage = 1;
	private View mHeaderView;
	private ListView mListView;
	private String subId;
	/**
	 * Tags passed to SpecialHandleTask: a HOME_TAG reply replaces the list and header, a MORE_TAG
	 * reply appends rows.
	 */
	private static final String HOME_TAG = "homedata";
	private static final String MORE_TAG = "moredata";
	private PullToRefreshListView mPullToRefreshListView;
	private RequestManager.RequestController mRequest;
	private PromptView promptview;
	private ImageView headerImg;
	private TextView headerContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_layout);
		subId = getIntent().getStringExtra("subId");
		mRequest = RequestManager.queue().useBackgroundQueue();
		specialAdapter = new SpecialAdapter(this);
		initView();
		initData();
	}

	private void initView() {
		promptview = findViewById(R.id.promptview);
		promptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		backImg = findViewById(R.id.title_back);
		backImg.setOnClickListener(this);
		mPullToRefreshListView = findViewById(R.id.spical_listview);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Pull-to-refresh stays off until the first page has loaded; onPostExecute turns it on for
		// a HOME_TAG reply.
		mPullToRefreshListView.setPullToRefreshEnabled(false);
		//headerLayout中包含了headerView
		FrameLayout headerLayout = new FrameLayout(this);
		mHeaderView = View.inflate(this, R.layout.special_header_layout, null);
		headerImg = mHeaderView.findViewById(R.id.special_header_img);
		headerContent = mHeaderView.findViewById(R.id.special_header_content);
		headerLayout.addView(mHeaderView);
		
		// Header and footer are added as non-selectable, so tapping them does not reach
		// onItemClick; both are added before setAdapter below, which older ListView versions
		// require.
		mListView.addHeaderView(headerLayout, null, false);
		// Only the inner view is hidden; the FrameLayout wrapper stays in the list, so the header
		// can be shown later by visibility alone.
		mHeaderView.setVisibility(View.GONE);
		
		View mFooterView = View.inflate(this, R.layout.loading_layout, null);
		mLoadView = mFooterView.findViewById(R.id.loading_view);
		mLoadView.setVisibility(View.GONE);
		mListView.addFooterView(mFooterView, null, false);
		
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(specialAdapter);
	}

	/**
	 * Fills the header's text and image from the reply's subject; a null info or subject leaves
	 * the header as it was, and an empty image URL skips loading.
	 */
	public void initHeaderView(SpecialInfo info){
		if(info != null && info.getSubject() != null){
			SpecialSubjectItem subItem = info.getSubject();
			headerContent.setText(subItem.getIntroduce());
			if(!TextUtils.isEmpty(subItem.getImg_url())){
				Picasso.with(this).load(subItem.getImg_url()).into(headerImg);
			}
		}
	}
	/**
	 * Used for the first load and by the retry button; it requests the current curpage with
	 * HOME_TAG, so a retry after a failed first load asks for page 1 again.
	 */
	private void initData() {
		promptview.showLoading();
		mRequest.addRequest(new MainRequest.SpecialRequest(subId, String.valueOf(curpage)), new SpecialHandleTask(HOME_TAG));
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 means a successful reply replaces the rows with page 1 and leaves curpage
		// at 2.
		curpage = 1;
		mRequest.addRequest(new MainRequest.SpecialRequest(subId, String.valueOf(curpage)), new SpecialHandleTask(HOME_TAG));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// 滚到最后一条数据，且不是最后一页，则执行加载更多操作. The footer shows while one runs, so
			// none is sent twice.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && !isEndMore
					&& mLoadView.getVisibility() != View.VISIBLE) {
				mLoadView.setVisibility(View.VISIBLE);
				initMoreData();
			}
		}
	}
	/**
	 * No increment here: curpage already points at the next page because every successful reply
	 * advances it.
	 */
	private void initMoreData() {
		mRequest.addRequest(new MainRequest.SpecialRequest(subId, String.valueOf(curpage)), new SpecialHandleTask(MORE_TAG));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent's adapter wraps specialAdapter together with the header and footer, so its
		// getItem maps this position past the header row.
		SpecialGItem item = (SpecialGItem) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, DetailsFragmentActivity.class);
		intent.putExtra("detailsId", item.getId());
		intent.putExtra("detailsTitle", item.getTitle());
		startActivity(intent);
	}

	/**
	 * Parses a reply into an ApiResult in doInBackground and applies it in onPostExecute; type
	 * decides whether rows are replaced or appended.
	 */
	private class SpecialHandleTask extends RequestCallback<String, ApiResult<SpecialInfo>> {
		private String type;

		public SpecialHandleTask(String type) {
			this.type = type;
		}

		@Override
		public ApiResult<SpecialInfo> doInBackground(String response) {
			return ApiResult.parserObject(SpecialInfo.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<SpecialInfo> result) {
			// A failed result skips the data handling but still falls through to end the refresh,
			// show content and hide the footer; curpage is unchanged, so the same page is
			// requested next time.
			if (result.isSuccess()) {
				SpecialInfo info = result.getData().getData();
				// An empty page records the end flag, hides the footer and ends the loading and
				// refresh. It returns before curpage++, so the page number is not advanced.
				if (info == null) {
					isEndMore = result.isEnd();
					mLoadView.setVisibility(View.GONE);
					mPullToRefreshListView.onRefreshComplete();
					promptview.showContent();
					return;
				}
				if (HOME_TAG.equals(type)) {
					initHeaderView(info);
					// setDataList ignores a null or empty list, so a refresh that returns no rows
					// keeps the old ones on screen.
					specialAdapter.setDataList(info.getG_list());
					specialAdapter.notifyDataSetChanged();
					mHeaderView.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setPullToRefreshEnabled(true);
					UIUtils.serialization(TAG, info);
				} else if (MORE_TAG.equals(type)) {
					specialAdapter.addDataList(info.getG_list());
					specialAdapter.notifyDataSetChanged();
					promptview.showContent();
				}
				mHeaderView.setVisibility(View.VISIBLE);
				// Runs for every successful reply that gets past the null check, so repeated loads
				// walk 1, 2, 3 and so on.
				curpage++;
				isEndMore = result.isEnd();
			}
			mPullToRefreshListView.onRefreshComplete();
			promptview.showContent();
			mLoadView.setVisibility(View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			mPullToRefreshListView.onRefreshComplete();
			mLoadView.setVisibility(View.GONE);
			if (specialAdapter != null && specialAdapter.getCount() > 0) {
				promptview.showContent();
			} else {
				promptview.showRetry();
			}
		}

	}
}
