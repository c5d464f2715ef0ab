package com.peldebex.mobile.platform.details.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.CSadapter;
import com.peldebex.mobile.platform.details.bean.AddCouponInfo;

import java.util.ArrayList;

/**
 * 手动添加的优惠券列表, 选中状态由OrderActivity在行的coupon_img上设置
 */
public class CouponAddAdapter extends CSadapter<AddCouponInfo> {

	public CouponAddAdapter(ArrayList<AddCouponInfo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.coupon_item_layout, null);
		}
		TextView mTextView = convertView.findViewById(R.id.coupon_tx);
		AddCouponInfo item = (AddCouponInfo) getItem(position);
		mTextView.setText(item.data.title);
		return convertView;
	}
}
