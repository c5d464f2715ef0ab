/*
 * Title bar that inflates its layout into itself and offers small methods to show or hide its
 * parts, set their text or image, and attach click listeners. By default the back button finishes
 * the host Activity; setOnBackClickListener replaces that handler. In the layout editor nothing is
 * inflated, so the fields stay null there and any method that dereferences one would throw.
 */
package com.peldebex.mobile.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

public class UIToolBar extends RelativeLayout {

	private TextView mTitleView;
	private ImageView mBackView;
	private Button mOtherBtn;
	private ImageView mPostBtn;
	private ImageView mMoreBtn;
	private ImageView mImg;
	private ImageView mImg2;
	/**
	 * Public, so callers can set the calendar month, week and year text on these views directly.
	 */
	public  TextView mCalmonth;
	public  TextView mCalWeek;
	private TextView mChangeCity;
	private TextView mCancelText;
	private ImageView mlocation_img;
	private TextView mChooseText;
	private LinearLayout mCalendarLayout;
	public TextView mCalYear;
	
	public UIToolBar(Context context) {
		this(context, null);
	}
	/**
	 * Each shorter constructor chains down to the three-argument one with defStyle 0, so
	 * initialize runs once per instance.
	 */
	public UIToolBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		if (!isInEditMode()) {
			// Passing this as root attaches the inflated children straight to this RelativeLayout,
			// which is why findViewById on this finds them.
			inflate(getContext(), R.layout.platform_main_titlebar, this);
			mTitleView = findViewById(R.id.titlebar_text);
			mBackView = findViewById(R.id.titlebar_leftbtn);
			mPostBtn = findViewById(R.id.titlebar_rightbtn);
			mMoreBtn = findViewById(R.id.titlebar_morebtn);
			mOtherBtn = findViewById(R.id.titlebar_otherbtn);
			mImg = findViewById(R.id.img);
			mImg2 = findViewById(R.id.img2);
			mChangeCity = findViewById(R.id.change_city);
			mCancelText = findViewById(R.id.titlebar_cancel);
			mChooseText = findViewById(R.id.mchoose_city_text);
			mCalendarLayout = findViewById(R.id.calendar_layout);
			mCalmonth = findViewById(R.id.calendar_month);
			mCalWeek = findViewById(R.id.calendar_week);
			mCalYear = findViewById(R.id.calendar_year);
	        mlocation_img = findViewById(R.id.location_img);

			// The cast fails if the Context is not an Activity itself, for example a wrapper
			// around one.
			mBackView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((Activity) getContext()).finish();
				}
			});
		}
	}

	/**
	 * INVISIBLE keeps the button's space so the rest of the bar does not shift, unlike the GONE
	 * used by the hide methods below.
	 */
	public void hideBackButton() {
		mBackView.setVisibility(View.INVISIBLE);
	}
	/**
	 * Returns the change-city text view, letting callers set its text or listener.
	 */
	public TextView getName() {
		
		return mChangeCity;
	}
	public ImageView getImageName() {
		
		return mImg;
	}
	
	public void showmlocation_img() {
		mlocation_img.setVisibility(View.VISIBLE);
	}
	/**
	 * A resId of 0 only shows the button and keeps its current image; showMoreButton treats 0 the
	 * same way.
	 */
	public void showPostButton(int resId) {
		mPostBtn.setVisibility(View.VISIBLE);
		if (resId != 0) {
			mPostBtn.setImageResource(resId);
		}
	}

	public void showOtherButton() {
		mOtherBtn.setVisibility(View.VISIBLE);
	}

	public void showChangeCity() {
		mChangeCity.setVisibility(View.VISIBLE);
	}
	/**
	 * Shows the second image view; the change-city text view itself is untouched, as in
	 * HideshowChangeCity below.
	 */
	public void ChangeshowChangeCity() {
		mImg2.setVisibility(View.VISIBLE);
	}
	public void HideshowChangeCity() {
		mImg2.setVisibility(View.GONE);
	}
	public void hideChangeCity() {
		mChangeCity.setVisibility(View.GONE);
	}

	public void hideCancelCity() {
		mCancelText.setVisibility(View.GONE);
	}
	public void showCancelCity() {
		mCancelText.setVisibility(View.VISIBLE);
	}
	
	public void showCalendar() {
		mCalendarLayout.setVisibility(View.VISIBLE);
	}
	public void showlocation() {
		mChooseText.setVisibility(View.VISIBLE);
	}
					
	public void showMoreButton(int resId) {
		mMoreBtn.setVisibility(View.VISIBLE);
		if (resId != 0) {
			mMoreBtn.setImageResource(resId);
		}
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setChooseText(CharSequence title) {
		mChooseText.setText(title);
	}
	/**
	 * Resolves the string resource, keeping any styling, then delegates; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public void setTitle(int textId) {
		setTitle(getResources().getText(textId));
	}
	
	public void showTitleImg() {
		mImg.setVisibility(View.VISIBLE);
	}
	public void hideTitleImg() {
		mImg.setVisibility(View.GONE);
	}

	/**
	 * Replaces the default handler from initialize that finishes the Activity.
	 */
	public void setOnBackClickListener(OnClickListener mBackClickListener) {
		mBackView.setOnClickListener(mBackClickListener);
	}
	
	public void setOtherClickListener(OnClickListener mOtherClickListener) {
		mOtherBtn.setOnClickListener(mOtherClickListener);
	}

	public void setOnPostClickListener(OnClickListener mPostClickListener) {
		mPostBtn.setOnClickListener(mPostClickListener);
	}
	
	public void setOnMoreClickListener(OnClickListener mMoreClickListener) {
		mMoreBtn.setOnClickListener(mMoreClickListener);
	}

	public void setOnChooseClickListener(OnClickListener mChooseClickListener) {
		mChooseText.setOnClickListener(mChooseClickListener);
	}
	
	public void setOnCancelClickListener(OnClickListener mCancelClickListener) {
		mCancelText.setOnClickListener(mCancelClickListener);
	}
}
