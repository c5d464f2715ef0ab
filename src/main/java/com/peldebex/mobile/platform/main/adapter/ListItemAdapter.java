/*
 * Shows one text row per ColorfulItemList entry, using the colorfulitem layout. The entry's text
 * is its only bound value.
 */
package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.CSadapter;
import com.peldebex.mobile.platform.main.bean.ColorfulItemList;
import com.peldebex.mobile.platform.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 分类页右侧抽屉的风格列表
 */
public class ListItemAdapter extends CSadapter<ColorfulItemList> {

	public ListItemAdapter(ArrayList<ColorfulItemList> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused. Only the text is set, so nothing else in the layout changes
		// with the position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.colorfulitem, null);
		}
		TextView text = ViewHolder.get(convertView, R.id.col_item_tv);
		text.setText(list.get(position).getText());
		return convertView;
	}
}
