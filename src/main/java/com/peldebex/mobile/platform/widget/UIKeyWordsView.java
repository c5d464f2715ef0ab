/*
 * Lays out a list of mark items as text chips that wrap into rows, placing each child by absolute
 * margins inside the RelativeLayout. updateList rebuilds all children on each call, and createView
 * inflates and measures each chip so that its fixed width and height drive the wrapping. The click
 * listener must be set before updateList, because it is copied onto chips only as they are
 * created.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.bean.CarlorfulMarkItem;

import java.util.ArrayList;

public class UIKeyWordsView extends RelativeLayout {

	private int itemSpace;

	private OnClickListener mOnClickListener;

	private int mScreenWidth;

	public UIKeyWordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemSpace = dp2px(10);
		// Usable row width is the screen width less 65dp, e.g. 1080px at 3x density gives 1080 -
		// 195 = 885px.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels
				- dp2px(65);
	}

	private int dp2px(float f) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f,
				getResources().getDisplayMetrics());
	}

	public void updateList(ArrayList<CarlorfulMarkItem> markList) {
		if (markList != null && markList.size() != 0) {
			setVisibility(View.VISIBLE);
			removeAllViews();
			// childWidth holds the previous child's right edge; index is the current row, starting
			// at -1 so the first child lands on row 0.
			int childWidth=0,index=-1;
			for (int i = 0; i < markList.size(); i++) {
				View child = createView(markList.get(i));
				// 位置：
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				// 第二个开始，位置在前一个子view的右边紧邻的位置（距离左边为前一个child的右边位置坐标加上间距）。
				if (i == 0 || childWidth + itemSpace + params.width > mScreenWidth) {
					// A row breaks when the previous right edge plus spacing and this child's width
					// exceeds the usable width.
					index++;
					params.leftMargin = 0;
				} else {
					// 距离左边为前一个child的右边位置坐标加上间距。
					params.leftMargin = childWidth + itemSpace;
				}
				// With a 40px chip and 30px spacing, row 2 gets topMargin 140.
				params.topMargin = (params.height + itemSpace) * index;
				addView(child, params);
				// 用上一个child的right+margin来确定下一个child的left的值。
				childWidth = params.width + params.leftMargin;
			}
		} else {
			// A null or empty list hides the view without removing the old children.
			setVisibility(View.GONE);
		}

	}

	private View createView(CarlorfulMarkItem item) {
		TextView child = (TextView) inflate(getContext(),
				R.layout.key_words_view, null);
		child.setTag(item);
		child.setText(item.getText());
		// measure(0, 0) passes UNSPECIFIED specs, so the chip takes its natural text size.
		child.measure(0, 0);
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		RelativeLayout.LayoutParams params = new LayoutParams(w, h);
		child.setLayoutParams(params);
		child.setOnClickListener(mOnClickListener);
		return child;
	}

	/**
	 * The layout itself gets no listener; the stored one reaches only chips created afterwards.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

}
