/*
 * Shows a row of ad banners in an auto-paging BannerPager with a page indicator. instantiateUI
 * wires the pager, its layout manager, the inner BannerAdapter and a page-change callback that
 * moves the indicator. renderView then feeds the adapter the render object's banners with a
 * freshly built trace, sizes the indicator to the adapter count and starts paging. Clicks travel
 * from each page image through onItemClick to the listener stored by the last renderView. Show
 * reports depend on the optional AdResponse set through setFragmentStateListener.
 */
package com.evveza.adreader.ui.main.bookclassify.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;
import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;
import com.evveza.adreader.view.YYImageView;
import com.evveza.adreader.view.YYRelativeLayout;
import com.evveza.adreader.view.banner.BannerIndicator;
import com.evveza.adreader.view.banner.BannerLayoutManager;
import com.evveza.adreader.view.banner.BannerPager;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;
import app.reader.core.ui.AdResponse;
import app.ui.state.bookclassify.render.ModuleRenderObj;

/**
 * 分类banner
 */
public class ClassifyBannerViewHolder extends BaseViewHolder {

    private BannerPager bannerPager;
    private BannerIndicator indicator;
    private BannerAdapter adapter;

    /**
     * Optional. When it is null or not showing, bound pages still get bi data but reportShow is
     * not called.
     */
    private AdResponse stateListener;
    /**
     * Set on each renderView and read by onItemClick, so a click needs a prior render.
     */
    private ViewHolderListener listener;

    public ClassifyBannerViewHolder(@NonNull View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    public void instantiateUI(View rootView, Activity activity) {
        super.instantiateUI(rootView, activity);

        bannerPager = rootView.findViewById(R.id.view_holder_banner_pg);
        bannerPager.setDelayTime(3000);
        indicator = rootView.findViewById(R.id.view_holder_banner_bi);
        BannerLayoutManager layoutManager = new BannerLayoutManager(activity);

        bannerPager.setLayoutManager(layoutManager);
        adapter = new BannerAdapter();

        bannerPager.setBannerAdapter(adapter);
        // Keeps the indicator in step with the pager by passing each new page index straight to
        // it.
        bannerPager.setOnPageChangeListener(currentItem -> {
            indicator.setCurrentIndicator(currentItem);
        });

        bannerPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        bannerPager.setCurrentItem(0);
    }

    @Override
    public void renderView(Object renderObj, ViewHolderListener listener) {
        super.renderView(renderObj, listener);

        ModuleRenderObj moduleRenderObj = (ModuleRenderObj) renderObj;

        // A null render object returns before the listener and bi data are set, so the previous
        // render's state stays in place.
        if (moduleRenderObj == null) {
            return;
        }
        this.listener = listener;
        YYRelativeLayout yyRelativeLayout = (YYRelativeLayout) rootView;
        yyRelativeLayout.setBiData(moduleRenderObj.biKey, moduleRenderObj.biId, moduleRenderObj.biPreTrace, moduleRenderObj.biMap);

        // expanded is a one-shot flag on the render object. Clearing it here means the adapter is
        // re-attached to the pager only once, not on every later rebind.
        if (moduleRenderObj.expanded) {
            moduleRenderObj.expanded = false;
            bannerPager.setBannerAdapter(adapter);
        }

        // The trace is built from the render object's pre-trace, key and id, with the int id
        // turned into a string by concatenation. setData replaces the whole list, and a null or
        // empty banner list leaves it empty.
        adapter.setData(StatTracker.getInstance().buildTrace(moduleRenderObj.biPreTrace, moduleRenderObj.biKey, moduleRenderObj.biId + ""), moduleRenderObj.banners);
        // The count is read after setData so it matches the new list; for example, three banners
        // give an indicator count of 3.
        indicator.setIndicatorCount(adapter.getItemCount());
        bannerPager.start();
    }

    public void setFragmentStateListener(AdResponse stateListener) {
        this.stateListener = stateListener;
    }

    public class BannerAdapter extends BannerPager.Adapter<BannerPager.BannerViewHolder> {

        public List<BookClassifyBean.AdsBean.AdBean> items = new ArrayList<>();

        /**
         * Trace from the last setData, used as the pre-trace of each page's bi data. It is empty
         * before any render.
         */
        private String trace = "";

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(BannerPager.BannerViewHolder holder, int position) {
            BookClassifyBean.AdsBean.AdBean item = items.get(position);

            holder.setData(item);
            YYImageView bannerIv = (YYImageView) holder.getView(R.id.banner_item_img);
            HashMap<String, String> map = new HashMap<String, String>();
            {
                map.put("jumpUrl", item.jumpUrl);
            }
            // Each page image carries the ad's id and its jumpUrl in the bi map, with the
            // adapter's trace as pre-trace.
            bannerIv.setBiData("43-1-4", item.id, trace, map);
            if (stateListener != null && stateListener.isShow()) {
                bannerIv.reportShow();
            }

            // The click callback supplies its own trace, and that trace is forwarded rather than
            // the adapter's.
            bannerIv.setOnClickListener((view, trace) -> {
                onItemClick(item, view, trace);
            });

            ImageLoader.loadImage(bannerIv, item.imageUrl, 5);
        }


        @Override
        public BannerPager.BannerViewHolder onCreateView(ViewGroup parent, int viewType) {
            // Inflates with the outer holder's activity, which is reachable because BannerAdapter
            // is a non-static inner class.
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.module_book_classify_item_type_banner_item, parent, false);
            return new BannerPager.BannerViewHolder(view);
        }


        /**
         * Clears before copying so old banners never linger. The caller's list is copied into
         * items, not kept.
         */
        public void setData(String trace, List<BookClassifyBean.AdsBean.AdBean> adList) {
            this.trace = trace;
            items.clear();
            if (adList != null && !adList.isEmpty()) {
                items.addAll(adList);
            }
        }
    }

    private void onItemClick(BookClassifyBean.AdsBean.AdBean item, View view, String trace) {
        ClassifyBannerViewHolder.this.listener.onClickListener(item, trace);
    }
}
