/*
 * A fragment showing one credit list, paged by the page field through MarkAllInfo requests with
 * the type argument 2. Refresh and load-more change page, queue a request and stop the list's
 * indicators at once. CreditsHandleTask parses each response, stores it in res and passes the rows
 * to showData, which replaces or appends them, sets the end footer, or swaps in an empty-state
 * view.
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

public class CreditsFragmentConsume extends BaseFragment implements
						XListView.IXListViewListener,Constants{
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
	 * onLoadMore increments page, and onRefresh sets it back to 1.
	 */
	private int page=1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mview=inflater.inflate(R.layout.creadits_listview_layout, container, false);
		// page is reset here too, because a fragment instance can create its view again and keep
		// the old field value.
		page=1;
		mRequest = RequestManager.queue().useBackgroundQueue();
		// initview has to run before initData, which uses mPromptview and user_id.
		initview();
		mPromptview.showLoading();
		initData();
		return mview;
	}
	/**
	 * Binds the list, prompt view and container, and takes user_id from the logged-in user; the
	 * retry button asks again for the current page.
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
		// With no network nothing is queued and the retry screen shows; otherwise the result
		// arrives in CreditsHandleTask.
		if (NetworkHttpUtils.isOpenNetwork(getActivity())) {
			mRequest.addRequest(new MainRequest.MarkAllInfo(user_id,2, page), new CreditsHandleTask());
		}else {
			mPromptview.showRetry();
		}
		
	}
	@Override
	public void onRefresh() {
		page=1;
		initData();
		// The indicators stop as soon as the request is queued, not when its response arrives.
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
		// res is the last response given to onPostExecute, so this reads the end flag of the page
		// before the one just asked for.
		if (!res.isEnd()) {
			// back to the footer's normal state
			mcreditlist.mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}
	
	public void showData(ApiResult<CreditsItem> result,ArrayList<CreditsItem> mCreditsItem){
		// For an empty first page at the end, load-more is turned off and the container gets the
		// no-points view with its consume text; the branches below still run.
		if (mCreditsItem.size()==0&&page==1&&result.isEnd()) {
			mcreditlist.setPullLoadEnable(false);
			mCreditLayout.removeAllViews();
			View mview=View.inflate(getActivity(), R.layout.credits_no_point, null);
			TextView mcredits=mview.findViewById(R.id.credits_consume);
			mcredits.setVisibility(View.VISIBLE);
			mCreditLayout.addView(mview);
		}
		// When more pages remain, page 1 replaces the rows and a later page is appended. At the end
		// on page 1 the list is replaced; at the end on a later page rows are appended. Both end
		// cases show the consume end footer.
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
			mcreditlist.mFooterView.loadingEndConsume();
			
		}else if (result.isEnd()&&page!=1) {
			mListAdapter.addDataList(mCreditsItem);
			mcreditlist.mFooterView.loadingEndConsume();
		}
	}
	
	 private class CreditsHandleTask extends RequestCallback<String,ApiResult<CreditsItem>>{

			@Override
			public ApiResult<CreditsItem> doInBackground(String response) {
				return ApiResult.parserObject(CreditsItem.class, response);
			}
			@Override
			public void onPostExecute(ApiResult<CreditsItem> result) {
				// res is stored before the success check, so a failed response is also what
				// OnLoadOrEnd reads next.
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
				// For example, if page 3 fails, page drops to 2 and the next load-more asks for 3
				// again; the retry screen shows only when no rows are loaded.
				if (mListAdapter == null || mListAdapter.getCount() <= 0) {
					mPromptview.showRetry();
					
				} else {
					mPromptview.showContent();
				}
			}
	 }
}
