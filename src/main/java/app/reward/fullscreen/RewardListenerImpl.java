/*
 * Shared listener passed when preloading the full-screen ad; on show it reports itself to
 * AdEvents, and on hide it calls the manager's static reset.
 */
package app.reward.fullscreen;

import ad.view.event.AdEvents;
import ad.view.event.AdVisibilityListener;

/**
 * 单例监听
 */
public final class RewardListenerImpl implements AdVisibilityListener {

    public static final RewardListenerImpl INSTANCE = new RewardListenerImpl();

    @Override
    public void onShow() {
        AdEvents.onAdEvent(this);
    }

    @Override
    public final void onHide() {
        RewardTipFullScreenManager.reset();
    }

}
