/*
 * Flattens a RecommendInfo into one ArrayList of RecommendListItem rows, copying the fields of
 * each source item and tagging the row with a Constants type value. getCommendList builds the
 * first page from three sections in a fixed order. getCommendMoreList builds later pages from
 * goods alone. A null RecommendInfo or a null section list gives no rows rather than an exception.
 */
package com.peldebex.mobile.platform.recommend.model;

import com.peldebex.mobile.platform.contants.Constants;
import com.peldebex.mobile.platform.recommend.bean.RecommendExtendItem;
import com.peldebex.mobile.platform.recommend.bean.RecommendGoodsItem;
import com.peldebex.mobile.platform.recommend.bean.RecommendInfo;
import com.peldebex.mobile.platform.recommend.bean.RecommendListItem;
import com.peldebex.mobile.platform.recommend.bean.RecommendSubjectItem;

import java.util.ArrayList;

/**
 * @function   今日推荐--首页展示使用list append数据
 * @element    ArrayList<RecommendListItem>
 * @use        转换RecommendInfo返回的数据到ListViewData中
 * @see        RecommendInfo,RecommendListItem
 */
public class RecommendModel {
	
	/**
	 * Example: 2 tuiguang, 3 subjects and 4 goods give 9 rows. Rows 0-1 are tuiguang, rows 2-4 are
	 * subjects with showTitle true only on row 2, and rows 5-8 are goods with showTitle true only
	 * on row 5.
	 */
	public static ArrayList<RecommendListItem> getCommendList(RecommendInfo mInfo){
		ArrayList<RecommendListItem> mListData=new ArrayList<RecommendListItem>();
		//如果为空直接返回空的ListData
		if (null==mInfo) return mListData;
		
		
		//补充 广告 
		ArrayList<RecommendExtendItem>tList=mInfo.getTuiguang();
		// Each section is guarded on its own, so a null list skips only that section and the later
		// sections are still appended.
		if (null!=tList) {
			for (int i = 0; i < tList.size(); i++) {
				RecommendExtendItem mExtendItem=tList.get(i);
				RecommendListItem mTuiGuangItem=new RecommendListItem();
				mTuiGuangItem.setId(mExtendItem.getId());
				mTuiGuangItem.setImg_url(mExtendItem.getImg_url());
				// The source item's own type goes into tuiGuangType, because setType holds the
				// row-kind constant set on the next line.
				mTuiGuangItem.setTuiGuangType(mExtendItem.getType());
				mTuiGuangItem.setType(Constants.TUIGUANG_TYPE);
				mListData.add(mTuiGuangItem);
			}
		}
		
		
		
		
		//补充 专题 
		ArrayList<RecommendSubjectItem>mSubList=mInfo.getSubject();
		if (null!=mSubList) {
			for (int i = 0; i < mSubList.size(); i++) {
				RecommendSubjectItem mSubject=mSubList.get(i);
				RecommendListItem mSubItem=new RecommendListItem();
				mSubItem.setId(mSubject.getId());
				mSubItem.setImg_url(mSubject.getImg_url());
				mSubItem.setIntro(mSubject.getIntro());
				mSubItem.setTitle(mSubject.getTitle());
				mSubItem.setType(Constants.RECOMMEND_SPECIAL_TYPE);
				// The index counts within the subject list, not the combined list. Only the first
				// subject row asks for its title to be shown.
				if (i==0) {
					mSubItem.setShowTitle(true);
				}else {
					mSubItem.setShowTitle(false);
				}
				mListData.add(mSubItem);
			}
		}
		
		
		
		
	    //补充 商品
		ArrayList<RecommendGoodsItem>mGoodsList=mInfo.getGoods();
		if (null!=mGoodsList) {
			for (int i = 0; i < mGoodsList.size(); i++) {
				RecommendGoodsItem mGoodsItem=mGoodsList.get(i);
				RecommendListItem mRecommendListItem=new RecommendListItem();
				mRecommendListItem.setId(mGoodsItem.getId());
				mRecommendListItem.setImg_url(mGoodsItem.getImg_url());
				mRecommendListItem.setCount_like(mGoodsItem.getCount_like());
				mRecommendListItem.setOprice(mGoodsItem.getOprice());
				mRecommendListItem.setPrice(mGoodsItem.getPrice());
				mRecommendListItem.setTitle(mGoodsItem.getTitle());
				mRecommendListItem.setType(Constants.RECOMMEND_GOODS_TYPE);
				// As with subjects, only index 0 of the goods list gets showTitle true, whatever
				// number of rows came before it.
				if (i==0) {
					mRecommendListItem.setShowTitle(true);
				}else {
					mRecommendListItem.setShowTitle(false);
				}
				mListData.add(mRecommendListItem);		
			}
		}
		
		return mListData;
	}
	
	
	
	
	/**
	 * Maps goods only, in the same way as the goods section of getCommendList. The section title
	 * stays on the first page's first goods row.
	 */
	public static ArrayList<RecommendListItem> getCommendMoreList(RecommendInfo mInfo){
		ArrayList<RecommendListItem> mListData=new ArrayList<RecommendListItem>();
		//如果为空直接返回空的ListData
		if (null==mInfo) return mListData;
		

	    //补充 商品
		ArrayList<RecommendGoodsItem>mGoodsList=mInfo.getGoods();
		// A null goods list returns an empty result, the same as a null mInfo.
		if (null!=mGoodsList) {
			for (int i = 0; i < mGoodsList.size(); i++) {	
				RecommendGoodsItem mGoodsItem=mGoodsList.get(i);
				RecommendListItem mRecommendListItem=new RecommendListItem();
				mRecommendListItem.setId(mGoodsItem.getId());
				mRecommendListItem.setImg_url(mGoodsItem.getImg_url());
				mRecommendListItem.setCount_like(mGoodsItem.getCount_like());
				mRecommendListItem.setOprice(mGoodsItem.getOprice());
				mRecommendListItem.setPrice(mGoodsItem.getPrice());
				mRecommendListItem.setTitle(mGoodsItem.getTitle());
				mRecommendListItem.setType(Constants.RECOMMEND_GOODS_TYPE);
				mRecommendListItem.setShowTitle(false);
				mListData.add(mRecommendListItem);				
			}
		}
		
		return mListData;
	}
	
	
}
