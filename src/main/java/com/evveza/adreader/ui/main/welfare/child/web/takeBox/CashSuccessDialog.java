/*
 * Displays a full-screen dialog telling the user that a cash amount has been paid out.
 * showCashDialog stores the amount string under the "cash" argument. initIntentData copies it into
 * cashAmount, and initView then writes it into the title, so the argument has to be read before
 * the view is filled. A tap anywhere on the content, or outside it, closes the dialog.
 */
package com.evveza.adreader.ui.main.welfare.child.web.takeBox;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.R;
import com.evveza.common.ui.base.BaseDialogFragment;

public class CashSuccessDialog extends BaseDialogFragment<Boolean> {

    public TextView titleText;
    public String cashAmount;

    public static void showCashDialog(FragmentManager fragmentManager,  String cash) {
        CashSuccessDialog dialog = new CashSuccessDialog();
        Bundle args = new Bundle();
        args.putString("cash", cash);
        dialog.setArguments(args);
        dialog.show(fragmentManager);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_wabao_cash, null);
    }

    @Override
    public int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int height() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing "cash" key falls back to "0.0".
            cashAmount = args.getString("cash", "0.0");
        }
    }

    @Override
    public void initView(View view) {
        // 设置点击监听（点击整个弹窗关闭）
        view.setOnClickListener(this::onCloseClick);

        // 初始化视图
        titleText = view.findViewById(R.id.cash_title);

        titleText.setText(cashAmount + "元已经打款，微信2小时内到账");
    }

    private void onCloseClick(View v) {
        // Allowing state loss keeps the close tap from throwing when the host has already saved
        // its state.
        dismissAllowingStateLoss();
    }

    /**
     * 格式化金额（分转元）
     */
    private String formatCash(int cash) {
        // Treats the input as fen and keeps only the jiao digit. For example, 250 gives yuan 2 and
        // jiao 5, so "2.5"; 300 gives "3"; 205 gives "2.0" because the last digit is dropped.
        int yuan = cash / 100;
        int jiao = (cash % 100) / 10;
        if (cash % 100 == 0) {
            return "" + yuan;
        } else {
            return yuan + "." + jiao;
        }
    }
}
