/*
 * Feeds the credits ViewPager. The page count and every tab title come from the credit_item string
 * array, and each page's fragment comes from FragmentFactory, which handles positions 0 to 2, so
 * the array length decides how many of those positions are shown.
 */
package com.peldebex.mobile.platform.credits.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.credits.factory.FragmentFactory;

public class CreditViewPageAdapter extends FragmentPagerAdapter{
    private String[] mcreditItems;  
	public CreditViewPageAdapter(FragmentManager fm,ViewPager viewpage,Context context) {
		super(fm);
		mcreditItems = context.getResources().getStringArray(R.array.credit_item);
	}

	@Override
	public Fragment getItem(int position) {
		return FragmentFactory.createFragment(position);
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
