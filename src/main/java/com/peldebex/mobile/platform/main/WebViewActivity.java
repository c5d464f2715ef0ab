package com.peldebex.mobile.platform.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.widget.UIToolBar;

/**
 * 网页浏览: 加载 extra "uri"，标题取 extra "title"，没有时取网页标题。
 */
public class WebViewActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		final UIToolBar toolbar = findViewById(R.id.toolbar);
		String title = getIntent().getStringExtra("title");
		final boolean hasTitle = !TextUtils.isEmpty(title);
		if (hasTitle) {
			toolbar.setTitle(title);
		}
		mWebView = findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (!hasTitle) {
					toolbar.setTitle(pageTitle);
				}
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("uri"));
	}

	@Override
	protected void onBackEndTask() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackEndTask();
		}
	}
}
