package com.evveza.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public final class YYViewUtil {

    private YYViewUtil() {
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
