package com.evveza.ad.reader.bean;

import androidx.annotation.NonNull;

/**
 * The VIP interstitial as the server sets it: minutes of reading before it first shows, minutes
 * between shows, and how many times a day it may show.
 */
public class VipCfg {

    public int readAge;
    public int interval;
    public int showCnt;

    @NonNull
    @Override
    public String toString() {
        return "VipCfg{readAge=" + readAge + ", interval=" + interval + ", showCnt=" + showCnt + "}";
    }
}
