package com.evveza.adreader.cash.newSeven;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evveza.adreader.cash.SignDayGrid;
import com.evveza.adreader.cash.SignDaysDialog;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.List;

import app.db.entity.StatTracker;
import app.db.entity.UserSession;

/**
 * The new user's sign-in dialog: the eight days of rewards of the new-user sign activity
 * (NewSevenSignBean, given by the dialog queue), today's day selected. A day of status 2 can be
 * signed (which claims its reward key), 3 is signed, 4 is done; the dialog closes with true when
 * the user signed in it.
 */
public class NewUserSignDialog extends SignDaysDialog<NewSevenSignBean.SignDay> {

    public static final int STATUS_CAN_SIGN = 2;
    public static final int STATUS_SIGNED = 3;

    public NewSevenSignBean signBean;

    public NewUserSignDialog() {
        super("30-20-2");
    }

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        if (args != null) {
            signBean = (NewSevenSignBean) args.getSerializable(NewSevenSignBean.class.getName());
        }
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
        findViews(view);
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
            setSignButton(TextUtils.isEmpty(signBean.getBtn1()) ? "立即签到" : signBean.getBtn1(), day);
        } else {
            String text = day != null && day.getStatus() == STATUS_SIGNED ? signBean.getBtn2() : signBean.getBtn4();
            setCloseButton(TextUtils.isEmpty(text) ? "明天再来" : text);
        }
    }

    @Override
    protected void sign(NewSevenSignBean.SignDay day) {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", String.valueOf(day.getKey()));
        requestSign(day.getKey(), map, () -> day.setStatus(STATUS_SIGNED));
    }
}
