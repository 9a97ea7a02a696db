package app.ad.core.read.touch;

import java.util.HashMap;
import java.util.Map;

/**
 * Today's full-screen touch record: the totals, the last touch times and, per ad source (cp), the
 * slide counts by kind. Stored as JSON, so the field names are the stored keys.
 */
public class ScreenTouchInfo {
    public String date;
    public int totalCount;
    public int dspCount;
    public long lastFullTime;
    public long lastAreaTime;
    public Map<String, ScreenTouchItem> items = new HashMap<>();

    public static class ScreenTouchItem {
        public int fullSlideCount;
        public int bannerSlideCount;
        public int areaSlideCount;
    }

    /**
     * The record of the source, a new empty one when it has none yet (not stored until putItem).
     */
    public ScreenTouchItem getItem(String cp) {
        ScreenTouchItem item = items == null ? null : items.get(cp);
        return item == null ? new ScreenTouchItem() : item;
    }

    public void putItem(String cp, ScreenTouchItem item) {
        if (items == null) {
            items = new HashMap<>();
        }
        items.put(cp, item);
    }

    /**
     * The touches of the source that count toward the daily totals: full-screen and banner slides.
     */
    public int getCpCount(String cp) {
        ScreenTouchItem item = getItem(cp);
        return item.fullSlideCount + item.bannerSlideCount;
    }

    /**
     * Every touch of the source today, area slides included.
     */
    public int getCpClickCount(String cp) {
        ScreenTouchItem item = getItem(cp);
        return item.fullSlideCount + item.bannerSlideCount + item.areaSlideCount;
    }
}
