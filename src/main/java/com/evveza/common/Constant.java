package com.evveza.common;

/**
 * Shared constants.
 */
public final class Constant {

    /**
     * The vertical offset (px) added to a touch point before the reading page's hit tests; the
     * page's text starts at the top of its view, so there is no offset.
     */
    public static final int INTERVAL_SPACE = 0;

    private Constant() {
    }
}
