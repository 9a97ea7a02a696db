package com.evveza.adreader.viewHolder.bookStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of the book store and rank lists: its view type (BookStoreContract.VIEW_TYPE_*), and
 * the models it shows, map.get(mapKey). The traces tell the clicks where they came from.
 */
public class BookStoreRenderObject {

    public int type;
    public int id;
    public int mapKey;
    public Map<Integer, List<Object>> map = new HashMap<>();
    /** The rank of the row's first book. */
    public int renderIndex;
    /** What the book info line shows: 0 nothing, 1 readers or score, 2 tags. */
    public int fnType;
    /** Background colour index of the row (0 to 3). */
    public int color;
    /** The unit after the readers' count. */
    public String unit = "";
    public boolean isRankBannerList;
    public String preTrace = "";
    public String sectionTrace = "";
    public String bookAttr = "";
    private final Map<Integer, String> bookTraces = new HashMap<>();

    public void addBookTrace(int key, String trace) {
        bookTraces.put(key, trace);
    }

    /** The trace of the row's books: the one added for mapKey, else the page's trace. */
    public String getBookTrace() {
        String trace = bookTraces.get(mapKey);
        return trace != null ? trace : preTrace;
    }

    public String getSectionTrace() {
        return sectionTrace != null && sectionTrace.length() > 0 ? sectionTrace : preTrace;
    }

    public String getBookAttr() {
        return bookAttr;
    }
}
