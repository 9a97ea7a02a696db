package com.evveza.ad.reader.bean;

import java.util.List;

import app.reader.bean.ReadIntroCfg;

/**
 * The "dig treasure" reading task as the server sets it: its key, how many times it can be done,
 * the reward styles, the reading rule, and the eCPM reached so far today.
 */
public class WaBaoCfg {

    public String key;
    public int times;
    public int curEcpm;
    public List<ReadIntroCfg.IntroStyleItem> styleList;
    public Config config;

    public Config getConfig() {
        return config;
    }

    /**
     * Minutes of reading before the first treasure, minutes between treasures, and the rule text.
     */
    public static class Config {
        public int readAge;
        public int interval;
        public String rule;
    }
}
