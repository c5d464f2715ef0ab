package com.peldebex.mobile.platform.details.bean;

import com.peldebex.mobile.platform.main.bean.BestBannerItem;

import java.util.ArrayList;

public class DetailsInfo {
	private String title;
	private String subtitle;
	private String design;
	private String sale;
	private String price;
	private String oprice;
	private String discount;
	private String img_url;
	private String is_like;
	private String share_text;
	private String share_url;
	private ArrayList<BestBannerItem> banner = new ArrayList<BestBannerItem>();
	private ArrayList<DetailsContentItem> content = new ArrayList<DetailsContentItem>();
	private ArrayList<DetailsRecommendItem> recommend = new ArrayList<DetailsRecommendItem>();
	private DetailsSubGoodsInfo subList;

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDesign() {
		return design;
	}

	public String getSale() {
		return sale;
	}

	public String getPrice() {
		return price;
	}

	public String getOprice() {
		return oprice;
	}

	public String getDiscount() {
		return discount;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getIs_like() {
		return is_like;
	}

	public String getShare_text() {
		return share_text;
	}

	public String getShare_url() {
		return share_url;
	}

	public ArrayList<BestBannerItem> getBanner() {
		return banner;
	}

	public ArrayList<DetailsContentItem> getContent() {
		return content;
	}

	public ArrayList<DetailsRecommendItem> getRecommend() {
		return recommend;
	}

	public DetailsSubGoodsInfo getSubList() {
		return subList;
	}
}
