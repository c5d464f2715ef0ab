/*
 * Builds rows for a mixed recommendation list holding three kinds of item: promotion banners,
 * subject cards and goods cards, each chosen by the item's type. getView inflates a layout and a
 * matching holder class for the type and keeps the holder as the view's tag. It then binds text,
 * images and click listeners that start other screens. Banner clicks branch on the item's
 * promotion type to open favourites, a details page or a web page, and two of these send users who
 * are not logged in to login first. setDataList replaces the rows and addDataList appends them.
 */
package com.peldebex.mobile.platform.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;
import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.details.DetailsFragmentActivity;
import com.peldebex.mobile.platform.login.LoginActivity;
import com.peldebex.mobile.platform.main.WebViewActivity;
import com.peldebex.mobile.platform.mine.CollectActivity;
import com.peldebex.mobile.platform.recommend.SpecialActivity;
import com.peldebex.mobile.platform.recommend.bean.RecommendListItem;
import com.peldebex.mobile.platform.utils.DipConvertUtil;
import com.peldebex.mobile.platform.widget.RadioImg;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter implements Constants
{
	/**
	 * Row data; setDataList and addDataList ignore null or empty input, so the list is only
	 * replaced or grown when new rows arrive.
	 */
	private ArrayList<RecommendListItem> list = new ArrayList<RecommendListItem>();
	private Context context;
	private int width;
	private int height;

	public RecommendAdapter(Context context)
	{
		this.context = context;
		width = context.getResources().getDisplayMetrics().widthPixels;
		int margin = DipConvertUtil.dip2px(context, 10);//左右各10dp的距离
		height = Math.round((width - margin - margin) / (248)*100);
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public RecommendListItem getItem(int position)
	{
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView needs every value from getItemViewType to lie between 0 and getViewTypeCount
		// minus 1, so item types must stay within 0 to 9.
		return 10;
	}
	@Override
	public int getItemViewType(int position) {
		// ListView hands back recycled views only for rows of the same type, which is what makes
		// the tag casts in getView match the holder class.
		return getItem(position).getType();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		SpecialViewHolder specialViewHolder = null;
		GoodsViewHolder goodsViewHolder = null;
		TuiGuangViewHolder tuiguangViewholder = null;
		int type = getItemViewType(position);
		// A new view gets the layout and holder for its type; a reused view brings back the holder
		// stored as its tag.
		if (convertView == null)
		{
			if(type == TUIGUANG_TYPE){
				tuiguangViewholder = new TuiGuangViewHolder();
				convertView = View.inflate(context, R.layout.tuiguang_layout, null);
				tuiguangViewholder.img = convertView.findViewById(R.id.radio_img);
				convertView.setTag(tuiguangViewholder);
			}else if(type == RECOMMEND_SPECIAL_TYPE){
				specialViewHolder = new SpecialViewHolder();
				convertView = View.inflate(context, R.layout.recommend_special_item_layout, null);
				specialViewHolder.titleLayout= convertView.findViewById(R.id.special_title_layout);
				specialViewHolder.img = convertView.findViewById(R.id.special_img);
				specialViewHolder.name = convertView.findViewById(R.id.special_title);
				specialViewHolder.content = convertView.findViewById(R.id.special_content);
				specialViewHolder.subContent = convertView.findViewById(R.id.special_subContent);
				specialViewHolder.likenum = convertView.findViewById(R.id.special_item_likenum);
				convertView.setTag(specialViewHolder);
			}else if(type == RECOMMEND_GOODS_TYPE){
				goodsViewHolder = new GoodsViewHolder();
				convertView = View.inflate(context, R.layout.recommend_goods_item_layout, null);
				goodsViewHolder.titleLayout = convertView.findViewById(R.id.goods_title_layout);
				goodsViewHolder.goodsImg = convertView.findViewById(R.id.goods_img);
				goodsViewHolder.title = convertView.findViewById(R.id.goods_title);
				goodsViewHolder.price = convertView.findViewById(R.id.goods_price);
				goodsViewHolder.oprice = convertView.findViewById(R.id.goods_oprice);
				// The strike-through is set once here; a recycled goods view keeps it.
				goodsViewHolder.oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				goodsViewHolder.likenum = convertView.findViewById(R.id.goods_item_likenum);
				convertView.setTag(goodsViewHolder);
			}
		}else{
			if(type == TUIGUANG_TYPE){
				tuiguangViewholder = (TuiGuangViewHolder)convertView.getTag();
			}else if(type == RECOMMEND_SPECIAL_TYPE){
				specialViewHolder = (SpecialViewHolder) convertView.getTag();
			}else if(type == RECOMMEND_GOODS_TYPE){
				goodsViewHolder = (GoodsViewHolder) convertView.getTag();
			}
		}
		// Click listeners below are set on every bind because views are reused, so each listener
		// captures the item at the current position.
		final RecommendListItem item = getItem(position);
		if(type == TUIGUANG_TYPE){
			Picasso.with(context).load(item.getImg_url()).into(tuiguangViewholder.img);
			tuiguangViewholder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Promotion type "3" opens favourites, "1" opens details by id, "4" opens a
					// web page after login and "2" opens a web page directly; any other value does
					// nothing on click.
					if(item.getTuiGuangType().equals("3")){//收藏
						if(!AppContext.getInstance().isLogin()){
							context.startActivity(new Intent(context,LoginActivity.class));
						}else{
							Intent intent = new Intent(context,CollectActivity.class);
							context.startActivity(intent);
						}
					}else if(item.getTuiGuangType().equals("1")){//根据详情id
						Intent intent = new Intent(context, DetailsFragmentActivity.class);
						intent.putExtra("detailsId", item.getId());
						context.startActivity(intent);
					}else if(item.getTuiGuangType().equals("4")){
						if(!AppContext.getInstance().isLogin()){
							context.startActivity(new Intent(context,LoginActivity.class));
						}else{
							// A logged-in user with an empty id gets an empty string, so the
							// address ends in "&uid=".
							String uid = TextUtils.isEmpty(AppContext.getInstance().getLoginUserId()) ?"":AppContext.getInstance().getLoginUserId();
							// The item's id forms the start of the address: for an id of "p?x=1"
							// and a uid of "42" the uri becomes "p?x=1&uid=42".
							String uri = item.getId()+"&uid="+uid;
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.putExtra("uri", uri);
							intent.putExtra("title", "砍价");
							context.startActivity(intent);
						}
					}else if(item.getTuiGuangType().equals("2")){//根据url跳转
						Intent intent = new Intent(context, WebViewActivity.class);
						// For type "2" the id itself is passed as the address, with no user id
						// appended.
						intent.putExtra("uri", item.getId());
						intent.putExtra("title", "砍价");
						context.startActivity(intent);
					}
					
				}
			});
		}else if(type == RECOMMEND_SPECIAL_TYPE){
			// isShowTitle controls the section title bar above the card; both branches set
			// visibility because a reused view may be in the other state.
			if(item.isShowTitle()){//需要显示标题时，标题可见。
				specialViewHolder.titleLayout.setVisibility(View.VISIBLE);
			}else{//其余的变不可见
				specialViewHolder.titleLayout.setVisibility(View.GONE);
			}
			specialViewHolder.content.setText(item.getTitle());
			specialViewHolder.subContent.setText(item.getIntro());
			// The like count and the image are set only when present.
			if(!TextUtils.isEmpty(item.getCount_like())){
				specialViewHolder.likenum.setText(item.getCount_like());
			}	
			if(!TextUtils.isEmpty(item.getImg_url())){
				Picasso.with(context).load(item.getImg_url()).into(specialViewHolder.img);
			}	
			specialViewHolder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens SpecialActivity, which reads this id from the "subId" extra to load
					// the subject's goods.
					Intent intent = new Intent(context, SpecialActivity.class);
					intent.putExtra("subId", item.getId());
					context.startActivity(intent);
				}
			});
		}else if(type == RECOMMEND_GOODS_TYPE){
			if(item.isShowTitle()){//需要显示标题时，标题可见。
				goodsViewHolder.titleLayout.setVisibility(View.VISIBLE);
			}else{//其余的变不可见
				goodsViewHolder.titleLayout.setVisibility(View.GONE);
			}
			goodsViewHolder.title.setText(item.getTitle());
			// Prices are compared with equals: a price of 59 with an original of 59 hides the
			// original, while an original of 99 is shown struck through as "￥99".
			if(item.getOprice().equals(item.getPrice())){//现价与原价相等，设置原价不可见
				goodsViewHolder.price.setText("￥"+item.getPrice());
				goodsViewHolder.oprice.setVisibility(View.GONE);
			}else{
				goodsViewHolder.price.setText("￥"+item.getPrice());
				goodsViewHolder.oprice.setVisibility(View.VISIBLE);
				goodsViewHolder.oprice.setText("￥"+item.getOprice());
			}
			if(!TextUtils.isEmpty(item.getCount_like())){
				goodsViewHolder.likenum.setText(item.getCount_like());
			}	
			if(!TextUtils.isEmpty(item.getImg_url())){
				Picasso.with(context).load(item.getImg_url()).into(goodsViewHolder.goodsImg);
			}	
			goodsViewHolder.goodsImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DetailsFragmentActivity.class);
					intent.putExtra("detailsId", item.getId());
					intent.putExtra("detailsTitle", item.getTitle());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Replaces all rows; the caller must call notifyDataSetChanged afterwards, since this method
	 * does not.
	 */
	public void setDataList(ArrayList<RecommendListItem> tempList)
	{
		if (tempList != null && tempList.size() > 0)
		{
			list.clear();
			list.addAll(tempList);
		}
	}

	/**
	 * Appends a page of rows after the current ones; the caller notifies the list.
	 */
	public void addDataList(ArrayList<RecommendListItem> commendMoreList)
	{
		if (commendMoreList != null && commendMoreList.size() > 0)
		{
			list.addAll(commendMoreList);
		}
	}
	/**
	 * Holders keep a row's child views so binding skips repeated lookups; there is one holder
	 * class per row type.
	 */
	class TuiGuangViewHolder{
		RadioImg img;
	}
	class SpecialViewHolder
	{
		LinearLayout titleLayout;
		ImageView img;
		TextView name;
		TextView content;
		TextView subContent;
		TextView likenum;
	}
	class GoodsViewHolder{
		LinearLayout  titleLayout;
		ImageView goodsImg;
		TextView title;
		TextView price;
		TextView oprice;
		TextView likenum;
		
	}
}
