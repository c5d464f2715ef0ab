/*
 * Shows a paged list of items for a category union and opens the details screen for a tapped row.
 * Both argument types send the same ClassifyUnion request, with different ids and names.
 * classifyUnionTask parses each reply off the main thread and fills the adapter. When the first
 * page comes back empty and is also the last page, it puts an empty-state child fragment in place
 * of the list. Refresh, load-more and failures move one shared page counter the same way: reset to
 * 1, raised by one, and stepped back on failure.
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

public class ClassifyUnionFragment extends Fragment implements Constants,AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private static final int EMPTY = 3;
	private static final String TAG = "BaseFragment";
	private XListView mlistview;
	private ClassifyAdapter classifyAdapter;
	private String mtype, mtype_id, mitem_id,mitem_text, mclassify_name;
	private RequestManager.RequestController mrequest;
	private PromptView promptview;
	private ApiResult<ColorfulItem> res;
	/**
	 * Page to request next; refresh sets it to 1, load-more raises it, and a failure above page 1
	 * lowers it.
	 */
	private int page = 1;
	private FrameLayout classify_listview_layout;
	/**
	 * Item list from the last successful reply; null when the category has no data object.
	 */
	private ArrayList<ClassifyItem> classifyitem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mrequest = RequestManager.queue().useBackgroundQueue();
		View rootView = inflater.inflate(R.layout.colorful_item_fragment,container, false);
		mtype = getArguments().getString("type");
		mtype_id = getArguments().getString("type_id");
		// item_text and item_id are read only by this fragment's request, alongside type_id and
		// classify_name.
		mitem_text = getArguments().getString("item_text");
		mclassify_name = getArguments().getString("classify_name");
		mitem_id = getArguments().getString("item_id");
		promptview = rootView.findViewById(R.id.promptview);
		mlistview = rootView.findViewById(R.id.classify_listview);
		// Container whose contents are swapped for the empty-state fragment.
		classify_listview_layout = rootView.findViewById(R.id.classify_listview_layout);
		mlistview.setXListViewListener(this);
		mlistview.setOnItemClickListener(this);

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
		
		// onCreateView has already shown the loading view, so only the request is sent here.
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	public void initData() {
			// Type "1" pairs type_id with item_text and type "2" pairs item_id with classify_name;
			// any other type sends nothing and the loading view stays up.
			if(mtype.equals("1")){
				mrequest.addRequest(new MainRequest.ClassifyUnion(mtype_id, mitem_text,page),new classifyUnionTask());
			} else if(mtype.equals("2"))
				mrequest.addRequest(new MainRequest.ClassifyUnion(mitem_id, mclassify_name,page), new classifyUnionTask());
	}

	private class classifyUnionTask extends RequestCallback<String,ApiResult<ColorfulItem>> {
		@Override
		public ApiResult<ColorfulItem> doInBackground(String response) {
			// Runs off the main thread and turns the response text into an ApiResult holding a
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
			if (result.isSuccess()) {
				ColorfulItem classifyList = result.getData().getData();
				// An empty category comes with no data object, and so with no item list.
				classifyitem = classifyList == null ? null : classifyList.getG();
				// No items, first page and last page together mean an empty category. Load-more is
				// turned off and the empty fragment is put in the list's place. The code then
				// still falls through to the branch below, which passes the null list to the
				// adapter and sets the end footer.
				if (classifyitem == null && page == 1&& result.isEnd()) {
					mlistview.setPullLoadEnable(false);
					classifyUnionNullItemFragment emptyFragment = new classifyUnionNullItemFragment();					
					// commit() only schedules the transaction, so the removeAllViews on the next
					// line runs first and clears the list views before the empty fragment's view
					// is added.
					ClassifyUnionFragment.this.getChildFragmentManager().beginTransaction().replace(R.id.classify_listview_layout, emptyFragment).commit();
					classify_listview_layout.removeAllViews();
				}
				if (!result.isEnd()) {
					if (page == 1) {
						classifyAdapter.setDataList(classifyitem);
					} else {
						classifyAdapter.addDataList(classifyitem);
					}
					mlistview.setPullLoadEnable(true);
				} else if (result.isEnd() && page == 1) {
					// Single page: the rows are set and the footer is shown in its end state, so
					// load-more stays off.
					classifyAdapter.setDataList(classifyitem);
					mlistview.mFooterView.show();
					mlistview.mFooterView.loadingEnd();
				} else if (result.isEnd() && page != 1) {
					// Last page after earlier ones: the rows are appended and the footer shows
					// that the end has been reached.
					classifyAdapter.addDataList(classifyitem);
					mlistview.mFooterView.loadingEnd();
				}
				classifyAdapter.notifyDataSetChanged();
				promptview.showContent();
			} else {
				// A failed load-more is asked for again next time.
				if (page > 1) {
					page--;
				}
				// Rows already on screen are kept with a toast; an empty list falls back to the
				// retry view.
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
			// A network failure lowers the page like a failed reply but shows no toast.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The item comes from the list's own adapter at the tapped position; a null item is
		// ignored.
		ClassifyItem item = (ClassifyItem) parent.getAdapter().getItem(position);
		if (item != null) {
			Intent intent = new Intent(getActivity(),DetailsFragmentActivity.class);
			intent.putExtra("detailsId", item.getId());
			intent.putExtra("detailsTitle",item.getTitle());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 makes the reply replace the rows.
		page = 1;
		initData();
		onLoad();
	}
	
	private void onLoad() {
		mlistview.stopRefresh();
		mlistview.stopLoadMore();
		mlistview.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request. Refresh starts again from page 1.
		page++;
		initData();
		// Stops both progress bars as soon as the request is queued, not when it answers.
		onLoad();
	}
	
	public void OnLoadOrEnd() {
		// res is the last reply received, so the footer goes back to normal only if that reply was
		// not the last page.
		if (!res.isEnd()) {
			mlistview.mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

}
