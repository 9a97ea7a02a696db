package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Map;

/**
 * A RelativeLayout that reports its clicks and exposure with its stat info (see {@link YYStat}).
 */
public class YYRelativeLayout extends android.widget.RelativeLayout implements YYStatView {

    private final YYStat stat = new YYStat();

    public YYRelativeLayout(Context context) {
        super(context);
    }

    public YYRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBiData(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    @Override
    public YYStat stat() {
        return stat;
    }
}
