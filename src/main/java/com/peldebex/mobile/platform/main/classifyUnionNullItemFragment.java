/*
 * Fragment that shows only the empty_data layout and has no behavior of its own.
 */
package com.peldebex.mobile.platform.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldebex.mobile.carlorful.R;

/**
 * 分类下没有商品时显示的空页面。
 */
public class classifyUnionNullItemFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.empty_data, container, false);
	}
}
