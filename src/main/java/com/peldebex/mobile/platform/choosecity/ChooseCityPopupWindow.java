/*
 * Full-width popup listing selectable opened cities and display-only opening cities as tag views
 * in two flow layouts. The constructor inflates the layout first, then fills it: lists passed in
 * are shown and cached through UIUtils serialization; if either is null, both lists come from that
 * cache instead, and nothing is shown if the cache lacks either. Tapping an opened city writes it
 * into the shared citybean, saves its id under CityID in preferences and forwards it to the
 * registered listener. The header shows the bean's city or a cached ORICITY value.
 */
package com.peldebex.mobile.platform.choosecity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.core.RequestManager;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.choosecity.bean.choosecitybean;
import com.peldebex.mobile.platform.choosecity.bean.citybean;
import com.peldebex.mobile.platform.choosecity.bean.orientate;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.SharedPreferencesUtil;
import com.peldebex.mobile.platform.utils.UIUtils;
import com.peldebex.mobile.platform.widget.FlowLayout;

import java.util.List;

/**
 * Desc: choose city.
 */
public class ChooseCityPopupWindow extends PopupWindow {
	private FlowLayout mOpenedLayout;
	private FlowLayout mOpeningLayout;
	private RequestManager.RequestController mqueue;
	private OnChooseCityListener OnChooseCityListener;

	private Activity context;
	private List<choosecitybean.Data.OPENED> opened;
	private List<choosecitybean.Data.OPENING> opening;
	private orientate ori;
	private citybean bean;

	private String msg;
	private View mMenuView;
	public TextView mChooseCityTx;
	private TextView mview;

	public ChooseCityPopupWindow(Activity context,
			List<choosecitybean.Data.OPENED> opened,
			List<choosecitybean.Data.OPENING> opening, orientate ori,
			citybean bean) {
		super(context);
		this.context = context;
		this.opened = opened;
		this.opening = opening;
		this.ori = ori;
		this.bean = bean;
		// initView must run before getData, because getData adds views to the layouts initView
		// looks up; initView reads bean, so the fields above must be set first.
		initView();
		getData();
	}

	private void getData() {

		// Both lists are needed; if only one is non-null the given data is ignored and the cache
		// is used.
		if (opened != null && opening != null) {

			showOpened(opened);
			UIUtils.serialization("ChooseOpened", opened);
			showOpening(opening);
			UIUtils.serialization("ChooseOpening", opening);
		} else {
			List<choosecitybean.Data.OPENED> mOpen = (List<choosecitybean.Data.OPENED>) UIUtils
					.deserialization("ChooseOpened");
			List<choosecitybean.Data.OPENING> mOpening = (List<choosecitybean.Data.OPENING>) UIUtils
					.deserialization("ChooseOpening");

			// If the cache holds nothing for either key, both sections stay empty.
			if (mOpen != null && mOpening != null) {
				showOpened(mOpen);
				showOpening(mOpening);

			}

		}

	}

	public void showOpened(List<choosecitybean.Data.OPENED> data) {
		for (final choosecitybean.Data.OPENED choosecity : data) {
			TextView textView = (TextView) View.inflate(context,
					R.layout.choose_city_text, null);
			textView.setText(choosecity.city);

			ViewGroup.MarginLayoutParams mlayoutParams = new ViewGroup.MarginLayoutParams(
					textView.getMeasuredWidth(), textView.getMeasuredHeight());
			// 7dp converted to pixels is applied on all four sides, so neighboring tags are
			// separated by twice that.
			int m = DipConvertUtil.dip2px(context, 7);
			mlayoutParams.setMargins(m, m, m, m);
			textView.setLayoutParams(mlayoutParams);

			mOpenedLayout.addView(textView);

			// choosecity is final so each click listener captures its own item's city and id.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean.setCity(choosecity.city);
					SharedPreferencesUtil.saveStringData(context, "CityID",
							choosecity.id);
					// The listener is optional; the bean and preference are updated even when none
					// is set.
					if (OnChooseCityListener != null) {
						OnChooseCityListener.onselect(choosecity);
					}
				}
			});

		}
	}

	public void showOpening(List<choosecitybean.Data.OPENING> data) {
		for (choosecitybean.Data.OPENING choosecity : data) {
			TextView mTextView = (TextView) View.inflate(context,
					R.layout.choose_city_text, null);
			mTextView.setText(choosecity.city);
			// Opening cities get a different background and text color and no click listener, so
			// they cannot be selected.
			mTextView.setBackground(context.getResources().getDrawable(
					R.drawable.set_shape_opening));
			mTextView.setTextColor(context.getResources().getColor(
					R.color.divide_bgcolor));

			ViewGroup.MarginLayoutParams mlayoutParams = new ViewGroup.MarginLayoutParams(
					mTextView.getMeasuredWidth(), mTextView.getMeasuredHeight());
			int m = DipConvertUtil.dip2px(context, 7);
			mlayoutParams.setMargins(m, m, m, m);
			mTextView.setLayoutParams(mlayoutParams);
			mOpeningLayout.addView(mTextView);
		}
	}

	private void initView() {
		mMenuView = View.inflate(context, R.layout.choose_city, null);
		mOpenedLayout = mMenuView.findViewById(R.id.choose_opencity);
		mOpeningLayout = mMenuView.findViewById(R.id.choose_openingcity);

		mChooseCityTx = mMenuView.findViewById(R.id.ChooseCity_tx);
		String city = bean.getCity();
		// With no city in the bean, falls back to the value cached under ORICITY; if that is also
		// absent the text is set from null.
		if (city == null) {
			mChooseCityTx.setText((String) UIUtils.deserialization("ORICITY"));
		} else {
			mChooseCityTx.setText(city);
		}

		mqueue = RequestManager.queue().useBackgroundQueue();
		// FILL_PARENT is the older name of MATCH_PARENT.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// Height is screen height minus status bar and 41dp; for example 1920 minus a 72 px status
		// bar minus 123 px for 41dp gives 1725 px.
		this.setHeight(context.getWindowManager().getDefaultDisplay()
				.getHeight()
				- DipConvertUtil.getStatusBarHeight(context)
				- DipConvertUtil.dip2px(context, 41));
		this.setAnimationStyle(R.style.AnimBottom);
		this.setContentView(mMenuView);
		// On older Android versions PopupWindow reacts to outside touches and the back key only
		// when a background drawable is set.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(false);
	}

	public void SetOnChooseCityListener(
			OnChooseCityListener OnChooseCityListener) {
		this.OnChooseCityListener = OnChooseCityListener;
	}

	/**
	 * Fired only for opened cities, after the bean and CityID preference are updated.
	 */
	public interface OnChooseCityListener {
		public void onselect(choosecitybean.Data.OPENED openedselect);
	}
}
