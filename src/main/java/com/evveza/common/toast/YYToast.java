package com.evveza.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts with a placement: an int gravity (0 keeps the system's), or centred when the flag says so.
 * Shown on the main thread.
 */
public final class YYToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private YYToast() {
    }

    public static void showToast(Context context, CharSequence text, int duration, int gravity) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> {
            Toast toast = Toast.makeText(app, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void showToast(Context context, CharSequence text, int duration, boolean center) {
        showToast(context, text, duration, center ? Gravity.CENTER : 0);
    }
}
