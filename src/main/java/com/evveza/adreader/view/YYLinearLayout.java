package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its clicks and exposure with its stat info (see {@link YYStat}).
 */
public class YYLinearLayout extends android.widget.LinearLayout implements YYStatView {

    private final YYStat stat = new YYStat();

    public YYLinearLayout(Context context) {
        super(context);
    }

    public YYLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public YYStat stat() {
        return stat;
    }
}
