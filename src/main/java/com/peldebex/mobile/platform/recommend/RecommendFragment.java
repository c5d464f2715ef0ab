/*
 * Shows a recommendation list with a banner header, loads further pages as the user scrolls, and
 * lets the user pick a city from a popup opened from the toolbar. When the activity is created it
 * requests the city lists and starts a Baidu location fix. Each fix then requests the matching
 * city. Cached recommendation data, if any, is shown at once before page 1 is fetched again. All
 * list responses pass through RecommendHandleTask, tagged home or more, which updates the paging
 * state (curpage, isEndMore) that onScrollStateChanged reads. The chosen city is kept under the
 * ORICITY and ORIID keys through UIUtils serialization, and under CityID in shared preferences.
 */
package com.peldebex.mobile.platform.recommend;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.choosecity.ChooseCityPopupWindow;
import com.peldebex.mobile.platform.choosecity.bean.choosecitybean;
import com.peldebex.mobile.platform.choosecity.bean.citybean;
import com.peldebex.mobile.platform.choosecity.bean.orientate;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.main.adapter.BestBannerAdapter;
import com.peldebex.mobile.platform.main.bean.BestBannerItem;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.recommend.adapter.RecommendAdapter;
import com.peldebex.mobile.platform.recommend.bean.RecommendInfo;
import com.peldebex.mobile.platform.recommend.model.RecommendModel;
import com.peldebex.mobile.platform.utils.DebugLog;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.SharedPreferencesUtil;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.AutoViewPager;
import com.peldebex.mobile.platform.widget.CirclePageIndicator;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.PullToRefreshBase;
import com.peldebex.mobile.platform.widget.PullToRefreshListView;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.peldebex.mobile.platform.widget.dailog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
		AbsListView.OnScrollListener {
	private static final String RECOMMEND_HOME_TAG = "homedata";
	private static final String RECOMMEND_MORE_TAG = "moredata";
	/**
	 * Page number sent with the next list request. It starts at 1, onRefresh resets it, and it
	 * rises by one after each successful response, so after the first home load a more load asks
	 * for page 2.
	 */
	private int curpage = 1;
	/**
	 * Copied from the server's end flag after each successful response. While it is true, reaching
	 * the footer sends no further more loads.
	 */
	private boolean isEndMore = false;
	/**
	 * Tracks whether the city popup counts as open. The toolbar choose button uses it to toggle
	 * between openCity and cancelcity.
	 */
	private boolean open = false;

	private View mRootView;
	private View mHeaderView;
	private AutoViewPager mViewPager;
	private CirclePageIndicator mIndicator;

	private BestBannerAdapter bannerAdapter;

	private PullToRefreshListView mPullToRefreshListView;

	private PromptView promptview;

	private UIToolBar mToolBar;

	private ListView mListView;
	private RecommendAdapter recommendAdapter;

	private View mLoadView;
	private RequestManager.RequestController mRequest;
	/**
	 * Measured in seconds (86400), matching the timestamps from System.currentTimeMillis() / 1000
	 * stored under updateTime.
	 */
	private final static long timeDistance = 24 * 60 * 60;// 时间间隔
	/**
	 * Filled by HandleChooseTask when the city list arrives, and null until then. They are handed
	 * to each new ChooseCityPopupWindow.
	 */
	private List<choosecitybean.Data.OPENED> opened;
	private List<choosecitybean.Data.OPENING> opening;
	private orientate ori;
	private citybean citybean;
	private LocationClient mLocationClient;
	private MyLocationListener mLocationListener;
	private ChooseCityPopupWindow pop;
	/**
	 * Set only when a location fix is accepted; otherwise they stay null and are still sent by
	 * initOrienteData.
	 */
	private String lat;
	private String lon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every request in this fragment goes through this one controller on the background queue.
		mRequest = RequestManager.queue().useBackgroundQueue();
		bannerAdapter = new BestBannerAdapter(getChildFragmentManager());
		recommendAdapter = new RecommendAdapter(mActivity);
		citybean = new citybean();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.recommend_layout, container, false);
		return mRootView;
	}

	/**
	 * Moves the view along Y from start to end, in pixels, over 400 ms. It is used to slide the
	 * toolbar name and image when the city popup opens or closes.
	 */
	public void animateTranslationY(View view, float start, float end) {
		ObjectAnimator.ofFloat(view, "translationY", start, end)
				.setDuration(400).start();
	}

	/**
	 * Slides the name in from -100 to 0 and pushes the image down from 0 to 100. cancelcity plays
	 * the reverse offsets.
	 */
	public void openCity() {
		open = true;
		mToolBar.showTitleImg();
		animateTranslationY(mToolBar.getName(), -100f, 0f);
		mToolBar.showChangeCity();
		animateTranslationY(mToolBar.getImageName(), 0f, 100f);
		mToolBar.showCancelCity();

	}

	/**
	 * Does nothing until a popup has been created, so open keeps its value when no popup exists.
	 */
	public void cancelcity() {
		if (pop != null) {
			pop.dismiss();
			open = false;
			mToolBar.showTitleImg();
			animateTranslationY(mToolBar.getName(), 0f, -100f);

			mToolBar.showChangeCity();
			animateTranslationY(mToolBar.getImageName(), 100f, 0f);
			mToolBar.hideCancelCity();

		}

	}

	public void ChangeCancelCity() {
		if (pop != null) {
			pop.dismiss();
			open = false;
			mToolBar.hideChangeCity();
			mToolBar.ChangeshowChangeCity();

			mToolBar.hideCancelCity();

		}

	}

	// 初始化加载的控件显示
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mToolBar = view.findViewById(R.id.toolbar);
		mToolBar.hideBackButton();
		mToolBar.setTitle("");
		mToolBar.showTitleImg();
		mToolBar.showlocation();
		mToolBar.showmlocation_img();
		
		// Restores the last chosen city name. On first launch nothing is stored, and the toolbar
		// text is left unchanged.
		String preCity = (String) UIUtils.deserialization("ORICITY");
		if (preCity != null) {
			mToolBar.setChooseText(preCity);
		}
		mToolBar.setOnChooseClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mToolBar.HideshowChangeCity();
				if (!open) {
					openCity();
					// The cancel listener is set again each time the popup opens; it only calls
					// cancelcity.
					mToolBar
							.setOnCancelClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									cancelcity();

								}
							});

					// A new popup is built on every open from the current city lists, so lists
					// that arrive later are used on the next open.
					pop = new ChooseCityPopupWindow(getActivity(), opened,
							opening, ori, citybean);

					// The array stays zero, so the popup is drawn at x 0, and y is the status bar
					// height plus 41 dp converted to pixels, just below the toolbar.
					int[] location = new int[2];
					pop.SetOnChooseCityListener(new ChooseCityPopupWindow.OnChooseCityListener() {

						@Override
						public void onselect(choosecitybean.Data.OPENED choosecity) {
							// Shows and stores the selected city's name and id, then closes the
							// popup through cancelcity so the toolbar animations reverse.
							mToolBar.setChooseText(choosecity.city);
							UIUtils.serialization("ORIID", choosecity.id);
							UIUtils.serialization("ORICITY", choosecity.city);
							cancelcity();
						}
					});
					
					pop.showAtLocation(mRootView, Gravity.NO_GRAVITY,
							location[0], location[1]+getStatusBarHeight()+DipConvertUtil.dip2px(getActivity(), 41));
				} else {
					cancelcity();
				}

			}
		});

		promptview = view.findViewById(R.id.promptview);
		// Retry repeats the initial home load with the loading prompt.
		promptview.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});

		mPullToRefreshListView = view.findViewById(R.id.recommend_listview);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Pull-to-refresh stays off until the first list response, success or error, turns it on
		// in RecommendHandleTask.
		mPullToRefreshListView.setPullToRefreshEnabled(false);

		// 添加header view
		FrameLayout headerLayout = new FrameLayout(mActivity);
		mHeaderView = View.inflate(mActivity, R.layout.best_header_layout, null);
		headerLayout.addView(mHeaderView);
		// The header stays hidden until banner data is set, either from cache or from a home load.
		mHeaderView.setVisibility(View.GONE);

		mViewPager = mHeaderView.findViewById(R.id.view_pager);
		mIndicator = mHeaderView.findViewById(R.id.indicator);
		mViewPager.setAdapter(bannerAdapter);
		mIndicator.setViewPager(mViewPager);
		// The header is not selectable and takes list position 0, so adapter rows start at
		// position 1.
		mListView.addHeaderView(headerLayout, null, false);

		// 添加footer view
		View mFooterView = View.inflate(mActivity, R.layout.loading_layout, null);
		mLoadView = mFooterView.findViewById(R.id.loading_view);
		mLoadView.setVisibility(View.GONE);
		// The footer is the last list position; its spinner stays hidden until a more load starts.
		mListView.addFooterView(mFooterView, null, false);

		mListView.setOnScrollListener(this);
		// Header and footer are added before setAdapter, which older Android versions require.
		mListView.setAdapter(recommendAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mRequest.addRequest(new MainRequest.ChooseCity(), new HandleChooseTask());
		// 获取定位
		locationSetting();
		RecommendInfo info = null;
		try {
			// Reads the home data cached under TAG by the last successful home load. Any failure
			// leaves info null and falls through to a full load.
			info = (RecommendInfo) UIUtils.deserialization(TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With a cache, the rows appear at once and page 1 is refreshed quietly without the
		// loading prompt. A successful reply replaces the rows and writes the cache again.
		if (info != null) {
			bannerAdapter.setDataList(getBannerList(info));
			bannerAdapter.notifyDataSetChanged();

			recommendAdapter.setDataList(RecommendModel.getCommendList(info));
			recommendAdapter.notifyDataSetChanged();

			mHeaderView.setVisibility(View.VISIBLE);

			mRequest.addRequest(new MainRequest.RecommendData(String.valueOf(curpage)),
					new RecommendHandleTask(RECOMMEND_HOME_TAG));
		} else {
			initData();
		}
	}

	private class HandleChooseTask extends RequestCallback<String, choosecitybean> {

		@Override
		public choosecitybean doInBackground(String response) {
			// onPostExecute reads result.data directly, so a reply without data fails there.
			return new Gson().fromJson(response, choosecitybean.class);
		}

		@Override
		public void onPostExecute(choosecitybean result) {
			opened = result.data.Opened;
			opening = result.data.Opening;

		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
		}
	}

	/**
	 * Configures the client and starts it; every fix it delivers goes to MyLocationListener.
	 */
	private void locationSetting() {
		mLocationClient = new LocationClient(getActivity()); // 实例化LocationClient类
		mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度定位模式
		option.setCoorType("bd09ll"); // 设置坐标类型（bd09ll：百度经纬度坐标）
		option.setOpenGps(true); // 设置是否使用gps
		option.setIsNeedAddress(true); // 设置是否需要地址信息
		option.setNeedDeviceDirect(true); // 设置是否需要设备方向结果
		mLocationClient.setLocOption(option); // 将LocationClientOption对象，更新到Locationclient中

		startLocation();

	}

	/**
	 * 调用百度地图接口，开始定位
	 */
	private void startLocation() {
		// Stops a client that is already running before starting, so a repeated call restarts
		// location.
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}

		mLocationClient.start();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				final String local = location.getLatitude() + "," + location.getLongitude();
				DebugLog.i("baidu loaction", location.getLocType() + "--" + local);
				int errorCode = location.getLocType();
				switch (errorCode) {
				// Only location types 61 and 161 are treated as successful fixes. Any other type
				// shows a failure toast and keeps the previous lat and lon.
				case 61:
				case 161:
					lon = String.valueOf(location.getLongitude());
					lat = String.valueOf(location.getLatitude());
					LocationClientOption option = new LocationClientOption();
					option.setOpenGps(false);
					break;
				default:
					Toaster.show(getActivity(), "定位失败, 请检查设置.");
					break;
				}
			}
			// Runs for every callback, including null or failed fixes, so each one sends a request
			// to find the located city.
			initOrienteData();
		}

	}

	private void initOrienteData() {
		// Longitude is passed before latitude.
		mRequest.addRequest(new MainRequest.OrientateCity(lon, lat), new HandleOrientateCity());
	}

	private class HandleOrientateCity extends RequestCallback<String, orientate> {

		@Override
		public orientate doInBackground(String response) {
			return new Gson().fromJson(response, orientate.class);
		}

		@Override
		public void onPostExecute(final orientate result) {
			// With no stored city id, the located city is taken as the chosen one without asking.
			if (UIUtils.deserialization("ORIID") == null) {
				// 第一次启动,将定位城市作为头部显示
				String city = result.data.city;
				String id = result.data.id;
				mToolBar.setChooseText(city);
				SharedPreferencesUtil.saveStringData(getActivity(), "CityID", id);
				UIUtils.serialization("ORICITY", city);
				UIUtils.serialization("ORIID", id);

			} else {
				// 判断已选城市ID和定位城市ID是否相同
				if (result.data.id.equals(UIUtils.deserialization("ORIID"))) {
					String city = result.data.city;
					String id = result.data.id;
					mToolBar.setChooseText(city);
					SharedPreferencesUtil.saveStringData(getActivity(), "CityID", id);
					UIUtils.serialization("ORIID", id);
					UIUtils.serialization("ORICITY", city);
				} else {
					// When the cities differ, the user is asked only if isUpdate allows it;
					// otherwise the choice stays as it is.
					if (isUpdate()) {

						final SweetAlertDialog sd = new SweetAlertDialog(getActivity(),
								SweetAlertDialog.WARNING_TYPE);
						sd.setTitleText("定位城市和您选择城市不符");
						sd.setContentText("是否要切换到您所在的城市？");
						sd.setCancelText("否");
						sd.setConfirmText("是，切换");
						sd.showCancelButton(true);
						sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								// Keeping the current city writes the stored name and id back
								// unchanged and copies the id to CityID. It then records
								// updateTime, so no prompt appears again within timeDistance.
								UIUtils.serialization("ORICITY",
										UIUtils.deserialization("ORICITY"));
								UIUtils.serialization("ORIID",
										UIUtils.deserialization("ORIID"));
								SharedPreferencesUtil.saveStringData(getActivity(),
										"CityID", (String) UIUtils.deserialization("ORIID"));
								long curTimeStamps = System.currentTimeMillis() / 1000;
								SharedPreferencesHelper.getInstance(getActivity())
										.putLongValue("updateTime", curTimeStamps);
								sweetAlertDialog.dismiss();
							}
						});
						sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								// Confirming turns the dialog into a success notice without
								// further listeners. It then switches the toolbar and every stored
								// key to the located city and records updateTime.
								sweetAlertDialog.setTitleText("已切换到当前所在城市")
										.setContentText("点击城市可再次切换哦,亲!!")
										.setConfirmText("OK")
										.showCancelButton(false)
										.setCancelClickListener(null)
										.setConfirmClickListener(null)
										.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
								String city = result.data.city;
								mToolBar.setChooseText(city);
								UIUtils.serialization("ORICITY", result.data.city);
								UIUtils.serialization("ORIID", result.data.id);
								SharedPreferencesUtil.saveStringData(
										getActivity(), "CityID", result.data.id);
								long curTimeStamps = System.currentTimeMillis() / 1000;
								SharedPreferencesHelper.getInstance(getActivity())
										.putLongValue("updateTime", curTimeStamps);
							}
						});
						sd.show();
					}

				}

			}

		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
		}
	}

	/**
	 * Keeps only banner items whose type is "1" or "2", in their order; types 1, 3, 2 leave the
	 * first and third items.
	 */
	private List<BestBannerItem> getBannerList(RecommendInfo info) {
		List<BestBannerItem> list = new ArrayList<BestBannerItem>();
		for (BestBannerItem item : info.getBanner()) {
			String type = item.getType();
			if ("1".equals(type) || "2".equals(type)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Shows the loading prompt and requests curpage as a home load, so the reply replaces banners
	 * and rows.
	 */
	private void initData() {
		promptview.showLoading();
		mRequest.addRequest(new MainRequest.RecommendData(String.valueOf(curpage)),
				new RecommendHandleTask(RECOMMEND_HOME_TAG));
	}

	/**
	 * Returns the top of the window's visible frame, which is the status bar height in pixels when
	 * content is laid out below it.
	 */
	public int getStatusBarHeight() {
		Rect rect = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto scrolling is started only after a successful home load and is stopped here when the
		// fragment pauses.
		mViewPager.stopAutoScroll();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * True when no updateTime is stored (0) or at least 86400 seconds have passed. With lastTime
	 * 1000, now 87400 gives true and now 87399 gives false.
	 */
	public boolean isUpdate() {
		long lastTime = SharedPreferencesHelper.getInstance(getActivity())
				.getLongValue("updateTime");
		long curTimeStamps = System.currentTimeMillis() / 1000;
		if (lastTime == 0 || (curTimeStamps >= (lastTime + timeDistance))) {
			return true;
		} else
			return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onRefresh() {
		// Starts again from page 1 as a home load; after success curpage becomes 2.
		curpage = 1;
		mRequest.addRequest(new MainRequest.RecommendData(String.valueOf(curpage)),
				new RecommendHandleTask(RECOMMEND_HOME_TAG));
	}

	private void initMoreData() {
		// Requests the current curpage tagged as more, so its rows are appended; the footer
		// spinner is already showing.
		mRequest.addRequest(new MainRequest.RecommendData(String.valueOf(curpage)),
				new RecommendHandleTask(RECOMMEND_MORE_TAG));
	}

	private class RecommendHandleTask
			extends RequestCallback<String, ApiResult<RecommendInfo>> {
		private String type;

		public RecommendHandleTask(String type) {
			super();
			// Either RECOMMEND_HOME_TAG or RECOMMEND_MORE_TAG; it decides in onPostExecute whether
			// rows are replaced or appended.
			this.type = type;
		}

		@Override
		public ApiResult<RecommendInfo> doInBackground(String response) {
			return ApiResult.parserObject(RecommendInfo.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<RecommendInfo> result) {
			if (result.isSuccess()) {
				// The payload is nested twice, so it is unwrapped through two getData calls.
				RecommendInfo info = result.getData().getData();

				// The type tag decides the action. A home load with data replaces the banners and
				// rows, while a more load appends rows.
				if (RECOMMEND_HOME_TAG.equals(type) && info != null) {
					bannerAdapter.setDataList(getBannerList(info));
					bannerAdapter.notifyDataSetChanged();

					recommendAdapter.setDataList(RecommendModel.getCommendList(info));
					recommendAdapter.notifyDataSetChanged();

					mHeaderView.setVisibility(View.VISIBLE);
					// Only home loads are cached, so the next launch starts from the first page's
					// data.
					UIUtils.serialization(TAG, info);
					mViewPager.startAutoScroll();
				} else if (RECOMMEND_MORE_TAG.equals(type)) {
					recommendAdapter.addDataList(RecommendModel.getCommendMoreList(info));
					recommendAdapter.notifyDataSetChanged();
					promptview.showContent();
				}
				// The page advances and isEndMore is refreshed after every successful response.
				// Scrolling then asks for the next page until the server reports the end.
				curpage++;
				isEndMore = result.isEnd();
			}
			// These steps run whether or not the result succeeded: pull-to-refresh is turned on,
			// any refresh indicator ends, content is shown and the footer spinner is hidden.
			mPullToRefreshListView.setPullToRefreshEnabled(true);
			mPullToRefreshListView.onRefreshComplete();
			promptview.showContent();

			mLoadView.setVisibility(View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			// On a network error the list stays visible if it already has rows. Otherwise the
			// retry prompt appears, and its button calls initData.
			super.onError(error);
			mPullToRefreshListView.setPullToRefreshEnabled(true);
			mPullToRefreshListView.onRefreshComplete();
			mLoadView.setVisibility(View.GONE);
			if (recommendAdapter != null && recommendAdapter.getCount() > 0) {
				promptview.showContent();
			} else {
				promptview.showRetry();
			}
		}
	}

	/**
	 * Left empty; more loads are triggered only from scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the header and footer, so this fires when the loading footer is the
		// last visible row and the list is idle. The footer spins while a more load runs, so none
		// is sent twice.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 && !isEndMore
				&& mLoadView.getVisibility() != View.VISIBLE) {
			mLoadView.setVisibility(View.VISIBLE);
			initMoreData();
		}
	}
}
