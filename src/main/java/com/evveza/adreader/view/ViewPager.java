package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reader's pager (catalog and bookmarks): swiping can be disabled while a page handles its
 * own horizontal gestures.
 */
public class ViewPager extends AutoViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean disable) {
        setScrollable(!disable);
    }
}
