/*
 * Row adapter for ClassifyItems showing an image, title, like count, a current price and a
 * struck-through original price. The fragment fills it through setDataList for a first page and
 * addDataList for later pages, then calls notifyDataSetChanged itself. Rows are copied into a list
 * the adapter owns.
 */
package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.bean.ClassifyItem;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClassifyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Never reassigned; incoming lists are copied into it.
	 */
	private ArrayList<ClassifyItem> classifyList = new ArrayList<ClassifyItem>();
	
	public ClassifyAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return classifyList == null? 0:classifyList.size();
	}

	@Override
	public ClassifyItem getItem(int position) {
		return classifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.classify_item_layout, null);
		}
		ImageView img = ViewHolder.get(convertView, R.id.classify_item_img);
		TextView name = ViewHolder.get(convertView, R.id.classify_item_name);
		TextView likeNum = ViewHolder.get(convertView, R.id.classify_item_likenum);
		ImageView imgBg = ViewHolder.get(convertView, R.id.classify_item_img_bg);
		final TextView tv_price = ViewHolder.get(convertView, R.id.classify_item_price);
		final TextView tv_oprice = ViewHolder.get(convertView, R.id.classify_item_oprice);
		// Applied on every bind, so recycled views also strike through the original price.
		tv_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		ClassifyItem item = getItem(position);
		if(item != null && !TextUtils.isEmpty(item.getImg_url())) {
			Picasso.with(context).load(item.getImg_url()).into(img);
		} else {
			// Cancels the pending load and clears the image so a recycled row shows no stale
			// picture.
			Picasso.with(context).cancelRequest(img);
			img.setImageDrawable(null);
		}
		name.setText(item.getTitle());
		likeNum.setText(item.getCount_like());
		// Without both prices, only the current price is shown, if any.
		if(item.getPrice()!=null && item.getoPrice()!=null) {
			// E.g. "99" and "129" show both prices, with 129 struck out; "99" and "99" show only
			// 99.
			if(item.getPrice().equals(item.getoPrice())) {
				tv_price.setText(item.getPrice());
				tv_oprice.setVisibility(View.GONE);
			} else {
				tv_price.setText(item.getPrice());
				tv_oprice.setText(item.getoPrice());
				tv_oprice.setVisibility(View.VISIBLE);
			}
		} else {
			tv_price.setText(item.getPrice());
			tv_oprice.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * A null or empty list leaves the old rows, so a first page with no items does not clear the
	 * list.
	 */
	public void setDataList(ArrayList<ClassifyItem> classifyList) {
		if(classifyList != null && classifyList.size() > 0) {
			this.classifyList.clear();
			this.classifyList.addAll(classifyList);
		}
		
	}
	/**
	 * Appends after the existing rows; a null or empty list is ignored.
	 */
	public void addDataList(ArrayList<ClassifyItem> classifyList) {
		if(classifyList != null && classifyList.size() > 0) {
			this.classifyList.addAll(classifyList);
		}
	}
}
