/*
 * Base for wall ad card holders. The constructor stores the root view, the weak activity reference
 * and the adapter's binder, then calls the subclass's initViews to look up child views. bind
 * records the ad and its position for later callbacks, and subclasses extend it to fill their
 * views. attachVideoView and formatVersion are helpers that subclasses call while binding.
 */
package com.evveza.ui.activity.wall.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.model.core.render.AdRenderable;
import app.ad.core.base.NativeAd2;
import app.ad.holder.list.binding.AdViewBinder;

public abstract class YYAdViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    /**
     * Views that subclasses collect during bind and pass to the ad's click binding; each list is
     * created once per holder and reused across binds.
     */
    public List<View> clickableViews = new ArrayList<>();
    public List<View> mixViews = new ArrayList<>();
    public List<View> skipViews = new ArrayList<>();
    public WeakReference<Activity> activityRef;
    public AdViewBinder wallListener;

    public AdRenderable nativeAd;
    public int position;

    public YYAdViewHolder(@NonNull View itemView, WeakReference<Activity> fActivityRef, AdViewBinder surroundingListener) {
        super(itemView);
        this.rootView = itemView;
        this.activityRef = fActivityRef;
        this.wallListener = surroundingListener;
        // Runs before any subclass field initializer, so a subclass field given an initializer
        // would overwrite what initViews stored; the lists above already exist at this point.
        initViews();
    }

    public abstract void initViews();

    public <V extends View> V findView(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * 绑定
     */
    public void bind(AdRenderable nativeAd, int position) {
        this.nativeAd = nativeAd;
        this.position = position;
    }

    /**
     * 父类处理视频View
     */
    public void attachVideoView(ViewGroup videoParentView) {
        if (videoParentView == null) {
            return;
        }
        // Only material type 2 ads get a view attached here; for other types the container is left
        // as it was.
        if (nativeAd.getAdConfig().getMaterialType() != 2) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (nativeAd instanceof NativeAd2) {
            NativeAd2 nativeAdEx = (NativeAd2) nativeAd;
            View videoView = nativeAdEx.getView(activity);
            if (videoView == null) {
                return;
            }
            // A View can have only one parent and addView throws while it still has one, so the
            // ad's view is first detached from any earlier container, such as a holder that showed
            // it before.
            try {
                ViewParent parent = videoView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(videoView);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            videoParentView.addView(videoView);
        }
    }

    /**
     * 版本内容 版本： 1.2
     */
    public String formatVersion(String version) {
        String title = version;
        // Adds the label prefix unless it is already present: "1.2" becomes "版本: 1.2", while "版本
        // 1.2" is kept. version must not be null; BigWallViewHolder calls this only for non-empty
        // names.
        if (!version.contains("版本")) {
            title = "版本: " + version;
        }
        return title;
    }
}
