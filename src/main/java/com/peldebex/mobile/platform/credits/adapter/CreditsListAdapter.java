/*
 * Keeps the credit rows for the credits list and binds each one to a credits_list_item row. The
 * fragment fills it with setDataList for a first page and addDataList for later pages, then calls
 * notifyDataSetChanged itself.
 */
package com.peldebex.mobile.platform.credits.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.credits.bean.CreditsItem;
import com.peldebex.mobile.platform.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CreditsListAdapter extends BaseAdapter{
	private Context context;
	private List<CreditsItem> mlist =new ArrayList<CreditsItem>();
	
	public CreditsListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// A recycled row is reused as it is; only a missing row is inflated, and its text
			// views are then found through ViewHolder.
			convertView =View.inflate(context, R.layout.credits_list_item, null);
		}
		TextView time = ViewHolder.get(convertView, R.id.credits_time_text);
		TextView mark = ViewHolder.get(convertView, R.id.credits_mark_text);
		TextView log = ViewHolder.get(convertView, R.id.credits_log_text);

		CreditsItem item = (CreditsItem) getItem(position);
		// Positive amounts get a plus sign and green, all others are shown as they are in orange:
		// 5 shows "+5", 0 shows "0", -3 shows "-3".
		if (item.getIntegral()>0){
			mark.setText("+"+item.getIntegral());
			mark.setTextColor(context.getResources().getColor(R.color.green));
		}else{
			mark.setText(item.getIntegral()+"");
			mark.setTextColor(context.getResources().getColor(R.color.orange));
		}		
		log.setText(item.getText());
		time.setText(item.getAdd_time());
		return convertView;
	}
	public void addDataList(ArrayList<CreditsItem> creditsItem){
		// A null or empty page adds nothing.
		if(creditsItem!=null&&creditsItem.size()>0){
			mlist.addAll(creditsItem);
		}
	}
	public void setDataList(ArrayList<CreditsItem> creditsItem){
		// A null or empty list leaves the current rows in place instead of clearing them, so an
		// empty reply never blanks the list.
		if(creditsItem!=null&&creditsItem.size()>0){
			mlist.clear();
			mlist.addAll(creditsItem);
		}
	}
}
