/*
 * Lists the user's orders. The constructor sizes the title image once from the screen width.
 * getView then fills each row with the status text, order id, price and image, and turns two
 * status markers on or off. setDataList replaces the backing list in place but does not call
 * notifyDataSetChanged, so the caller must refresh after it.
 */
package com.peldebex.mobile.platform.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.details.bean.OrderItem;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter{

	private Context context ;
	private ArrayList<OrderItem> list = new ArrayList<OrderItem>(); 
	private int width;
	private int height;
	
	public OrderListAdapter(Context context){
		this.context = context;
		// Screen width in pixels, later used as the image width.
		width = context.getResources().getDisplayMetrics().widthPixels ;
		int margin = DipConvertUtil.dip2px(context, 20);
		// Both operands are int, so the division truncates before Math.round; for example a width
		// of 1080 and a margin of 60 gives (1080-60)/3 = 340.
		height = Math.round((width-margin)/3);
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.order_item_layout, null);
		}
		TextView type = ViewHolder.get(convertView, R.id.order_item_type);
		TextView orderidTV = ViewHolder.get(convertView, R.id.order_item_orderid_textview);
		ImageView imageview = ViewHolder.get(convertView, R.id.order_item_title_img);
		TextView price  = ViewHolder.get(convertView,R.id.order_item_price);
		ImageView statusImg = ViewHolder.get(convertView, R.id.order_item_status_img);
		TextView payImg = ViewHolder.get(convertView, R.id.order_item_buy);
		
		OrderItem item = getItem(position);
		
		type.setText(item.getStatus_text());
		orderidTV.setText(item.getOrder_id());
		price.setText("￥"+item.getTotal_price());
		// Each row gets the full screen width and a third of the width left after the margin, so
		// image rows keep a fixed shape.
		ViewGroup.LayoutParams lp = imageview.getLayoutParams();
		lp.height = height;
		lp.width = width;
		imageview.setLayoutParams(lp);
		
		if(!TextUtils.isEmpty(item.getImg_url()))
            Picasso.with(context).load(item.getImg_url()).into(imageview);
		
		// Only status "100" shows the status image; any other value, null included, hides it.
		if("100".equals(item.getStatus())){
			statusImg.setVisibility(View.VISIBLE);
		}else{
			statusImg.setVisibility(View.GONE);
		}
		
		//待支付
		if("1".equals(item.getStatus())){
			payImg.setVisibility(View.VISIBLE);
		}else{
			payImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * A null or empty list is ignored, so the rows already shown are kept rather than cleared.
	 */
	public void setDataList(ArrayList<OrderItem> list){
		if(list!=null && list.size()>0){
			this.list.clear();
			this.list.addAll(list);
		}
	}
	
}
