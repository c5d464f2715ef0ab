/*
 * Shows the logged-in user's credit records as a paged XListView with pull-to-refresh and
 * pull-to-load. onCreateView inflates the layout, wires the views and adapter in initview, then
 * fires the first request. initData sends MainRequest.MarkAllInfo for the current page, and
 * CreditsHandleTask parses the reply and passes it to showData, which replaces or extends the
 * adapter's rows. The page field is shared state: onRefresh resets it to 1, onLoadMore increments
 * it, and a failed load-more steps it back. The last parsed reply is kept in res so OnLoadOrEnd
 * can set the footer.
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

public class CreditsFragmentall extends BaseFragment implements XListView.IXListViewListener ,Constants{
	private View mview;
	private XListView mcreditlist;
	/**
	 * Page number sent with each request; page 1 replaces the list rows, any later page appends to
	 * them.
	 */
	private int page = 1;
	private CreditsListAdapter mListAdapter;
	private RequestManager.RequestController mRequest;
	private User muser;
	private String user_id;
	private PromptView mPromptview;
	private FrameLayout mCreditLayout;
	private TextView mtextview;
	private int sum;
	/**
	 * Most recent parsed reply, written by CreditsHandleTask and read by OnLoadOrEnd.
	 */
	private ApiResult<CreditsItem> res;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mview = inflater.inflate(R.layout.creadits_listview_layout, container, false);
		// Reset here as well as in the field initializer, because FragmentFactory caches this
		// fragment and the same object can get a new view, which must start again from the first
		// page.
		page = 1;
		mRequest = RequestManager.queue().useBackgroundQueue();
		// initview must run before initData, since it reads user_id and creates the adapter that
		// the reply callback fills.
		initview();
		mPromptview.showLoading();
		initData();
		return mview;
	}

	public void initview() {
		mcreditlist = mview.findViewById(R.id.credits_list);
		mcreditlist.setXListViewListener(this);
		mPromptview = mview.findViewById(R.id.promptview);
		mCreditLayout = mview.findViewById(R.id.credits_layout);
		muser = AppContext.getInstance().getLoginUser();
		user_id = muser.getUser_id();
		mListAdapter = new CreditsListAdapter(getActivity());
		mcreditlist.setAdapter(mListAdapter);
		mPromptview.setRetryListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				initData();				
			}
		});
	}
	private void initData() {
		// With no network nothing is sent and the retry prompt appears at once; retry calls
		// initData again with the same page number.
		if (NetworkHttpUtils.isOpenNetwork(getActivity())) {
			mRequest.addRequest(
					new MainRequest.MarkAllInfo(user_id, 0,
							page), new CreditsHandleTask());		
		} else {
			mPromptview.showRetry();
		}
	}
	private class CreditsHandleTask extends
			RequestCallback<String, ApiResult<CreditsItem>> {
		@Override
		public ApiResult<CreditsItem> doInBackground(String response) {
			// Turns the raw reply into an ApiResult of CreditsItem rows; onPostExecute then reads
			// the success flag and the rows from it.
			return ApiResult.parserObject(CreditsItem.class,
					response);
		}

		@Override
		public void onPostExecute(ApiResult<CreditsItem> result) {
			// Stored before the success check, so OnLoadOrEnd also sees failed replies.
			res = result;
			if (result.isSuccess()) {
				// These are the rows of the requested page; showData decides whether they replace
				// or extend the adapter's list before the change is announced.
				ArrayList<CreditsItem> mCreditsItem = result.getData().getDatas();
				showData(result,mCreditsItem);
				mListAdapter.notifyDataSetChanged();	
				mPromptview.showContent();
			} else {
				mPromptview.showRetry();
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// A failed load-more is asked for again by the next one.
			if (page > 1) {
				page--;
			}
			if (mListAdapter == null || mListAdapter.getCount() <= 0) {
				mPromptview.showRetry();
			} else {
				mPromptview.showContent();
			}
		}
	}
	public void showData( ApiResult<CreditsItem> result,ArrayList<CreditsItem> mCreditsItem){
		// An empty first page that is also the last means the user has no records: loading more is
		// turned off and credits_layout's contents are swapped for the credits_no_point view.
		// Control then still reaches the final-first-page branch below, where setDataList ignores
		// the empty list.
		if(mCreditsItem.size()==0&&page==1&&result.isEnd()){
			mcreditlist.setPullLoadEnable(false);
			mCreditLayout.removeAllViews();
			View mview = View.inflate(getActivity(),R.layout.credits_no_point,null);
			TextView mcredits = mview.findViewById(R.id.credits_all);
			mcredits.setVisibility(View.VISIBLE);
			mCreditLayout.addView(mview);
		}		
		// If more pages follow, page 1 replaces the rows, a later page is appended, and pull-to-load
		// stays on. A last first page replaces the list. A last later page appends and marks the
		// footer as finished.
		if(result.isEnd()==false){
			if(page==1){
				mListAdapter.setDataList(mCreditsItem);
			}else{
				mListAdapter.addDataList(mCreditsItem);
			}
			mcreditlist.setPullLoadEnable(true);
		}else if(result.isEnd()==true&&page==1){
			mListAdapter.setDataList(mCreditsItem);
			// Example: a first page of 10 rows marked as the end fills the list and shows the
			// footer in its finished state, since no further page exists.
			mcreditlist.mFooterView.show();
			mcreditlist.mFooterView.loadingEndAll();
		}else if(result.isEnd()==true&&page!=1){
			mListAdapter.addDataList(mCreditsItem);
			mcreditlist.mFooterView.loadingEndAll();
		}	
	}
	@Override
	public void onRefresh() {
		// A refresh reloads from page 1.
		page = 1;
		initData();
		// onLoad only stops the refresh and load-more indicators and stamps the refresh time; it
		// runs right after the request is queued, not when the reply arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		page++;
		initData();
		onLoad();
		// The footer is judged from res, which at this point still holds the reply to the previous
		// request.
		OnLoadOrEnd();
	}
	private void onLoad() {
		mcreditlist.stopRefresh();
		mcreditlist.stopLoadMore();
		mcreditlist.setRefreshTime("刚刚");
	}
	/**
	 * Returns the footer to its normal state while the last reply said more pages follow; after a
	 * final page the footer is left as showData set it.
	 */
	public void OnLoadOrEnd(){
		if(res.isEnd()==false){
			mcreditlist.mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}
	

}
