/*
 * Holds three int positions, pos_all, pos_hot and pos_sort, and three strings, mark_all, hot_tag
 * and sort, each with a plain getter and setter. Unlike the other beans in this package, it does
 * not implement Serializable.
 */
package com.peldebex.mobile.platform.main.bean;

public class typebean {

    /**
     * The ints start at 0 and the strings at null until they are set, and no code here ties a
     * position to its string.
     */
    private int pos_all;
    private int pos_hot;
    private int pos_sort;

    private String mark_all;
    private String hot_tag;
    private String sort;


    public int getPos_all() {
        return pos_all;
    }

    public void setPos_all(int pos_all) {
        this.pos_all = pos_all;
    }

    public int getPos_hot() {
        return pos_hot;
    }

    public void setPos_hot(int pos_hot) {
        this.pos_hot = pos_hot;
    }

    public int getPos_sort() {
        return pos_sort;
    }

    public void setPos_sort(int pos_sort) {
        this.pos_sort = pos_sort;
    }

    public String getMark_all() {
        return mark_all;
    }

    public void setMark_all(String mark_all) {
        this.mark_all = mark_all;
    }

    public String getHot_tag() {
        return hot_tag;
    }

    public void setHot_tag(String hot_tag) {
        this.hot_tag = hot_tag;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
