package com.elravo.sdk.business.adn.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.api.delegate.IVideoLifeCallback;
import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.AdnHandler;
import com.elravo.sdk.business.engine.AdTask;

/**
 * One ad that an ad network loaded, as the SDK hands it on: its AdInfo, the network that serves
 * it (containerProvider) and who hears its show, clicks and other events.
 */
public abstract class AdAdapter {

    /**
     * Hears an ad's events; the event codes are the networks' (1 video start, 3 rewarded,
     * 4 video end, 8 pause, 9 resume, 10 closed, 11 skipped ...).
     */
    public interface EventListener {
        void onShown(AdAdapter adapter);

        void onClicked(AdAdapter adapter);

        void onEvent(AdAdapter adapter, int type, Object data);
    }

    protected final AdInfo adInfo;
    public final AdnHandler containerProvider;
    protected final AdTask adTask;
    @Nullable
    private IVideoLifeCallback videoLifeCallback;
    @Nullable
    private EventListener eventListener;
    private long showTime;

    public AdAdapter(AdInfo adInfo, AdnHandler containerProvider, AdTask adTask) {
        this.adInfo = adInfo;
        this.containerProvider = containerProvider;
        this.adTask = adTask;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdTask getAdTask() {
        return adTask;
    }

    public boolean isVideoAd() {
        return adInfo.isVideo();
    }

    public void setVideoLifeCallback(@Nullable IVideoLifeCallback callback) {
        videoLifeCallback = callback;
    }

    @Nullable
    public IVideoLifeCallback getVideoLifeCallback() {
        return videoLifeCallback;
    }

    public void setEventListener(@Nullable EventListener listener) {
        eventListener = listener;
    }

    /**
     * Called right before the network shows the ad.
     */
    public void beforeShow() {
        showTime = System.currentTimeMillis();
    }

    public long getShowTime() {
        return showTime;
    }

    public void notifyShown() {
        if (eventListener != null) {
            eventListener.onShown(this);
        }
    }

    public void notifyClicked() {
        if (eventListener != null) {
            eventListener.onClicked(this);
        }
    }

    public void notifyEvent(int type, Object data) {
        if (eventListener != null) {
            eventListener.onEvent(this, type, data);
        }
    }

    @Nullable
    public abstract ViewGroup getAdContainerView();
}
