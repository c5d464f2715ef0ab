/*
 * Hosts the order screen: a tool bar, a ViewPager filled by OrderPageAdapter, and a
 * PagerSlidingTabStrip bound to that pager. onCreate first clears a platform menu-key flag by
 * reflection and then finds the views. It binds the adapter and the strip, jumps to the page named
 * by the intent, and then styles the strip. The strip's sizes are converted from dp and sp with
 * the screen's display metrics, which are read before setTabsValue runs.
 */
package com.peldebex.mobile.platform.neworder;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.neworder.pageadapter.OrderPageAdapter;
import com.peldebex.mobile.platform.widget.PagerSlidingTabStrip;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.lang.reflect.Field;

public class NewOrderActivity extends BaseActivity {
	private PagerSlidingTabStrip tabs;
	public ViewPager mviewpager;
	private DisplayMetrics dm;
	private UIToolBar mtoolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits_layout);
		setOverflowShowingAlways();
		dm = getResources().getDisplayMetrics();
		tabs = findViewById(R.id.pagertab);
		// Page index to open; it is 0 when the intent carries no "item" extra.
		int item = getIntent().getIntExtra("item", 0);
		mviewpager = findViewById(R.id.viewpager);
		
		mtoolbar = findViewById(R.id.toolbar);
		mtoolbar.setTitle(R.string.order_classify);
		mviewpager.setAdapter(new OrderPageAdapter(getSupportFragmentManager(),this));
		tabs.setViewPager(mviewpager);
		// Jumps without animation, and only after both the adapter and the tab strip are attached
		// to the pager.
		mviewpager.setCurrentItem(item, false);
		setTabsValue();
	}

	/**
	 * Sets ViewConfiguration's private sHasPermanentMenuKey to false on this context's
	 * configuration, so the platform treats the device as having no hardware menu key. Any
	 * failure, such as the field being absent, is only printed.
	 */
	private void setOverflowShowingAlways() {

		try {

			ViewConfiguration config = ViewConfiguration.get(this);

			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");

			menuKeyField.setAccessible(true);

			menuKeyField.setBoolean(config, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Relies on dm from onCreate to turn dp and sp into pixels. For example, 4 dp at density 2.0
	 * gives an 8 px indicator.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab 指示器Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#FF5151"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#FF2D2D"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	}
