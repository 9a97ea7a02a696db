package com.evveza.adreader.view;

import java.util.HashMap;
import java.util.Map;

import app.db.entity.StatTracker;

/**
 * The stat info of a YY view (stat id, object id, the page's trace and extra params): reports
 * the view's clicks and its first exposure, and builds the trace its clicks hand on.
 */
public class YYStat {

    private String statId = "";
    private int id;
    private String trace = "";
    private Map<String, String> params = new HashMap<>();
    private boolean shown;

    public void set(String statId, int id, String trace, Map<String, String> params) {
        this.statId = statId == null ? "" : statId;
        this.id = id;
        this.trace = trace == null ? "" : trace;
        this.params = params == null ? new HashMap<>() : params;
        this.shown = false;
    }

    public String getStatId() {
        return statId;
    }

    /** The trace a click of the view hands on. */
    public String getTrace() {
        return StatTracker.getInstance().buildTrace(trace, statId, String.valueOf(id));
    }

    /** Reports a click and returns the click's trace. */
    public String reportClick() {
        if (statId.length() > 0) {
            StatTracker.getInstance().report(statId, "click", StatTracker.getInstance().buildParams(id, trace, params));
        }
        return getTrace();
    }

    /** Reports the exposure once per stat info. */
    public void reportShow() {
        if (!shown && statId.length() > 0) {
            StatTracker.getInstance().report(statId, "show", StatTracker.getInstance().buildParams(id, trace, params));
        }
        shown = true;
    }

    public void markShown() {
        shown = true;
    }
}
