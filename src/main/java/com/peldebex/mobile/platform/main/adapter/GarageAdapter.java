/*
 * Adapter for garage cars that shows each car's style image, name and color image. The button
 * label depends on keyType: "add" shows "选这辆" and "del" shows "删除". The list is replaced, extended
 * by one item, or shrunk by id match; none of these notify the list.
 */
package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.main.bean.GarageItem;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GarageAdapter extends BaseAdapter implements Constants {
	private Context context;
	private ArrayList<GarageItem> garageList = new ArrayList<GarageItem>();
	/**
	 * Fixed at construction; any other value, or an empty one, leaves the button text as the
	 * layout or the recycled view had it.
	 */
	private String keyType;
	
	
	public GarageAdapter(Context context, String keyType) {
		super();
		this.context = context;
		this.keyType = keyType;
	}

	@Override
	public int getCount() {
		return garageList.size();
	}

	@Override
	public GarageItem getItem(int position) {
		return garageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.garage_item_layout, null);
		}
		ImageView logo = ViewHolder.get(convertView,R.id.garage_logo_img);
		TextView name = ViewHolder.get(convertView,R.id.garage_name);
		ImageView color = ViewHolder.get(convertView,R.id.garage_color);
		TextView btnName = ViewHolder.get(convertView, R.id.garage_btn);
		final GarageItem item = getItem(position);
		if(!TextUtils.isEmpty(item.getCar_style_img())){
			Picasso.with(context).load(item.getCar_style_img()).into(logo);
		} else {
			// Cancels the pending load and clears the logo so recycled rows don't show stale
			// images.
			Picasso.with(context).cancelRequest(logo);
			logo.setImageDrawable(null);
		}
		name.setText(item.getCar_style());
		if(!TextUtils.isEmpty(item.getColor_img())){
			Picasso.with(context).load(item.getColor_img()).into(color);
		} else {
			Picasso.with(context).cancelRequest(color);
			color.setImageDrawable(null);
		}

		if (!TextUtils.isEmpty(keyType)) {
			if ("add".equals(keyType)) {
				btnName.setText("选这辆");
			} else if ("del".equals(keyType)) {
				btnName.setText("删除");
			}
		}
		
		return convertView;
	}
	
	/**
	 * Unlike the other adapters, this clears first, so a null list empties the garage.
	 */
	public void setDataList(ArrayList<GarageItem> list) {
		garageList.clear();
		if(list != null) {
			garageList.addAll(list);
		}
	}
	/**
	 * Adds a single item at the end; null is ignored.
	 */
	public void addDataItem(GarageItem item) {
		if(garageList != null && item != null) {
			garageList.add(item);
		}
	}
	/**
	 * Compares ids with equals, so every stored item needs a non-null id. The loop does not stop
	 * at the first match, so the last match wins: with ids [a, b, a], deleting a targets the third
	 * entry.
	 */
	public void delDataItem(GarageItem item) {
		if(garageList != null) {
			GarageItem removeItem =  null;
			for(GarageItem temp : garageList) {
				if(temp.getId().equals(item.getId())) {
					removeItem = temp;
				}
			}
			if(removeItem != null) {
				garageList.remove(removeItem);
			}
		}
	}
}
