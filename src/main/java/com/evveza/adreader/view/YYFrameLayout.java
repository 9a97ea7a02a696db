package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * A FrameLayout that reports its clicks and exposure with its stat info (see {@link YYStat}).
 */
public class YYFrameLayout extends android.widget.FrameLayout implements YYStatView {

    private final YYStat stat = new YYStat();

    public YYFrameLayout(Context context) {
        super(context);
    }

    public YYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the stat info and reports the view's exposure. */
    public void track(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
        reportShow();
    }

    @Override
    public YYStat stat() {
        return stat;
    }
}
