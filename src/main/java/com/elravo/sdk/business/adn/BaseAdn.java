package com.elravo.sdk.business.adn;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.adn.adapter.CommonAdAdapter;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.AppContextHolder;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * An ad network's adapter of the SDK for one ad task: it loads the network's raw ads (T), turns
 * the loaded one into an AdInfo with its AdAdapter, and passes the network's events on.
 */
public abstract class BaseAdn<T> implements AdnHandler {

    /**
     * One load: its listener gets the network's raw ads or the error.
     */
    public static class LoadRequest<T> {
        public interface LoadListener<T> {
            void onAdLoaded(List<T> ads);

            void onAdError(AdError error);
        }

        public final LoadListener<T> loadListener;

        public LoadRequest(LoadListener<T> loadListener) {
            this.loadListener = loadListener;
        }
    }

    public final AdnConfig adnConfig;
    public final AdTask adTask;
    @Nullable
    public AdAdapter adapter;
    @Nullable
    private WeakReference<Activity> activity;
    @Nullable
    private ViewGroup container;

    public BaseAdn(AdnConfig config, AdTask task) {
        this.adnConfig = config;
        this.adTask = task;
    }

    public Context getContext() {
        return AppContextHolder.getApplicationContext();
    }

    @Nullable
    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }

    public void setActivity(@Nullable Activity activity) {
        this.activity = activity != null ? new WeakReference<>(activity) : null;
    }

    public void loadAd(LoadRequest<T> request) {
        adTask.recordEvent(72, adnConfig.getAdnId(), adnConfig.getPlacementId());
    }

    public void processLoadedAds(List<T> ads) {
        adTask.recordEvent(73, adnConfig.getAdnId(), adnConfig.getPlacementId());
    }

    public abstract double getPrice(@Nullable Object raw);

    /**
     * The price the network reports for this very ad; the networks of this SDK have one price.
     */
    public double getRealTimePrice(@Nullable Object raw) {
        return getPrice(raw);
    }

    /**
     * Builds the loaded ad's AdInfo and its adapter (which becomes this adn's adapter).
     */
    public AdInfo createAdInfo(String adId, double realTimePrice, double price, @Nullable String title,
                               @Nullable JSONObject content, boolean isVideo, int createType) {
        AdInfo info = new AdInfo();
        info.put(AdInfo.KEY_AD_ID, adId);
        info.put(AdInfo.KEY_REAL_TIME_PRICE, realTimePrice);
        info.put(AdInfo.KEY_PRICE, price);
        info.put(AdInfo.KEY_TITLE, title);
        info.put(AdInfo.KEY_CONTENT, content != null ? content.toString() : null);
        info.put(AdInfo.KEY_IS_VIDEO, isVideo);
        info.put(AdInfo.KEY_CREATE_TYPE, createType);
        adapter = new CommonAdAdapter(info, this, adTask);
        return info;
    }

    public AdInfo buildAdInfo(String adId, double realTimePrice, double price, @Nullable JSONObject content) {
        return createAdInfo(adId, realTimePrice, price, null, content, false, -1);
    }

    public void notifyAdShown(@Nullable AdAdapter adapter) {
        if (adapter != null) {
            adapter.notifyShown();
        }
    }

    public void notifyAdClicked(@Nullable AdAdapter adapter) {
        if (adapter != null) {
            adapter.notifyClicked();
        }
    }

    public void notifyAdEvent(@Nullable AdAdapter adapter, int type, @Nullable Object data) {
        if (adapter != null) {
            adapter.notifyEvent(type, data);
        }
    }

    public abstract void destroy();

    /**
     * Whether the loaded ad can be shown now.
     */
    public abstract boolean isReadyForShowImpl();

    @Override
    public View getMediaView(AdAdapter adapter) {
        return null;
    }

    @Override
    public void registerViewForInteraction(AdAdapter adapter, ViewGroup clickView, List clickViews, List creativeViewList, List dislikeViews) {
    }

    @Override
    public void destroy(AdAdapter adapter) {
        destroy();
    }

    @Override
    public void sendWinNotification(AdAdapter adapter, int price) {
    }

    @Override
    public void sendLossNotification(AdAdapter adapter, int price, int lossType) {
    }

    public void setAdContainer(@Nullable ViewGroup container) {
        this.container = container;
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer(AdAdapter adapter, boolean attach) {
        return container;
    }
}
