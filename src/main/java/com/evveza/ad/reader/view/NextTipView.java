package com.evveza.ad.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "swipe to go on reading" hint under a chapter ad page. When the reward tip shows above it,
 * it moves down to leave the tip room.
 */
public class NextTipView extends TextView {

    private boolean night;
    private int skin;

    public NextTipView(Context context) {
        this(context, null);
    }

    public NextTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("左滑继续阅读");
        }
    }

    public void setRewardShown(boolean rewardShown, int skinTheme) {
        int shift = rewardShown ? (int) (24 * getResources().getDisplayMetrics().density) : 0;
        setTranslationY(shift);
        applyTheme(night, skinTheme);
    }

    /**
     * Grey on the light skins, dimmer at night; skin 5 (brown) gets a brown tone.
     */
    public void applyTheme(boolean night, int skinTheme) {
        this.night = night;
        this.skin = skinTheme;
        if (night) {
            setTextColor(Color.rgb(0x66, 0x66, 0x66));
        } else if (skin == 5) {
            setTextColor(Color.rgb(0x8A, 0x6A, 0x4B));
        } else {
            setTextColor(Color.rgb(0x99, 0x99, 0x99));
        }
    }
}
