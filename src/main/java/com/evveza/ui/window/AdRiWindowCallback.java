package com.evveza.ui.window;

import android.view.Window;

/**
 * The window callback of a reward-video ad screen (slot type 4): every view of the screen is
 * registered with the ad (the whole screen height).
 */
public class AdRiWindowCallback extends WindowCallbackWrapper {

    public AdRiWindowCallback(Window window, Window.Callback wrapped) {
        super(window, wrapped);
    }

    @Override
    protected int touchHeight() {
        return 0;
    }
}
