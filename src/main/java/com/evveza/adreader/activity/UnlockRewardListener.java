package com.evveza.adreader.activity;

import android.content.Context;
import android.widget.Toast;

import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.view.dlg.ListenPermissionExpireDlg;
import com.evveza.adreader.view.dlg.ListenVideoAgainDlg;
import com.evveza.common.YYHandler;

import app.core.ad.sdk.reward.listener.RewardAdListener;
import app.db.entity.UserSession;
import app.reader.ad.core.slot.AdSlot;
import app.reader.core.view.ToastUtil2;
import app.reader.dialog.ListenPermissionDialog;

/**
 * The reward video that unlocks listening: a reward adds the minutes to the listening time and
 * closes the permission dialogs; when the video closes, listening starts, after offering one more
 * video (unless this one came from that offer).
 */
public class UnlockRewardListener implements RewardAdListener {

    private final ReadActivity activity;
    private final int minutes;
    private final int type;
    private final boolean fromAgainDlg;
    private boolean rewarded;

    public UnlockRewardListener(ReadActivity activity, int minutes, int type, boolean fromAgainDlg) {
        this.activity = activity;
        this.minutes = minutes;
        this.type = type;
        this.fromAgainDlg = fromAgainDlg;
    }

    @Override
    public void onReward(Context context, AdSlot slot) {
        rewarded = true;
        // The minutes count from the end of any listening time still left.
        long from = Math.max(System.currentTimeMillis(), UserSession.getLimitEndTime());
        UserSession.setTrialEndTime(from + minutes * 60_000L);
        YYHandler.getInstance().runOnUi(() -> {
            ListenPermissionDialog permissionDialog = ReadActivity.getPermissionDialog(activity);
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            ListenPermissionExpireDlg expireDlg = ReadActivity.getListenPermissionDlg(activity);
            if (expireDlg != null && expireDlg.isShowing()) {
                expireDlg.dismiss();
            }
            ToastUtil2.show(activity, "获得" + minutes + "分钟听书时长", Toast.LENGTH_SHORT);
        });
    }

    @Override
    public void onAdClose(boolean hasReward, boolean isInsert) {
        if (!(hasReward || rewarded) || activity.isFinishing()) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> {
            if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                return;
            }
            if (fromAgainDlg) {
                startListening();
                return;
            }
            ListenVideoAgainDlg dialog = ListenVideoAgainDlg.newInstance(minutes);
            dialog.setListener(new ListenVideoAgainDlg.Listener() {
                @Override
                public void onClickAgain() {
                    ReadActivity.requestRewardUnlock(activity, minutes, type, true);
                }

                @Override
                public void onClose() {
                    startListening();
                }
            });
            activity.listenVideoAgainDlg = dialog;
            dialog.show(activity.getSupportFragmentManager(), ListenVideoAgainDlg.TAG);
        });
    }

    private void startListening() {
        BookShelfItem book = ReadActivity.getBookShelfItem(activity);
        if (book == null) {
            return;
        }
        ReadActivity.startTts(activity, activity, book.getBookId(), book.getChapterIndex(), book.getBookName(),
                "ReadActivity", activity.ttsConfig);
    }

    @Override
    public void onError(int code, String message) {
        YYHandler.getInstance().runOnUi(() ->
                ToastUtil2.show(activity, "视频加载失败，请稍后再试", Toast.LENGTH_SHORT));
    }
}
