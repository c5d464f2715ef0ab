/*
 * Shows a paged list of category items loaded over the network and opens the details screen for a
 * tapped row. The fragment arguments pick which request initData builds, ClassifyHandleTask parses
 * each reply off the main thread and then fills the shared adapter, and PromptView switches
 * between loading, content and retry. The XListView refresh and load-more callbacks share one page
 * counter: refresh sets it to 1, load-more raises it, and a failed load-more lowers it again.
 * onCreateView must run before onActivityCreated, because the first request needs the adapter and
 * views it sets up.
 */
package com.peldebex.mobile.platform.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseFragment;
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

public class ClassifyUnionAllFragment extends BaseFragment implements Constants,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private static final String TAG = BaseFragment.class.getSimpleName();
	private XListView mlistview;
	private ClassifyAdapter classifyAdapter;
	private String mtype, mtype_id, mitem_id, mclassify_name,mitem_text;
	private RequestManager.RequestController mrequest;
	private PromptView promptview;
	/**
	 * Last parsed reply, read by OnLoadOrEnd to decide the footer state; it is only set once a
	 * reply has arrived.
	 */
	private ApiResult<ColorfulItem> res;
	private Boolean isEnd;
	/**
	 * Page to request next; page 1 replaces the rows and any higher page appends to them.
	 */
	private int page = 1;
	private FrameLayout mlayout;
	private ArrayList<ClassifyItem> allclassifyitem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Replies are parsed in each callback's doInBackground, and views are updated only in
		// onPostExecute.
		mrequest = RequestManager.queue().useBackgroundQueue();
		View rootView = inflater.inflate(R.layout.colorful_item_fragment, container,	false);
		// Type "1" sends type_id and type "2" sends classify_name; the other arguments are not
		// read here.
		mtype = getArguments().getString("type");
		mtype_id = getArguments().getString("type_id");
		mclassify_name = getArguments().getString("classify_name");
		promptview = rootView.findViewById(R.id.promptview);
		
		mlistview = rootView.findViewById(R.id.classify_listview);
		mlayout = rootView.findViewById(R.id.default_bg);
		mlistview.setXListViewListener(this);
		mlistview.setOnItemClickListener(this);
		
		// Needs promptview and mlistview, so it must come after the findViewById calls above.
		initview();
		
		promptview.showLoading();
		
		return rootView;
	}

	public void initview() {

		promptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});

		classifyAdapter = new ClassifyAdapter(getActivity());
		mlistview.setAdapter(classifyAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		promptview.showLoading();
		// Runs here rather than in onCreateView, once the adapter and views exist that the reply
		// handler writes to.
		initData();
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Only types "1" and "2" send a request. Any other type sends nothing, and the loading view
	 * stays up. The current page is sent; a refresh sets it back to 1 first.
	 */
	public void initData() {
		if("1".equals(mtype))
			mrequest.addRequest(new MainRequest.Classify(mtype_id,page), new ClassifyHandleTask());
		else if("2".equals(mtype))
			mrequest.addRequest(new MainRequest.ClassifyInfoByMark(mclassify_name,page), new ClassifyHandleTask());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the list's own adapter at the tapped position, and a null item
		// opens nothing.
		ClassifyItem item = (ClassifyItem) parent.getAdapter().getItem(position);
		if (item != null) {
			Intent intent = new Intent(getActivity(),DetailsFragmentActivity.class);
			intent.putExtra("detailsId", item.getId());
			intent.putExtra("detailsTitle",item.getTitle());
			startActivity(intent);
		}
	}
	
	private class ClassifyHandleTask extends RequestCallback<String, ApiResult<ColorfulItem>>{
		@Override
		public ApiResult<ColorfulItem> doInBackground(String response) {
			// Runs off the main thread and turns the raw response text into an ApiResult holding a
			// ColorfulItem.
			return ApiResult.parserObject(ColorfulItem.class, response);
		}
		
		@Override
		public void onPostExecute(ApiResult<ColorfulItem> result) {
			// A reply that comes after the fragment is gone is dropped.
			if (!isAdded()) {
				return;
			}
			res = result;
			if(result.isSuccess()) {	
				ColorfulItem classifyList = result.getData().getData();
				// An empty category comes with no data object, and so with no item list.
				allclassifyitem = classifyList == null ? null : classifyList.getG();
				
				// More pages remain, so keep load-more on. Page 1 replaces the rows, later pages
				// append them.
				if (!result.isEnd()) {
					if (page == 1) {
						classifyAdapter.setDataList(allclassifyitem);
					} else {
						classifyAdapter.addDataList(allclassifyitem);
					}
					mlistview.setPullLoadEnable(true);
				} else if (result.isEnd() && page == 1) {
					// Single page: for example, a category with 5 items marked as the end on page
					// 1 shows those 5 rows and the footer in its end state instead of load-more.
					classifyAdapter.setDataList(allclassifyitem);
					mlistview.mFooterView.show();
					mlistview.mFooterView.loadingEnd();
				} else if (result.isEnd() && page != 1) {
					// Last page after earlier ones: its rows are appended and the footer switches
					// to its end state.
					classifyAdapter.addDataList(allclassifyitem);
					mlistview.mFooterView.loadingEnd();
				}
				// One notify covers whichever of the three branches ran.
				classifyAdapter.notifyDataSetChanged();
				promptview.showContent();
			} else {
				// A failed load-more is asked for again next time.
				if (page > 1) {
					page--;
				}
				// With rows already shown, a failure only raises a toast and keeps them; with
				// none, the retry view replaces the list.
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
			// A network failure steps back the page the same way a failed reply does, but shows no
			// toast.
			super.onError(error);
			if (page > 1) {
				page--;
			}
			if (classifyAdapter != null && classifyAdapter.getCount() > 0) {
				promptview.showContent();
			} else {
				promptview.showRetry();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Starting over at page 1 makes the reply replace the rows instead of appending to them.
		page = 1;
		initData();
		// The request has only been queued here, so the progress bars stop before the reply comes
		// back.
		onLoad();//结束刷新进度条
	}
	
	private void onLoad() {
		mlistview.stopRefresh();
		mlistview.stopLoadMore();
		mlistview.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Advanced before sending: going from page 2 to 3, a failure takes it back to 2.
		page++;
		initData();
		onLoad();
		// res still holds the previous reply, because the request just queued has not answered
		// yet.
		OnLoadOrEnd();
	}
	
	public void OnLoadOrEnd() {
		if (!res.isEnd()) {
			mlistview.mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}
}
