package com.adsdk.core;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners of the loaded reward videos, by ad key, so the video page can reach the host's
 * listeners of the ad it plays.
 */
public final class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public final Map<String, List<PtgAppDownloadListener>> downloadListeners = new HashMap<>();
    public final Map<String, List<PtgRewardVideoAd.RewardAdInteractionListener>> rewardListeners = new HashMap<>();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public List<PtgRewardVideoAd.RewardAdInteractionListener> getRewardListeners(String key) {
        synchronized (rewardListeners) {
            List<PtgRewardVideoAd.RewardAdInteractionListener> list = rewardListeners.get(key);
            return list != null ? new ArrayList<>(list) : new ArrayList<PtgRewardVideoAd.RewardAdInteractionListener>();
        }
    }

    /**
     * Tells the ad's listeners that it cannot be shown.
     */
    public void notifyError(String key, AdErrorImpl error) {
        for (PtgRewardVideoAd.RewardAdInteractionListener listener : getRewardListeners(key)) {
            listener.onRenderError(error);
        }
    }

    public void release(String key) {
        synchronized (rewardListeners) {
            rewardListeners.remove(key);
        }
        synchronized (downloadListeners) {
            downloadListeners.remove(key);
        }
    }
}
