/*
 * Renders one order and, on request, starts payment and then asks the server for the resulting
 * state. Order data arrives either as an extra or through OrderDetailsRequest, and both paths end
 * in showOrder. showOrder fills the views and, only while mPay is set, clears the flag and calls
 * pay. pay hands off to WeChat or runs Alipay on a worker thread. Both branches finish in
 * checkPayState, whose PayStateTask writes the new status into mInfo and onto the screen. If
 * loading fails, the retry button calls loadOrder again with the same order id.
 */
package com.peldebex.mobile.platform.pay.alipay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.details.bean.OrderBackInfo;
import com.peldebex.mobile.platform.details.model.DetailsModel;
import com.peldebex.mobile.platform.pay.bean.CheckPayState;
import com.peldebex.mobile.platform.pay.request.PayRequest;
import com.peldebex.mobile.platform.pay.wxpay.WXpay;
import com.peldebex.mobile.platform.utils.Toaster;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;
import com.squareup.picasso.Picasso;

/**
 * 订单支付/详情。订单取自 extra "orderBackInfo"，没有时按 "orderId" 加载(GetOrderMsg)。
 * "paysuccess" 为 "2" 时按订单的支付方式(p_type)付款：微信走 WXpay，支付宝走 PayTask，
 * 然后向服务器查询支付状态(AddOrderTest)并显示；其他值只显示订单。
 */
public class AliPayActivity extends BaseActivity {

	/**
	 * Background request queue; the details and state requests both go through it.
	 */
	private RequestManager.RequestController mRequest;
	private PromptView mPromptView;
	/**
	 * The order being shown. It is null until the extra or OrderDetailsTask supplies it. pay and
	 * PayStateTask dereference it, and they are reached only after showOrder.
	 */
	private OrderBackInfo mInfo;
	/**
	 * Used for both the details and the state request. It is taken from the order when one was
	 * passed in, otherwise from extra orderId.
	 */
	private String mOrderId;
	/**
	 * One-shot payment flag. showOrder clears it before paying, so any later showOrder call does
	 * not start a second payment.
	 */
	private boolean mPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_ali_layout);
		mRequest = RequestManager.queue().useBackgroundQueue();
		((UIToolBar) findViewById(R.id.toolbar)).setTitle("订单详情");
		mPromptView = findViewById(R.id.promptview);
		mPromptView.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadOrder();
			}
		});

		// Calling equals on the constant handles a missing extra, which simply gives false.
		mPay = "2".equals(getIntent().getStringExtra("paysuccess"));
		mInfo = (OrderBackInfo) getIntent().getSerializableExtra("orderBackInfo");
		if (mInfo != null) {
			mOrderId = mInfo.getOrder_id();
			showOrder();
		} else {
			mOrderId = getIntent().getStringExtra("orderId");
			loadOrder();
		}
	}

	private void loadOrder() {
		// Shows the loading state before the request so the retry view is hidden while it runs.
		mPromptView.showLoading();
		mRequest.addRequest(new PayRequest.OrderDetailsRequest(mOrderId), new OrderDetailsTask());
	}

	private void showOrder() {
		mPromptView.showContent();
		setText(R.id.pay_orderid_textview, "订单号：" + mInfo.getOrder_id());
		setText(R.id.pay_type, mInfo.getStatusText());
		setText(R.id.pay_title, mInfo.getG_title());
		setText(R.id.pay_design, mInfo.getG_design());
		setText(R.id.pay_name_TextView, mInfo.getU_name());
		setText(R.id.pay_phone_TextView, mInfo.getU_phone());
		setText(R.id.pay_car_selected_textview, mInfo.getU_car_text());
		setText(R.id.pay_time_textview, mInfo.getAdd_time());
		setText(R.id.pay_do_textview, mInfo.getO_use_time());
		setText(R.id.pay_store_textview, mInfo.getO_type_id_text());
		setText(R.id.pay_storeaddress_textview, mInfo.getO_store_address());
		setText(R.id.pay_ali_TextView, mInfo.getPay_type_text());
		// Prices are server strings with a prefix added. Nothing is computed here; the total is
		// displayed as given rather than derived from price minus coupon and points.
		setText(R.id.pay_all_money, "￥" + mInfo.getG_price());
		setText(R.id.pay_coupon_money, "-￥" + mInfo.getCoupon_price());
		setText(R.id.pay_card_money, "-￥" + mInfo.getIntegral_price());
		setText(R.id.pay_price_TextView, "￥" + mInfo.getTotal_price());
		setText(R.id.pay_remark_TextView, mInfo.getO_mark());
		loadImage(R.id.pay_title_img, mInfo.getG_img_url());
		loadImage(R.id.pay_car_color_img, mInfo.getU_car_color_img_url());
		if (mPay) {
			mPay = false;
			pay();
		}
	}

	/**
	 * id must refer to a TextView. A null text shows as empty.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private void loadImage(int id, String url) {
		// Null or empty URLs are skipped, leaving the layout's own image.
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(this).load(url).into((ImageView) findViewById(id));
		}
	}

	private void pay() {
		// A p_type of "2" selects WeChat; any other value, including null, falls through to
		// Alipay.
		if ("2".equals(mInfo.getP_type())) {
			WXpay.getInstance(getApplicationContext()).wxPay(mInfo);
			// checkPayState runs as soon as wxPay returns, and nothing here waits for a WeChat
			// result first.
			checkPayState();
			return;
		}
		// Each value is placed between quotes exactly as returned; a null getter adds the text
		// null.
		final String order = "partner=\"" + mInfo.getP_partner() + "\"&seller_id=\"" + mInfo.getP_seller_id()
				+ "\"&out_trade_no=\"" + mInfo.getP_out_trade_no() + "\"&subject=\"" + mInfo.getG_title()
				+ "\"&total_fee=\"" + mInfo.getP_total_fee() + "\"&notify_url=\"" + mInfo.getP_notify_url()
				+ "\"&it_b_pay=\"" + mInfo.getP_it_b_pay() + "\"";
		// 支付宝须在子线程调起；未成功时提示其 memo，支付状态以服务器为准
		new Thread() {
			@Override
			public void run() {
				// This call blocks the worker until the Alipay flow ends. The result is then
				// posted to the UI thread because the toast and views must be touched there.
				final String result = new PayTask(AliPayActivity.this).pay(order, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any result without status 9000 counts as not successful. The regex keeps
						// the text between memo={ and the next }, so ...memo={cancelled};... gives
						// cancelled. If no memo part matches, the whole string is shown.
						if (!result.contains("resultStatus={9000}")) {
							Toaster.show(AliPayActivity.this, result.replaceAll(".*memo=\\{([^}]*)}.*", "$1"));
						}
						checkPayState();
					}
				});
			}
		}.start();
	}

	private void checkPayState() {
		mRequest.addRequest(new PayRequest.OrderConfirmRequest(mOrderId), new PayStateTask());
	}

	private class OrderDetailsTask extends RequestCallback<String, ApiResult<OrderBackInfo>> {

		@Override
		public ApiResult<OrderBackInfo> doInBackground(String response) {
			return DetailsModel.parserOrderInfo(response);
		}

		@Override
		public void onPostExecute(ApiResult<OrderBackInfo> result) {
			// result is dereferenced without a null check. Both the success flag and a non-null
			// inner order are required to show it.
			if (result.isSuccess() && result.getData().getData() != null) {
				mInfo = result.getData().getData();
				showOrder();
			} else {
				Toaster.show(AliPayActivity.this, result.getMessage());
				// The retry view's listener calls loadOrder again with the same mOrderId.
				mPromptView.showRetry();
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// After the default error handling, the retry view is offered just as on a failed
			// result.
			mPromptView.showRetry();
		}
	}

	private class PayStateTask extends RequestCallback<String, CheckPayState> {

		@Override
		public CheckPayState doInBackground(String response) {
			// Gson returns null for an empty body; onPostExecute handles that case.
			return new Gson().fromJson(response, CheckPayState.class);
		}

		@Override
		public void onPostExecute(CheckPayState result) {
			// Success requires code "0" and data present. The status is stored in mInfo first so
			// getStatusText returns the new text for the view and the formatted toast. A null
			// result shows nothing.
			if (result != null && "0".equals(result.code) && result.data != null) {
				mInfo.setStatus(result.data.status);
				setText(R.id.pay_type, mInfo.getStatusText());
				Toaster.show(AliPayActivity.this, getString(R.string.pay_result_callback_msg, mInfo.getStatusText()));
			} else if (result != null) {
				Toaster.show(AliPayActivity.this, result.msg);
			}
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// A network failure here only shows a toast; the displayed status is left unchanged.
			Toaster.show(AliPayActivity.this, "请检查网络状态.");
		}
	}
}
