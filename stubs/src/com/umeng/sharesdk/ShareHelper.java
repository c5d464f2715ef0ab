package com.umeng.sharesdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Umeng share panel wrapper: hands the title, text and link on to Android's
 * share sheet (an ACTION_SEND chooser). The QQ Zone and WeChat platforms are the sheet's business.
 */
public class ShareHelper {
	private final Activity activity;
	private String title, text, url;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void addQQZonePlatform(String appId, String appKey, String targetUrl) {
	}

	public void addWXPlatform(String appId, String appSecret) {
	}

	public void setShareContent(String title, String text, String url, String imageUrl, int iconRes) {
		this.title = title;
		this.text = text;
		this.url = url;
	}

	public void openShare() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		String body = text == null ? "" : text;
		send.putExtra(Intent.EXTRA_TEXT, url == null || body.contains(url) ? body : body + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
	}
}
