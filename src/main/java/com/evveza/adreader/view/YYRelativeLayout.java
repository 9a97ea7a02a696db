package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Map;

/**
 * A RelativeLayout that reports its clicks and exposure with its stat info (see {@link YYStat}).
 */
public class YYRelativeLayout extends android.widget.RelativeLayout {

    private final YYStat stat = new YYStat();

    public YYRelativeLayout(Context context) {
        super(context);
    }

    public YYRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the stat info: the stat id, the object's id, the page's trace and extra params. */
    public void setTrace(String statId, int id, String trace, Map<String, String> params) {
        stat.set(statId, id, trace, params);
    }

    public void setOnClickListener(TraceClickListener listener) {
        super.setOnClickListener(v -> listener.onClick(v, stat.reportClick()));
    }

    public void setBiData(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    public String reportClick() {
        return stat.reportClick();
    }

    public void reportShow() {
        stat.reportShow();
    }
}
