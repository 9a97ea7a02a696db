package com.evveza.adreader.bean.read;

import java.util.List;

/**
 * The floating coin in the reader: how many times a day it shows, after how much reading, its
 * coins, and how long its popup stays.
 */
public class AdFloatCoinCfg {
    public int exCount;
    public List<Integer> exReadTime;
    public List<Integer> coins;
    public int bottomMargin;
    public int popOpenTime;
    public int popDismissTime;
    public int reqTimeLimit;

    public int getExCount() {
        return exCount;
    }

    public List<Integer> getExReadTime() {
        return exReadTime;
    }

    public List<Integer> getCoins() {
        return coins;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getPopOpenTime() {
        return popOpenTime;
    }

    public int getPopDismissTime() {
        return popDismissTime;
    }

    public int getReqTimeLimit() {
        return reqTimeLimit;
    }

    /** Seconds of reading before the index-th coin of the day (the last one repeats). */
    public int getIntervalReadTime(int index) {
    return pick(exReadTime, index);
    }

    /** The coins of the index-th coin of the day (the last one repeats). */
    public int getCoinByIndex(int index) {
    return pick(coins, index);
    }

    private static int pick(List<Integer> values, int index) {
    if (values == null || values.isEmpty()) {
        return 0;
    }
    Integer value = values.get(Math.max(0, Math.min(index, values.size() - 1)));
    return value == null ? 0 : value;
    }
}
