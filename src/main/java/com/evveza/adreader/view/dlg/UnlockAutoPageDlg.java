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

import java.util.HashMap;

import app.db.entity.StatTracker;

/**
 * Auto paging is for VIP members: the dialog offers to become one. Shown under the tag TAG; the
 * reading screen closes it (closeDialog) once the user is a member.
 */
public class UnlockAutoPageDlg extends BaseDialog {

    public static final String TAG = "UnlockAutoPageDlg";

    public interface Listener {
        void onClickOpenVip();
    }

    private Listener listener;

    public static UnlockAutoPageDlg newInstance() {
        return new UnlockAutoPageDlg();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout card = DialogCard.create(inflater.getContext(), "自动翻页", "自动翻页为会员专享功能，开通会员即可使用");
        DialogCard.button(card, "开通会员", true, v -> {
            StatTracker.getInstance().report("12-53-6", "click", new HashMap<>());
            if (listener != null) {
                listener.onClickOpenVip();
            }
            closeDialog();
        });
        DialogCard.button(card, "暂不需要", false, v -> closeDialog());
        StatTracker.getInstance().report("12-53-6", "show", new HashMap<>());
        return card;
    }

    public void closeDialog() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
