package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager that does not follow swipes unless made scrollable; pages change by code.
 */
public class NoScrollViewPager extends AutoViewPager {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollable(false);
    }
}
