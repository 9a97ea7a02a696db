package com.evveza.ui.window;

import android.view.Window;

/**
 * The window callback of an interstitial ad screen (slot type 5): the screen's views are
 * registered with the ad, as the lifecycle registers the decor view (height 100).
 */
public class AdInsertWindowCallback extends WindowCallbackWrapper {

    public static final int TOUCH_HEIGHT = 100;

    public AdInsertWindowCallback(Window window, Window.Callback wrapped) {
        super(window, wrapped);
    }

    @Override
    protected int touchHeight() {
        return TOUCH_HEIGHT;
    }
}
