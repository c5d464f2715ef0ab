/*
 * Shows a banner pager above a list of type entries. The data comes from a cached BestInfo when
 * one can be read, and from a network request otherwise. onActivityCreated reads the cache by TAG.
 * With cached data it fills both adapters at once and still queues a BestData request to refresh
 * them; without it, initData shows the loading prompt and queues the request. Every response goes
 * through BestHandleTask, which parses in the background, refills both adapters, reveals the
 * header, enables pull-to-refresh and rewrites the cache. Pull-to-refresh and the retry prompt
 * queue the same request again.
 */
package com.peldebex.mobile.platform.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.main.adapter.BestAdapter;
import com.peldebex.mobile.platform.main.adapter.BestBannerAdapter;
import com.peldebex.mobile.platform.main.bean.BestBannerItem;
import com.peldebex.mobile.platform.main.bean.BestInfo;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.AutoViewPager;
import com.peldebex.mobile.platform.widget.CirclePageIndicator;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.PullToRefreshBase;
import com.peldebex.mobile.platform.widget.PullToRefreshListView;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.util.ArrayList;
import java.util.List;

public class BestFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

	private View mRootView;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private RequestManager.RequestController mRequest;
	private View mHeaderView;
	private BestBannerAdapter bannerAdapter;
	private BestAdapter bestAdapter;

	private AutoViewPager mViewPager;

	private CirclePageIndicator mIndicator;

	private int windowWidth;

	private int mViewPagerHeight;
	private PromptView promptview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequest = RequestManager.queue().useBackgroundQueue(); // 定义1个后台队列
		bannerAdapter = new BestBannerAdapter(getChildFragmentManager());
		bestAdapter = new BestAdapter(mActivity);
		windowWidth=mActivity.getResources().getDisplayMetrics().widthPixels;
		int margin=DipConvertUtil.dip2px(mActivity, 10);
		// The height is about ten thirty-firsts of the width less a 10dp margin, and the division
		// is integer. For example, with a 1080px width and a 30px margin, 1050/31 gives 33, then
		// 330px.
		mViewPagerHeight=Math.round((windowWidth-margin)/31*10);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.best_layout, container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UIToolBar mToolBar = view.findViewById(R.id.toolbar);
		mToolBar.hideBackButton();
		mToolBar.setTitle("");
		mToolBar.showTitleImg();
		promptview = view.findViewById(R.id.promptview); 
		promptview.setRetryListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		mPullToRefreshListView = view.findViewById(R.id.best_listview);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Pull-to-refresh stays off until the first successful non-null response turns it on in
		// onPostExecute, so a cached start cannot be pulled until the background refresh succeeds.
		mPullToRefreshListView.setPullToRefreshEnabled(false);

		// The list holds the FrameLayout, not mHeaderView itself, so hiding or showing mHeaderView
		// toggles the banner while the list's header entry stays in place.
		FrameLayout headerLayout = new FrameLayout(mActivity);
		mHeaderView = View.inflate(mActivity, R.layout.best_header_layout, null);
		headerLayout.addView(mHeaderView);
		mHeaderView.setVisibility(View.GONE); 

		mViewPager = mHeaderView.findViewById(R.id.view_pager);
		mIndicator = mHeaderView.findViewById(R.id.indicator);
		mViewPager.setAdapter(bannerAdapter);
		mIndicator.setViewPager(mViewPager);

		ViewGroup.LayoutParams mViewPagerLayoutParams = mViewPager
				.getLayoutParams();
		// The height computed in onCreate is applied here; the width fills the list.
		mViewPagerLayoutParams.height = mViewPagerHeight;
		mViewPagerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mViewPager.setLayoutParams(mViewPagerLayoutParams);

		// Passing false makes the header row unselectable, so taps on the banner area are not list
		// item clicks.
		mListView.addHeaderView(headerLayout, null, false); // 添加header
		mListView.setAdapter(bestAdapter);	

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		BestInfo info = null; 
		try {
			// The cache is keyed by TAG, the same key written after a successful response. A read
			// that throws, or a failed cast, leaves info null and falls through to initData.
			info = (BestInfo) UIUtils.deserialization(TAG);//从缓存文件中取Info
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(info != null){ // 缓存数据有,请求后台更新缓存
			
			bannerAdapter.setDataList(getBannerList(info));//获取banner数据源
			bannerAdapter.notifyDataSetChanged();//刷新banner
			
			bestAdapter.setDataList(info.getType_list());//获取到tpye_List
			bestAdapter.notifyDataSetChanged();
			mHeaderView.setVisibility(View.VISIBLE);	
			
			// Cached content stays on screen with no loading prompt while this request refreshes
			// it.
			mRequest.addRequest(new MainRequest.BestData(), new BestHandleTask());	
			
		}else{	
			initData(); // 没有缓存,联网取数据
		}
	}

	/**
	 *  获取type为1和2的data 
	 */
	private List<BestBannerItem> getBannerList(BestInfo info){
		// Keeps only banner items whose type is "1" or "2", in their original order. For types 1,
		// 3, 2, the first and third are kept. A null type matches neither.
		List<BestBannerItem> list=new ArrayList<BestBannerItem>();
		List<BestBannerItem> tempList=info.getBanner();
		list.clear();
		for (BestBannerItem best:tempList) {
			String type=best.getType();
			if("1".equals(type)||"2".equals(type)){
				list.add(best);
			}
		}
		return list;
	}
	private void initData() {
		// The loading prompt stays until onPostExecute or onError switches it to content or retry.
		promptview.showLoading();
		mRequest.addRequest(new MainRequest.BestData(), new BestHandleTask());
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) mRootView.getParent()).removeView(mRootView);
		super.onDestroyView();
	}

	@Override
	public void onRefresh() {
		// Refresh queues the same request without the loading prompt; both callbacks call
		// onRefreshComplete to stop the indicator.
		mRequest.addRequest(new MainRequest.BestData(), new BestHandleTask());		
	}

	private class BestHandleTask extends
			RequestCallback<String, ApiResult<BestInfo>> {

		@Override
		public ApiResult<BestInfo> doInBackground(String response) {
			// Parsing runs off the main thread; the parsed result is then handed to onPostExecute
			// for the UI updates.
			return ApiResult.parserObject(BestInfo.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<BestInfo> result) {
			if (result.isSuccess()) {
				// The payload is nested twice. A successful result with null data leaves the
				// adapters, header and cache as they were.
				BestInfo info = result.getData().getData();
				
				if(info != null){ 
					bannerAdapter.setDataList(getBannerList(info));
					bannerAdapter.notifyDataSetChanged();
					
					bestAdapter.setDataList(info.getType_list());
					bestAdapter.notifyDataSetChanged();
					
					mHeaderView.setVisibility(View.VISIBLE);
					
					mPullToRefreshListView.setPullToRefreshEnabled(true); 
					
					// Saved under TAG so the next onActivityCreated can show this data before the
					// network answers.
					UIUtils.serialization(BestFragment.this.TAG, info);// 保存,缓存
				}
				
			}
			// Runs for every result, successful or not, so the refresh indicator stops and the
			// loading prompt gives way to the content view.
			mPullToRefreshListView
					.onRefreshComplete();
			promptview.showContent();
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			mPullToRefreshListView.onRefreshComplete();
			// An error keeps the content if the list already has items from the cache or an
			// earlier load; only an empty list offers retry.
			if(bestAdapter!=null&&bestAdapter.getCount()>0){
				promptview.showContent();    
			}else{
				promptview.showRetry();
			}
		}

	}
}
