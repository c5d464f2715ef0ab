/*
 * Contract for a loading indicator whose pull, release and refreshing labels, last-updated label,
 * drawable and typeface can each be set by callers.
 */
package com.peldebex.mobile.platform.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
    
    void setLoadingDrawable(Drawable drawable);
    
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
    
    void setTextTypeface(Typeface tf);

}
