/*
 * Picks one interstitial among child ads keyed by layout and delegates to it. canShow asks the
 * children in insertion order, 5005 before 5004, and stores the first that approves as activeAd.
 * getLayout, onShow, onClick and buildRequest then go to that child. createSlot routes by the
 * layout argument, while release and onClose reach every child.
 */
package app.ads.screen.impl;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import ad.request.AdRequest;
import ad.view.AdConfig;
import ad.slot.base.AdListener2;
import ad.slot.base.AdSlot2;
import app.core.base.AppLogger;

/**
 * 插屏广告组合管理器
 */
public class ScreenAdGroup implements AdListener2 {

    public Map<Integer, AdListener2> adsByLayout;
    public AdListener2 activeAd;

    public ScreenAdGroup() {
        adsByLayout = new LinkedHashMap<>();
        adsByLayout.put(5005, new FallbackScreenAd());
        adsByLayout.put(5004, new VipScreenAd());
    }

    @Override
    public int getLayout() {
        // Needs a prior approving canShow, as activeAd is used here without a null check.
        return activeAd.getLayout();
    }

    @Override
    public void release() {
        for (Map.Entry<Integer, AdListener2> item : adsByLayout.entrySet()) {
            item.getValue().release();
        }
    }

    @Override
    public void onShow(Object configObj) {
        if (activeAd != null) activeAd.onShow(configObj);
    }

    @Override
    public AdSlot2<?> createSlot(int layout) {
        // A layout that is not in the map gives null.
        AdListener2<?> ad = adsByLayout.get(layout);
        return ad == null ? null : ad.createSlot(layout);
    }

    @Override
    public void onClick(Activity activity, Object configObj) {
        if (activeAd != null) activeAd.onClick(activity, configObj);
    }

    @Override
    public void onClose() {
        if (activeAd != null) activeAd.onClose();
        for (Map.Entry<Integer, AdListener2> item : adsByLayout.entrySet()) {
            item.getValue().onClose();
        }
    }

    /**
     * 按顺序选出第一个满足展示条件的广告
     */
    @Override
    public boolean canShow() {
        // Children after the approving one are not asked, so their canShow side effects, such as
        // setting hasPendingAd, do not happen. If none approves, activeAd keeps its previous
        // value.
        boolean canShow = false;
        for (Map.Entry<Integer, AdListener2> item : adsByLayout.entrySet()) {
            AdListener2<?> ad = item.getValue();
            canShow = ad.canShow();
            AppLogger.debug("LocalScreenAdManager", ad.getClass().getSimpleName() + ":" + canShow);
            if (canShow) {
                activeAd = ad;
                break;
            }
        }
        return canShow;
    }

    @Override
    public AdRequest buildRequest(AdConfig build) {
        return (activeAd == null) ? null : activeAd.buildRequest(build);
    }
}
