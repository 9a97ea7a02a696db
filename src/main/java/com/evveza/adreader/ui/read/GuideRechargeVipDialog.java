package com.evveza.adreader.ui.read;

import android.content.Context;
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
 * Invites the reader to become a VIP member (no ads, all books); the host activity is the
 * RechargeListener that opens the VIP shop.
 */
public class GuideRechargeVipDialog extends BaseDialog {

    public static final String TAG = "GuideRechargeVipDialog";

    public interface RechargeListener {
        void goRechargeVip();
    }

    private RechargeListener listener;

    public static GuideRechargeVipDialog newInstance() {
        return new GuideRechargeVipDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof RechargeListener) {
            listener = (RechargeListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout card = DialogCard.create(inflater.getContext(), "开通会员", "会员免广告，全站书籍畅读");
        DialogCard.button(card, "立即开通", true, v -> {
            if (listener != null) {
                listener.goRechargeVip();
            }
            dismissAllowingStateLoss();
        });
        DialogCard.button(card, "下次再说", false, v -> dismissAllowingStateLoss());
        StatTracker.getInstance().report("30-10-5", "show", new HashMap<>());
        return card;
    }
}
