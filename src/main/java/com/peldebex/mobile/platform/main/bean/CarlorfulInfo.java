/*
 * Holds two lists, g_type of BestTypeItem and mark of CarlorfulMarkItem, as the ApiResult payload
 * of CarlorfulRequest in MainRequest.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarlorfulInfo implements Serializable {
    /**
     * The setters keep the list they are given, not a copy, so later changes the caller makes to
     * it show up here.
     */
    private ArrayList<BestTypeItem> g_type  = new ArrayList<>();
    private ArrayList<CarlorfulMarkItem> mark = new ArrayList<>();

    public ArrayList<BestTypeItem> getG_type() {
        return g_type;
    }

    public void setG_type(ArrayList<BestTypeItem> g_type) {
        this.g_type = g_type;
    }

    public ArrayList<CarlorfulMarkItem> getMark() {
        return mark;
    }

    public void setMark(ArrayList<CarlorfulMarkItem> mark) {
        this.mark = mark;
    }
}
