package com.evveza.adreader.ui.read;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.view.dlg.base.DialogCard;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.util.Util;

import app.base.service.ServiceLocator;
import app.conf.PhoneDailyReadTime;

/**
 * The reading reward layer, once a day: after the reader has turned enough pages it offers the
 * day's VIP reward (award way 1) or a reward video for it (way 2). It closes by itself when its
 * countdown runs out. The layer bean comes as the argument under its class name (DialogJob).
 */
public class CountdownLayerDialog extends BaseDialogFragment<Boolean> {

    private static final int COUNTDOWN_SECONDS = 10;

    public interface CountdownListener {
        void onDismiss();

        void onClickBtn();
    }

    private CountdownListener countdownListener;
    private UserReadCfg.CountdownLayerBean layer;
    private CountDownTimer timer;

    public void setCountdownListener(CountdownListener listener) {
        this.countdownListener = listener;
    }

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        Object value = args == null ? null : args.getSerializable(UserReadCfg.CountdownLayerBean.class.getName());
        layer = value instanceof UserReadCfg.CountdownLayerBean ? (UserReadCfg.CountdownLayerBean) value : null;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        String message = layer != null && layer.getAwardWay() == 2 ? "看一段视频，领取今日会员奖励" : "领取今日阅读奖励：会员免广告";
        return DialogCard.create(inflater.getContext(), "阅读奖励", message);
    }

    @Override
    public void initView(View view) {
        LinearLayout card = (LinearLayout) view;
        DialogCard.button(card, layer != null && layer.getAwardWay() == 2 ? "看视频领取" : "立即领取", true, v -> {
            if (countdownListener != null) {
                countdownListener.onClickBtn();
            }
            dismissAllowingStateLoss(true);
        });
        TextView close = DialogCard.button(card, "关闭", false, v -> dismissAllowingStateLoss(false));
        // Shown today: the screen offers it again tomorrow.
        ServiceLocator.INSTANCE.get(PhoneDailyReadTime.class)
                .setLastShowTime(Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"));
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                close.setText("关闭（" + (millisUntilFinished + 999) / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss(false);
            }
        };
        timer.start();
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@androidx.annotation.NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countdownListener != null) {
            countdownListener.onDismiss();
        }
    }
}
