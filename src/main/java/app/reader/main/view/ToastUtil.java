package app.reader.main.view;

import android.content.Context;

import com.evveza.adreader.activity.EvveZaApplication;

import app.reader.core.view.ToastUtil2;

/**
 * The app's short messages; showGlobal needs no screen and uses the application.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, CharSequence message, int duration) {
        ToastUtil2.show(context, message, duration);
    }

    public static void showGlobal(CharSequence message, int duration) {
        ToastUtil2.show(EvveZaApplication.getContext(), message, duration);
    }
}
