/*
 * Lists stores with an image, distance, name, rating, address and opening hours. The rows live in
 * storeList, which setDataList replaces, addDataList extends and cleanData empties. None of these
 * calls notifyDataSetChanged, so the caller must refresh the list after changing the data.
 */
package com.peldebex.mobile.platform.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.details.bean.StoreItem;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreAdapter extends BaseAdapter{

	private ArrayList<StoreItem> storeList = new ArrayList<StoreItem>();
	private Context context;
	
	public StoreAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public StoreItem getItem(int position) {
		return storeList.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.store_item_layout, null);
		}
		
		ImageView imageview = ViewHolder.get(convertView, R.id.store_img);
		TextView distance   = ViewHolder.get(convertView, R.id.store_distance);
		TextView plant_name = ViewHolder.get(convertView, R.id.store_name);
		RatingBar ratingbar = ViewHolder.get(convertView, R.id.store_ratingbar);
		TextView address    = ViewHolder.get(convertView, R.id.store_address);
		TextView time       = ViewHolder.get(convertView, R.id.store_time);
		TextView view    = ViewHolder.get(convertView, R.id.store_btn);
		
		StoreItem item = getItem(position);
		// With no URL, any pending Picasso load into this reused view is cancelled and the image
		// is cleared, so an earlier row's picture cannot land on or stay in this row.
		if(!TextUtils.isEmpty(item.getImg_url())){
            Picasso.with(context).load(item.getImg_url()).into(imageview);
		}else{
			Picasso.with(context).cancelRequest(imageview);
			imageview.setImageDrawable(null);
		}
		// An empty distance hides the view, so rows without one leave no blank gap.
		if(TextUtils.isEmpty(item.getDistance())){
			distance.setVisibility(View.GONE);
		}else{
			distance.setVisibility(View.VISIBLE);
			distance.setText(item.getDistance());
		}
		plant_name.setText(item.getShop_name());
		// Fixed Chinese labels are prefixed here, so a null address or time shows as the label
		// followed by "null".
		address.setText("门店地址："+item.getAddress());
		time.setText("营业时间："+item.getBustime());
		ratingbar.setRating(item.getScore());
		return convertView;
	}
	
	/**
	 * A null or empty list leaves the current stores in place; only a non-empty list replaces
	 * them.
	 */
	public void setDataList(ArrayList<StoreItem> datas){
		if(datas!=null && datas.size()>0){
			storeList.clear();
			storeList.addAll(datas);
		}
	}
	
	/**
	 * Appends to the end of the current stores; null or empty input does nothing.
	 */
	public void addDataList(ArrayList<StoreItem> datas){
		if(datas!=null && datas.size()>0){
			storeList.addAll(datas);
		}
	}
	
	public void cleanData(){
		if(storeList!=null){
			storeList.clear();
		}
	}
}
