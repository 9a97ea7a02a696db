package com.evveza.adreader.ui.read;

import android.os.Bundle;
import android.text.TextUtils;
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
 * Offered from an ad's "exchange VIP" button: VIP membership for coins. The text is the block
 * config's goldVipData; the exchange itself is the coin-exchange dialog's (VIP type).
 */
public class GoldVipDialog extends BaseDialog {

    private static final String ARG_DATA = "goldVipData";

    public static GoldVipDialog newInstance(String goldVipData) {
        GoldVipDialog dialog = new GoldVipDialog();
        Bundle args = new Bundle();
        args.putString(ARG_DATA, goldVipData);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String data = getArguments() == null ? null : getArguments().getString(ARG_DATA);
        LinearLayout card = DialogCard.create(inflater.getContext(), "金币兑换会员",
                TextUtils.isEmpty(data) ? "用金币兑换会员，阅读免广告" : data);
        DialogCard.button(card, "去兑换", true, v -> {
            StatTracker.getInstance().report("12-23-5", "click", new HashMap<>());
            if (getActivity() != null) {
                CoinExcDialog.newInstance(2, "12-23-5").show(getActivity().getSupportFragmentManager(), "dlg_coin_exc");
            }
            dismissAllowingStateLoss();
        });
        DialogCard.button(card, "关闭", false, v -> dismissAllowingStateLoss());
        StatTracker.getInstance().report("12-23-5", "show", new HashMap<>());
        return card;
    }
}
