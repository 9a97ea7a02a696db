package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import java.util.Map;

/**
 * A checkable text that reports its clicks and exposure with its stat info (see {@link YYStat}).
 */
public class YYCheckedTextView extends AppCompatCheckedTextView implements YYStatView {

    private final YYStat stat = new YYStat();

    public YYCheckedTextView(Context context) {
        super(context);
    }

    public YYCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public YYStat stat() {
        return stat;
    }

    public void track(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    /** Shows the checked state in the text: the accent colour when checked. */
    public void refreshState() {
        setTextColor(isChecked() ? 0xFFFF5A3C : 0xFF333333);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        refreshState();
    }
}
