package com.peldebex.mobile.platform.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.details.adapter.StoreAdapter;
import com.peldebex.mobile.platform.details.bean.StoreItem;
import com.peldebex.mobile.platform.details.request.DetailsRequest;
import com.peldebex.mobile.platform.utils.SharedPreferencesUtil;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.peldebex.mobile.platform.widget.listview.XListView;

/**
 * 选择门店: 先定位，再按所选城市分页加载门店(order 1 离我最近, 2 评分最高)。
 * 点击门店返回 storeId 和 storeName。
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private RequestManager.RequestController mRequest;
	private LocationClient mLocationClient;
	private StoreAdapter mAdapter;
	private XListView mListView;
	private PromptView mPromptView;
	private TextView mXyText, mScoreText;
	private String gId, cityId, lon, lat;
	private String order = "1";
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_layout);
		mRequest = RequestManager.queue().useBackgroundQueue();
		gId = getIntent().getStringExtra("gId");
		cityId = SharedPreferencesUtil.getStringData(this, "CityID", "");

		((UIToolBar) findViewById(R.id.toolbar)).setTitle("选择门店");
		mXyText = findViewById(R.id.store_xy_textview);
		mScoreText = findViewById(R.id.store_score_textview);
		mXyText.setOnClickListener(this);
		mScoreText.setOnClickListener(this);
		mXyText.setSelected(true);

		mAdapter = new StoreAdapter(this);
		mListView = findViewById(R.id.storeListview);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);

		mPromptView = findViewById(R.id.promptview);
		mPromptView.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPromptView.showLoading();
				loadData(1);
			}
		});
		mPromptView.showLoading();

		// 定位结果(成功与否)到了再加载门店，定位失败时 lon、lat 为 null
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null && (location.getLocType() == 61 || location.getLocType() == 161)) {
					lon = String.valueOf(location.getLongitude());
					lat = String.valueOf(location.getLatitude());
				}
				loadData(1);
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	private void loadData(int page) {
		mRequest.addRequest(new DetailsRequest.PlantRequest(order, lon, lat, page, gId, cityId), new StoreHandleTask(page));
	}

	@Override
	public void onClick(View v) {
		order = v == mXyText ? "1" : "2";
		mXyText.setSelected(v == mXyText);
		mScoreText.setSelected(v == mScoreText);
		mPromptView.showLoading();
		loadData(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有下拉头，条目从 parent 的 adapter 取
		StoreItem item = (StoreItem) parent.getAdapter().getItem(position);
		if (item != null) {
			Intent intent = new Intent();
			intent.putExtra("storeId", item.getId());
			intent.putExtra("storeName", item.getShop_name());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onRefresh() {
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		loadData(page + 1);
	}

	private class StoreHandleTask extends RequestCallback<String, ApiResult<StoreItem>> {

		private int mPage;

		public StoreHandleTask(int page) {
			mPage = page;
		}

		@Override
		public ApiResult<StoreItem> doInBackground(String response) {
			return ApiResult.parserObject(StoreItem.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<StoreItem> result) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			if (result.isSuccess()) {
				page = mPage;
				if (page == 1) {
					mAdapter.cleanData();
				}
				mAdapter.addDataList(result.getData().getDatas());
				mAdapter.notifyDataSetChanged();
				mListView.setPullLoadEnable(!result.isEnd());
				if (mAdapter.getCount() > 0) {
					mPromptView.showContent();
				} else {
					mPromptView.showEmpty("该城市暂无门店");
				}
			} else {
				Toaster.show(StoreActivity.this, result.getMessage());
				showFail();
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			mListView.stopRefresh();
			mListView.stopLoadMore();
			showFail();
		}
	}

	/**
	 * 已有门店时保留列表，否则显示重试。
	 */
	private void showFail() {
		if (mAdapter.getCount() > 0) {
			mPromptView.showContent();
		} else {
			mPromptView.showRetry();
		}
	}
}
