package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;

/**
 * A text that reports its clicks and exposure with its stat info (see {@link YYStat}).
 */
public class YYBiTextView extends AppCompatTextView implements YYStatView {

    private final YYStat stat = new YYStat();

    public YYBiTextView(Context context) {
        super(context);
    }

    public YYBiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public YYStat stat() {
        return stat;
    }

    public void setBiInfo(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    public void track(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }
}
