package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.Map;

/**
 * An image that reports its clicks and exposure with its stat info (see {@link YYStat}).
 */
public class YYImageView extends AppCompatImageView implements YYStatView {

    private final YYStat stat = new YYStat();

    public YYImageView(Context context) {
        super(context);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public YYStat stat() {
        return stat;
    }

    public void bindClick(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    public void bindExposure(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    public void bindStat(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    public void setBiData(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    public void setTrackInfo(String statId, int id, String trace, Map<String, String> params) {
        setTrace(statId, id, trace, params);
    }

    public String getStatId() {
        return stat.getStatId();
    }

    public String getTrace() {
        return stat.getTrace();
    }

    public void markShown() {
        stat.markShown();
    }

    /** Reports a click the code handles for the view and returns the click's trace. */
    public String reportTrace() {
        return stat.reportClick();
    }
}
