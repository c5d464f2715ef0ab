/*
 * Adapter for a PinnedSectionListView of BrandItems. Items of type 1 are section headers and the
 * rest are brand rows with an optional logo. Both kinds share one layout and are told apart by
 * toggling visibility. getItemViewType and isItemViewTypePinned together tell the list which rows
 * to pin.
 */
package com.peldebex.mobile.platform.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.main.bean.BrandItem;
import com.peldebex.mobile.platform.main.bean.Item;
import com.peldebex.mobile.platform.widget.PinnedSectionListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BrandSimpleAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	private ArrayList<BrandItem> brandList = new ArrayList<BrandItem>();
	private Context context;
	/**
	 * Fixed at construction; when false, every logo is hidden, whatever the item's image.
	 */
	private boolean isHasImg;
	
	public BrandSimpleAdapter(Context context, boolean isHasImg) {
		super();
		this.context = context;
		this.isHasImg = isHasImg;
	}
	
	protected void prepareSections(int sectionsNumber) {
	}
	
	protected void onSectionAdded(Item section, int sectionPosition) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Both kinds use one layout, so each branch below sets the title and the content
			// visibility again; a recycled view still carries its previous state.
			convertView = View.inflate(context, R.layout.brand_item_layout, null);
		}
		TextView tv_title = convertView.findViewById(R.id.brand_item_title);
		LinearLayout content = convertView.findViewById(R.id.brand_item_content);
		ImageView brand_img = convertView.findViewById(R.id.brand_item_img);
		TextView brand_text = convertView.findViewById(R.id.brand_item_name);
		if(isHasImg) {
			brand_img.setVisibility(View.VISIBLE);
		} else {
			brand_img.setVisibility(View.GONE);
		}
		
		BrandItem item = getItem(position);
		// type 1 marks a section header
		if(item.getType() == 1) {
			tv_title.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			tv_title.setText(item.getText());
		} else {
			tv_title.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			brand_text.setText(item.getText());
			String path = item.getImg();
			if(!TextUtils.isEmpty(path)) {
				// Only brand rows load a logo; header rows never touch the image.
				Picasso.with(context).load(path).into(brand_img);
			}
		}
		return convertView;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Matches the value getItemViewType returns for headers, so only headers pin.
		return viewType == 1;
	}

	public void setBrandData(ArrayList<BrandItem> list) {
		// A null or empty list is ignored and the old brands stay; the caller must notify the
		// list.
		if(list != null && list.size() > 0) {
			brandList.clear();
			brandList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return brandList.size();
	}

	@Override
	public BrandItem getItem(int position) {
		return brandList == null? null:brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Headers (item type 1) report view type 1, the pinned type; brand rows report 0.
	 */
	@Override
    public int getItemViewType(int position)  
	{  
	    return getItem(position).getType() == 1 ? 1 : 0;  
	}  
	@Override
	public int getViewTypeCount()  
	{  
	    // Must cover every value getItemViewType returns (0 and 1), since ListView expects view
	    // types below this count.
	    return 2;  
	}  
}
