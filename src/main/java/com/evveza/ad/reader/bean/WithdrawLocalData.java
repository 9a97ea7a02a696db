package com.evveza.ad.reader.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Today's state of the chapter-end cash withdrawal (saved as JSON): the day, how often the card
 * was shown, which tip shows, when the last video succeeded, and the state of each of the three
 * withdrawals.
 */
public class WithdrawLocalData {

    public static final int ITEM_COUNT = 3;

    public String date;
    public int exposedCount;
    public int tipsIndex;
    public long lastSucceedTime;
    public List<ItemStatus> itemStatus = new ArrayList<>();

    /**
     * A fresh day: the first withdrawal is open, the others locked.
     */
    public static WithdrawLocalData newState() {
        WithdrawLocalData data = new WithdrawLocalData();
        data.date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        for (int i = 0; i < ITEM_COUNT; i++) {
            ItemStatus item = new ItemStatus();
            item.state = i == 0 ? 1 : 0;
            data.itemStatus.add(item);
        }
        return data;
    }

    /**
     * One withdrawal: state 0 locked, 1 open (watch a video), 2 video watched (pay out),
     * 3 paid out; transId is the payout's transaction.
     */
    public static class ItemStatus {
        public int state;
        public String transId;
    }
}
