package com.elravo.sdk.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the close dialog of a reward ad: a title, a confirm button that goes back to the video,
 * and a button that leaves. The callback gives the texts and the confirm button's background.
 */
public class BaseDialogFactory {

    public interface DialogCallback {
        void onCancel();

        void onContinueVideo(boolean continueReward);

        default void onCloseDialog() {
        }

        default int getConfirmBgDrawableId() {
            return 0;
        }

        default String getTitle() {
            return "";
        }

        default String getConfirmText() {
            return "";
        }
    }

    public static BaseDialog create(Activity activity, final DialogCallback callback) {
        final BaseDialog dialog = new BaseDialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText(callback.getTitle());
        root.addView(title);

        Button confirm = new Button(activity);
        confirm.setText(callback.getConfirmText());
        if (callback.getConfirmBgDrawableId() != 0) {
            confirm.setBackgroundResource(callback.getConfirmBgDrawableId());
        }
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onContinueVideo(true);
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button leave = new Button(activity);
        leave.setText(android.R.string.cancel);
        leave.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
        root.addView(leave, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> callback.onCloseDialog());
        return dialog;
    }
}
