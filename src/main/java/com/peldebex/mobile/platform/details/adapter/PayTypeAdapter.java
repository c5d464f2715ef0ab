/*
 * Lists payment choices for a MultiAdapter of PayTypeItem, showing a radio image, an icon chosen
 * by id and an optional subtitle. getTitle, getSubTitle and getId give the base class each row's
 * text and id by position. setSelectItem keeps a single choice by setting the selected flag on the
 * chosen row and clearing all the others, then redraws.
 */
package com.peldebex.mobile.platform.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.details.bean.PayTypeItem;
import com.peldebex.mobile.platform.widget.MultiAdapter;

import java.util.ArrayList;

public class PayTypeAdapter extends MultiAdapter<PayTypeItem>{

	private Context context;

	public PayTypeAdapter(Context context){
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.pay_type_item_layout, null);
		}

		TextView title = convertView.findViewById(R.id.paytype_radio_title);
		ImageView radioButton = convertView.findViewById(R.id.paytype_radiobutton);
		ImageView icon = convertView.findViewById(R.id.paytype_img);
		PayTypeItem item = (PayTypeItem)getItem(position);
		// The radio image shows checked or not through its selected state.
		radioButton.setSelected(item.isSelected());
		// Id "1" and id "2" each set their own icon. Any other id sets none, so a reused row keeps
		// the icon it already had.
		if(TextUtils.equals(item.getId() , "1")){
			icon.setImageResource(R.drawable.ic_alipay_icon);
		}else if(TextUtils.equals(item.getId() , "2")){
			icon.setImageResource(R.drawable.ic_wxpay_icon);
		}
		// The subtitle is shown in the title view, and that view is hidden when the subtitle is
		// empty.
		if(!TextUtils.isEmpty(item.getSubTitle())){
			title.setVisibility(View.VISIBLE);
			title.setText(item.getSubTitle());
		}else{
			title.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public String getTitle(int position) {
		PayTypeItem item = (PayTypeItem)getItem(position);
		return item.getTitle();
	}

	@Override
	public String getSubTitle(int position) {
		PayTypeItem item = (PayTypeItem)getItem(position);
		return item.getSubTitle();
	}

	@Override
	public String getId(int position) {
		PayTypeItem item = (PayTypeItem)getItem(position);
		return item.getId();
	}

	/**
	 * A position outside 0..size-1 matches no index, so every row ends up unselected.
	 */
	@Override
	public void setSelectItem(int position) {
		ArrayList<PayTypeItem> list = getData();
		for(int i=0;i<list.size();i++){
			PayTypeItem item = list.get(i);
			if(i==position){
				item.setSelected(true);
			}else{
				item.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}
}
