/*
 * Row adapter for collected items with a checkbox for each row. Each row's checked state is stored
 * on its CollectItem.Data, so the selection is read back from the data list rather than from the
 * views. The adapter shows the caller's own list.
 */
package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.mine.bean.CollectItem;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private Context context;
		
	private List<CollectItem.Data> classifyList = new ArrayList<CollectItem.Data>();
	
	public CollectAdapter( Context context,List<CollectItem.Data> classifyList) {
		super();
		this.context = context;
		// Keeps the caller's list itself, so the caller's later changes show after a notify; the
		// initial empty list is dropped.
		this.classifyList = classifyList;
	}

	@Override
	public int getCount() {
		return classifyList == null? 0:classifyList.size();
	}

	@Override
	public CollectItem.Data getItem(int position) {
		return classifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.collect_item_layout,
					null);
		}
		ImageView img = ViewHolder.get(convertView, R.id.classify_item_img);
		TextView name = ViewHolder.get(convertView, R.id.classify_item_name);
		CheckBox mcheckBox = ViewHolder.get(convertView, R.id.clasaify_item_cb);
		TextView likeNum = ViewHolder.get(convertView,
				R.id.classify_item_likenum);
		ImageView imgBg = ViewHolder.get(convertView, R.id.classify_item_img_bg);
		final TextView tv_price = ViewHolder.get(convertView, R.id.classify_item_price);
		final TextView tv_oprice = ViewHolder.get(convertView, R.id.classify_item_oprice);
		tv_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		final CollectItem.Data item = getItem(position);
		if (item != null && !TextUtils.isEmpty(item.img_url)) {
			Picasso.with(context).load(item.img_url).into(img);
		} else {
			Picasso.with(context).cancelRequest(img);
			img.setImageDrawable(null);
		}
		// The listener is replaced before setChecked, so a recycled box's previous listener cannot
		// write this row's state into a different item.
		mcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The state is kept on the data item, so it survives view recycling.
				item.setChecked(isChecked);
			}
		});
		mcheckBox.setChecked(item.isChecked());
		name.setText(item.title);
		likeNum.setText(item.count_like);
		return convertView;
	}
}
