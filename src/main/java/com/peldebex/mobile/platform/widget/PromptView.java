/*
 * Stacks three inflated views (loading, retry and tips) in one frame and shows at most one of
 * them, making the frame visible whenever one is shown. Callers pick the state with the show
 * methods and hide the whole cover with showContent. The loading and tips texts are set again on
 * each call.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

/**
 * Cover laid over a screen's content: a loading, retry or tips view. showContent() hides the
 * cover. It starts hidden.
 */
public class PromptView extends FrameLayout {

	private View mLoadingView;
	private View mRetryView;
	private View mTipsView;
	private TextView mLoadingText;
	private TextView mTipsText;

	public PromptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoadingView = inflate(context, R.layout.common_view_loading, null);
		mRetryView = inflate(context, R.layout.common_view_retry, null);
		mTipsView = inflate(context, R.layout.common_view_tips, null);
		mLoadingText = mLoadingView.findViewById(R.id.common_loading_text);
		mTipsText = mTipsView.findViewById(R.id.common_tips_text);
		addView(mLoadingView);
		addView(mRetryView);
		addView(mTipsView);
		setVisibility(GONE);
	}

	public void setRetryListener(OnClickListener listener) {
		mRetryView.findViewById(R.id.common_retry_btn).setOnClickListener(listener);
	}

	public void showLoading() {
		// Falls back to the loading string resource as the text.
		showLoading(getResources().getString(R.string.loading));
	}

	public void showLoading(String text) {
		mLoadingText.setText(text);
		show(mLoadingView);
	}

	public void showRetry() {
		show(mRetryView);
	}

	public void showEmpty(String text) {
		mTipsText.setText(text);
		show(mTipsView);
	}

	public void showContent() {
		setVisibility(GONE);
	}

	/**
	 * Sets exactly one of the three views visible and the others gone, then shows the frame, so
	 * switching states never leaves two covers stacked.
	 */
	private void show(View view) {
		mLoadingView.setVisibility(view == mLoadingView ? VISIBLE : GONE);
		mRetryView.setVisibility(view == mRetryView ? VISIBLE : GONE);
		mTipsView.setVisibility(view == mTipsView ? VISIBLE : GONE);
		setVisibility(VISIBLE);
	}
}
