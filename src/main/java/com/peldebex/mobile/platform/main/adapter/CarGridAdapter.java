/*
 * Grid adapter for BestTypeItems that shows an image, a name and a count for each cell. Views are
 * recycled through a HolderView stored in each view's tag. setDataList replaces the contents and
 * addDataList appends to them, without notifying.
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
import com.peldebex.mobile.platform.main.bean.BestTypeItem;
import com.peldebex.mobile.platform.widget.UIKeyWordsView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CarGridAdapter extends BaseAdapter{
	private ArrayList<BestTypeItem> list = new ArrayList<BestTypeItem>();
	
	private Context context;

	public CarGridAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BestTypeItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		
		// A holder is made only when a view is inflated; recycled views get their holder back from
		// the tag.
		if(convertView == null ) {
			holder = new HolderView();
			convertView = View.inflate(context, R.layout.carlorful_item_layout, null);
			holder.img = convertView.findViewById(R.id.carlorful_item_img);
			holder.name = convertView.findViewById(R.id.carlorful_item_name);
			holder.num = convertView.findViewById(R.id.carlorful_item_num);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		BestTypeItem item = getItem(position);
		if(!TextUtils.isEmpty(item.getImg_url())){
			Picasso.with(context).load(item.getImg_url()).into(holder.img);
		} else {
			// Cancels any pending load and clears the image, so a recycled cell neither keeps the
			// old image nor gets it later from a slow load.
			Picasso.with(context).cancelRequest(holder.img);
			holder.img.setImageDrawable(null);
		}
		holder.name.setText(item.getText());
		// The count is followed by the unit "款", e.g. "12" becomes "12款".
		holder.num.setText(item.getGcount()+"款");
		return convertView;
	}
	
	private class HolderView {
		ImageView img;
		TextView name;
		TextView num;
	}
	/**
	 * A null or empty list is ignored and the current cells stay.
	 */
	public void setDataList(ArrayList<BestTypeItem> g_type) {
		if(g_type != null && g_type.size()>0) {
			list.clear();
			list.addAll(g_type);
		}
	}
	/**
	 * Appends to the end; a null or empty list is ignored.
	 */
	public void addDataList(ArrayList<BestTypeItem> g_type) {
		if(g_type != null && g_type.size()>0) {
			list.addAll(g_type);
		}
	}
	
	/** 
	 * 内部类：FooterHolderView
	 * 
	 */
	private class FooterHolderView{
		UIKeyWordsView mUIKeyWordsView;
	}
}
