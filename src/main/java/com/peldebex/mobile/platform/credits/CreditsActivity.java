/*
 * A screen that holds credit pages in a ViewPager with a tab strip above it. onCreate inflates
 * credits_layout, forces the overflow menu and titles the toolbar. It then attaches
 * CreditViewPageAdapter, opens page 0 without animation, binds the tabs to the pager and styles
 * them using the display metrics read earlier.
 */
package com.peldebex.mobile.platform.credits;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.credits.adapter.CreditViewPageAdapter;
import com.peldebex.mobile.platform.widget.PagerSlidingTabStrip;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.lang.reflect.Field;

public class CreditsActivity extends BaseActivity {
	public ViewPager mviewpager;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private UIToolBar mtoolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits_layout);
		setOverflowShowingAlways();
		dm=getResources().getDisplayMetrics();
		tabs=findViewById(R.id.pagertab);
		mviewpager=findViewById(R.id.viewpager);
		
		mtoolbar=findViewById(R.id.toolbar);
		mtoolbar.setTitle(R.string.credit_classify);
		
		mviewpager.setAdapter(new CreditViewPageAdapter(getSupportFragmentManager(), mviewpager,CreditsActivity.this));
		mviewpager.setCurrentItem(0, false);
		tabs.setViewPager(mviewpager);
		setTabsValue();
	}
	
	/**
	 * Sets ViewConfiguration's private sHasPermanentMenuKey to false by reflection, so the device
	 * is treated as having no hardware menu key; any failure, such as the field not existing, is
	 * printed and ignored.
	 */
	private void setOverflowShowingAlways(){
		try{
			ViewConfiguration config=ViewConfiguration.get(this);
			Field menuKeyField=ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs dm from onCreate. dp and sp values are converted to pixels; for example, at density 3
	 * the 4dp indicator is 12px and the 1dp underline is 3px.
	 */
	private void setTabsValue(){
		 tabs.setShouldExpand(true);
		 tabs.setDividerColor(Color.TRANSPARENT);
		 tabs.setUnderlineHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,dm));
         tabs.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,dm));
         tabs.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,dm));
         tabs.setIndicatorColor(Color.parseColor("#FF5151"));
         tabs.setSelectedTextColor(Color.parseColor("#FF2D2D"));
         tabs.setTabBackground(Color.TRANSPARENT);
	}
}
