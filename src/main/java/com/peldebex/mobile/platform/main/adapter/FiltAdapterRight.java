/*
 * Adapts a list of FiltClassify.Data.Orderby entries to rows of a filter popup. Each row shows the
 * entry's text. The row at selectItem is colored pink and every other row black. setSelectItem
 * only stores the index and triggers no redraw itself.
 */
package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.CSadapter;
import com.peldebex.mobile.platform.main.bean.FiltClassify;
import com.peldebex.mobile.platform.utils.ViewHolder;

import java.util.List;

/**
 * 筛选弹窗: 排序方式, 当前选中项高亮
 */
public class FiltAdapterRight extends CSadapter<FiltClassify.Data.Orderby> {
	/**
	 * Highlighted row index; it starts at 0, so the first row is pink before any call to
	 * setSelectItem.
	 */
	private int selectItem;

	public FiltAdapterRight(List<FiltClassify.Data.Orderby> list, Context context) {
		super(list, context);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated only when no recycled one is given. Text and color are rebound
		// on every call, so a reused row never keeps an old highlight.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pop_classify_item, null);
		}
		TextView text = ViewHolder.get(convertView, R.id.tv_paixu);
		text.setText(list.get(position).text);
		text.setTextColor(context.getResources().getColor(position == selectItem ? R.color.pink : R.color.black));
		return convertView;
	}
}
