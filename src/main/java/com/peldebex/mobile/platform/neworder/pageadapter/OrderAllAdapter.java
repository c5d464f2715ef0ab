/*
 * Binds order records to list rows, each with a title image, status text, price and buttons to
 * pay, cancel or delete. The rows live in an internal list that setDataList replaces and
 * addDataList extends. Neither method notifies the list, so the caller must call
 * notifyDataSetChanged afterwards. Button clicks go to the single OnMyNewclickListener, which must
 * be set before any row is clicked.
 */
package com.peldebex.mobile.platform.neworder.pageadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.neworder.bean.NewOrderItem;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderAllAdapter extends BaseAdapter {

	private Context context;
	private int width;
	private int height;
	private OnMyNewclickListener listener;

	public OrderAllAdapter(Context context) {
		this.context = context;

		width = context.getResources().getDisplayMetrics().widthPixels;

		int margin = DipConvertUtil.dip2px(context, 20);

		// The image height is half of the screen width minus a 20 dp margin on each side; for
		// example, a 1080 px screen where 20 dp is 60 px gives (1080 - 120) / 2 = 480 px. The
		// stored width stays the full screen width.
		height = Math.round((width - margin * 2) / 2);
	}

	private ArrayList<NewOrderItem> list = new ArrayList<NewOrderItem>();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NewOrderItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.order_item_layout,
					null);
		}
		TextView type = ViewHolder.get(convertView, R.id.order_item_type);
		TextView orderidTV = ViewHolder.get(convertView,
				R.id.order_item_orderid_textview);
		ImageView imageview = ViewHolder.get(convertView,
				R.id.order_item_title_img);
		TextView price = ViewHolder.get(convertView, R.id.order_item_price);
		TextView cancel = ViewHolder.get(convertView,
				R.id.order_item_cancel);
		TextView buy = ViewHolder.get(convertView, R.id.order_item_buy);
		TextView delete = ViewHolder.get(convertView,
				R.id.order_item_delete);
		NewOrderItem item = getItem(position);
		type.setText(item.getStatus_text());
		orderidTV.setText(item.getTitle());
		price.setText("￥" + item.getTotal_price());
		// Every row image is sized to the full screen width and the height computed in the
		// constructor.
		ViewGroup.LayoutParams lp = imageview.getLayoutParams();
		lp.height = height;
		lp.width = width;
		imageview.setLayoutParams(lp);


		// Click handlers are set again on each bind, so a recycled row acts on the position it
		// currently shows.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.cancel(getItem(position));
			}
		});
		buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.pay(getItem(position));
			}
		});
		// Delete and cancel both go to listener.cancel; which of the two buttons is visible
		// depends on delete_status.
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.cancel(getItem(position));
			}
		});

		// With an empty URL no load starts, and a recycled row's previous image is cleared.
		if (!TextUtils.isEmpty(item.getImg_url())) {
			Picasso.with(context).load(item.getImg_url()).into(imageview);
		} else {
			Picasso.with(context).cancelRequest(imageview);
			imageview.setImageDrawable(null);
		}

		// delete_status chooses the buttons: 1 shows cancel and pay, 2 shows delete only, and 0
		// shows none. Any other value keeps the visibility left by the row's previous bind.
		if ("1".equals(item.getDelete_status())) {
			cancel.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			buy.setVisibility(View.VISIBLE);
		} else if ("2".equals(item.getDelete_status())) {
			cancel.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			buy.setVisibility(View.GONE);
		} else if ("0".equals(item.getDelete_status())) {
			cancel.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			buy.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * A null list leaves the current rows in place; an empty one clears them.
	 */
	public void setDataList(ArrayList<NewOrderItem> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
		}
	}

	/**
	 * A null or empty list leaves the rows unchanged.
	 */
	public void addDataList(ArrayList<NewOrderItem> list) {
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
	}

	public interface OnMyNewclickListener {
		public void pay(NewOrderItem item);

		public void cancel(NewOrderItem item);

	}

	public void setOnMyNewclickListener(
			OnMyNewclickListener listener) {
		this.listener = listener;
	}

}
