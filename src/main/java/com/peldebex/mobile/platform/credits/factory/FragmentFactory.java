/*
 * Returns the credits fragment for a pager position, creating it on the first request and caching
 * it in a static map. Position 0 gives CreditsFragmentall, 1 CreditsFragmentCreate and 2
 * CreditsFragmentConsume; any other position gives null. Because the map is static, every caller
 * gets the same instance for a position.
 */
package com.peldebex.mobile.platform.credits.factory;

import com.peldebex.mobile.platform.base.BaseFragment;
import com.peldebex.mobile.platform.credits.CreditsFragmentConsume;
import com.peldebex.mobile.platform.credits.CreditsFragmentCreate;
import com.peldebex.mobile.platform.credits.CreditsFragmentall;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
	private static Map<Integer, BaseFragment> fragmentMap = new HashMap<Integer, BaseFragment>();
	public static BaseFragment createFragment(int position) {
		BaseFragment fragment = fragmentMap.get(position);
		if (fragment == null) {
			switch (position) {
			case 0:{
				fragment = new CreditsFragmentall();
				break;
			}
			case 1:{
				fragment = new CreditsFragmentCreate();
				break;
			}
			case 2:{
				fragment = new CreditsFragmentConsume();
				break;
			}
			default:
				break;
			}
			fragmentMap.put(position, fragment);
		}
		return fragment;
	}
}
