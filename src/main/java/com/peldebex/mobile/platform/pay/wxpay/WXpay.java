/*
 * Singleton that starts WeChat payments. The first getInstance call builds the shared instance,
 * which creates the API handle, registers the configured app id and makes one PayReq that every
 * payment reuses. wxPay fills that PayReq from an order reply and sends it. The callback from
 * setCallBack is only stored here, for other code to read back.
 */
package com.peldebex.mobile.platform.pay.wxpay;

import android.content.Context;

import com.peldebex.mobile.platform.details.bean.OrderBackInfo;
import com.peldebex.mobile.platform.pay.IPayCallBack;
import com.peldebex.mobile.platform.pay.bean.WXpayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXpay {
	private Context context;
	IWXAPI msgApi;
	PayReq req;
	private static WXpay instance;
	private IPayCallBack callBack;

	public static WXpay getInstance(Context context) {
		// Only the first caller's context is kept, and later contexts are ignored.
		if (instance == null) {
			instance = new WXpay(context);
		}
		return instance;
	}

	private WXpay(Context context) {
		this.context = context;
		msgApi = WXAPIFactory.createWXAPI(context, null); // 初始化
		msgApi.registerApp(Constants.APP_ID);// 将该app注册到微信
		req = new PayReq();
	}

	public void setCallBack(IPayCallBack callBack) {
		this.callBack = callBack;
	}
	public IPayCallBack getCallBack(){
		return callBack;
	}

	public void wxPay(OrderBackInfo bean) {
		// A null order or missing pay data sends nothing.
		if (bean != null) {
			WXpayInfo resp = bean.getWeixin_pay();
			if (resp != null) {
				req.appId = resp.getAppid();
				req.partnerId = resp.getPartnerid();
				req.prepayId = resp.getPrepayid();
				req.packageValue = resp.getWxpackage();
				req.nonceStr = resp.getNoncestr();
				req.timeStamp = resp.getTimestamp();
				req.sign = resp.getSign();
				msgApi.registerApp(resp.getAppid()); // 将用到的appid注册到微信
				msgApi.sendReq(req); // 调用微信支付
			}
		}
		
	}
}
