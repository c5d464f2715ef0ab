/*
 * Adds nothing to WXCallbackActivity, so its Weixin callback handling applies unchanged.
 */
package com.peldebex.mobile.carlorful.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
