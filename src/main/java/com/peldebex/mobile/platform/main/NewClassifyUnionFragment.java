/*
 * Shows one filtered, paged list of classified items inside an XListView. The three filter values
 * come from the fragment arguments and go with the current page number into every
 * MainRequest.NewClassify request, sent on a background request queue. The callback parses each
 * JSON reply into an ApiResult and then either replaces or appends the adapter rows, or swaps in
 * an empty-state child fragment. Pull-to-refresh resets the page to 1, load-more advances it, and
 * a failed request rolls it back. Tapping a row opens DetailsFragmentActivity for that item.
 */
package com.peldebex.mobile.platform.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.main.adapter.ClassifyAdapter;
import com.peldebex.mobile.platform.main.bean.ClassifyItem;
import com.peldebex.mobile.platform.main.bean.ColorfulItem;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.listview.XListView;
import com.peldebex.mobile.platform.widget.listview.XListViewFooter;

import java.util.ArrayList;

public class NewClassifyUnionFragment extends Fragment implements
		Constants,AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private XListView mlistview;
	private PromptView promptview;
	private ClassifyAdapter classifyAdapter;
	/**
	 * 1-based page sent with each request. The callback reads this field when the reply arrives,
	 * not the value it had when the request was sent.
	 */
	private int page = 1;
	private static final String TAG = "BaseFragment";
	private String mitem_id;
	private String mtype;
	private String mtype_all;
	private String mtype_mark;
	private String mtype_sort;
    /**
     * Set in onCreateView, so initData can only run once the view has been created.
     */
    private RequestManager.RequestController mrequest;
    /**
     * The latest parsed reply, stored by onPostExecute and read by OnLoadOrEnd.
     */
    private ApiResult<ColorfulItem> res;
    private ArrayList<ClassifyItem> classifyitem;
	private FrameLayout classify_listview_layout;
	private static final int EMPTY = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mrequest = RequestManager.queue().useBackgroundQueue();
		View rootView = inflater.inflate(R.layout.colorful_item_fragment,
				container, false);
		// getArguments() must be non-null; these values are reused unchanged for every page and
		// refresh.
		mtype_all = getArguments().getString("type_all");
		mtype_mark = getArguments().getString("type_mark");
		mtype_sort = getArguments().getString("type_sort");
		promptview = rootView.findViewById(R.id.promptview);
		mlistview = rootView.findViewById(R.id.classify_listview);
		classify_listview_layout = rootView.findViewById(R.id.classify_listview_layout);
		mlistview.setXListViewListener(this);
		mlistview.setOnItemClickListener(this);
		// initview builds the adapter before any request is sent, so the callbacks find it already
		// in place.
		initview();
		// The loading state stays until a reply or an error calls showContent or showRetry.
		promptview.showLoading();
		return rootView;
	}
	public void initview() {
		promptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry asks again for the current page value.
				initData();
			}
		});
		classifyAdapter = new ClassifyAdapter(getActivity());
		mlistview.setAdapter(classifyAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView has wired the list, adapter and prompt view, which the callback
		// touches.
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	public void initData() {
		mrequest.addRequest(new MainRequest.NewClassify(mtype_all,page,mtype_mark,mtype_sort), new classifyUnionTask());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Goes through the parent's adapter so the position uses the list's own numbering; a null
		// item is skipped.
		ClassifyItem item = (ClassifyItem) parent.getAdapter().getItem(position);
		if(item != null) {
			Intent it = new Intent(getActivity(),DetailsFragmentActivity.class);
			it.putExtra("detailsId", item.getId());
			it.putExtra("detailsTitle", item.getTitle());
			startActivity(it);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		initData();
		// The refresh and load-more indicators stop right away, not when the reply lands.
		onLoad();
	}

	private void onLoad() {
		mlistview.stopRefresh();
		mlistview.stopLoadMore();
		mlistview.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; a failure rolls it back, e.g. page 3 fails → page 2, so the
		// next load-more asks for 3 again.
		page++;
		initData();
		onLoad();
	}
	
	public void OnLoadOrEnd(){
		// Puts the footer back to its normal state only while the server reports more pages.
		if (!res.isEnd()) {
			mlistview.mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}
	
	/**
	 * Parses the raw JSON string into ApiResult<ColorfulItem>, which onPostExecute then receives.
	 */
	private class classifyUnionTask extends RequestCallback<String,ApiResult<ColorfulItem>>{

		@Override
		public ApiResult<ColorfulItem> doInBackground(String json) {
			return ApiResult.parserObject(ColorfulItem.class,json);
		}
		
		@Override
		public void onPostExecute(ApiResult<ColorfulItem> result){
			// A reply that comes after the fragment is gone, by a new filter or by leaving, is
			// dropped.
			if (!isAdded()) {
				return;
			}
			res = result;
			if (res.isSuccess()) {
				// Unwraps the reply twice to reach the ColorfulItem; its getG() list holds the
				// rows.
				ColorfulItem classifyList = res.getData().getData();
				if (classifyList == null) {
					classifyitem = null;
				} else {
					classifyitem = classifyList.getG();
				}
				
				if (classifyitem == null
						&& page == 1 && result.isEnd()) {
					mlistview.setPullLoadEnable(false);
					classifyUnionNullItemFragment emptyFragment = new classifyUnionNullItemFragment();
					// commit() runs later, so the list views are removed at once and the empty
					// fragment's view is attached when the transaction runs.
					getChildFragmentManager().beginTransaction().replace(R.id.classify_listview_layout, emptyFragment).commit();
					classify_listview_layout.removeAllViews();
				} 
				// More pages: keep load-more on, and replace the rows on page 1 or append them later
				// on. Last page on page 1: replace the rows. Last page later on: append. A null list
				// is ignored by both adapter calls.
				if (!result.isEnd()) {
					if (page == 1) {
						classifyAdapter.setDataList(classifyitem);
					} else {
						classifyAdapter.addDataList(classifyitem);
					}
					mlistview.setPullLoadEnable(true);
				} else if(result.isEnd() && page == 1){
					classifyAdapter.setDataList(classifyitem);
					mlistview.mFooterView.show();
					mlistview.mFooterView.loadingEnd();
				} else if(result.isEnd() && page != 1){
					classifyAdapter.addDataList(classifyitem);
					mlistview.mFooterView.loadingEnd();
				}
				// Needed because setDataList and addDataList change the list without notifying.
				classifyAdapter.notifyDataSetChanged();
				promptview.showContent();
			} else {
				// A failed load-more is asked for again next time.
				if (page > 1) {
					page--;
				}
				// With rows already on screen, a failure shows a toast and keeps them; with none,
				// the retry view is shown.
				if (classifyAdapter.getCount() > 0) {
					Toaster.show(getActivity(), "获取数据失败");
					promptview.showContent();
				} else {
					promptview.showRetry();
				}
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			if (page > 1) {
				page--;
			}
			// Same rollback as a failed reply. The null check covers an error arriving before
			// initview has built the adapter.
			if (classifyAdapter != null && classifyAdapter.getCount() > 0) {
				promptview.showContent();
			} else {
				promptview.showRetry();
			}
		}
	}
}
