/*
 * Holds rows in a list that setData replaces by reference before refreshing; subclasses build the
 * views and supply each row's title, subtitle, id and selection.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter for UIMultiListView: rows with a title and a subtitle, one of them selected.
 */
public abstract class MultiAdapter<T> extends BaseAdapter {

	private ArrayList<T> mData = new ArrayList<T>();

	public MultiAdapter(Context context) {
	}

	public void setData(ArrayList<T> data) {
		// data must be non-null because getCount reads its size; later edits to the caller's list
		// appear after the next notifyDataSetChanged.
		mData = data;
		notifyDataSetChanged();
	}

	public ArrayList<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract String getTitle(int position);

	public abstract String getSubTitle(int position);

	public abstract String getId(int position);

	public abstract void setSelectItem(int position);
}
