package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import java.util.Map;

/**
 * A checkable text that reports its clicks and exposure with its stat info (see {@link YYStat}).
 */
public class YYCheckedTextView extends AppCompatCheckedTextView {

    private final YYStat stat = new YYStat();

    public YYCheckedTextView(Context context) {
        super(context);
    }

    public YYCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the stat info: the stat id, the object's id, the page's trace and extra params. */
    public void setTrace(String statId, int id, String trace, Map<String, String> params) {
        stat.set(statId, id, trace, params);
    }

    public void setOnClickListener(TraceClickListener listener) {
        super.setOnClickListener(v -> listener.onClick(v, stat.reportClick()));
    }

    public String reportClick() {
        return stat.reportClick();
    }

    public void reportShow() {
        stat.reportShow();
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
