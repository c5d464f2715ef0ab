/*
 * Holds the banner and type lists used as the ApiResult payload of the BestData and RecommendData
 * requests in MainRequest.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BestInfo implements Serializable{
    /**
     * Both lists start empty, so the getters return null only after a setter has stored null.
     */
    private ArrayList<BestBannerItem> banner = new ArrayList<>();

    private ArrayList<BestTypeItem> type_list = new ArrayList<>();

    public ArrayList<BestBannerItem> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BestBannerItem> banner) {
        this.banner = banner;
    }

    public ArrayList<BestTypeItem> getType_list() {
        return type_list;
    }

    public void setType_list(ArrayList<BestTypeItem> type_list) {
        this.type_list = type_list;
    }
}
