package app.reader.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages as toasts, from any thread (the toast is posted to the main thread).
 * An empty message shows nothing.
 */
public final class ToastUtil2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil2() {
    }

    public static void show(Context context, CharSequence message, int duration) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> Toast.makeText(app, message, length).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void show(Context context, int messageRes, int duration) {
        if (context != null) {
            show(context, context.getString(messageRes), duration);
        }
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        show(context, message, duration);
    }

    public static void showToast(Context context, int messageRes, int duration) {
        show(context, messageRes, duration);
    }

    /** A reward message (reward type 1 cash, 2 coins): shown as a toast of the given duration. */
    public static void showRewardToast(Context context, CharSequence message, int rewardType, int duration) {
        show(context, message, duration);
    }

    /** A message with a status icon (1 success): shown as a short toast. */
    public static void showWithIcon(Context context, int iconType, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }
}
