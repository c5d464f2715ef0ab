/*
 * Keeps one fragment per order tab in a static map keyed by position, which lasts for the life of
 * the process. createFragment builds the fragment for positions 0 to 3 on first use and stores it.
 * putFragment overwrites an entry with a live instance, and getOrderFragment goes through the same
 * lookup.
 */
package com.peldebex.mobile.platform.neworder.factory;

import android.support.v4.app.Fragment;

import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.neworder.NewOrderFragmentAll;
import com.peldebex.mobile.platform.neworder.NewOrderFragmentHasDo;
import com.peldebex.mobile.platform.neworder.NewOrderFragmentHasPay;
import com.peldebex.mobile.platform.neworder.NewOrderFragmentWait;

import java.util.HashMap;
import java.util.Map;

public class NewOrderFragmentFactory {

	private static Map<Integer, BaseFragment> fragmentMap = new HashMap<Integer, BaseFragment>();

	public static BaseFragment createFragment(int position) {
		BaseFragment baseFragment = fragmentMap.get(position);
		if (baseFragment == null) {
			switch (position) {
			case 0:
				baseFragment = new NewOrderFragmentAll();
				break;
			case 1:
				baseFragment = new NewOrderFragmentWait();
				break;
			case 2:
				baseFragment = new NewOrderFragmentHasPay();
				break;
			case 3:
				baseFragment = new NewOrderFragmentHasDo();
				break;
			}

			// A position outside 0 to 3 stores and returns null, and the next call for that
			// position runs the switch again.
			fragmentMap.put(position, baseFragment);
		}
		return baseFragment;
	}

	/**
	 * A tab that the pager restores after the activity is recreated takes the place of the cached
	 * one, so getOrderFragment reaches the tab that is shown.
	 */
	public static void putFragment(int position, BaseFragment fragment) {
		fragmentMap.put(position, fragment);
	}

	public static Fragment getOrderFragment(int index) {
		return createFragment(index);
	}

}
