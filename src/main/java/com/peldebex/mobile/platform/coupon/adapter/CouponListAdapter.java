/*
 * Binds coupon rows from the CouponListBean.Data.USE list held by CSadapter. Each getView call
 * reuses or inflates coupon_list_classify, sizes its frame from the constructor width, and fills
 * in the text fields. min_cost and status then pick the labels, marks and background drawable to
 * show.
 */
package com.peldebex.mobile.platform.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.CSadapter;
import com.peldebex.mobile.platform.coupon.bean.CouponListBean;
import com.peldebex.mobile.platform.utils.ViewHolder;

import java.util.List;

public class CouponListAdapter extends CSadapter<CouponListBean.Data.USE>{

	private int width;
	private int imageHeight;
	/**
	 * width is taken in pixels, and the height is one third of it; integer division runs first, so
	 * 1080 gives 360, 1000 gives 333, and Math.round has nothing left to round.
	 */
	@SuppressWarnings("unused")
	public CouponListAdapter(List<CouponListBean.Data.USE> list, Context context,int width) {
		super(list, context);
		this.width=width;
		imageHeight=Math.round(width/3);
	}
     
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.coupon_list_classify, null);
		}
		
		// The height is set again on every call, including for recycled rows, so each frame
		// matches its parent's width and is imageHeight tall.
		FrameLayout mframe=ViewHolder.get(convertView, R.id.Frame_child);
		ViewGroup.LayoutParams frameLp=mframe.getLayoutParams();
		frameLp.width=ViewGroup.LayoutParams.MATCH_PARENT;
		frameLp.height=imageHeight;
		mframe.setLayoutParams(frameLp);
		
		
		//获取控件的id
		ImageView mbackImageView=ViewHolder.get(convertView, R.id.coupon_mImageView);
		TextView mtitle=ViewHolder.get(convertView, R.id.coupon_title);
		TextView mintro=ViewHolder.get(convertView, R.id.coupon_tro);
		TextView mtime=ViewHolder.get(convertView, R.id.coupon_time);
		TextView mlargeItem=ViewHolder.get(convertView, R.id.coupon_large);
		TextView mSmallItem=ViewHolder.get(convertView, R.id.coupon_small);
		ImageView mUseImageview=ViewHolder.get(convertView, R.id.coupon_has_use);
		ImageView mOverImageView=ViewHolder.get(convertView, R.id.coupon_over_use);
		mtitle.setText(list.get(position).title);
		mintro.setText(list.get(position).intro);
		mtime.setText(list.get(position).valid_text);
		// Visibility is set in both branches because a recycled row can keep the previous row's
		// state; a min_cost of "0" hides the threshold label, and any other value is wrapped in
		// the label text and shown.
		if (list.get(position).min_cost.equals("0")) {
			mlargeItem.setVisibility(View.INVISIBLE);
		}else {
			mlargeItem.setText("满"+list.get(position).min_cost+"元使用");
			mlargeItem.setVisibility(View.VISIBLE);
		}
		mSmallItem.setText(list.get(position).price+"元");
		// Status "1" uses coupon_bac_icon and hides both marks; "2" shows coupon_has_use and "3"
		// shows coupon_over_use, each over coupon_bac_overicon.
		if (list.get(position).status.equals("1")) {
			mbackImageView.setBackground(context.getResources().getDrawable(R.drawable.coupon_bac_icon));
			mUseImageview.setVisibility(View.GONE);
			mOverImageView.setVisibility(View.GONE);
		} else if (list.get(position).status.equals("2")) {
			mbackImageView.setBackground(context.getResources().getDrawable(R.drawable.coupon_bac_overicon));
			mUseImageview.setVisibility(View.VISIBLE);
			mOverImageView.setVisibility(View.GONE);
		}else if (list.get(position).status.equals("3")) {
			mbackImageView.setBackground(context.getResources().getDrawable(R.drawable.coupon_bac_overicon));
			mOverImageView.setVisibility(View.VISIBLE);
			mUseImageview.setVisibility(View.GONE);
		}
		return convertView;
	}

}
