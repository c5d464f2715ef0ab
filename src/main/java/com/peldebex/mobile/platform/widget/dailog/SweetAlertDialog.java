/*
 * Keeps every text, the cancel button's visibility and the alert type in fields, and each setter
 * also pushes its value into the view once the view exists. onCreate inflates the layout and
 * replays all stored values, so values set before show() are applied then. Both buttons go to one
 * click handler, which calls the matching listener or else dismisses. Each start plays an entry
 * animation on the content view.
 */
package com.peldebex.mobile.platform.widget.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

/**
 * Alert with an icon for its type, a title, a text and confirm/cancel buttons. The setters
 * return the dialog so calls chain, and work before or after show(). A null confirm or cancel
 * listener makes that button just dismiss.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	/**
	 * Type codes tested by changeAlertType; any other value shows neither icon frame and gives a
	 * blue confirm button.
	 */
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private int mAlertType;
	private String mTitleText;
	private String mContentText;
	private String mCancelText;
	private String mConfirmText;
	private boolean mShowCancel;
	private OnSweetClickListener mCancelClickListener;
	private OnSweetClickListener mConfirmClickListener;

	private TextView mTitleTextView;
	private TextView mContentTextView;
	private View mSuccessFrame;
	private View mWarningFrame;
	private Button mConfirmButton;
	private Button mCancelButton;

	/**
	 * The type is only stored here; it reaches the views in onCreate.
	 */
	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.alert_dialog);
		mAlertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		mTitleTextView = findViewById(R.id.title_text);
		mContentTextView = findViewById(R.id.content_text);
		mSuccessFrame = findViewById(R.id.success_frame);
		mWarningFrame = findViewById(R.id.warning_frame);
		mConfirmButton = findViewById(R.id.confirm_button);
		mCancelButton = findViewById(R.id.cancel_button);
		mConfirmButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		setTitleText(mTitleText);
		setContentText(mContentText);
		setCancelText(mCancelText);
		setConfirmText(mConfirmText);
		// Replays values stored before the views existed; texts still null leave the layout's own
		// defaults.
		showCancelButton(mShowCancel);
		changeAlertType(mAlertType);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().getDecorView().findViewById(android.R.id.content)
				.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.modal_in));
	}

	/**
	 * The null check covers calls before onCreate, when only the field is set; a warning gets a
	 * red confirm button, every other type a blue one.
	 */
	public SweetAlertDialog changeAlertType(int alertType) {
		mAlertType = alertType;
		if (mSuccessFrame != null) {
			mSuccessFrame.setVisibility(alertType == SUCCESS_TYPE ? View.VISIBLE : View.GONE);
			mWarningFrame.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
			mConfirmButton.setBackgroundResource(alertType == WARNING_TYPE
					? R.drawable.red_button_background : R.drawable.blue_button_background);
		}
		return this;
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		// A null text is stored but does not clear the text already in the view.
		if (mTitleTextView != null && text != null) {
			mTitleTextView.setText(text);
		}
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText = text;
		if (mContentTextView != null && text != null) {
			mContentTextView.setText(text);
		}
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancelText = text;
		if (mCancelButton != null && text != null) {
			mCancelButton.setText(text);
		}
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmText = text;
		if (mConfirmButton != null && text != null) {
			mConfirmButton.setText(text);
		}
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		mShowCancel = show;
		if (mCancelButton != null) {
			mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the confirm button counts as cancel.
		OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
		// A listener that is set must dismiss the dialog itself; only a missing listener
		// dismisses.
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}
}
