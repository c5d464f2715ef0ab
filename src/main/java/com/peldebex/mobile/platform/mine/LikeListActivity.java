/*
 * Shows the logged-in user's liked items in a list with pull-to-refresh turned off. Tapping a row
 * opens that item's detail screen. The list request is sent from onCreate, onStart and onResume,
 * and each reply replaces the adapter's whole data list. promptview switches between the loading,
 * content, empty and retry states.
 */
package com.peldebex.mobile.platform.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.main.adapter.ClassifyAdapter;
import com.peldebex.mobile.platform.main.bean.ClassifyItem;
import com.peldebex.mobile.platform.mine.request.MineRequest;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.PullToRefreshListView;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.util.ArrayList;

/**
 * 我的收藏商品列表
 * 
 *
 */
public class LikeListActivity extends BaseActivity implements AdapterView.OnItemClickListener, Constants, View.OnClickListener {

	/**
	 * Container that is emptied when a reply carries no items.
	 */
	private FrameLayout mFrame;
	private ClassifyAdapter classifyAdapter;
	
	private RequestManager.RequestController mRequest;
	
	
	/**UI**/
	private UIToolBar mtoolbar;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private PromptView promptview;
	private FrameLayout mFrameLyout;
	private LinearLayout mLin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_layout2);
		mRequest = RequestManager.queue().useBackgroundQueue();
		initView(savedInstanceState);
		initData();
	}
	
	
	private void initView(final Bundle savedInstanceState) {
		mtoolbar=findViewById(R.id.toolbar);
		mFrame=findViewById(R.id.classify_myframe);
		mtoolbar.setVisibility(View.VISIBLE);
		mtoolbar.setTitle(R.string.LikeList);
		promptview = findViewById(R.id.promptview);
		promptview.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		
		mPullToRefreshListView = findViewById(R.id.classify_listview2);
		//关闭刷新模式
		mPullToRefreshListView.setPullToRefreshEnabled(false);
		listView = mPullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		// The adapter is created empty up front, so onStart, onResume and onError's count check
		// always find one.
		classifyAdapter = new ClassifyAdapter(this);
		listView.setAdapter(classifyAdapter);
	}
	private void initData() {
		promptview.showLoading();
		//取数据
		mRequest.addRequest(new MineRequest.LikeListRequest(AppContext.getInstance().getLoginUserId(),null), new ClassifyHandleTask());
	}
	
	private class ClassifyHandleTask extends RequestCallback<String, ApiResult<ClassifyItem>> {

		@Override
		public ApiResult<ClassifyItem> doInBackground(String response) {
			// 取到的列表数据
			return ApiResult.parserObject(ClassifyItem.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<ClassifyItem> result) {
			// The new list replaces whatever was shown before; a null or empty list also clears
			// mFrame and shows the empty message.
			ArrayList<ClassifyItem> classifyList = result.getData().getDatas();
			classifyAdapter.setDataList(classifyList);
			classifyAdapter.notifyDataSetChanged();
			if(classifyList!=null && classifyList.size()>0){
				promptview.showContent();
			} else {
				mFrame.removeAllViews();
				promptview.showEmpty("暂未收藏商品...");
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// A failed refresh keeps previously loaded rows on screen and shows the retry prompt
			// only when the adapter is empty.
			if(classifyAdapter!=null && classifyAdapter.getCount()>0){
				promptview.showContent();
			} else {
				promptview.showRetry();
			}
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// No header view is added here, so position indexes the adapter's items directly.
		ClassifyItem item = (ClassifyItem) ((Adapter) parent.getAdapter()).getItem(position);
		Intent intent = new Intent(this, DetailsFragmentActivity.class);
		// The detail screen receives the item's id and title under "detailsId" and "detailsTitle".
		intent.putExtra("detailsId", item.getId());
		intent.putExtra("detailsTitle",item.getTitle());
		startActivity(intent);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_titleImg:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The list is requested again whenever the activity starts; notifyDataSetChanged redraws
		// the current data until the reply arrives.
		initData();
		classifyAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested again on every resume, such as after returning from the detail
		// screen.
		initData();
		classifyAdapter.notifyDataSetChanged();
	}

}
