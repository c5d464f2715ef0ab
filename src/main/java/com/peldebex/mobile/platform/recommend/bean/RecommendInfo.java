/*
 * Holds the four lists behind the today's-recommend home page: banners, subjects, goods and
 * tuiguang items. RecommendModel.getCommendList reads the tuiguang, subject and goods lists and
 * turns them into list rows; banner is only stored and returned here.
 */
package com.peldebex.mobile.platform.recommend.bean;

import com.peldebex.mobile.platform.main.bean.BestBannerItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @function   今日推荐首页的JavaBean类
 * @use        封装今日推荐页的所有数据,供RecommendModel初始化展示
 * @access     RecommendModel
 */
public class RecommendInfo implements Serializable{
	
	private ArrayList<BestBannerItem>banner;
	private ArrayList<RecommendSubjectItem>subject;
	private ArrayList<RecommendGoodsItem>goods;
	private ArrayList<RecommendExtendItem>tuiguang;
	
	{
		// The initializer runs for every new instance, so each list starts empty rather than null.
		// A setter can still store null, which is why RecommendModel null-checks each list.
		banner=new ArrayList<BestBannerItem>();
		subject=new ArrayList<RecommendSubjectItem>();
		goods=new ArrayList<RecommendGoodsItem>();
		tuiguang=new ArrayList<RecommendExtendItem>();
	}

	public ArrayList<BestBannerItem> getBanner() {
		return banner;
	}

	public void setBanner(ArrayList<BestBannerItem> banner) {
		this.banner = banner;
	}

	public ArrayList<RecommendSubjectItem> getSubject() {
		return subject;
	}

	public void setSubject(ArrayList<RecommendSubjectItem> subject) {
		this.subject = subject;
	}

	public ArrayList<RecommendGoodsItem> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<RecommendGoodsItem> goods) {
		this.goods = goods;
	}

	public ArrayList<RecommendExtendItem> getTuiguang() {
		return tuiguang;
	}

	public void setTuiguang(ArrayList<RecommendExtendItem> tuiguang) {
		this.tuiguang = tuiguang;
	}


}
