/*
 * Shows one banner entry as a title and an image and opens a screen for it when the image is
 * tapped. The entry travels as a Serializable in the fragment arguments, is read in
 * onActivityCreated, and is stored as the image's tag so onClick can get it back. mActivity is
 * held from onAttach to onDetach and serves as the Picasso context and the launcher of the next
 * screen.
 */
package com.peldebex.mobile.platform.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.main.bean.BestBannerItem;
import com.squareup.picasso.Picasso;

public class ImagePagerFragment extends Fragment implements View.OnClickListener,
		Constants {

	/**
	 * Key under which newInstance stores the banner item and onActivityCreated reads it back.
	 */
	private static final String INTENT_ITEM_MODEL = "model";

	private TextView textView;
	private ImageView imageView;
	private Activity mActivity;

	/**
	 * The item goes into the arguments bundle rather than a field, so the system can rebuild the
	 * fragment with the same item after recreation.
	 */
	public static ImagePagerFragment newInstance(BestBannerItem itemModel){

		ImagePagerFragment fragment = new ImagePagerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(INTENT_ITEM_MODEL, itemModel);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(R.layout.best_banner_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		textView = view.findViewById(R.id.best_banner_text);
		imageView = view.findViewById(R.id.best_banner_img);
		// onClick does not keep its own item; it reads the tag that onActivityCreated sets on this
		// view.
		imageView.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so both views are already bound here.
		BestBannerItem itemModel = (BestBannerItem) getArguments().getSerializable(INTENT_ITEM_MODEL);
		imageView.setTag(itemModel);
		textView.setText(itemModel.getTitle());
		// A null or empty URL skips loading, and the image keeps whatever the layout gives it.
		if(!TextUtils.isEmpty(itemModel.getImg_url())){
			Picasso.with(mActivity).load(itemModel.getImg_url()).placeholder(R.drawable.ic_banner).into(imageView);
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels any pending load before the view goes away; mActivity is still set because
		// onDetach comes later.
		Picasso.with(mActivity).cancelRequest(imageView);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		mActivity = null;
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		BestBannerItem bannerItem = (BestBannerItem) v.getTag();
		// Type "1" opens the details screen with data_id as the id, type "2" opens the web view
		// with data_id as the URI, and any other type does nothing.
		if("1".equals(bannerItem.getType())){
			Intent intent = new Intent(mActivity, DetailsFragmentActivity.class);
			intent.putExtra("detailsId", bannerItem.getData_id());
			intent.putExtra("detailsTitle", bannerItem.getTitle());
			mActivity.startActivity(intent);
		}else if("2".equals(bannerItem.getType())){
			Intent intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra("uri", bannerItem.getData_id());
			intent.putExtra("title", bannerItem.getTitle());
			intent.putExtra("type", "web");
			mActivity.startActivity(intent);
		}
	}

}
