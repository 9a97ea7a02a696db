package app.reader.ads;

import java.util.HashMap;
import java.util.Map;

import ad.local.store.AdLocalStore;
import app.openbook.ad.PageAdController;

/**
 * Reading time of the open book, advanced every minute: it ends the chapter ads' free time once
 * the stored ad-free period has run out.
 */
public class ReadTimeLevelManager {

    public static final String SCREEN_FREE_TIME = "screen_free_time";

    /** The reading screen's floating-entry settings, by entry type (the latest of each). */
    public final Map<Integer, String> floatConfigs = new HashMap<>();

    /** The reading screen's floating-entry config changed: keeps the entry's new setting. */
    public void updateFloatConfig(int configType, String configValue) {
        floatConfigs.put(configType, configValue);
    }

    public void onTimeTick(PageAdController chapterAdHelper) {
        if (chapterAdHelper != null && chapterAdHelper.isFreeTimeActive()
                && !AdLocalStore.isLongTimeInFuture(SCREEN_FREE_TIME)) {
            chapterAdHelper.stopFreeTime();
        }
    }
}
