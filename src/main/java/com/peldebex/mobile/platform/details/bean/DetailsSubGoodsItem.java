package com.peldebex.mobile.platform.details.bean;

import java.io.Serializable;

public class DetailsSubGoodsItem implements Serializable {
	private String gid;
	private String sub_name;
	private String price;
	private String img;

	public String getGid() {
		return gid;
	}

	public String getSub_name() {
		return sub_name;
	}

	public String getPrice() {
		return price;
	}

	public String getImg() {
		return img;
	}
}
