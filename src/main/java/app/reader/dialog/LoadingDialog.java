/*
 * A loading-spinner dialog whose showing and hiding go through a Handler on the thread that built
 * it. requestShow() and hide() post messages, and handleMessage() shows or dismisses only when an
 * owner activity is set and not finishing. The spinner image follows night mode and is reloaded
 * just before each show.
 */
package app.reader.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;
import app.reader.core.util.image.ImageLoader;

public class LoadingDialog extends Dialog  {
    private final int MSG_CANCEL = 236;
    private final int MSG_SHOW = 237;
    private final int MSG_HIDE   = 238;
    public ImageView loadingView;
    public LoadingDialog(Context context, int resid) {
        super(context, R.style.process_dialog);
        setContentView(R.layout.progress_dlg_new);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        loadingView = (ImageView) findViewById(R.id.loading);
        loadLoadingImage();
        // dismiss() removes queued show messages, also before the dialog has shown, so a dismissed
        // dialog does not appear. Queued hide messages still run after a dismiss.
        setOnDismissListener(di -> cancelPendingMessages(di));
    }
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If setOwnerActivity() was never called, both message types are dropped, so the
            // dialog neither shows nor hides through this path.
            if (msg.what == MSG_SHOW) {
                if ( getOwnerActivity() == null
                        || getOwnerActivity().isFinishing()) {
                    return;
                }
                // Skipping a dialog that is already showing makes repeated requestShow() calls
                // harmless.
                if (isShowing()) {
                    return ;
                }
                // Reloading on each show lets a night-mode change made since construction take
                // effect.
                reloadLoadingImage(LoadingDialog.this);
                LoadingDialog.this.show();
            } else if( msg.what == MSG_HIDE ) {
                if ( getOwnerActivity() == null
                        || getOwnerActivity().isFinishing()) {
                    return;
                }

                if (!isShowing()) {
                    return;
                }
                LoadingDialog.this.dismiss();
            }
        }
    };
    private void cancelPendingMessages(DialogInterface di) {
        handler.removeMessages(MSG_CANCEL);
    }
    @Override
    public void dismiss() {
        handler.removeMessages(MSG_SHOW);
        super.dismiss();
    }
    public static void reloadLoadingImage(LoadingDialog dialog) {
        dialog.loadLoadingImage();
    }
    /**
     * An exception from the settings or the image loader is printed and swallowed, and the view
     * keeps whatever image it had.
     */
    private void loadLoadingImage() {
        try {
            ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
            if (info != null && info.isNight()) {
                ImageLoader.loadImage(EvveZaApplication.getContext(), R.drawable.read_page_loading_night, loadingView);
            } else {
                ImageLoader.loadImage(EvveZaApplication.getContext(), R.drawable.page_loading, loadingView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overrides Dialog.hide() so that it dismisses rather than only hiding the window, and does so
     * later on the handler, so the dialog is still showing when this returns.
     */
    @Override
    public void hide() {
        handler.sendEmptyMessage(MSG_HIDE);
    }
    public void requestShow() {
        handler.sendEmptyMessage(MSG_SHOW);
    }
}
