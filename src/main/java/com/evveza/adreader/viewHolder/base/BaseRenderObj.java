package com.evveza.adreader.viewHolder.base;

import java.util.HashMap;

/**
 * What a list row renders: its view type and id, and the stat info of the row (stat key, id,
 * the page's trace and extra params).
 */
public class BaseRenderObj {
    public int type;
    public int id;
    public String biKey = "";
    public int biId;
    public String biPreTrace = "";
    public HashMap<String, String> biMap = new HashMap<>();
}
