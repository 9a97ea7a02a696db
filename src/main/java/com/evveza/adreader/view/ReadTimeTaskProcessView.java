package com.evveza.adreader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.block.BlockConfig;

import java.util.HashMap;

import app.cache.UserSettings;
import app.db.entity.StatTracker;
import app.reader.main.util.config.BlockConfigManager;

/**
 * The read-time pill at the top of the reading page: how long the reader has read today (the
 * read-time task counts it), and a tip that reading longer earns coins. It is shown only where
 * earning is on: normal running mode and earning not closed by the block config.
 */
public class ReadTimeTaskProcessView extends LinearLayout {

    private final TextView progressView;
    private final TextView tipView;
    private boolean visibleState;
    private boolean tipVisible = true;
    private int readSeconds;
    private String trace = "";
    private boolean reported;

    public ReadTimeTaskProcessView(Context context) {
        this(context, null);
    }

    public ReadTimeTaskProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, dp(3), pad, dp(3));
        progressView = new TextView(context);
        progressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(progressView);
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setText(" · 读书赚金币");
        addView(tipView);
        setSkinTheme(0);
        updateText();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTrace(String trace) {
        this.trace = trace == null ? "" : trace;
    }

    /** Whether earning shows at all for this user. */
    private boolean isEarningOn() {
        BlockConfig config = BlockConfigManager.getInstance().getConfig();
        return UserSettings.INSTANCE.getRunningMode() == 1 && (config == null || !config.isEarnMoneyClose());
    }

    /** The screen wants the pill (true) or not; it shows only where earning is on. */
    public void setVisibleState(boolean show) {
        visibleState = show;
        boolean visible = show && isEarningOn();
        setVisibility(visible ? VISIBLE : GONE);
        if (visible && !reported) {
            reported = true;
            StatTracker.getInstance().report("12-30-1", "show", StatTracker.getInstance().buildParams(0, trace, new HashMap<>()));
        }
    }

    public void setTipVisible(boolean visible) {
        tipVisible = visible;
        tipView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The seconds read today. */
    public void setProgress(int seconds) {
        readSeconds = Math.max(0, seconds);
        updateText();
    }

    /** Re-reads whether earning is on (after a sign-in or a config change). */
    public void refresh(boolean resetProgress) {
        if (resetProgress) {
            readSeconds = 0;
        }
        updateText();
        setVisibleState(visibleState);
    }

    public void setSkinTheme(int skinTheme) {
        boolean dark = skinTheme == 5 || skinTheme == 6;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        bg.setColor(dark ? Color.parseColor("#33FFFFFF") : Color.parseColor("#14000000"));
        setBackground(bg);
        int color = dark ? Color.parseColor("#B4A79F") : Color.parseColor("#666666");
        progressView.setTextColor(color);
        tipView.setTextColor(dark ? Color.parseColor("#D9A441") : Color.parseColor("#E8554D"));
    }

    private void updateText() {
        progressView.setText("今日已读" + (readSeconds / 60) + "分钟");
        tipView.setVisibility(tipVisible ? VISIBLE : GONE);
    }
}
