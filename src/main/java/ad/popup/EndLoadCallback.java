/*
 * Bridges the reward-video listener to AdCacheManager: onHide, taken as the load end, hands the
 * stored status listener to onAdLoadEnd, while onShow only passes itself to AdEvents.
 */
package ad.popup;

import ad.view.event.AdEvents;
import ad.view.event.AdStatusListener;
import ad.view.event.AdVisibilityListener;

/**
 * 广告事件回调
 * <p>
 * 负责广告加载过程中的事件监听，加载完成后触发管理器逻辑
 */
public final class EndLoadCallback implements AdVisibilityListener {

    public final AdCacheManager dialogManager;

    public final AdStatusListener listener;

    public EndLoadCallback(AdCacheManager dialogManager, AdStatusListener listener) {
        this.dialogManager = dialogManager;
        this.listener = listener;
    }

    @Override
    public void onShow() {
        AdEvents.onAdEvent(this);
    }

    @Override
    public final void onHide() {
        dialogManager.onAdLoadEnd(listener);
    }
}
