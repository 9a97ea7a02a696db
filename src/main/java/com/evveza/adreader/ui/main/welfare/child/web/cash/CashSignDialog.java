package com.evveza.adreader.ui.main.welfare.child.web.cash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.adreader.bean.ObjBox;
import com.evveza.adreader.cash.SignDayGrid;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;

import java.util.HashMap;
import java.util.List;

import app.conf.SignUtil;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import app.welfare.tab.sign.SignStatus;

/**
 * The cash sign-in dialog of the welfare page: the cash gathered by signing (SignData, with
 * o1 = shown right after a sign-in) and the days' prizes. A user with WeChat bound goes on to the
 * withdrawal page, others to the WeChat sign-in that binds it. Shown once a day per user (the
 * showing is recorded).
 */
public class CashSignDialog extends BaseDialogFragment<Boolean> {

    public static final String WITHDRAW_PATH = "/h5/withdraw";

    public SignData signData;
    public boolean afterSign;

    @SuppressWarnings("unchecked")
    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        if (args != null) {
            ObjBox<Boolean, SignData> box = (ObjBox<Boolean, SignData>) args.getSerializable(ObjBox.class.getName());
            if (box != null) {
                afterSign = box.o1 != null && box.o1;
                signData = box.o2;
            }
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_cash_sign, null);
    }

    @Override
    public void initView(View view) {
        if (signData == null) {
            dismissAllowingStateLoss(false);
            return;
        }
        SignData.CashCfgBean cfg = signData.getCashCfg();
        TextView title = view.findViewById(R.id.text_title);
        TextView subTitle = view.findViewById(R.id.text_desc);
        TextView cash = view.findViewById(R.id.text_cash);
        TextView button = view.findViewById(R.id.bt_sign);
        GridLayout grid = view.findViewById(R.id.grid_days);
        view.findViewById(R.id.image_cancel).setOnClickListener(v -> dismissAllowingStateLoss(false));

        title.setText(afterSign ? "签到成功" : (cfg != null && !TextUtils.isEmpty(cfg.getTitle()) ? cfg.getTitle() : "签到领现金"));
        subTitle.setText(cfg != null && cfg.getSubTitle() != null ? cfg.getSubTitle() : "");
        cash.setText(SignDayGrid.yuan(signData.getCashTotal()) + "元");

        List<SignData.Prize> prizes = signData.getPrizes();
        if (prizes != null && !prizes.isEmpty()) {
            SignDayGrid.Day[] days = new SignDayGrid.Day[prizes.size()];
            for (int i = 0; i < prizes.size(); i++) {
                SignData.Prize p = prizes.get(i);
                days[i] = new SignDayGrid.Day(p.getAmount(), 1, p.getStatus() == SignStatus.STATUS_CLAIMED);
            }
            SignDayGrid.fill(grid, days, signData.getLevelId() - 1, 7);
        }

        boolean bound = !TextUtils.isEmpty(signData.getWxOpenId());
        String text = cfg == null ? null : (bound ? cfg.getBindWithdrawBntText() : cfg.getUnBindWithdrawBntText());
        button.setText(!TextUtils.isEmpty(text) ? text : (bound ? "去提现" : "绑定微信提现"));
        button.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("bind", bound ? "1" : "0");
                StatTracker.getInstance().report("30-23-2", "click", StatTracker.getInstance().buildExtra(0, "", map));
                if (bound) {
                    JsonUtils.openUrl(v.getContext(), WITHDRAW_PATH, "提现", "30-23-2");
                    dismissAllowingStateLoss(true);
                } else {
                    WechatLoginActivity.start(v.getContext(), "30-23-2", 0);
                }
            }
        });
        SignUtil.recordCashDialogShown(UserSession.getUserId());
        StatTracker.getInstance().report("30-23-1", "show", StatTracker.getInstance().buildExtra(0, "", new HashMap<>()));
    }
}
