package app.reader.ad.manager.request;

import ad.popup.AdCacheManager;

/**
 * The ad timer that the reader ticks every minute: each tick records whether VIP and the reward
 * ad-free period still hold, so that their end is noticed by the end-of-chapter dialog.
 */
public final class AdTimerManager {

    private static final AdTimerManager INSTANCE = new AdTimerManager();

    private AdTimerManager() {
    }

    public static AdTimerManager getInstance() {
        return INSTANCE;
    }

    public void onTimeTick() {
        AdCacheManager.getInstance().checkFreeAdAndVipState();
    }
}
