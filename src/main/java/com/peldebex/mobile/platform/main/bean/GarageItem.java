/*
 * Holds one garage car as five strings, read and written through plain getters and setters with no
 * checks. It is the payload type of the AddCarToGarage and GarageInfo requests in MainRequest.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;

public class GarageItem implements Serializable {
    /**
     * Each field stays null until its setter runs, and the setters store null or empty strings
     * unchanged.
     */
    private String id;//车辆ID
    private String car_style;//车辆型号
    private String car_color;//车辆颜色
    private String car_style_img;//车辆型号地址
    private String color_img;//车辆颜色地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_style() {
        return car_style;
    }

    public void setCar_style(String car_style) {
        this.car_style = car_style;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getCar_style_img() {
        return car_style_img;
    }

    public void setCar_style_img(String car_style_img) {
        this.car_style_img = car_style_img;
    }

    public String getColor_img() {
        return color_img;
    }

    public void setColor_img(String color_img) {
        this.color_img = color_img;
    }
}
