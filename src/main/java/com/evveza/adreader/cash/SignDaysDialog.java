package com.evveza.adreader.cash;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;
import com.lrz.coroutine.Dispatcher;

import java.util.Map;

import app.benefit.api.CashApi;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;

/**
 * What the day-grid sign dialogs (layout dialog_sign_days) share: their views, the sign button's
 * click (the network, then a signed-in user, then the sign request for the day's reward key) and
 * its answer (the day signed, the reward toast, the view redrawn). D is the bean's day; the dialog
 * closes with true when the user signed in it.
 */
public abstract class SignDaysDialog<D> extends BaseDialogFragment<Boolean> {

    public CashApi api = new CashApiImpl();
    protected boolean signedHere;
    private boolean signing;
    protected TextView titleView;
    protected TextView descView;
    protected TextView signButton;
    protected GridLayout dayGrid;
    /** The stat id of the sign click; the sign-in page gets it as its source. */
    private final String clickStatId;

    protected SignDaysDialog(String clickStatId) {
        this.clickStatId = clickStatId;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_sign_days, null);
    }

    /** Finds the dialog's views; the close button closes it. */
    protected void findViews(View view) {
        titleView = view.findViewById(R.id.text_title);
        descView = view.findViewById(R.id.text_desc);
        signButton = view.findViewById(R.id.bt_sign);
        dayGrid = view.findViewById(R.id.grid_days);
        view.findViewById(R.id.image_cancel).setOnClickListener(v -> dismissAllowingStateLoss(signedHere));
    }

    public abstract void refreshView();

    /** Signs the day (claims its reward key) through {@link #requestSign}. */
    protected abstract void sign(D day);

    /** The button signs the day. */
    protected void setSignButton(String text, D day) {
        signButton.setText(text);
        signButton.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                onSignClick(day);
            }
        });
    }

    /** The button closes the dialog. */
    protected void setCloseButton(String text) {
        signButton.setText(text);
        signButton.setOnClickListener(v -> dismissAllowingStateLoss(signedHere));
    }

    private void onSignClick(D day) {
        if (!Util.Network.isConnected()) {
            ToastUtil2.showToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        if (!UserSession.isLogin()) {
            WechatLoginActivity.start(requireContext(), clickStatId, 0);
            return;
        }
        sign(day);
    }

    /** Reports the click with its params and claims the key (one request at a time); markSigned marks the day. */
    protected void requestSign(String key, Map<String, String> params, Runnable markSigned) {
        if (signing) {
            return;
        }
        signing = true;
        StatTracker.getInstance().report(clickStatId, "click", StatTracker.getInstance().buildExtra(0, "", params));
        api.fetchNotifyByKey(key, 0)
                .subscribe(Dispatcher.MAIN, entity -> onSigned(markSigned, entity))
                .error(Dispatcher.MAIN, throwable -> onSignFailed())
                .execute();
    }

    private void onSigned(Runnable markSigned, NotifyEntity entity) {
        signing = false;
        markSigned.run();
        signedHere = true;
        if (entity != null && entity.getData() != null && getContext() != null) {
            ToastUtil2.showRewardToast(getContext(), entity.getData().getAmountDesc(), entity.getData().getRewardType(), Toast.LENGTH_LONG);
        }
        if (isAdded()) {
            refreshView();
        }
    }

    private void onSignFailed() {
        signing = false;
        if (getContext() != null) {
            ToastUtil2.showToast(getContext(), "签到失败，请稍后重试", Toast.LENGTH_SHORT);
        }
    }
}
