/*
 * Shows a list of coupons, one row per CouponCard.Data.COUPONLIST entry, with the coupon title and
 * a selected image. The list and context come from the CSadapter base, and getView reads rows
 * through its getItem. setSelectItem changes the isSelect flags on the shared entries and then
 * refreshes, so the next getView pass draws the new selection.
 */
package com.peldebex.mobile.platform.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.CSadapter;
import com.peldebex.mobile.platform.details.bean.CouponCard;

import java.util.List;

public class OrderClassifyAdapter extends CSadapter<CouponCard.Data.COUPONLIST> {
	
	public OrderClassifyAdapter(List<CouponCard.Data.COUPONLIST> list, Context context) {
		super(list, context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every view below is looked up and reset on each call.
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.coupon_item_layout, null);
		}
		
		TextView mTextView = convertView.findViewById(R.id.coupon_tx);
		ImageView coupon_img = convertView.findViewById(R.id.coupon_img);
		
		CouponCard.Data.COUPONLIST item = (CouponCard.Data.COUPONLIST)getItem(position);
		
		mTextView.setText(item.title);
		
		// The selected state on the image is driven only by the entry's isSelect flag.
		coupon_img.setSelected(item.isSelect);
		return convertView;
	}
	
	/**
	 * 设置选中项
	 * @param couponNum
	 */
	public void setSelectItem(String couponNum)
	{
		// An empty number or a missing list returns early, so current flags stay as they are and
		// no refresh happens.
		if(TextUtils.isEmpty(couponNum) || list == null )
		{
			return ;
		}
		
		for(CouponCard.Data.COUPONLIST item : list)
		{
			// couponNum is non-empty here, so an entry with a null coupon_num is simply cleared;
			// if several entries share the number, all of them are selected.
			if(couponNum.equals(item.coupon_num))
			{
				item.isSelect = true;
			}
			else
			{
				item.isSelect = false;
			}
		}
		
		notifyDataSetChanged();
	}

}
