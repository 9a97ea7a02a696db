package app.ads.sdk.channel.gdt.download;

import android.app.Activity;
import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The confirmation GDT (Tencent) ads ask for before they download an app: a dialog with the
 * download and cancel choices. Without a live activity to show it on, the download is cancelled.
 */
public final class DownloadConfirmHelper {

    private DownloadConfirmHelper() {
    }

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
            if (callBack == null) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                callBack.onCancel();
                return;
            }
            final boolean[] answered = {false};
            new AlertDialog.Builder(activity)
                    .setTitle("\u4e0b\u8f7d\u786e\u8ba4")
                    .setMessage("\u786e\u8ba4\u4e0b\u8f7d\u8be5\u5e94\u7528\uff1f")
                    .setPositiveButton("\u4e0b\u8f7d", (dialog, which) -> {
                        answered[0] = true;
                        callBack.onConfirm();
                    })
                    .setNegativeButton("\u53d6\u6d88", (dialog, which) -> {
                        answered[0] = true;
                        callBack.onCancel();
                    })
                    .setOnDismissListener(dialog -> {
                        if (!answered[0]) {
                            callBack.onCancel();
                        }
                    })
                    .show();
        }
    };
}
