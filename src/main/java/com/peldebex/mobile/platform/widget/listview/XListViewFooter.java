package com.peldebex.mobile.platform.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

/**
 * Footer of XListView: a hint ("more" / "release to load"), a spinner while loading, or one of the
 * end-of-list texts once the last page has come.
 */
public class XListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	/** An end text is shown; XListView loads no more until setState(STATE_NORMAL). */
	static final int STATE_END = 3;

	int mState;
	private final View mContentView;
	private final View mProgressBar;
	private final TextView mHintView;
	private final View[] mEndViews;

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.xlistview_footer, this);
		mContentView = findViewById(R.id.xlistview_footer_content);
		mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
		mHintView = findViewById(R.id.xlistview_footer_hint_textview);
		mEndViews = new View[] { findViewById(R.id.xlistview_footer_hint_textview2),
				findViewById(R.id.xlistview_footer_hint_textview3),
				findViewById(R.id.xlistview_footer_hint_textview4),
				findViewById(R.id.xlistview_footer_hint_textview5) };
	}

	public void setState(int state) {
		mState = state;
		showEnd(-1);
		mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		mHintView.setVisibility(state == STATE_LOADING ? INVISIBLE : VISIBLE);
		mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	public void show() {
		mContentView.setVisibility(VISIBLE);
	}

	void hide() {
		mContentView.setVisibility(GONE);
	}

	/** "No more" */
	public void loadingEnd() {
		showEnd(0);
	}

	/** End of all credit records. */
	public void loadingEndAll() {
		showEnd(1);
	}

	/** End of the credits earned. */
	public void loadingEndGet() {
		showEnd(2);
	}

	/** End of the credits spent. */
	public void loadingEndConsume() {
		showEnd(3);
	}

	private void showEnd(int which) {
		if (which >= 0) {
			mState = STATE_END;
			mProgressBar.setVisibility(GONE);
			mHintView.setVisibility(GONE);
		}
		for (int i = 0; i < mEndViews.length; i++) {
			mEndViews[i].setVisibility(i == which ? VISIBLE : GONE);
		}
	}

	int getBottomMargin() {
		return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	void setBottomMargin(int margin) {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mContentView.setLayoutParams(lp);
	}
}
