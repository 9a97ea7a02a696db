package com.evveza.adreader.cash.fourteen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evveza.adreader.bean.cash.BenefitStyleBean;
import com.evveza.adreader.bean.newerlogindlg.NewerLoginDlgStyleBean;
import com.evveza.adreader.bean.newerlogindlg.NewerLoginTaskBean;
import com.evveza.adreader.cash.CashApiImpl;
import com.evveza.adreader.cash.SignDayGrid;
import com.evveza.adreader.cash.SignDaysDialog;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.async.task.result.AsyncResult;
import app.conf.NewSignConf;
import app.conf.SignUtil2;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.main.util.config.BlockConfigManager;

/**
 * The thirty-day sign-in dialog: the sign activity (act type 5) when its task has thirty levels or
 * more (shorter tasks are the fourteen-day dialog's). Shown at most once a day (the day is kept in
 * the user's sign record, as the fourteen-day dialog keeps it); a day of status 1 or 2 can be
 * signed (claiming its reward key), 3 is signed. Closes with true when the user signed in it.
 */
public class ThirtySignDialog extends SignDaysDialog<FourteenSignBean.SignDay> {

    public static final int DAYS = 30;

    public FourteenSignBean signBean;

    public ThirtySignDialog() {
        super("30-21-2");
    }

    /** The reading screen's name for {@link #createTask}. */
    public static AsyncResult<FourteenSignBean> newInstance(String pos, boolean isCheckAfterDo) {
        return createTask(pos, isCheckAfterDo);
    }

    /**
     * The bean of the thirty-day dialog for the entry pos ("-14" = the automatic entry), or null
     * when it should not show: no activity, earning closed, already shown today (unless
     * isCheckAfterDo), a task of fewer than thirty levels, or today's level already claimed.
     */
    public static AsyncResult<FourteenSignBean> createTask(String pos, boolean isCheckAfterDo) {
        return new CashApiImpl().getActByType(5).map(act -> {
            if (act == null || act.getStyleList() == null || TextUtils.isEmpty(act.getTaskExtra())) {
                return null;
            }
            if (BlockConfigManager.getInstance().getConfig() != null && BlockConfigManager.getInstance().getConfig().isEarnMoneyClose()) {
                return null;
            }
            NewSignConf.UserSign sign = SignUtil2.getSign(UserSession.getUserId());
            if (!isCheckAfterDo && today().equals(sign.signStatus)) {
                return null;
            }
            BenefitStyleBean main = null;
            BenefitStyleBean fallback = null;
            BenefitStyleBean head = null;
            for (BenefitStyleBean style : act.getStyleList()) {
                if (style == null || TextUtils.isEmpty(style.getPosSet())) {
                    continue;
                }
                List<String> set = Arrays.asList(style.getPosSet().split(","));
                if (style.getStyle() == 1) {
                    if (set.contains(pos) || ("-14".equals(pos) && set.contains("14"))) {
                        main = style;
                    }
                    if (fallback == null) {
                        fallback = style;
                    }
                } else if (style.getStyle() == 4) {
                    head = style;
                }
            }
            if (main == null && "-14".equals(pos)) {
                main = fallback;
            }
            if (main == null || TextUtils.isEmpty(main.getExtra())) {
                return null;
            }
            NewerLoginDlgStyleBean text = Util.Gson.fromJson(main.getExtra(), NewerLoginDlgStyleBean.class);
            NewerLoginTaskBean task = Util.Gson.fromJson(act.getTaskExtra(), NewerLoginTaskBean.class);
            if (text == null || task == null || task.getList() == null || task.getList().size() < DAYS) {
                return null;
            }
            List<NewerLoginTaskBean.TaskLevelBean> levels = task.getList().subList(0, DAYS);
            int current = Math.min(Math.max(task.getCurrentIndex(), 0), DAYS - 1);
            if (!isCheckAfterDo && levels.get(current).rewardStatus >= 3) {
                return null;
            }
            FourteenSignBean bean = new FourteenSignBean();
            bean.setStyleBean(head);
            bean.setPos(pos);
            bean.setCurrentIndex(current);
            bean.setBt1(text.btn1);
            bean.setBt2(text.btn2);
            bean.setBt3(text.btn3);
            bean.setBt4(text.btn4);
            bean.setDesc(text.desc);
            bean.isAuto = "-14".equals(pos);
            List<FourteenSignBean.SignDay> days = new ArrayList<>();
            for (int i = 0; i < levels.size(); i++) {
                NewerLoginTaskBean.TaskLevelBean level = levels.get(i);
                FourteenSignBean.SignDay day = new FourteenSignBean.SignDay();
                day.setId(i + 1);
                day.setKey(level.key);
                day.setStatus(level.rewardStatus > 3 ? level.rewardStatus - 1 : level.rewardStatus);
                if (level.rewardType == 3) {
                    day.canWithdrawal = level.amount;
                } else {
                    day.num = level.amount;
                    day.unit = level.rewardType == 2 ? 1 : 2;
                }
                days.add(day);
            }
            bean.setSignInList(days);
            return bean;
        });
    }

    static String today() {
        return Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        if (args != null) {
            signBean = (FourteenSignBean) args.getSerializable(FourteenSignBean.class.getName());
        }
    }

    @Override
    public void initView(View view) {
        if (signBean == null || signBean.getSignInList() == null || signBean.getSignInList().size() != DAYS) {
            dismissAllowingStateLoss(false);
            return;
        }
        findViews(view);
        refreshView();
        // Shown today: not offered again today.
        NewSignConf.UserSign sign = SignUtil2.getSign(UserSession.getUserId());
        sign.signStatus = today();
        SignUtil2.putSign(UserSession.getUserId(), sign);
        StatTracker.getInstance().report("30-21-1", "show", StatTracker.getInstance().buildExtra(0, "", new HashMap<>()));
        FourteenSignBean.SignDay day = currentDay();
        if (signBean.isAuto && UserSession.isLogin() && day.getStatus() == 2 && Util.Network.isConnected()) {
            sign(day);
        }
    }

    private FourteenSignBean.SignDay currentDay() {
        return signBean.getSignInList().get(signBean.getCurrentIndex());
    }

    static SignDayGrid.Day cell(FourteenSignBean.SignDay d) {
        if (d.getCanWithdrawal() > 0) {
            return new SignDayGrid.Day(d.getCanWithdrawal(), 3, d.getStatus() >= 3);
        }
        return new SignDayGrid.Day(d.getNum(), d.getUnit() == 1 ? 2 : 1, d.getStatus() >= 3);
    }

    public void refreshView() {
        List<FourteenSignBean.SignDay> days = signBean.getSignInList();
        SignDayGrid.Day[] cells = new SignDayGrid.Day[days.size()];
        for (int i = 0; i < days.size(); i++) {
            cells[i] = cell(days.get(i));
        }
        SignDayGrid.fill(dayGrid, cells, signBean.getCurrentIndex(), 6);
        FourteenSignBean.SignDay day = currentDay();
        descView.setText(signBean.getDesc());
        if (day.getStatus() == 1 || day.getStatus() == 2) {
            titleView.setText("签到福利");
            setSignButton(TextUtils.isEmpty(signBean.getBt1()) ? "立即签到" : signBean.getBt1(), day);
        } else {
            titleView.setText(day.getStatus() == 3 ? "签到成功" : "签到福利");
            setCloseButton(TextUtils.isEmpty(signBean.getBt4()) ? "我知道了" : signBean.getBt4());
        }
    }

    @Override
    protected void sign(FourteenSignBean.SignDay day) {
        HashMap<String, String> map = new HashMap<>();
        map.put("levelId", String.valueOf(signBean.getCurrentIndex() + 1));
        requestSign(day.getKey(), map, () -> day.setStatus(3));
    }
}
