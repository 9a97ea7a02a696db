package com.evveza.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A loading dialog (a spinner with a message) per activity and kind, shown and hidden by kind.
 */
public final class LoadingDialogUtil {

    /** The loading shown while a reward video is being prepared. */
    public static final int REWARD_LOADING = 1;

    private static final Map<Activity, Map<Integer, Dialog>> DIALOGS = new WeakHashMap<>();

    private LoadingDialogUtil() {
    }

    /** Shows the loading with the default message. */
    public static void showLoading(Activity activity, int kind, android.content.Context context) {
        showLoading(activity, kind, "加载中...");
    }

    public static void showLoading(Activity activity, int kind, String message) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        DIALOGS.keySet().removeIf(Activity::isDestroyed);
        Map<Integer, Dialog> dialogs = DIALOGS.computeIfAbsent(activity, a -> new HashMap<>());
        Dialog dialog = dialogs.get(kind);
        if (dialog == null) {
            dialog = new Dialog(activity);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            content.setBackgroundColor(0xCC000000);
            content.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setTag("message");
            content.addView(text);
            dialog.setContentView(content);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialogs.put(kind, dialog);
        }
        TextView text = dialog.getWindow() == null ? null
                : (TextView) dialog.getWindow().getDecorView().findViewWithTag("message");
        if (text != null) {
            text.setText(message == null ? "" : message);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hideLoading(Activity activity, int kind) {
        DIALOGS.keySet().removeIf(Activity::isDestroyed);
        Map<Integer, Dialog> dialogs = activity == null ? null : DIALOGS.get(activity);
        Dialog dialog = dialogs == null ? null : dialogs.remove(kind);
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
