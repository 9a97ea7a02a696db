/*
 * Plain configuration objects filled by Gson from JSON, using the SerializedName keys, and
 * Serializable so they can travel in a Bundle or Intent. AppCfgData holds the seven-day sign-in
 * popup settings and a continue-reading setting. SevenSignPopUpCfg nests the first-cycle settings,
 * the chapter-end page settings and a cash popup config. Any key missing from the JSON leaves an
 * int field at 0 and an object field null, so callers must null-check the nested getters.
 */
package com.evveza.adreader.ui.main.welfare.child.web;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.cache.reading.ContinueReadAge;
import app.conf.CashPopupConfig;

public class AppCfgData implements Serializable {


    /**
     * Stays null when the JSON has no "sevenSignPopUpCfg" key.
     */
    @SerializedName("sevenSignPopUpCfg")
    private SevenSignPopUpCfg sevenSignPopUpCfg;

    public SevenSignPopUpCfg getSevenSignPopUpCfg() {
        return sevenSignPopUpCfg;
    }

    @SerializedName("continueReadAge")
    private ContinueReadAge continueReadAge;

    public ContinueReadAge getContinueReadAge() {
        return continueReadAge;
    }

    /**
     * Only id, popCount and interval have setters; the nested objects can be set only through
     * deserialization.
     */
    public static class SevenSignPopUpCfg implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("popCount")
        private int popCount;
        @SerializedName("interval")
        private int interval;
        /**
         * Used only for the first sign-in cycle; null when the key is absent.
         */
        @SerializedName("firstCyclePopup")
        private FirstSignConf firstCyclePopup;
        @SerializedName("readPageChapter")
        private ReadPageChapter readPageChapter;

        @SerializedName("cashPopupCfg")
        private CashPopupConfig cashPopupCfg;


        public CashPopupConfig getCashPopupCfg() {
            return cashPopupCfg;
        }

        public int getId() {
            return id;
        }

        public FirstSignConf getFirstCyclePopup() {
            return firstCyclePopup;
        }

        public int getInterval() {
            return interval;
        }

        public int getPopCount() {
            return popCount;
        }

        public ReadPageChapter getReadPageChapter() {
            return readPageChapter;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setPopCount(int popCount) {
            this.popCount = popCount;
        }

        @Override
        public String toString() {
            return "SevenSignPopUpCfg{" +
                    "id=" + id +
                    ", popCount=" + popCount +
                    ", interval=" + interval +
                    ", firstCyclePopup=" + firstCyclePopup +
                    ", readPageChapter=" + readPageChapter +
                    '}';
        }

    }

    public static class FirstSignConf implements Serializable {//首次签到信息
        @SerializedName("day")
        private int day;
        @SerializedName("popCount")
        private int popCount;
        @SerializedName("interval")
        private int interval;
        /**
         * Kept as an int to match the JSON number; isAutoSign turns it into a boolean.
         */
        @SerializedName("isAutoSign")
        private int isAutoSign;

        public int getDay() {
            return day;
        }

        /**
         * Only the value 1 counts as auto sign: 1 gives true, while 0, 2 or a missing key (0) give
         * false.
         */
        public boolean isAutoSign() {
            return isAutoSign == 1;
        }

        public int getInterval() {
            return interval;
        }

        public int getPopCount() {
            return popCount;
        }

        @Override
        public String toString() {
            return "FirstSignConf{" +
                    "day=" + day +
                    ", popCount=" + popCount +
                    ", interval=" + interval +
                    '}';
        }
    }

    public static class ReadPageChapter implements Serializable { //章末页信息
        /**
         * These fields are public and have no getters, so readers access them directly; each
         * defaults to 0 when absent.
         */
        @SerializedName("dailyReadAge")
        public int dailyReadAge;
        @SerializedName("dailyShowTimes")
        public int dailyShowTimes;
        @SerializedName("interval")
        public int interval;

        @Override
        public String toString() {
            return "ReadPageChapter{" +
                    "dailyReadAge=" + dailyReadAge +
                    ", dailyShowTimes=" + dailyShowTimes +
                    ", interval=" + interval +
                    '}';
        }
    }
}
