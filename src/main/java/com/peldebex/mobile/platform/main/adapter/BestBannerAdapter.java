package com.peldebex.mobile.platform.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.peldebex.mobile.platform.main.ImagePagerFragment;
import com.peldebex.mobile.platform.main.bean.BestBannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图适配器, 每页为一个ImagePagerFragment
 */
public class BestBannerAdapter extends FragmentStatePagerAdapter {
	protected List<BestBannerItem> list = new ArrayList<BestBannerItem>();

	public BestBannerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setDataList(List<BestBannerItem> list) {
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return ImagePagerFragment.newInstance(list.get(position));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	// 数据刷新后重建所有页面
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
