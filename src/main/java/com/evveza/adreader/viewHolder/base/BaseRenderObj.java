package com.evveza.adreader.viewHolder.base;

/**
 * What a list row renders: its view type and id.
 */
public class BaseRenderObj {
    public int type;
    public int id;
}
