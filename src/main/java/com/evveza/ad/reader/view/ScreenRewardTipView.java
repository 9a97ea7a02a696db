package com.evveza.ad.reader.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The reward tip on a chapter ad page ("watch a video to read without ads"). A video ad gets a
 * play mark before the text; each page turn while it shows gives it a short pulse.
 */
public class ScreenRewardTipView extends TextView {

    private boolean videoAd;

    public ScreenRewardTipView(Context context) {
        this(context, null);
    }

    public ScreenRewardTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTipText(String text, int maxLines) {
        setMaxLines(maxLines);
        setText(videoAd ? "▶ " + text : text);
    }

    public void updateStyle(boolean isVideoAd, int skinTheme) {
        CharSequence text = getText();
        String plain = text != null ? text.toString() : "";
        if (plain.startsWith("▶ ")) {
            plain = plain.substring(2);
        }
        videoAd = isVideoAd;
        setText(videoAd ? "▶ " + plain : plain);
    }

    public void onPageChanged() {
        ObjectAnimator pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f, 1f);
        pulse.setDuration(600);
        pulse.start();
    }

    /**
     * The text takes the reader's text colour; at night it is dimmed.
     */
    public void applyTheme(boolean night, int skinTheme, int textColor) {
        setTextColor(night ? Color.argb(0x99, Color.red(textColor), Color.green(textColor), Color.blue(textColor)) : textColor);
    }
}
