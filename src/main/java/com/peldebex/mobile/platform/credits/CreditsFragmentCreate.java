/*
 * A fragment listing credits for MarkAllInfo requests with the type argument 1, one page at a time
 * through the page field. Pull-to-refresh goes back to page 1 and load-more moves forward; both
 * queue a request and stop the list's indicators right away. CreditsHandleTask parses each
 * response, keeps it in res and passes the rows to showData, which fills the adapter, sets the get
 * footer, or shows an empty-state view.
 */
package com.peldebex.mobile.platform.credits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.credits.adapter.CreditsListAdapter;
import com.peldebex.mobile.platform.credits.bean.CreditsItem;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.NetworkHttpUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.listview.XListView;
import com.peldebex.mobile.platform.widget.listview.XListViewFooter;

import java.util.ArrayList;

public class CreditsFragmentCreate extends BaseFragment implements
		XListView.IXListViewListener,Constants {
	private View mview;
	private CreditsListAdapter mListAdapter;
	private User muser;
	private String user_id;
	private XListView mcreditlist;
	private PromptView mPromptview;
	private FrameLayout mCreditLayout;
	private  RequestManager.RequestController mRequest;
	private ApiResult<CreditsItem> res;
	/**
	 * onLoadMore increments page, and a refresh sets it back to 1.
	 */
	private int page=1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mview=inflater.inflate(R.layout.creadits_listview_layout, container, false);
		// The reset matters because a fragment can create its view again on the same instance
		// while page keeps its old value.
		page=1;
		mRequest = RequestManager.queue().useBackgroundQueue();
		// The views and user_id from initview have to exist before initData queues the first
		// request.
		initview();
		mPromptview.showLoading();
		initData();
		return mview;
	}
	/**
	 * Finds the list, prompt view and container, reads user_id from the logged-in user, and makes
	 * retry request the page that is current at that moment.
	 */
	public void initview(){
		mcreditlist=mview.findViewById(R.id.credits_list);
		mcreditlist.setXListViewListener(this);
		mPromptview=mview.findViewById(R.id.promptview);
		mCreditLayout=mview.findViewById(R.id.credits_layout);
		muser=AppContext.getInstance().getLoginUser();
		user_id=muser.getUser_id();
		mListAdapter=new CreditsListAdapter(getActivity());
		mcreditlist.setAdapter(mListAdapter);
		mPromptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}
	
	private void initData(){
		// Offline, no request is queued and the retry screen shows; online, the response is
		// handled by CreditsHandleTask.
		if (NetworkHttpUtils.isOpenNetwork(getActivity())) {
			mRequest.addRequest(new MainRequest.MarkAllInfo(user_id,1, page), new CreditsHandleTask());
		}else {
			mPromptview.showRetry();
		}
		
	}
	@Override
	public void onRefresh() {
		page=1;
		initData();
		// This does not wait for the response; the refresh and load-more indicators stop as soon
		// as the request is queued.
		onLoad();
	}
	@Override
	public void onLoadMore() {
		page=page+1;
		initData();
		onLoad();
		OnLoadOrEnd();
	}
	private void onLoad() {
		mcreditlist.stopRefresh();
		mcreditlist.stopLoadMore();
		mcreditlist.setRefreshTime("刚刚");
	}
	
	public void OnLoadOrEnd(){
		// res still holds the previous response, so the footer goes back to normal only if that
		// earlier page was not the end.
		if (!res.isEnd()) {
			// back to the footer's normal state
			mcreditlist.mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}
	
	public void showData(ApiResult<CreditsItem> result,ArrayList<CreditsItem> mCreditsItem){
		// An empty first page at the end turns off load-more and replaces the container's children
		// with the no-points view showing the get text; the branches below still update the
		// adapter.
		if (mCreditsItem.size()==0&&page==1&&result.isEnd()) {
			mcreditlist.setPullLoadEnable(false);
			mCreditLayout.removeAllViews();
			View mview=View.inflate(getActivity(), R.layout.credits_no_point, null);
			TextView mcredits=mview.findViewById(R.id.credits_get);
			mcredits.setVisibility(View.VISIBLE);
			mCreditLayout.addView(mview);
		}
		// Three cases: more to come means page 1 replaces and a later page appends, and keeps
		// load-more; the end on page 1 replaces the rows; the end on a later page appends them.
		// Both end cases show the get footer.
		if (!result.isEnd()) {
			if (page==1) {
				mListAdapter.setDataList(mCreditsItem);
			}else {
				mListAdapter.addDataList(mCreditsItem);
			}
			mcreditlist.setPullLoadEnable(true);
		}else if (result.isEnd()&&page==1) {
			mListAdapter.setDataList(mCreditsItem);
			mcreditlist.mFooterView.show();
			mcreditlist.mFooterView.loadingEndGet();
			
		}else if (result.isEnd()&&page!=1) {
			mListAdapter.addDataList(mCreditsItem);
			mcreditlist.mFooterView.loadingEndGet();
		}
	}
	
	 private class CreditsHandleTask extends RequestCallback<String,ApiResult<CreditsItem>>{

			@Override
			public ApiResult<CreditsItem> doInBackground(String response) {
				// Turns the raw response string into an ApiResult of CreditsItem before
				// onPostExecute runs.
				return ApiResult.parserObject(CreditsItem.class, response);
			}
			@Override
			public void onPostExecute(ApiResult<CreditsItem> result) {
				// res is kept even when the response is not a success, so OnLoadOrEnd then reads
				// that failed result.
				res=result;
				if (result.isSuccess()) {
					ArrayList<CreditsItem> mCreditsItem=result.getData().getDatas();
					showData(result, mCreditsItem);
					mListAdapter.notifyDataSetChanged();
					mPromptview.showContent();
				}else {
					mPromptview.showRetry();
				}
			 	
		}
			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				// A failed load-more is asked for again by the next one.
				if (page>1) {
					page--;
				}
				// A failure on page 2 sets page back to 1, so the next load-more requests 2 again;
				// loaded rows stay visible, and retry shows only for an empty list.
				if (mListAdapter == null || mListAdapter.getCount() <= 0) {
					mPromptview.showRetry();
					
				} else {
					mPromptview.showContent();
				}
			}
	 }
}
