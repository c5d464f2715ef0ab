/*
 * Holds a list of sub goods together with the lowest promotional price and the lowest original
 * price as floats.
 */
package com.peldebex.mobile.platform.details.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailsSubGoodsInfo implements Serializable{

    private float min_price;//最小活动价格
    private float min_oprice;//最小原价
    /**
     * Starts as an empty list, but setList can replace it with null.
     */
    private ArrayList<DetailsSubGoodsItem> List = new ArrayList<DetailsSubGoodsItem>();

    /**
     * Returns the stored list itself, so changes made by the caller change this object.
     */
    public ArrayList<DetailsSubGoodsItem> getList() {
        return List;
    }

    public void setList(ArrayList<DetailsSubGoodsItem> list) {
        List = list;
    }

    public float getMin_price() {
        return min_price;
    }

    public void setMin_price(float min_price) {
        this.min_price = min_price;
    }

    public float getMin_oprice() {
        return min_oprice;
    }

    public void setMin_oprice(float min_oprice) {
        this.min_oprice = min_oprice;
    }
}
