package com.elravo.sdk.business.adn;

import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;

/**
 * A network's reward video adapter: show plays the loaded video over the activity.
 */
public abstract class BaseRewardedVideoAdn<T> extends BaseAdn<T> {

    public BaseRewardedVideoAdn(AdnConfig config, AdTask task) {
        super(config, task);
    }

    public abstract void show();

    public abstract void pause();

    public abstract void resume();

    /**
     * The video page was closed: event 10 to the ad's listener.
     */
    public void onAdClose() {
        adTask.recordEvent(99, adnConfig.getAdnId(), adnConfig.getPlacementId());
        notifyAdEvent(adapter, 10, null);
    }
}
