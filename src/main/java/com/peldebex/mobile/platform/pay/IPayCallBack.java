package com.peldebex.mobile.platform.pay;

/**
 * 支付结果回调
 */
public interface IPayCallBack {
}
