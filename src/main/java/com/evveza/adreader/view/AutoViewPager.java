package com.evveza.adreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off and that opens on a default page once its
 * adapter is set.
 */
public class AutoViewPager extends ViewPager {

    private boolean scrollable = true;

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Shows page position without the page animation. The adapter's pages may have just changed
     * (the book store sets its default tab before telling the adapter), so the pager first takes
     * the adapter's current pages.
     */
    public void setDefaultItem(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        setCurrentItem(position, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
