/*
 * Shows one item's detail screen: a banner pager, price and sales text, content images,
 * recommended items and a bottom bar for buy, like and share. onCreate reads the detailsId and
 * detailsTitle extras, sizes the layout from the screen width and sends the detail request.
 * DetailsHandleTask parses the reply, and updateView fills the views and stores the fields that
 * the buy and share actions read later. Buy and like need a logged-in user and otherwise open
 * LoginActivity; buying waits for a coupon reply before OrderActivity starts, and liking flips the
 * heart only once the server accepts.
 */
package com.peldebex.mobile.platform.details;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.details.adapter.DetailsBannerAdapter;
import com.peldebex.mobile.platform.details.bean.CouponCard;
import com.peldebex.mobile.platform.details.bean.DetailsContentItem;
import com.peldebex.mobile.platform.details.bean.DetailsInfo;
import com.peldebex.mobile.platform.details.bean.DetailsRecommendItem;
import com.peldebex.mobile.platform.details.request.DetailsRequest;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.utils.DebugLog;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.widget.AutoViewPager;
import com.peldebex.mobile.platform.widget.CirclePageIndicator;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.squareup.picasso.Picasso;
import com.umeng.sharesdk.ShareHelper;

import java.util.ArrayList;

/**
 * 
 * @Description (详情)
 * 
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener ,Constants{
	private UIToolBar mToolbar;
	private LinearLayout detailsLinearLayout;
	private LinearLayout imgDetailsLayout;
	private LinearLayout recommendLayout;
	private LinearLayout imgDetailsLinearLayout;
	private AutoViewPager autoViewPager;
	private DetailsBannerAdapter bannerAdapter;
	private CirclePageIndicator indicator;
	private int screenWidth;
	/**
	 * Screen width less 20 dp, used to scale content and recommended images; if 20 dp is 60 px on
	 * a 1080 px screen, this is 1020 px.
	 */
	private int width;
	private TextView details_subtitle;
	private TextView details_designer;
	private TextView details_sale;
	private TextView details_oprice;
	private TextView details_discount;
	private TextView details_price;
	private TextView buyLayout;
	private LinearLayout likeLayout;
	private ImageView likeImageView;
	private LinearLayout shareLayout;
	private TextView likeTextView;
	private TextView shareTextView;
	private RequestManager.RequestController mRequest;
	private PromptView promptview;
	private FrameLayout bgLayout;
	/**
	 * Item id from the launching intent; it is sent with the detail, coupon and like requests and
	 * passed to OrderActivity.
	 */
	private String detailsId;
	/**
	 * Last detail loaded successfully; it stays null until then, and buy and share do nothing
	 * while it is null.
	 */
	private DetailsInfo info;
	private String detailsTitle;
	private View recommendView;
	/**
	 * Copied from info in updateView so the buy action can put them on the OrderActivity intent.
	 */
	private String design;
	private String orderImgUrl;
	private String price;
	private String subTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_layout);
		detailsId = getIntent().getStringExtra("detailsId");
		detailsTitle = getIntent().getStringExtra("detailsTitle");
		mRequest = RequestManager.queue().useBackgroundQueue();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		width = screenWidth-DipConvertUtil.dip2px(this, 20);
		// Created before initView because initView attaches it to the banner pager.
		bannerAdapter = new DetailsBannerAdapter(getSupportFragmentManager());
		initView(savedInstanceState);
		initData();
	}

	private void initView(Bundle savedInstanceState) {
		mToolbar = findViewById(R.id.toolbar);
		mToolbar.setTitle(detailsTitle);
		bgLayout = findViewById(R.id.default_bg);
		autoViewPager = findViewById(R.id.details_view_pager);
		ViewGroup.LayoutParams pagerLp = autoViewPager.getLayoutParams();
		pagerLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// The banner keeps a 640:350 ratio with integer arithmetic: a 1080 px wide screen gives
		// 1080*350/640 = 590 px.
		pagerLp.height = Math.round(screenWidth*350/640);
		autoViewPager.setLayoutParams(pagerLp);
		indicator = findViewById(R.id.details_indicator);
		autoViewPager.setAdapter(bannerAdapter);
		indicator.setViewPager(autoViewPager);
		detailsLinearLayout = findViewById(R.id.details_LinearLayout);
		details_subtitle = findViewById(R.id.details_title);
		details_designer = findViewById(R.id.details_designer);
		details_sale = findViewById(R.id.details_sale);
		details_oprice = findViewById(R.id.details_oprice);
		// Sets the strike-through paint flag so the original price is drawn crossed out.
		details_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		details_discount = findViewById(R.id.details_discount);
		details_price = findViewById(R.id.details_price);
		imgDetailsLayout = findViewById(R.id.details_imgdetails_layout);
		imgDetailsLinearLayout = findViewById(R.id.details_img_LinearLayout);
		recommendView = findViewById(R.id.details_recommendView);
		recommendLayout = findViewById(R.id.details_recommend_layout);
		buyLayout = findViewById(R.id.details_bottombar_buy);
		buyLayout.setOnClickListener(this);
		likeLayout = findViewById(R.id.details_bottombar_like_layout);
		likeLayout.setOnClickListener(this);
		likeImageView = findViewById(R.id.details_bottombar_like_img);
		likeTextView = findViewById(R.id.details_bottombar_like);
		shareLayout = findViewById(R.id.details_bottombar_share_LinearLayout);
		shareLayout.setOnClickListener(this);
		shareTextView = findViewById(R.id.details_bottombar_share);
		promptview = findViewById(R.id.promptview);
		promptview.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	private void initData() {
		promptview.showLoading();
		// The default background covers the screen while loading and is hidden once a reply is
		// handled.
		bgLayout.setVisibility(View.VISIBLE);
		mRequest.addRequest(new DetailsRequest.GetDetailsRequest(AppContext.getInstance().getLoginUserId(),detailsId), new DetailsHandleTask());
	}

	private class DetailsHandleTask extends
			RequestCallback<String, ApiResult<DetailsInfo>> {
		@Override
		public ApiResult<DetailsInfo> doInBackground(String response) {
			return ApiResult.parserObject(DetailsInfo.class,
					response);
		}

		@Override
		public void onPostExecute(ApiResult<DetailsInfo> result) {
			if (result.isSuccess()) {
				info = result.getData().getData();
				updateView(info);
			}
			// Runs whether or not the result succeeded, so an unsuccessful reply shows the views
			// unfilled; only onError shows the retry prompt.
			promptview.showContent();
			bgLayout.setVisibility(View.GONE);
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			promptview.showRetry();
		}
	}
	private void updateView(DetailsInfo info) {
		// A successful reply that carries no detail leaves the screen as it was.
		if (info == null) {
			return;
		}
		orderImgUrl = info.getImg_url();
		design = info.getDesign();
		price = info.getPrice();
		// The server's title replaces the one from the intent, and share and order use this new
		// value.
		detailsTitle = info.getTitle();
		subTitle = info.getSubtitle();
		mToolbar.setTitle(detailsTitle);
		details_subtitle.setText(subTitle);
		details_designer.setText("Design by " +info.getDesign());
		details_sale.setText("已出售"+info.getSale()+"件");
		details_oprice.setText("原价： "+info.getOprice());
		details_price.setText(info.getPrice());
		details_discount.setText(info.getDiscount()+"折");
		bannerAdapter.setDataList(info.getBanner());
		bannerAdapter.notifyDataSetChanged();
		ArrayList<DetailsContentItem> contentList = info.getContent();
		// The content image section is hidden when the list is null or empty.
		if(contentList != null&&contentList.size()>0){
			imgDetailsLayout.setVisibility(View.VISIBLE);
			initImgDetailsLayout(contentList);
		}else{
			imgDetailsLayout.setVisibility(View.GONE);
		}
		initRecommendLayout(info.getRecommend());
		// The heart is selected only when is_like is exactly the string "1"; any other value, null
		// included, shows it unselected.
		if ("1".equals(info.getIs_like())) {
			likeImageView.setSelected(true);
		}else{
			likeImageView.setSelected(false);
		}
	}
	private void initRecommendLayout(ArrayList<DetailsRecommendItem> recommend) {
		// With no recommendations, the whole recommend block is hidden.
		if(recommend ==null||recommend.size()<=0){
			recommendView.setVisibility(View.GONE);
			return;
		}
		recommendView.setVisibility(View.VISIBLE);
		// Cleared first so a second load does not add the rows twice.
		recommendLayout.removeAllViews();
		// Each recommended image is a third of the content width: a width of 1020 px gives 340 px.
		int  recommendImageHeight = Math.round(width/3);
		for(int i=0;i<recommend.size();i++){
			final DetailsRecommendItem item= recommend.get(i);
			// This local row view hides the recommendView field inside the loop; the field is the
			// section container that is shown or hidden above.
			View recommendView = View.inflate(this, R.layout.details_recommend_item_layout, null);
			ImageView recommendImg = recommendView.findViewById(R.id.details_recommend_img);
			ViewGroup.LayoutParams recommendLp = recommendImg.getLayoutParams();
			recommendLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			recommendLp.height = recommendImageHeight;
			recommendImg.setLayoutParams(recommendLp);
			TextView recommendTitle = recommendView.findViewById(R.id.details_recommend_title);
			TextView recommendDesign = recommendView.findViewById(R.id.details_recommend_design);
			recommendTitle.setText(item.getTitle());
			recommendDesign.setText("Design by " + item.getDesigner());
			if(!TextUtils.isEmpty(item.getImg_url())){
				Picasso.with(this).load(item.getImg_url()).into(recommendImg);
			}
			recommendImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A recommended item opens a new DetailsActivity on top of this one, with the
					// item's id and title under the same extra keys that onCreate reads.
					Intent intent = new Intent(DetailsActivity.this,DetailsActivity.class);
					intent.putExtra("detailsId", item.getId());
					intent.putExtra("detailsTitle", item.getTitle());
					startActivity(intent);
				}
			});
			recommendLayout.addView(recommendView);
		}
	}
	private void initImgDetailsLayout(ArrayList<DetailsContentItem> contentList) {
		// Cleared first so a second load does not duplicate the images.
		imgDetailsLinearLayout.removeAllViews();
		DetailsContentItem item;
		for(int i=0;i<contentList.size();i++){
			item= contentList.get(i);
			ImageView imageView = new ImageView(this);
			// The placeholder colour shows while Picasso loads, and stays when the image URL is
			// empty.
			imageView.setBackgroundResource(R.color.imageview_bg);
			int imgWidth = item.getImg_width();
			int imgHeight = item.getImg_height();
			// The height keeps the image's aspect ratio at the content width, with integer
			// arithmetic: a 640x960 image at width 1020 gives 1020*960/640 = 1530 px.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Math.round(width*imgHeight/imgWidth));
			imageView.setLayoutParams(lp);
			if (!TextUtils.isEmpty(item.getImg_url())) {
				Picasso.with(DetailsActivity.this).load(item.getImg_url()).into(imageView);
			}
			imgDetailsLinearLayout.addView(imageView);			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_bottombar_buy:
			if (AppContext.getInstance().isLogin()) {
				// Buying waits until the detail has loaded, since the order extras come from it.
				if (info == null) {
					break;
				}
				final Intent intent = new Intent(this,OrderActivity.class);
				intent.putExtra("detailsId", detailsId);
				intent.putExtra("imgUrl", orderImgUrl);
				intent.putExtra("design", design);
				intent.putExtra("detailsTitle", detailsTitle);
				intent.putExtra("price", price);
				intent.putExtra("subtitle",subTitle);
				// The coupon is fetched now and put on the intent as the coupon extra;
				// OrderActivity starts only from onPostExecute, so it opens after that reply has
				// been parsed.
				mRequest.addRequest(new DetailsRequest.GetCouponRequest(AppContext.getInstance().getLoginUserId(), detailsId), new RequestCallback<String, CouponCard>() {
					@Override
					public CouponCard doInBackground(String response) {
						// Parsed directly with Gson rather than through ApiResult, so the reply
						// body itself must be CouponCard JSON.
						return new Gson().fromJson(response, CouponCard.class);
					}

					@Override
					public void onPostExecute(CouponCard result) {
						// Passing CouponCard as an intent extra requires the class to be
						// Serializable or Parcelable.
						intent.putExtra("coupon", result);
						startActivity(intent);
					}
				});
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.details_bottombar_like_layout:
			if (AppContext.getInstance().isLogin()) {
				setLike();
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.details_bottombar_share_LinearLayout:
			shareContent();
			break;

		default:
			break;
		}
	}
	
	private void setLike() {
		// The loading state stays until LikeHandleTask shows the content again, on success,
		// failure or error.
		promptview.showLoading();
		String action ;
		// The action follows the current heart state: a selected heart sends "dlt", an unselected
		// one sends "add".
		if(likeImageView.isSelected()){
			action = "dlt";
		}else{
			action = "add";
		}
		mRequest.addRequest(new DetailsRequest.SetGlike(AppContext.getInstance().getLoginUserId(),detailsId, action), new LikeHandleTask());
	}
	private class LikeHandleTask extends
			RequestCallback<String, ApiResult> {
		@Override
		public ApiResult doInBackground(String response) {
			return ApiResult.parserObject(User.class,
					response);
		}

		@Override
		public void onPostExecute(ApiResult result) {
			if (result.isSuccess()) {
				// The heart flips only after the server confirms; the reply's data is not read.
				likeImageView.setSelected(!likeImageView.isSelected());
			} else {
				// 设置数据失败
				DebugLog.w(TAG, "setLike error : "+result.getMessage());
			}
			promptview.showContent();
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			promptview.showContent();
		}
	}

	private void shareContent() {
		if (info == null) {
			return;
		}
		// A fixed text is used when share_text is empty, and the share URL is appended to the body
		// text below.
		String shareText = TextUtils.isEmpty(info.getShare_text()) ? "车非常色"
				: info.getShare_text();
		String imagePath = info.getImg_url();
		String title = detailsTitle;
		String shareUrl = info.getShare_url();
		ShareHelper shareHelper = new ShareHelper(this);
		shareHelper.addQQZonePlatform(Config.mQQAppId, Config.mQQSecret,
				shareUrl);
		shareHelper.addWXPlatform(Config.mWeiXinAppId,
				Config.mWeiXinAppSecret);
		shareHelper.setShareContent(title, shareText + shareUrl,
				shareUrl, imagePath,
				R.drawable.ic_launcher);
		shareHelper.openShare();
	}
}
