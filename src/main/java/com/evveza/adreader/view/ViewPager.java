package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The pager of the reading screen's catalog drawer (chapters and bookmarks). In a layout it
     * is named com.evveza.adreader.view.ViewPager$YYViewPager.
     */
    public static class YYViewPager extends ViewPager {

        public YYViewPager(Context context) {
            super(context);
        }

        public YYViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /** Pages that are ready-made views, one per position, kept while the pager lives. */
    public static class AdapterViewPager extends PagerAdapter {
        private final List<View> views;

        public AdapterViewPager(List<View> views) {
            this.views = views == null ? new ArrayList<>() : views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
