/*
 * Feeds the order pager: the tab count and titles come from the order_item string array, and each
 * page's fragment comes from NewOrderFragmentFactory, so the pager and the fragments share the
 * factory's cached instances.
 */
package com.peldebex.mobile.platform.neworder.pageadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.neworder.factory.NewOrderFragmentFactory;

public class OrderPageAdapter extends FragmentPagerAdapter {
	private ViewPager viewpage ;
	private String[] mcreditItems;

	public OrderPageAdapter(FragmentManager fm,Context context) {
		super(fm);
		mcreditItems = context.getResources().getStringArray(R.array.order_item);
	}

	/**
	 * FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
	 * position yet; a restored fragment skips it, and NewOrderFragmentWait covers that case by
	 * registering itself through putFragment.
	 */
	@Override
	public Fragment getItem(int position) {
		return NewOrderFragmentFactory.createFragment(position);
	}

	@Override
	public int getCount() {
		return mcreditItems.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return mcreditItems[position];
	}
	
	

}
