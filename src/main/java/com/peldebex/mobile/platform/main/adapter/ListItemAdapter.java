package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.bean.ColorfulItemList;
import com.peldebex.mobile.platform.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 分类页右侧抽屉的风格列表
 */
public class ListItemAdapter extends BaseAdapter {
	private ArrayList<ColorfulItemList> list;
	private Context context;

	public ListItemAdapter(ArrayList<ColorfulItemList> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ColorfulItemList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.colorfulitem, null);
		}
		TextView text = ViewHolder.get(convertView, R.id.col_item_tv);
		text.setText(getItem(position).getText());
		return convertView;
	}
}
