/*
 * Caches how many page inserts were shown today, backed by AdLocalStore. recordShow reads the
 * stored count, adds one and saves it with today's date in a PageInsertRecord. getTodayShowCount
 * returns the cached count, reloading it from the store only when the cached date is empty or is
 * no longer today. Both methods share dailyShowCount through the single instance, but only
 * getTodayShowCount sets currentDate.
 */
package ad.popup;

import android.text.TextUtils;

import com.evveza.common.YYUtils;

import app.reader.bean.PageInsertRecord;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;

/**
 * 缓存当日插页展示次数
 */
public class ReadScreenCache {

    private static final String TAG = "ReadScreenCache";
    public static ReadScreenCache instance = new ReadScreenCache();

    public String currentDate;
    public int dailyShowCount;

    private ReadScreenCache() {
    }

    public static ReadScreenCache getInstance() {
        return instance;
    }

    /**
     * 插页记录入库
     */
    public void recordShow() {
        // Counts up from the stored value rather than the cached field, so a stored 3 becomes 4 in
        // both the cache and the new record.
        this.dailyShowCount = AdLocalStore.getScreenAdCount() + 1;
        PageInsertRecord todayInsertRecord = new PageInsertRecord();
        todayInsertRecord.date = YYUtils.getSimpleDate();
        todayInsertRecord.count = dailyShowCount;
        AdLocalStore.saveScreenAdCount(todayInsertRecord);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String countLog = "插页次数增加，当日插页次数: " + dailyShowCount;
        }
    }

    public int getTodayShowCount(){
        String currentDay = YYUtils.getSimpleDate();
        if (TextUtils.isEmpty(currentDate) || !(currentDate.equals(currentDay))) {
            // 重置
            dailyShowCount = AdLocalStore.getScreenAdCount();
            currentDate = currentDay;
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String countLog = "当日插页次数: " + dailyShowCount;
            }
        }
        return dailyShowCount;
    }
}
