package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (Alipay payment): a billing stand-in with no Alipay behind it.
 * Like the real one it blocks (call it off the main thread) and answers in Alipay's result format;
 * nothing is ever paid, so every order comes back as left unpaid (resultStatus 6001).
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
