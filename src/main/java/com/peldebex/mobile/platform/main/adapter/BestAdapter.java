/*
 * Adapter for a row of BestTypeItem tiles, each showing an image and an item count. Tapping a
 * tile's image opens ClassifyActivity with type "1" plus the tile's id, title and count.
 */
package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.ClassifyActivity;
import com.peldebex.mobile.platform.main.bean.BestTypeItem;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BestAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BestTypeItem> list = new ArrayList<BestTypeItem>();
	private int width;
	private int height;
	
	public BestAdapter(Context context) {
		super();
		this.context = context;
		width = context.getResources().getDisplayMetrics().widthPixels;
		int margin = DipConvertUtil.dip2px(this.context, 10);
		// Integer division happens before the multiply. E.g. a width of 1080 px with a 30 px
		// margin gives 1020/248 = 4, so the height is 400.
		height = Math.round(((width - margin - margin) / 248) * 100);
	}

	@Override
	public int getCount() {
		return list == null? 0:list.size();
	}

	@Override
	public BestTypeItem getItem(int position) {
		return list == null? null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflated against the parent with attach false, so the parent's layout params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.best_item_layout, parent,false);
		}
		ImageView img = ViewHolder.get(convertView, R.id.best_item_img);
		TextView tv_num = ViewHolder.get(convertView, R.id.best_item_num);
		final BestTypeItem item = getItem(position);
		// An empty count is shown as "0".
		tv_num.setText(TextUtils.isEmpty(item.getGcount()) ? "0" : item.getGcount());
		if(!TextUtils.isEmpty(item.getImg_url())){
			Picasso.with(context).load(item.getImg_url()).into(img);
		}
		
		// Set again on every bind, so a recycled view opens the item it now shows.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, ClassifyActivity.class);
				it.putExtra("type", "1");
				it.putExtra("typeId", item.getId());
				it.putExtra("title", item.getText());
				it.putExtra("classifyNum", item.getGcount());
				context.startActivity(it);
			}
		});
		return convertView;
	}
	
	/**
	 * A null or empty list is ignored and the old rows stay. The caller must call
	 * notifyDataSetChanged.
	 */
	public void setDataList (ArrayList<BestTypeItem> list) {
		if(list != null && list.size()>0) {
			this.list.clear();
			this.list.addAll(list);
		}
	}
}
