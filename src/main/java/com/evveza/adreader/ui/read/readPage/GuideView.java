package com.evveza.adreader.ui.read.readPage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.common.database.DefaultKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading screen's guide for a first reader: where to tap to turn pages and open the menu,
 * then (when they are on) where downloading and listening are. A tap goes to the next step; after
 * the last one the guide is done for good and its listener hears it.
 */
public class GuideView extends FrameLayout {

    private static final String KEY_GUIDE_DONE = "key_read_guide_done";

    /** Told when the reader has gone through the guide. */
    public interface GuideViewListener {
        void onGuideFinish();
    }

    private final LinearLayout zones;
    private final TextView stepView;
    private final List<String> steps = new ArrayList<>();
    private GuideViewListener listener;
    private boolean downloadMenuHide;
    private boolean ttsBtnOpen;
    private int step;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#B3000000"));
        zones = new LinearLayout(context);
        zones.setOrientation(LinearLayout.HORIZONTAL);
        zones.addView(zone("上一页"), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        zones.addView(zone("呼出菜单"), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        zones.addView(zone("下一页"), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(zones, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stepView = new TextView(context);
        stepView.setTextColor(Color.WHITE);
        stepView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        stepView.setGravity(Gravity.CENTER);
        stepView.setPadding(0, 0, 0, (int) (48 * getResources().getDisplayMetrics().density));
        addView(stepView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView zone(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setGuidViewListener(GuideViewListener listener) {
        this.listener = listener;
    }

    /** The book cannot be downloaded: the guide leaves that step out. */
    public void setIsDownloadMenuHide(boolean hide) {
        this.downloadMenuHide = hide;
    }

    /** Listening is offered: the guide shows where. */
    public void setIsTtsBtnOpen(boolean open) {
        this.ttsBtnOpen = open;
    }

    public static boolean isGuideDone(Context context) {
        return DefaultKV.getInstance(context).getValue(KEY_GUIDE_DONE, false);
    }

    /** Shows the guide, unless the reader has been through it already. */
    public void show() {
        if (isGuideDone(EvveZaApplication.getContext())) {
            return;
        }
        steps.clear();
        steps.add("点击屏幕左右两侧翻页，点击中间呼出菜单");
        if (!downloadMenuHide) {
            steps.add("在菜单中点击「下载」，离线也能看");
        }
        if (ttsBtnOpen) {
            steps.add("在菜单中点击「听书」，解放双眼");
        }
        step = 0;
        zones.setVisibility(VISIBLE);
        stepView.setText(steps.get(0));
        setVisibility(VISIBLE);
    }

    private void next() {
        step++;
        if (step >= steps.size()) {
            hideGuide();
            return;
        }
        zones.setVisibility(GONE);
        stepView.setText(steps.get(step));
    }

    /** Hides the guide for now; it shows again next time. */
    public void hide() {
        setVisibility(GONE);
    }

    /** Ends the guide: it is done and does not show again. */
    public void hideGuide() {
        boolean wasShown = getVisibility() == VISIBLE;
        setVisibility(GONE);
        if (wasShown) {
            DefaultKV.getInstance(getContext()).putValue(KEY_GUIDE_DONE, true);
            if (listener != null) {
                listener.onGuideFinish();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            next();
        }
        return true;
    }
}
