/*
 * Builds a bottom-anchored dialog that lists sub-goods as clickable chips in a FlowLayout and
 * shows the chosen one's image, name and price. The constructor inflates and positions the window
 * once. setDlaData then fills the chips. Each chip click updates the header views, marks the
 * matching chips through setCurItem and passes the item to the optional DialogCallBack. curItem
 * keeps the last chosen item for callers to read through getCurItem.
 */
package com.peldebex.mobile.platform.details.model;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.details.bean.DetailsSubGoodsInfo;
import com.peldebex.mobile.platform.details.bean.DetailsSubGoodsItem;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.widget.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DetailsSubgoodsHelp implements OnClickListener{
	
	private Context         context;
	private Dialog          dlg;

    private ImageView		img;
	private TextView		price,name;
	private ImageView		closeImg;
	private FlowLayout		flowLayout;
	
    /**
     * Last item chosen by a chip click or by setCurItem; it stays null until then.
     */
    private DetailsSubGoodsItem curItem;
	public DetailsSubgoodsHelp(Context context){
		this.context = context;
		init();
	}
	
	private void init(){
		dlg  = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.details_subdla_layout, null);
		initView(layout);
		// A minimum width far above any screen width makes the content stretch across the whole
		// dialog window.
		layout.setMinimumWidth(10000);
		Window w = dlg.getWindow(); 
		WindowManager.LayoutParams lp = w.getAttributes(); 
		lp.x = 0; 
		// With BOTTOM gravity, y is an offset up from the bottom edge, so the sheet sits 40dp
		// above it.
		lp.y = DipConvertUtil.dip2px(context, 40); 
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp); 
		dlg.setCanceledOnTouchOutside(true); 
		dlg.setContentView(layout);
	}
	
	private void initView(View layout){
		img 	  	  = layout.findViewById(R.id.sub_dla_img);
		price   	  = layout.findViewById(R.id.sub_dla_price);
		name = layout.findViewById(R.id.sub_dla_name);
		flowLayout   = layout.findViewById(R.id.sub_dla_flowlayout);
		closeImg     = layout.findViewById(R.id.sub_dla_close);
		closeImg.setOnClickListener(this);
	}
	
	/**
	 * Does nothing when info is null or its list is empty. Each call replaces the chips in
	 * flowLayout.
	 */
	public void setDlaData(final DetailsSubGoodsInfo info,String imgUrl){
		if(info != null){
			ArrayList<DetailsSubGoodsItem> list = info.getList();
			if(list != null && list.size() > 0){
				if(!TextUtils.isEmpty(imgUrl))
				      Picasso.with(context).load(imgUrl).into(img);
				// Before any chip is chosen, the header shows the info's minimum price; a chip
				// click replaces it with that item's price.
				price.setText(String.valueOf(info.getMin_price()));
				flowLayout.removeAllViews();
				for(final DetailsSubGoodsItem item : list){
					final TextView convertView = (TextView)View.inflate(context, R.layout.subgoods_words_view, null);
					convertView.setText(item.getSub_name());
					// measure(0, 0) uses UNSPECIFIED specs, so the chip reports its natural text
					// size, which then becomes its fixed LayoutParams size.
					convertView.measure(0, 0);
					int width  = convertView.getMeasuredWidth();
					int height = convertView.getMeasuredHeight();
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
					layoutParams.bottomMargin  = DipConvertUtil.dip2px(context, 10);
					layoutParams.rightMargin   = DipConvertUtil.dip2px(context, 10);
					convertView.setLayoutParams(layoutParams);
					// The tag lets setCurItem map each chip back to its item by gid.
					convertView.setTag(item);
				 	convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!TextUtils.isEmpty(item.getImg())){
							     Picasso.with(context).load(item.getImg()).into(img);
							}
							name.setText(item.getSub_name());
							price.setText(item.getPrice());
                            setCurItem(v,item);	
                            if(callBack!=null){
                            	callBack.dlgCallBack(item);
                            }
						}
					});
					flowLayout.addView(convertView);
				}
			}
		}
	}
	
	/**
	 * Selects every chip whose tagged item has the same gid as item and clears the rest; a null
	 * item changes nothing. Each FlowLayout child must carry a DetailsSubGoodsItem tag, as
	 * setDlaData sets.
	 */
	public void setCurItem(View v,DetailsSubGoodsItem item){
		if(item!=null){
			curItem = item;	
			String gid = item.getGid();
			int childViewNum = flowLayout.getChildCount();
			for(int i=0;i<childViewNum;i++){
				View childView = flowLayout.getChildAt(i);
				DetailsSubGoodsItem tempItem = (DetailsSubGoodsItem)childView.getTag();
				if(TextUtils.equals(gid, tempItem.getGid())){
					childView.setSelected(true);
				}else {
					childView.setSelected(false);
				}
			}
		}
	}
	
	public DetailsSubGoodsItem getCurItem(){
		return curItem;
	}

	public void showDialog() {
		if(dlg!=null)
		   dlg.show();
	}
	
	public void dismissDialog(){
		if(dlg!=null)
		  dlg.dismiss();
	}

	public boolean isShowing(){
		// Reports false instead of failing when no dialog exists.
		return dlg==null?false:dlg.isShowing();
	}
	private DialogCallBack callBack; 
	public interface DialogCallBack{
		void dlgCallBack(DetailsSubGoodsItem item);
	}
	
	public  void  setDlgCallBack(DialogCallBack callBack){
		this.callBack = callBack;
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is routed here, because the chips have their own listeners.
		switch(v.getId()){
          case R.id.sub_dla_close:
          dismissDialog();
          break;
		}
	}
}
