/*
 * Builds the header shown above a pull-to-refresh view by inflating its layout into itself and
 * keeping the arrow image, spinner, label and sub-label. reset, releaseToRefresh and refreshing
 * switch between the pull, release and refreshing looks by changing the label text, the arrow's
 * rotation and whether the arrow or the spinner is shown. The label setters only replace stored
 * text, which the next state call puts on screen.
 */
package com.peldebex.mobile.platform.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

/**
 * The pull_to_refresh_header shown above a pull-to-refresh view: an arrow and a label while
 * pulling, a spinner while refreshing.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final ImageView mImage;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final TextView mSubText;
	/**
	 * A new label set through a setter appears only when the matching state method runs next; the
	 * text already on screen stays until then.
	 */
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;

	public LoadingLayout(Context context) {
		super(context);
		inflate(context, R.layout.pull_to_refresh_header, this);
		mImage = findViewById(R.id.pull_to_refresh_image);
		mProgress = findViewById(R.id.pull_to_refresh_progress);
		mText = findViewById(R.id.pull_to_refresh_text);
		mSubText = findViewById(R.id.pull_to_refresh_sub_text);
		mPullLabel = context.getText(R.string.pull_to_refresh_pull_label);
		mReleaseLabel = context.getText(R.string.pull_to_refresh_release_label);
		mRefreshingLabel = context.getText(R.string.pull_to_refresh_refreshing_label);
		// Starts in the pull state so a fresh header never shows the spinner.
		reset();
	}

	/** Height of the header's content, which is also the pull distance that starts a refresh. */
	public int getContentSize() {
		// Reads the height declared in the first child's layout params, not a measured height, so
		// it is available before any layout pass.
		return getChildAt(0).getLayoutParams().height;
	}

	public void reset() {
		mText.setText(mPullLabel);
		mImage.setVisibility(VISIBLE);
		// The rotation must be cleared here because releaseToRefresh turns the arrow 180 degrees
		// and refreshing leaves that rotation in place.
		mImage.setRotation(0);
		mProgress.setVisibility(GONE);
	}

	public void releaseToRefresh() {
		mText.setText(mReleaseLabel);
		mImage.setRotation(180);
	}

	public void refreshing() {
		mText.setText(mRefreshingLabel);
		// INVISIBLE hides the arrow but keeps its space in the layout while the spinner shows.
		mImage.setVisibility(INVISIBLE);
		mProgress.setVisibility(VISIBLE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubText.setText(label);
		// A null or empty label hides the sub-label with GONE, so it takes no space.
		mSubText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		// Only the main label gets the typeface; the sub-label keeps its own.
		mText.setTypeface(tf);
	}
}
