/*
 * Supplies an icon resource id for each page index, plus the page count.
 */
package com.peldebex.mobile.platform.widget.pageindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);
    int getCount();
}
