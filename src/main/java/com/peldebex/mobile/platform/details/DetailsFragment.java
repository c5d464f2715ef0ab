/*
 * Shows one product's details. The arguments give the id and title, a background request fetches
 * the record, and the result callback fills in the banner, the price block, the image-text
 * section, the recommendations, the like state and the sub-item dialog. The loaded record is kept
 * in a field that buying, sharing and sub-item selection read later, so buying and sharing return
 * early until a load has succeeded. Bottom-bar actions send users who are not logged in to the
 * login screen. Otherwise, buying may first force a sub-item choice, then requests a coupon and
 * opens the order screen with values cached from the record.
 */
package com.peldebex.mobile.platform.details;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.core.RequestManager.RequestController;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.details.adapter.DetailsBannerAdapter;
import com.peldebex.mobile.platform.details.bean.CouponCard;
import com.peldebex.mobile.platform.details.bean.DetailsContentItem;
import com.peldebex.mobile.platform.details.bean.DetailsInfo;
import com.peldebex.mobile.platform.details.bean.DetailsRecommendItem;
import com.peldebex.mobile.platform.details.bean.DetailsSubGoodsItem;
import com.peldebex.mobile.platform.details.model.DetailsSubgoodsHelp;
import com.peldebex.mobile.platform.details.request.DetailsRequest.GetCouponRequest;
import com.peldebex.mobile.platform.details.request.DetailsRequest.GetDetailsRequest;
import com.peldebex.mobile.platform.details.request.DetailsRequest.SetGlike;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.utils.DebugLog;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.widget.AutoViewPager;
import com.peldebex.mobile.platform.widget.CirclePageIndicator;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.peldebex.mobile.platform.widget.pulltorefresh.PullToRefreshBase;
import com.peldebex.mobile.platform.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.peldebex.mobile.platform.widget.pulltorefresh.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;
import com.umeng.sharesdk.ShareHelper;

import java.util.ArrayList;

/**
 * Acts as its own click, pull-to-refresh and sub-item selection listener, so one instance handles
 * every bottom-bar click and every dialog result.
 */
public class DetailsFragment extends BaseFragment implements Constants,
		OnClickListener, OnRefreshListener,
		DetailsSubgoodsHelp.DialogCallBack {
	/** 请求控制器 */
	private RequestController mRequest;
	/** Toolbar */
	private UIToolBar mToolbar;

	// 获取数据
	private DetailsInfo info;

	/**
	 * Feeds the banner pager; it is created in onViewCreated with the child fragment manager and
	 * refilled on each successful load.
	 */
	private DetailsBannerAdapter bannerAdapter;

	/**
	 * Product id from the arguments; it is sent with every details, like and coupon request and
	 * passed on to the order screen.
	 */
	private String detailsId;

	/**
	 * Holds the title passed in the arguments, so the toolbar has text before loading; updateView
	 * then replaces it with the server title, which sharing and the order screen use.
	 */
	private String detailsTitle;

	// 屏幕宽度
	private int screenWidth;

	// 图片宽度
	private int width;

	// Fragment的最底层
	private FrameLayout bgLayout;
	/**
	 * Pulling re-sends the details request, and every details callback ends the refresh indicator.
	 */
	private PullToRefreshScrollView pullScrollView;

	// ViewPager轮播
	private AutoViewPager autoViewPager;

	// banner图的指示器
	private CirclePageIndicator indicator;

	// 全局布局
	private LinearLayout detailsLinearLayout;

	// 标题
	private TextView details_subtitle;

	// 设计师
	private TextView details_designer;

	// 销售数量
	private TextView details_sale;

	// 原价
	private TextView details_oprice;

	// 打折
	private TextView details_discount;

	// 价格
	private TextView details_price;

	// 图文详情
	private LinearLayout imgDetailsLayout;

	// 图文详情布局
	private LinearLayout imgDetailsLinearLayout;

	// 推荐view
	private View recommendView;

	// 推荐布局
	private LinearLayout recommendLayout;

	// 购买商品
	private TextView buyLayout;

	// 赞图标布局
	private LinearLayout likeLayout;

	// 赞图标
	private ImageView likeImageView;

	// 赞字段
	private TextView likeTextView;

	// 分享
	private LinearLayout shareLayout;

	// 分享字段
	private TextView shareTextView;

	// 数据错误页面
	private PromptView promptview;

	// 子商品
	private TextView subGoodsLayout;
	// 子商品弹出框
	private DetailsSubgoodsHelp dlaHelp;

	/**
	 * Values cached by updateView for the order screen; price is the record's base price, not the
	 * sub-item minimum that may be shown on screen.
	 */
	private String orderImgUrl;
	private String design;
	private String price;
	private String oPrice;

	private String subTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be present with both keys, as DetailsFragmentActivity and the
		// recommendation click handler supply it.
		detailsId = getArguments().getString("detailsId");
		detailsTitle = getArguments().getString("detailsTitle");
		// The details, like and coupon requests all go through this one controller.
		mRequest = RequestManager.queue().useBackgroundQueue();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Image width is the screen width minus 20dp converted to pixels; if that conversion gives
		// 60, a 1080-pixel screen yields 1020.
		width = screenWidth - DipConvertUtil.dip2px(mActivity, 20);
		// The sub-item dialog helper exists before any view does and reports selections back
		// through dlgCallBack.
		dlaHelp = new DetailsSubgoodsHelp(getActivity());
		dlaHelp.setDlgCallBack(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.details_layout, null);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		// Passes the platform slide-in-left and slide-out-right resource ids in place of the
		// transit and nextAnim it was given.
		return super.onCreateAnimation(android.R.anim.slide_in_left, enter,
				android.R.anim.slide_out_right);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter must exist before initView, which attaches it to the pager.
		bannerAdapter = new DetailsBannerAdapter(getChildFragmentManager());
		initView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts only here, after onViewCreated has bound every view that the callbacks
		// touch.
		initData();
	}

	/**
	 * 是否单例，当前界面不需要单例
	 */
	@Override
	public boolean isSingleton() {
		return false;
	}

	private void initData() {
		// Shows the loading state and the background cover; the retry button calls back here, and
		// a details response hides the cover again.
		promptview.showLoading();
		bgLayout.setVisibility(View.VISIBLE);
		mRequest.addRequest(new GetDetailsRequest(AppContext.getInstance()
				.getLoginUserId(), detailsId), new DetailsHandleTask());
	}

	private void initView(View view) {
		mToolbar = view.findViewById(R.id.toolbar);
		mToolbar.setTitle(detailsTitle);
		bgLayout = view.findViewById(R.id.default_bg);

		pullScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.PullToRefreshScrollView);
		pullScrollView.setOnRefreshListener(this);

		autoViewPager = (AutoViewPager) view
				.findViewById(R.id.details_view_pager);
		// The pager's height is set to the image width, so the banner is as tall as the image
		// width, e.g. 1020 pixels.
		ViewGroup.LayoutParams pagerLp = autoViewPager.getLayoutParams();
		pagerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		pagerLp.height = width;
		autoViewPager.setLayoutParams(pagerLp);
		indicator = (CirclePageIndicator) view
				.findViewById(R.id.details_indicator);
		autoViewPager.setAdapter(bannerAdapter);
		indicator.setViewPager(autoViewPager);

		detailsLinearLayout = (LinearLayout) view
				.findViewById(R.id.details_LinearLayout);
		details_subtitle = view.findViewById(R.id.details_title);
		details_designer = view.findViewById(R.id.details_designer);
		details_sale = view.findViewById(R.id.details_sale);
		details_oprice = view.findViewById(R.id.details_oprice);
		// 原价添加中间横线
		details_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		details_discount = view.findViewById(R.id.details_discount);
		details_price = view.findViewById(R.id.details_price);
		imgDetailsLayout = (LinearLayout) view
				.findViewById(R.id.details_imgdetails_layout);
		imgDetailsLinearLayout = (LinearLayout) view
				.findViewById(R.id.details_img_LinearLayout);
		recommendView = view.findViewById(R.id.details_recommendView);
		recommendLayout = (LinearLayout) view
				.findViewById(R.id.details_recommend_layout);
		buyLayout = view.findViewById(R.id.details_bottombar_buy);
		buyLayout.setOnClickListener(this);
		likeLayout = (LinearLayout) view
				.findViewById(R.id.details_bottombar_like_layout);
		likeLayout.setOnClickListener(this);
		likeImageView = (ImageView) view
				.findViewById(R.id.details_bottombar_like_img);
		likeTextView = view.findViewById(R.id.details_bottombar_like);
		shareLayout = (LinearLayout) view
				.findViewById(R.id.details_bottombar_share_LinearLayout);
		shareLayout.setOnClickListener(this);
		shareTextView = (TextView) view
				.findViewById(R.id.details_bottombar_share);
		promptview = view.findViewById(R.id.promptview);
		// Retry reruns the full initial load, including the loading state and the cover.
		promptview.setRetryListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});

		// 子商品
		subGoodsLayout = view.findViewById(R.id.details_subgoods);
		subGoodsLayout.setOnClickListener(this);
	}

	private void updateView(DetailsInfo info) {
		// Returns without change if there is no record or the views are not yet bound.
		if (info == null || mToolbar == null || details_subtitle == null) {
			return;
		}
		orderImgUrl = info.getImg_url();
		design = info.getDesign();
		price = info.getPrice();
		detailsTitle = info.getTitle();
		subTitle = info.getSubtitle();

		if (mToolbar != null) {
			mToolbar.setTitle(detailsTitle);
		}
		if (details_subtitle != null) {
			details_subtitle.setText(subTitle);
		}
		if (details_designer != null) {
			details_designer.setText("Design by " + info.getDesign());
		}
		if (details_sale != null) {
			details_sale.setText("已出售" + info.getSale() + "件");
		}
		if (details_oprice != null) {
			// 原价，需要判断子商品是否有原价
			oPrice = info.getOprice();
			if (info.getSubList() != null
					&& info.getSubList().getMin_oprice() != 0) {
				String minOprice = String.valueOf(info.getSubList()
						.getMin_oprice());
				oPrice = TextUtils.isEmpty(minOprice) ? info.getOprice() : minOprice;
			}

			// Compared as strings against the base price field; when they are equal, the
			// struck-through original is hidden but keeps its space.
			if (oPrice.equals(price)) {
				details_oprice.setVisibility(View.INVISIBLE);
			} else {
				details_oprice.setVisibility(View.VISIBLE);
				details_oprice.setText("原价： " + oPrice);
			}
		}
		if (details_price != null) {
			// This local shadows the price field, so the shown price can be the sub-item minimum
			// while the field keeps the base price for comparisons and the order screen.
			String price = info.getPrice();
			// 如果有子商品，那么价格取子商品最低价
			if (info.getSubList() != null
					&& info.getSubList().getMin_price() != 0) {
				String minPrice = String.valueOf(info.getSubList().getMin_price());
				price = TextUtils.isEmpty(minPrice) ? info.getPrice()
						: minPrice;
			}

			details_price.setText(price);
		}
		// Uses the base price field again, so the discount label is hidden or shown by the same
		// equality as the original price.
		if (oPrice.equals(price)) {
			details_discount.setVisibility(View.INVISIBLE);
		} else {
			if (details_discount != null) {
				details_discount.setVisibility(View.VISIBLE);
				details_discount.setText(info.getDiscount() + "折");
			}
		}

		// Like state and sub-item data below are refreshed only when both the adapter and the
		// image-text section exist.
		if (bannerAdapter != null) {
			bannerAdapter.setDataList(info.getBanner());
			bannerAdapter.notifyDataSetChanged();

			ArrayList<DetailsContentItem> contentList = info.getContent();
			if (imgDetailsLayout != null) {
				// An empty or missing content list hides the whole image-text section.
				if (contentList != null && contentList.size() > 0) {
					imgDetailsLayout.setVisibility(View.VISIBLE);
					initImgDetailsLayout(contentList);
				} else {
					imgDetailsLayout.setVisibility(View.GONE);
				}
				initRecommendLayout(info.getRecommend());
				if (likeImageView != null) {
					// Only the string "1" marks the product as liked; any other value, including
					// null, clears the icon.
					if ("1".equals(info.getIs_like())) {
						likeImageView.setSelected(true);
					} else {
						likeImageView.setSelected(false);
					}

					// The sub-item entry appears only when the sub-item list is non-empty.
					if ((info.getSubList() != null)
							&& (info.getSubList().getList() != null)
							&& (info.getSubList().getList().size() > 0)) {
						subGoodsLayout.setVisibility(View.VISIBLE);
					} else {
						subGoodsLayout.setVisibility(View.GONE);
					}
					// The dialog receives the sub-item data and main image on every load, even
					// when there are no sub-items.
					dlaHelp.setDlaData(info.getSubList(), info.getImg_url());
				}
			}
		}
	}

	/**
	 * 初始化图文详情
	 */
	private void initImgDetailsLayout(ArrayList<DetailsContentItem> contentList) {
		if (null != imgDetailsLinearLayout) {
			// 防止重复将imageView布局加入
			imgDetailsLinearLayout.removeAllViews();
			// Adds one ImageView per content item, in list order.
			for (int i = 0; i < contentList.size(); i++) {
				final DetailsContentItem item = contentList.get(i);
				ImageView imageView = new ImageView(mActivity);
				imageView.setBackgroundResource(R.color.imageview_bg);
				int imgWidth = item.getImg_width();
				int imgHeight = item.getImg_height();
				// Height keeps the image's aspect ratio at the fixed width, computed in integer
				// arithmetic: width 1020 with a 750x1000 image gives 1020*1000/750 = 1360.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, Math.round(width * imgHeight
								/ imgWidth));
				imageView.setLayoutParams(lp);
				// Items without a URL still take their computed space and show the placeholder
				// background.
				if (!TextUtils.isEmpty(item.getImg_url())) {
					Picasso.with(mActivity).load(item.getImg_url())
							.into(imageView);
				}
				imgDetailsLinearLayout.addView(imageView);
			}
		}
	}

	/**
	 * 初始化推荐布局
	 */
	private void initRecommendLayout(ArrayList<DetailsRecommendItem> recommend) {
		if (null != recommendView) {
			if (recommend != null && recommend.size() > 0) {
				recommendView.setVisibility(View.VISIBLE);
				recommendLayout.removeAllViews();
				// Each recommendation image is a third of the image width, with integer division:
				// 1020 gives 340.
				int recommendImageHeight = Math.round(width / 3);
				for (int i = 0; i < recommend.size(); i++) {
					final DetailsRecommendItem item = recommend.get(i);
					// This local shadows the recommendView field, which stays the section
					// container.
					View recommendView = View.inflate(mActivity,
							R.layout.details_recommend_item_layout, null);
					ImageView recommendImg = (ImageView) recommendView
							.findViewById(R.id.details_recommend_img);
					ViewGroup.LayoutParams recommendLp = recommendImg
							.getLayoutParams();
					recommendLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					recommendLp.height = recommendImageHeight;
					recommendImg.setLayoutParams(recommendLp);
					TextView recommendTitle = (TextView) recommendView
							.findViewById(R.id.details_recommend_title);
					TextView recommendDesign = (TextView) recommendView
							.findViewById(R.id.details_recommend_design);
					recommendTitle.setText(item.getTitle());
					recommendDesign.setText("Design by " + item.getDesigner());
					if (!TextUtils.isEmpty(item.getImg_url())) {
						Picasso.with(mActivity).load(item.getImg_url())
								.into(recommendImg);
					}
					// Tapping a recommendation opens another DetailsFragment for that product with
					// its id and title as arguments.
					recommendImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("detailsId", item.getId());
							bundle.putString("detailsTitle", item.getTitle());
							// The tag combines a prefix with the product id, so each product gets
							// its own tag.
							replace(DetailsFragment.class,
									"DetailsFragment" + item.getId(), bundle);
						}
					});
					recommendLayout.addView(recommendView);
				}
			} else {
				// A missing or empty list hides the whole recommendation section.
				recommendView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_bottombar_buy:
			buy();
			break;
		case R.id.details_bottombar_like_layout:
			// Liking needs a logged-in user; otherwise the login screen opens and nothing is sent.
			if (AppContext.getInstance().isLogin()) {
				setLike();
			} else {
				Intent loginIntent = new Intent(mActivity, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.details_bottombar_share_LinearLayout:
			shareContent();
			break;
		case R.id.details_subgoods:// 子商品
			showSubGoods();
			break;
		default:
			break;
		}
	}

	/**
	 * 购买
	 */
	private void buy() {
		// Purchase goes ahead only for a logged-in user with a loaded record.
		if (AppContext.getInstance().isLogin()) {
			if (info == null) {
				return;
			}
			// Products with sub-items may need a selection first; without sub-item data, the
			// coupon is requested directly.
			if (info.getSubList() != null) {// 有子商品
				// 当前商品有子分类
				if (dlaHelp.isShowing()) {
					// Dialog open and nothing chosen: prompt and stop.
					if (dlaHelp.getCurItem() == null) {
						Toaster.show(mActivity, "请选择商品分类");
						return;
					}
				} else {
					// Dialog closed and nothing chosen: open it and stop if there are choices;
					// with an empty list the purchase goes on without a sub-item.
					if (dlaHelp.getCurItem() == null) {
						// 显示子商品选择弹出框
						ArrayList<DetailsSubGoodsItem> itemList = info
								.getSubList().getList();
						if ((itemList != null) && (itemList.size() > 0)) {
							dlaHelp.showDialog();
							return;
						}
					}
				}
			}
			// The coupon response drives the move to the order screen in CouponHandleTask.
			mRequest.addRequest(new GetCouponRequest(AppContext.getInstance()
					.getLoginUserId(), detailsId), new CouponHandleTask());
		} else {
			Intent loginIntent = new Intent(mActivity, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	/**
	 * 显示子商品
	 */
	private void showSubGoods() {
		// Reads info without a guard, so the record must already have loaded.
		if (info.getSubList() != null) {
			// 当前商品有子分类
			ArrayList<DetailsSubGoodsItem> itemList = info.getSubList()
					.getList();
			if ((itemList != null) && (itemList.size() > 0)) {
				dlaHelp.showDialog();
			}
		}
	}

	private class CouponHandleTask extends
			RequestCallback<String, CouponCard> {

		@Override
		public CouponCard doInBackground(String response) {
			// The raw response is mapped straight onto CouponCard, without the ApiResult wrapper
			// the other callbacks use.
			return new Gson().fromJson(response, CouponCard.class);
		}

		@Override
		public void onPostExecute(CouponCard result) {
			Intent intent = new Intent(mActivity, OrderActivity.class);
			intent.putExtra("coupon", result);
			intent.putExtra("detailsId", detailsId);

			// A chosen sub-item supplies its own id and price; otherwise the base price cached by
			// updateView is sent.
			if (null != dlaHelp.getCurItem()) {
				intent.putExtra("detailsSubId", dlaHelp.getCurItem().getGid());
				intent.putExtra("price", dlaHelp.getCurItem().getPrice());
			} else {
				intent.putExtra("price", price);
			}

			// The remaining extras come from values cached by the last updateView.
			intent.putExtra("imgUrl", orderImgUrl);
			intent.putExtra("design", design);
			intent.putExtra("detailsTitle", detailsTitle);
			intent.putExtra("subtitle", subTitle);

			startActivity(intent);
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			if (promptview != null) {
				// A coupon failure shows the retry view, whose button reloads the details rather
				// than repeating the purchase.
				promptview.showRetry();
			}
			pullScrollView.onRefreshComplete();
		}

	}

	private class DetailsHandleTask extends
			RequestCallback<String, ApiResult<DetailsInfo>> {
		@Override
		public ApiResult<DetailsInfo> doInBackground(String response) {
			return ApiResult.parserObject(DetailsInfo.class, response);
		}

		@Override
		public void onPostExecute(ApiResult<DetailsInfo> result) {
			// Only a successful result replaces info and redraws; a failure keeps the previous
			// record and views but still reveals the content and hides the cover.
			if (result.isSuccess()) {
				info = result.getData().getData();
				updateView(info);
			}
			if (promptview != null) {
				promptview.showContent();
				bgLayout.setVisibility(View.GONE);
			}
			pullScrollView.onRefreshComplete();

		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			if (promptview != null) {
				promptview.showRetry();
			}
			pullScrollView.onRefreshComplete();
		}
	}

	/**
	 * 设置赞
	 */
	private void setLike() {
		promptview.showLoading();
		// The current icon state picks the action: "dlt" when already liked, "add" otherwise.
		String setType = likeImageView.isSelected() ? "dlt" : "add";
		// 点赞接口
		mRequest.addRequest(new SetGlike(AppContext.getInstance().getLoginUserId(),
				detailsId, setType), new LikeHandleTask());
	}

	private class LikeHandleTask extends RequestCallback<String, ApiResult> {
		@Override
		public ApiResult doInBackground(String response) {
			// The response is parsed as User, but only the success flag and message are read.
			return ApiResult.parserObject(User.class, response);
		}

		@Override
		public void onPostExecute(ApiResult result) {
			if (result.isSuccess()) {
				// On success the icon is toggled locally, without reloading the details.
				likeImageView.setSelected(!likeImageView.isSelected());
			} else {
				DebugLog.w(TAG, "setLike error : " + result.getMessage());
			}
			promptview.showContent();
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// On error the content is restored and the icon keeps its previous state.
			promptview.showContent();
		}
	}

	/**
	 * 分享
	 */
	private void shareContent() {
		if (info == null) {
			return;
		}
		// Falls back to a fixed text when the record has no share text.
		String text = TextUtils.isEmpty(info.getShare_text()) ? "车非常色" : info
				.getShare_text();
		String imagePath = info.getImg_url();
		// Uses the server title once a load has replaced the argument title.
		String title = detailsTitle;
		String linkUrl = info.getShare_url();
		ShareHelper shareHelper = new ShareHelper(mActivity);

		// Each share opens a new helper with QQ Zone and WeChat registered, using keys from
		// Config.
		shareHelper.addQQZonePlatform(Config.mQQAppId, Config.mQQSecret,
				linkUrl);
		shareHelper.addWXPlatform(Config.mWeiXinAppId, Config.mWeiXinAppSecret);

		shareHelper.setShareContent(title, text, linkUrl, imagePath,
				R.drawable.ic_launcher);
		shareHelper.openShare();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Refresh re-sends the details request without the loading view or the cover.
		mRequest.addRequest(new GetDetailsRequest(AppContext.getInstance()
				.getLoginUserId(), detailsId), new DetailsHandleTask());
	}

	@Override
	public void dlgCallBack(DetailsSubGoodsItem item) {
		// A null selection is ignored; otherwise the entry shows the chosen sub-item's name.
		if (null != item) {
			subGoodsLayout.setText("已选择：" + item.getSub_name());
		}
	}
}
