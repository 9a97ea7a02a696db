package com.evveza.adreader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.service.ServiceLocator;
import app.conf.ReadConfig;
import app.db.entity.StatTracker;

/**
 * Auto paging of the reading page. While it runs (state 1) the next page is asked for every
 * {@link #getDuration()} seconds through the OnNextPageListener; the menu pauses it (state 2) and
 * hands it back (resume). A tap on the page while it runs opens its panel (pauseAuto): the speed
 * (one of the configured points, in seconds a page) and the way out. State 0 is off.
 */
public class AutoPageView extends FrameLayout {

    public static final int STATE_OFF = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;

    /** Asked for the next page; false ends auto paging. */
    public interface OnNextPageListener {
        boolean onNext();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout panel;
    private final TextView speedView;
    private final TextView messageView;
    private final ArrayList<Integer> points = new ArrayList<>();
    private OnNextPageListener listener;
    private int state = STATE_OFF;
    private int duration = 15;
    private int bookId;
    private String trace = "";
    private int themeId;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_RUNNING) {
                return;
            }
            boolean goOn = listener != null && listener.onNext();
            if (goOn) {
                handler.postDelayed(this, duration * 1000L);
            } else {
                stop();
            }
        }
    };

    private final Runnable hideMessage = () -> {
        TextView view = AutoPageView.this.messageView;
        view.setVisibility(GONE);
        if (!isShowing() && state == STATE_OFF) {
            setVisibility(GONE);
        }
    };

    public AutoPageView(Context context) {
        this(context, null);
    }

    public AutoPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        points.add(10);
        points.add(15);
        points.add(20);
        points.add(30);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(dp(16), dp(8), dp(16), dp(8));
        GradientDrawable toastBg = new GradientDrawable();
        toastBg.setColor(Color.parseColor("#CC000000"));
        toastBg.setCornerRadius(dp(6));
        messageView.setBackground(toastBg);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(16), dp(12), dp(16), dp(16));
        panel.setClickable(true);
        TextView title = label("自动翻页", 16);
        panel.addView(title);
        LinearLayout speedRow = new LinearLayout(context);
        speedRow.setGravity(Gravity.CENTER_VERTICAL);
        speedRow.setPadding(0, dp(12), 0, dp(12));
        TextView slower = label("慢一点", 14);
        slower.setOnClickListener(v -> changeSpeed(1));
        speedView = label("", 14);
        speedView.setGravity(Gravity.CENTER);
        TextView faster = label("快一点", 14);
        faster.setOnClickListener(v -> changeSpeed(-1));
        speedRow.addView(slower);
        speedRow.addView(speedView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        speedRow.addView(faster);
        panel.addView(speedRow);
        TextView exit = label("退出自动翻页", 15);
        exit.setGravity(Gravity.CENTER);
        exit.setOnClickListener(v -> {
            report("12-53-4");
            stop();
        });
        panel.addView(exit);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setTheme(0);
        updateSpeed();
    }

    private TextView label(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(dp(8), dp(6), dp(8), dp(6));
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnNextPageListener(OnNextPageListener listener) {
        this.listener = listener;
    }

    public void setTrace(String trace) {
        this.trace = trace == null ? "" : trace;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getState() {
        return state;
    }

    /** Seconds a page. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int seconds) {
        if (seconds <= 0) {
            return;
        }
        duration = seconds;
        updateSpeed();
    }

    /** The speeds offered (seconds a page). */
    public void setPoints(List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        points.clear();
        for (Integer point : list) {
            if (point != null && point > 0) {
                points.add(point);
            }
        }
        updateSpeed();
    }

    private void changeSpeed(int step) {
        int index = points.indexOf(duration);
        if (index < 0) {
            index = 0;
        }
        index = Math.max(0, Math.min(points.size() - 1, index + step));
        setDuration(points.get(index));
        ServiceLocator.INSTANCE.get(ReadConfig.class).setAutoPageTime(duration);
    }

    private void updateSpeed() {
        speedView.setText(duration + "秒/页");
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, duration * 1000L);
    }

    public void start() {
        state = STATE_RUNNING;
        panel.setVisibility(GONE);
        setVisibility(VISIBLE);
        schedule();
        report("12-53-1");
    }

    /** Starts and tells why (for example that listening was stopped for it). */
    public void startWithTip(String tip) {
        start();
        showMessage(tip);
    }

    public void stop() {
        state = STATE_OFF;
        handler.removeCallbacks(tick);
        panel.setVisibility(GONE);
        if (messageView.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    /** VIP ended while auto paging: it stops, with a word why. */
    public void stopForVipExpire() {
        stop();
        showMessage("会员已到期，自动翻页已关闭");
    }

    /** The menu opened (or a dialog): the run waits. */
    public void pause() {
        if (state == STATE_RUNNING) {
            state = STATE_PAUSED;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED && !isShowing()) {
            state = STATE_RUNNING;
            schedule();
        }
    }

    /** A tap on the page while running: the run waits and its panel shows. */
    public void pauseAuto() {
        if (state != STATE_RUNNING) {
            return;
        }
        state = STATE_PAUSED;
        handler.removeCallbacks(tick);
        setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);
    }

    /** The page was touched again: the panel goes and the run goes on. */
    public void resumeAuto() {
        panel.setVisibility(GONE);
        resume();
    }

    /** Whether the panel shows. */
    public boolean isShowing() {
        return getVisibility() == VISIBLE && panel.getVisibility() == VISIBLE;
    }

    /** Hides the panel; the run goes on. */
    public void hide() {
        panel.setVisibility(GONE);
        resume();
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        handler.removeCallbacks(hideMessage);
        handler.postDelayed(hideMessage, 2000L);
    }

    public void setTheme(int themeId) {
        this.themeId = themeId;
        boolean dark = themeId == 5 || themeId == 6;
        panel.setBackgroundColor(dark ? Color.parseColor("#2B2623") : Color.parseColor("#F7F7F7"));
        int text = dark ? Color.parseColor("#B4A79F") : Color.parseColor("#333333");
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(text);
            } else if (child instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) child;
                for (int j = 0; j < row.getChildCount(); j++) {
                    ((TextView) row.getChildAt(j)).setTextColor(text);
                }
            }
        }
    }

    /** Re-applies the theme and the speed. */
    public void refresh() {
        setTheme(themeId);
        updateSpeed();
    }

    /** Back on the screen: a run that was going goes on, a stopped one shows nothing. */
    public void refreshState() {
        if (state == STATE_OFF) {
            stop();
        } else if (!isShowing()) {
            setVisibility(VISIBLE);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_OFF;
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the panel (and its area) takes touches; elsewhere the page gets them.
        if (isShowing()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() < panel.getTop()) {
                resumeAuto();
            }
            return true;
        }
        return false;
    }

    private void report(String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(bookId));
        map.put("speed", String.valueOf(duration));
        StatTracker.getInstance().report(key, "click", StatTracker.getInstance().buildParams(bookId, trace, map));
    }
}
