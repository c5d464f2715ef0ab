/*
 * Supplies the rows of a subject's goods list, each with an image, a title, the current price and
 * a struck-through original price. setDataList replaces the rows and addDataList appends a further
 * page; callers notify the list after either one.
 */
package com.peldebex.mobile.platform.recommend.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.recommend.bean.SpecialGItem;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SpecialAdapter extends BaseAdapter
{
	private ArrayList<SpecialGItem> list = new ArrayList<SpecialGItem>();
	private Context context;

	public SpecialAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public SpecialGItem getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only one layout is used, so any recycled view can be rebound; child views are fetched
		// through ViewHolder.get rather than a holder class.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.special_item_layout, null);
		ImageView img = ViewHolder.get(convertView, R.id.special_item_img);
		TextView name = ViewHolder.get(convertView, R.id.special_item_name);
		TextView price = ViewHolder.get(convertView, R.id.special_item_price);
		TextView oprice = ViewHolder.get(convertView, R.id.special_item_oprice);
		oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		SpecialGItem item = getItem(position);
		// An empty image URL skips loading.
		if(!TextUtils.isEmpty(item.getImg_url())){
			Picasso.with(context).load(item.getImg_url()).into(img);
		}
		name.setText(item.getTitle());
		price.setText("￥"+item.getPrice());
		oprice.setText("￥"+item.getOprice());
		return convertView;
	}

	/**
	 * A null or empty list leaves the current rows unchanged.
	 */
	public void setDataList(ArrayList<SpecialGItem> tempList)
	{
		if (tempList != null && tempList.size() > 0)
		{
			list.clear();
			list.addAll(tempList);
		}
	}

	public void addDataList(ArrayList<SpecialGItem> commendMoreList)
	{
		if (commendMoreList != null && commendMoreList.size() > 0)
		{
			list.addAll(commendMoreList);
		}
	}
}
