package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (WeChat Pay): a billing stand-in that never pays.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
