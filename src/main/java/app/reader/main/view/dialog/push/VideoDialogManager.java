package app.reader.main.view.dialog.push;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.activity.EvveZaApplication;

import app.reader.main.push.PushManager;
import app.reader.main.push.PushNotifier;

/**
 * Asks before turning push off: book updates would no longer be announced.
 */
public class VideoDialogManager {
    private static final String TAG = "push_off_confirm";
    private static final VideoDialogManager INSTANCE = new VideoDialogManager();

    public static VideoDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        new ConfirmDialog().show(fragmentManager, TAG);
    }

    /** The confirmation itself. */
    public static class ConfirmDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage("关闭后将收不到书籍更新提醒，确定关闭吗？")
                    .setPositiveButton("关闭", (dialog, which) -> {
                        PushManager.getInstance().turnOff(EvveZaApplication.getContext(), null);
                        PushNotifier.getInstance().disable();
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
