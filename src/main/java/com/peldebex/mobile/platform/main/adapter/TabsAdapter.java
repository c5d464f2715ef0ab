/*
 * Builds the pages of a ViewPager from a list of fragment classes. It attaches itself to the pager
 * as soon as it is constructed. Each page is created by class name when the pager first needs it.
 * Existing pages can be looked up again through the tag FragmentPagerAdapter gives them.
 */
package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * 首页选项卡的页面适配器, 构造时即设为ViewPager的适配器
 */
public class TabsAdapter extends FragmentPagerAdapter {
	private final Context mContext;
	private final FragmentManager mFragmentManager;
	private final ViewPager mViewPager;
	/**
	 * Page order equals insertion order. Position n always maps to the class added n-th.
	 */
	private final ArrayList<Class<? extends Fragment>> mTabs = new ArrayList<Class<? extends Fragment>>();

	public TabsAdapter(FragmentActivity activity, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		mContext = activity;
		mFragmentManager = activity.getSupportFragmentManager();
		mViewPager = pager;
		// The adapter is set before any addTab call. addTab does not notify the pager, so tabs
		// added later show only once the pager rereads the count.
		mViewPager.setAdapter(this);
	}

	public void addTab(Class<? extends Fragment> clss) {
		mTabs.add(clss);
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A new instance with no arguments is created each time. FragmentPagerAdapter calls this
		// only when no fragment with the page's tag exists yet.
		return Fragment.instantiate(mContext, mTabs.get(position).getName());
	}

	/**
	 * 取已创建的页面, FragmentPagerAdapter 以 "android:switcher:容器id:位置" 为tag添加页面
	 */
	public Fragment getFragment(int position) {
		// findFragmentByTag returns null for a page the adapter has not created yet.
		return mFragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
	}
}
