package com.evveza.adreader.view;

import android.view.View;

import java.util.Map;

/**
 * What each YY view does with its stat info ({@link YYStat}): the view keeps one, and these
 * report its clicks and exposure through it.
 */
public interface YYStatView {

    /** The view's stat info. */
    YYStat stat();

    /** Sets the stat info: the stat id, the object's id, the page's trace and extra params. */
    default void setTrace(String statId, int id, String trace, Map<String, String> params) {
        stat().set(statId, id, trace, params);
    }

    /** A click is reported and its trace handed to the listener. */
    default void setOnClickListener(TraceClickListener listener) {
        ((View) this).setOnClickListener(v -> listener.onClick(v, stat().reportClick()));
    }

    default String reportClick() {
        return stat().reportClick();
    }

    default void reportShow() {
        stat().reportShow();
    }
}
