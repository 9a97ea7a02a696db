/*
 * Contract for storing the day's click records, with expiry, reset and duplicate-check operations.
 */
package app.ad.core.fullscreen.record;

import java.util.List;

import app.ad.core.bean.click.ClickRecord;

public interface ClickRecordStore {

    boolean isExpired();

    void resetToday();

    void clearRecords();

    List<ClickRecord> getRecords();

    void setRecords(List<ClickRecord> records);

    boolean isRecorded(String id, List<ClickRecord> records);
}
