/*
 * Shows a dialog fragment that asks whether to spend a number of gold coins for a number of
 * ad-free days, and reports the user's choice. newInstance packs the mode flag, coin count and day
 * count into the arguments bundle. onViewCreated reads them back, fills the notice text, wires
 * both buttons and toggles a night-mode mask. The readMode flag restored there picks which pair of
 * tracking event ids the show, confirm and cancel events use, so the click handlers depend on
 * onViewCreated having run first. Only confirm reaches the registered listener; cancel and outside
 * taps just close the dialog.
 */
package com.evveza.adreader.view.dlg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.view.dlg.base.BaseDialog;

import java.util.HashMap;

import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.StatTracker;

public class ExchangeVipDialog extends BaseDialog {

    /**
     * These bundle keys are shared by newInstance and onViewCreated. Both sides must use the same
     * constants, or the values read back fall to their defaults of false and 0.
     */
    public static String KEY_BOOL_READ = "EXD_BOOL_READ";
    public static String KEY_GOLD_COUNT = "EXD_GOLD_COUNT";
    public static String KEY_DAY_TIME = "EXD_DAY_TIME";

    private OnExchangeListener exchangeListener;
    /**
     * Stays false until onViewCreated copies it from the arguments. Every handler uses it to
     * choose its tracking ids.
     */
    private boolean readMode = false;

    /**
     * Cancel only tracks and dismisses; the exchange listener is not notified.
     */
    private void onCancelClick(View v) {
        if (readMode) {
            StatTracker.getInstance().track("12-18-3", "click", new HashMap<>());
        } else {
            StatTracker.getInstance().track("36-4-3", "click", new HashMap<>());
        }
        dismiss();
    }

    private void onSureClick(View v) {
        // The listener is optional; when it is set, it is notified before the click is tracked and
        // the dialog is dismissed.
        if (exchangeListener != null) {
            exchangeListener.onConfirm();
        }
        if (readMode) {
            StatTracker.getInstance().track("12-18-2", "click", new HashMap<>());
        } else {
            StatTracker.getInstance().track("36-4-2", "click", new HashMap<>());
        }
        dismiss();
    }

    public static ExchangeVipDialog newInstance(boolean readMode, int goldCount, int timeDay) {
        ExchangeVipDialog exchangeRechargeDialog = new ExchangeVipDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_BOOL_READ, readMode);
        bundle.putInt(KEY_GOLD_COUNT, goldCount);
        bundle.putInt(KEY_DAY_TIME, timeDay);
        // The values travel in the arguments rather than in fields, so they survive the system
        // recreating the fragment.
        exchangeRechargeDialog.setArguments(bundle);
        return exchangeRechargeDialog;
    }

    public void setExchangeListener(@NonNull OnExchangeListener onExchangeListener) {
        exchangeListener = onExchangeListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_dialog_exchange_vip, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // These defaults apply when there are no arguments, so the notice then shows 0 coins for 0
        // days.
        int goldCount = 0;
        int timeDay = 0;

        if (args != null) {
            readMode = args.getBoolean(KEY_BOOL_READ);
            goldCount = args.getInt(KEY_GOLD_COUNT);
            timeDay = args.getInt(KEY_DAY_TIME);
        }

        if (readMode) {
            StatTracker.getInstance().track("12-18-1", "show", new HashMap<>());
        } else {
            StatTracker.getInstance().track("36-4-1", "show", new HashMap<>());
        }

        TextView tvNotice = view.findViewById(R.id.module_dialog_exchange_notice);
        // For example, goldCount 500 and timeDay 7 produce 使用500金币兑换7天免广告，是否兑换？
        tvNotice.setText("使用" + goldCount + "金币兑换" + timeDay + "天免广告，是否兑换？");

        view.findViewById(R.id.module_dialog_exchange_cancel).setOnClickListener(this::onCancelClick);

        view.findViewById(R.id.module_dialog_exchange_sure).setOnClickListener(this::onSureClick);

        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        // A missing read setting counts as day mode, so the mask is hidden.
        if (readSettingInfo != null && readSettingInfo.isNight()) {
            view.findViewById(R.id.module_dialog_exchange_mask).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.module_dialog_exchange_mask).setVisibility(View.GONE);
        }
    }

    public interface OnExchangeListener {
        void onConfirm();
    }
}
