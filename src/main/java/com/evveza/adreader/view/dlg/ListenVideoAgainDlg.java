package com.evveza.adreader.view.dlg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.view.dlg.base.BaseDialog;
import com.evveza.adreader.view.dlg.base.DialogCard;

/**
 * After a reward video unlocked listening time: the listener may watch one more for another
 * stretch of minutes.
 */
public class ListenVideoAgainDlg extends BaseDialog {

    public static final String TAG = "ListenVideoAgainDlg";
    private static final String ARG_MINUTE = "minute";

    public interface Listener {
        void onClickAgain();

        void onClose();
    }

    private Listener listener;

    public static ListenVideoAgainDlg newInstance(int minute) {
        ListenVideoAgainDlg dialog = new ListenVideoAgainDlg();
        Bundle args = new Bundle();
        args.putInt(ARG_MINUTE, minute);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int minute = getArguments() == null ? 0 : getArguments().getInt(ARG_MINUTE);
        LinearLayout card = DialogCard.create(inflater.getContext(), "已获得" + minute + "分钟听书时长",
                "再看一个视频，再得" + minute + "分钟");
        DialogCard.button(card, "再看一个", true, v -> {
            if (listener != null) {
                listener.onClickAgain();
            }
            dismissAllowingStateLoss();
        });
        DialogCard.button(card, "开始听书", false, v -> {
            if (listener != null) {
                listener.onClose();
            }
            dismissAllowingStateLoss();
        });
        return card;
    }
}
