package com.peldebex.mobile.platform.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：直接使用调用方传入的 list，调用方改动 list 后 notifyDataSetChanged 即可
 */
public abstract class CSadapter<T> extends BaseAdapter {
	protected List<T> list;
	protected Context context;

	public CSadapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
