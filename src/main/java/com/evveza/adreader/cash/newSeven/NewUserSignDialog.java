package com.evveza.adreader.cash.newSeven;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.cash.CashApiImpl;
import com.evveza.adreader.cash.SignDayGrid;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.List;

import app.benefit.api.CashApi;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;

/**
 * The new user's sign-in dialog: the eight days of rewards of the new-user sign activity
 * (NewSevenSignBean, given by the dialog queue), today's day selected. A day of status 2 can be
 * signed (which claims its reward key), 3 is signed, 4 is done; the dialog closes with true when
 * the user signed in it.
 */
public class NewUserSignDialog extends BaseDialogFragment<Boolean> {

    public static final int STATUS_CAN_SIGN = 2;
    public static final int STATUS_SIGNED = 3;

    public CashApi api = new CashApiImpl();
    public NewSevenSignBean signBean;
    private boolean signedHere;
    private boolean signing;
    private TextView titleView;
    private TextView descView;
    private TextView signButton;
    private GridLayout dayGrid;

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        if (args != null) {
            signBean = (NewSevenSignBean) args.getSerializable(NewSevenSignBean.class.getName());
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_sign_days, null);
    }

    /** The day the user is on: the first day that can be signed, else the last one signed. */
    public static int todayIndex(List<NewSevenSignBean.SignDay> days) {
        int lastSigned = -1;
        for (int i = 0; i < days.size(); i++) {
            int status = days.get(i).getStatus();
            if (status == STATUS_CAN_SIGN) {
                return i;
            }
            if (status >= STATUS_SIGNED) {
                lastSigned = i;
            }
        }
        return lastSigned;
    }

    @Override
    public void initView(View view) {
        if (signBean == null || signBean.getDaysWelfare() == null || signBean.getDaysWelfare().isEmpty()) {
            dismissAllowingStateLoss(false);
            return;
        }
        titleView = view.findViewById(R.id.text_title);
        descView = view.findViewById(R.id.text_desc);
        signButton = view.findViewById(R.id.bt_sign);
        dayGrid = view.findViewById(R.id.grid_days);
        view.findViewById(R.id.image_cancel).setOnClickListener(v -> dismissAllowingStateLoss(signedHere));
        refreshView();
        HashMap<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(signBean.getPos()));
        StatTracker.getInstance().report("30-20-1", "show", StatTracker.getInstance().buildExtra(0, "", map));
        // Opened by the automatic entry: a signed-in user signs at once.
        int today = todayIndex(signBean.getDaysWelfare());
        if (signBean.isAuto() && UserSession.isLogin() && today >= 0
                && signBean.getDaysWelfare().get(today).getStatus() == STATUS_CAN_SIGN && Util.Network.isConnected()) {
            sign(signBean.getDaysWelfare().get(today));
        }
    }

    public void refreshView() {
        List<NewSevenSignBean.SignDay> days = signBean.getDaysWelfare();
        int today = todayIndex(days);
        SignDayGrid.Day[] cells = new SignDayGrid.Day[days.size()];
        for (int i = 0; i < days.size(); i++) {
            NewSevenSignBean.SignDay d = days.get(i);
            cells[i] = new SignDayGrid.Day(d.getNum(), d.getUnit(), d.getStatus() >= STATUS_SIGNED);
        }
        SignDayGrid.fill(dayGrid, cells, today, 4);
        titleView.setText(TextUtils.isEmpty(signBean.getTitle()) ? "新人签到" : signBean.getTitle());
        descView.setText(signBean.getDesc());
        NewSevenSignBean.SignDay day = today < 0 ? null : days.get(today);
        if (day != null && day.getStatus() == STATUS_CAN_SIGN) {
            signButton.setText(TextUtils.isEmpty(signBean.getBtn1()) ? "立即签到" : signBean.getBtn1());
            signButton.setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    onSignClick(day);
                }
            });
        } else {
            String text = day != null && day.getStatus() == STATUS_SIGNED ? signBean.getBtn2() : signBean.getBtn4();
            signButton.setText(TextUtils.isEmpty(text) ? "明天再来" : text);
            signButton.setOnClickListener(v -> dismissAllowingStateLoss(signedHere));
        }
    }

    private void onSignClick(NewSevenSignBean.SignDay day) {
        if (!Util.Network.isConnected()) {
            ToastUtil2.showToast(getContext(), "网络异常，请检查网络", 0);
            return;
        }
        if (!UserSession.isLogin()) {
            WechatLoginActivity.start(requireContext(), "30-20-2", 0);
            return;
        }
        sign(day);
    }

    private void sign(NewSevenSignBean.SignDay day) {
        if (signing) {
            return;
        }
        signing = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("key", String.valueOf(day.getKey()));
        StatTracker.getInstance().report("30-20-2", "click", StatTracker.getInstance().buildExtra(0, "", map));
        api.fetchNotifyByKey(day.getKey(), 0)
                .subscribe(com.lrz.coroutine.Dispatcher.MAIN, entity -> onSigned(day, entity))
                .error(com.lrz.coroutine.Dispatcher.MAIN, throwable -> onSignFailed())
                .execute();
    }

    private void onSigned(NewSevenSignBean.SignDay day, NotifyEntity entity) {
        signing = false;
        day.setStatus(STATUS_SIGNED);
        signedHere = true;
        if (entity != null && entity.getData() != null && getContext() != null) {
            ToastUtil2.showRewardToast(getContext(), entity.getData().getAmountDesc(), entity.getData().getRewardType(), 1);
        }
        if (isAdded()) {
            refreshView();
        }
    }

    private void onSignFailed() {
        signing = false;
        if (getContext() != null) {
            ToastUtil2.showToast(getContext(), "签到失败，请稍后重试", 0);
        }
    }
}
