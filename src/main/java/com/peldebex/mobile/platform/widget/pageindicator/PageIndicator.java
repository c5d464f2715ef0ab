/*
 * Contract for a view that tracks a ViewPager's current page; it is itself a page-change listener
 * and also accepts a separate listener.
 */
package com.peldebex.mobile.platform.widget.pageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
