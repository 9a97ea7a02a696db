/*
 * A coin view that keeps only a bound flag set through setUserBind and read back by isUserBound.
 * Its other public methods have empty bodies, so calling them changes nothing on screen.
 */
package com.evveza.adreader.ui.read.readPage.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FloatCoinView extends View {

    private static final String TAG = "FloatCoin";
    private boolean userBound = false;

    public FloatCoinView(Context context) {
        this(context, null);
    }

    public boolean isUserBound() {
        return userBound;
    }

    /**
     * Only the flag is stored; the prompt argument is ignored.
     */
    public void setUserBind(boolean isUserBind, String prompt) {
        this.userBound = isUserBind;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void reset() {
    }

    /**
     * Overridden with an empty body, so calling it does not move this view above its siblings.
     */
    @Override
    public void bringToFront() {

    }

    public void setProgress(int coinSize, int goalCoins) {
    }

    public void showPrompt(String prompt) {

    }

    public void applyTheme(int skin, int alpha, int bgColor, String prompt) {

    }

    public void setCoinsPrompt(TextView coinsPrompt) {
    }

    public FloatCoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener passed here is not kept.
     */
    public void setViewListener(BindListener viewListener) {

    }

    /**
     * Every constructor chains here, and this one adds no setup beyond View's.
     */
    public FloatCoinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface BindListener {
        boolean isBound();
    }
}
