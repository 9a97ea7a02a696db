package com.evveza.ad.reader.bean;

import java.util.List;

import app.reader.bean.ReadIntroCfg;
import app.sdk.api.core.ad.AdExtraBlock;

/**
 * The "dig treasure" reading task as the server sets it: its key, how many times it can be done,
 * the reward styles, the reading rule, and the eCPM reached so far today. The treasure box's screen
 * ad (layout 5005) carries it as its ad's extra block, which picks the box's panel.
 */
public class WaBaoCfg implements AdExtraBlock {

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
