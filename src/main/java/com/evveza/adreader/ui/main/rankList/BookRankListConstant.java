/*
 * Shared constants for the rank-list screens: type and mode codes, argument key strings, and a
 * lookup from channel codes to channel labels.
 */
package com.evveza.adreader.ui.main.rankList;

import java.util.HashMap;
import java.util.Map;

public interface BookRankListConstant {
    int typeOne = 1;
    int typeTwo = 2;
    int modeOne = 1;
    int modeTwo = 2;
    String rankIdKey = "rankId";
    String classifyIdKey = "classifyID";
    String supportBackKey = "supportBack";
    String navTypeKey = "navType";
    String navIdKey = "navId";
    String sourceIdKey = "sourceId";
    String tapTypeKey = "tap_type";
    String isSecondFragmentKey = "is_second_fragment";
    /**
     * Interface fields are implicitly static. This one map is therefore shared everywhere, and it
     * remains a mutable HashMap. It maps codes 11, 21 and 31 to their labels.
     */
    Map<Integer, String> channelNameMap = new HashMap<Integer,String>(){{
        put(11,"男频");
        put(21,"女频");
        put(31,"图书");
    }};
}
