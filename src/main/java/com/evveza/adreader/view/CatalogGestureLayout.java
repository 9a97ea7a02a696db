package com.evveza.adreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The catalog drawer of the reading screen: its first child is the panel (chapters and bookmarks)
 * that slides in from the left over a dimmed page. A tap beside the panel, or a swipe to the
 * left, closes it; the back key hides it at once.
 */
public class CatalogGestureLayout extends FrameLayout {
    private static final long ANIM_MS = 200L;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean closing;

    public CatalogGestureLayout(Context context) {
        this(context, null);
    }

    public CatalogGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.parseColor("#66000000"));
        setClickable(true);
    }

    private View panel() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Shows the drawer, its panel sliding in from the left. */
    public void show() {
        closing = false;
        setVisibility(VISIBLE);
        View panel = panel();
        if (panel != null) {
            panel.animate().cancel();
            int width = panel.getWidth() > 0 ? panel.getWidth() : getResources().getDisplayMetrics().widthPixels;
            panel.setTranslationX(-width);
            panel.animate().translationX(0f).setDuration(ANIM_MS).start();
        }
    }

    /** Hides the drawer at once. */
    public void hide() {
        View panel = panel();
        if (panel != null) {
            panel.animate().cancel();
            panel.setTranslationX(0f);
        }
        closing = false;
        setVisibility(GONE);
    }

    /** Closes the drawer, its panel sliding out to the left. */
    public void close() {
        if (getVisibility() != VISIBLE || closing) {
            return;
        }
        View panel = panel();
        if (panel == null || panel.getWidth() == 0) {
            hide();
            return;
        }
        closing = true;
        panel.animate().translationX(-panel.getWidth()).setDuration(ANIM_MS).withEndAction(this::hide).start();
    }

    private boolean onPanel(float x, float y) {
        View panel = panel();
        return panel != null && x >= panel.getLeft() + panel.getTranslationX()
                && x <= panel.getRight() + panel.getTranslationX() && y >= panel.getTop() && y <= panel.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return !onPanel(downX, downY);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A clear swipe to the left takes the gesture from the lists.
                return dx < -touchSlop * 2 && Math.abs(dx) > Math.abs(ev.getY() - downY) * 2;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                boolean swipeLeft = dx < -touchSlop * 2 && Math.abs(dx) > Math.abs(event.getY() - downY);
                boolean tapOutside = Math.abs(dx) < touchSlop && !onPanel(event.getX(), event.getY());
                if (swipeLeft || tapOutside) {
                    close();
                }
                return true;
            default:
                return true;
        }
    }
}
