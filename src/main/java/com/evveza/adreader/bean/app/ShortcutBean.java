package com.evveza.adreader.bean.app;

/**
 * A launcher shortcut the server asks for: its type (see MainActivity's shortcut types), label
 * and icon.
 */
public class ShortcutBean {
    public int type;
    public String name;
    public String icon;
}
