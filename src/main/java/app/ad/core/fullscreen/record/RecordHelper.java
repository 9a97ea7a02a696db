/*
 * Static helpers that keep the day's click records as JSON in the `AdPlaceSortData` service from
 * `ServiceLocator`, next to a date stamp and a config id. `resetIfExpired` compares the stamp with
 * today and calls the store's `resetToday`. `updateRecordsIfChanged` compares an MD5 of a key with
 * the saved config id, and on a change it clears the store, saves the new id and hands the records
 * to the store.
 */
package app.ad.core.fullscreen.record;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import app.conf.AdPlaceSortData;
import app.base.service.ServiceLocator;
import app.ad.core.bean.click.ClickRecord;

public final  class RecordHelper {

    public static boolean resetIfExpired(ClickRecordStore store) {

        // Any stored time other than today's date triggers the reset.
        boolean clear = !YYUtils.getSimpleDate().equals(
                ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).getTime());

        if (clear) {
            store.resetToday();
        }

        return clear;
    }

    public static void resetRecordsToday(ClickRecordStore store) {
        ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).setTime(YYUtils.getSimpleDate());
        // Keeps the config id, unlike `clearAllRecords`, so a later `updateRecordsIfChanged` with
        // the same key still reports no change.
        ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).setPlaceSortData("");
    }

    public static void clearAllRecords(ClickRecordStore store) {
        ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).setTime(YYUtils.getSimpleDate());
        ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).setConfigId("");
        // Emptying the config id means any non-empty key passed to `updateRecordsIfChanged`
        // afterwards counts as changed.
        ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).setPlaceSortData("");
    }

    public static List getRecords(ClickRecordStore store) {

        String value = ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).getPlaceSortData();

        List list = new ArrayList<>();
        // Returns a new list each call, and it is empty when nothing is stored or parsing yields
        // null.
        if (!TextUtils.isEmpty(value)) {
            List<ClickRecord> records = Util.Gson.fromJson(value, new TypeToken<List<ClickRecord>>(){}.getType());
            if (records != null) {
                list.addAll(records);
            }
        }
        return list;
    }

    public static void saveRecords(ClickRecordStore store, List records) {
        if (records == null) {
            return;
        }
        // The date is stamped only when none exists, so saving does not move an existing day's
        // expiry.
        if (TextUtils.isEmpty(ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).getTime())) {
            ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).setTime(YYUtils.getSimpleDate());
        }
        String value = Util.Gson.toJson(records);
        ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).setPlaceSortData(value);
    }

    public static boolean updateRecordsIfChanged(ClickRecordStore store, String key, List records) {
        String oldId = ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).getConfigId();
        String id = "";
        // A null or empty key yields the id "". That matches an id emptied by `clearAllRecords`,
        // so in that case the method returns false.
        if (!TextUtils.isEmpty(key)) {
            id = YYUtils.md5(key);
        }
        if (!id.equals(oldId)) {
            // Clears the store before the new id and records are set, so the records of the old
            // config never mix with the new ones.
            store.clearRecords();
            ServiceLocator.INSTANCE.getService(AdPlaceSortData.class).setConfigId(id);
            store.setRecords(records);
            return true;
        }
        return false;
    }
}
