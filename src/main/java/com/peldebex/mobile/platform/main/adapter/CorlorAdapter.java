package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.bean.CorlorItem;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 车身颜色列表
 */
public class CorlorAdapter extends BaseAdapter {
	private ArrayList<CorlorItem> list = new ArrayList<CorlorItem>();
	private Context context;

	public CorlorAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(ArrayList<CorlorItem> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CorlorItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.corlor_item_layout, null);
		}
		ImageView img = ViewHolder.get(convertView, R.id.corlor_item_img);
		TextView name = ViewHolder.get(convertView, R.id.corlor_item_name);
		CorlorItem item = getItem(position);
		if (!TextUtils.isEmpty(item.getImg_url())) {
			Picasso.with(context).load(item.getImg_url()).into(img);
		}
		name.setText(item.getText());
		return convertView;
	}
}
