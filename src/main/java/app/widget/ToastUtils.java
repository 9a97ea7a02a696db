package app.widget;

import android.content.Context;
import android.widget.Toast;

import app.reader.core.view.ToastUtil2;

/**
 * Toasts under the name the sign-in screens use (ToastUtil2).
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, CharSequence message, int duration) {
        ToastUtil2.show(context, message, duration);
    }

    /** iconType 0 is a plain toast, another type shows that icon (ToastUtil2.showWithIcon). */
    public static void showToast(Context context, int iconType, CharSequence message, boolean longDuration) {
        if (iconType == 0) {
            ToastUtil2.show(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            ToastUtil2.showWithIcon(context, iconType, message);
        }
    }
}
