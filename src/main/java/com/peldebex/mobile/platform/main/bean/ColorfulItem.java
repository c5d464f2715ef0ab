/*
 * Wraps a single list, g, of ClassifyItem, and is the payload of the four classify requests in
 * MainRequest.
 */
package com.peldebex.mobile.platform.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ColorfulItem implements Serializable {
    public ArrayList<ClassifyItem> g = new ArrayList<>();

    public ArrayList<ClassifyItem> getG() {
        return g;
    }

    public void setG(ArrayList<ClassifyItem> g) {
        this.g = g;
    }



}
