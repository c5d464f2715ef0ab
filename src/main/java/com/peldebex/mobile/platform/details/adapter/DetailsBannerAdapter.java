package com.peldebex.mobile.platform.details.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.adapter.BestBannerAdapter;
import com.squareup.picasso.Picasso;

/**
 * 商品详情顶部轮播图, 每页显示一张图片
 */
public class DetailsBannerAdapter extends BestBannerAdapter {

	public DetailsBannerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return BannerFragment.newInstance(list.get(position).getImg_url());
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
			ImageView imageView = view.findViewById(R.id.details_banner_img);
			String imgUrl = getArguments().getString("imgUrl");
			if (!TextUtils.isEmpty(imgUrl)) {
				Picasso.with(getActivity()).load(imgUrl).into(imageView);
			}
			return view;
		}
	}
}
