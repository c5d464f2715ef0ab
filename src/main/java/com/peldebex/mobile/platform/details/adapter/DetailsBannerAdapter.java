package com.peldebex.mobile.platform.details.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.bean.BestBannerItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 商品详情顶部轮播图, 每页显示一张图片
 */
public class DetailsBannerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<BestBannerItem> list = new ArrayList<BestBannerItem>();

	public DetailsBannerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setDataList(ArrayList<BestBannerItem> list) {
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return BannerFragment.newInstance(list.get(position).getImg_url());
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

	public static class BannerFragment extends Fragment {

		public static BannerFragment newInstance(String imgUrl) {
			BannerFragment fragment = new BannerFragment();
			Bundle bundle = new Bundle();
			bundle.putString("imgUrl", imgUrl);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.details_banner_item_layout, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.details_banner_img);
			String imgUrl = getArguments().getString("imgUrl");
			if (!TextUtils.isEmpty(imgUrl)) {
				Picasso.with(getActivity()).load(imgUrl).into(imageView);
			}
			return view;
		}
	}
}
