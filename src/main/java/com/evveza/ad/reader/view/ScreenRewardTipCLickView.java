package com.evveza.ad.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent view over the whole ad page; in full-screen reward mode a tap anywhere counts as
 * a tap on the reward tip.
 */
public class ScreenRewardTipCLickView extends View {

    public ScreenRewardTipCLickView(Context context) {
        this(context, null);
    }

    public ScreenRewardTipCLickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
