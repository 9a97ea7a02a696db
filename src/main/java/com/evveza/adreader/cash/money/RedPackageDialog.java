package com.evveza.adreader.cash.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitStyleBean;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.bean.newerlogindlg.NewerLoginDlgStyleBean;
import com.evveza.adreader.cash.CashApiImpl;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;
import com.lrz.coroutine.Dispatcher;

import java.util.HashMap;

import app.benefit.api.CashApi;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;

/**
 * The red-package popup: a red-package activity (BenefitActBean, given by the dialog queue) whose
 * reward the user opens. The texts come from the activity's first style (extra: title, desc,
 * btn1); opening claims the activity's key (the server decides the amount, shown after) and a
 * second tap closes the dialog with true. An activity already claimed (rewardStatus 3 or more)
 * closes at once.
 */
public class RedPackageDialog extends BaseDialogFragment<Boolean> {

    public CashApi api = new CashApiImpl();
    public BenefitActBean act;
    private boolean opened;
    private boolean opening;
    private TextView titleView;
    private TextView amountView;
    private TextView openButton;

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        if (args != null) {
            act = (BenefitActBean) args.getSerializable(BenefitActBean.class.getName());
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_red_package, null);
    }

    /** The texts of the popup: the first style (style 1) of the activity that has an extra. */
    static NewerLoginDlgStyleBean texts(BenefitActBean act) {
        if (act.getStyleList() != null) {
            for (BenefitStyleBean style : act.getStyleList()) {
                if (style != null && style.getStyle() == 1 && !TextUtils.isEmpty(style.getExtra())) {
                    return Util.Gson.fromJson(style.getExtra(), NewerLoginDlgStyleBean.class);
                }
            }
        }
        return null;
    }

    @Override
    public void initView(View view) {
        if (act == null || TextUtils.isEmpty(act.getKey()) || act.getRewardStatus() >= 3) {
            dismissAllowingStateLoss(false);
            return;
        }
        titleView = view.findViewById(R.id.red_package_title);
        amountView = view.findViewById(R.id.red_package_desc);
        openButton = view.findViewById(R.id.red_package_open);
        view.findViewById(R.id.image_cancel).setOnClickListener(v -> dismissAllowingStateLoss(opened));
        NewerLoginDlgStyleBean texts = texts(act);
        titleView.setText(texts != null && !TextUtils.isEmpty(texts.title) ? texts.title
                : (TextUtils.isEmpty(act.getTitle()) ? "恭喜获得红包" : act.getTitle()));
        amountView.setText(texts != null && texts.desc != null ? texts.desc : "");
        openButton.setText(texts != null && !TextUtils.isEmpty(texts.btn1) ? texts.btn1 : "开");
        openButton.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                onOpenClick();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(act.getId()));
        StatTracker.getInstance().report("30-22-1", "show", StatTracker.getInstance().buildExtra(0, "", map));
    }

    private void onOpenClick() {
        if (opened) {
            dismissAllowingStateLoss(true);
            return;
        }
        if (!Util.Network.isConnected()) {
            ToastUtil2.showToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        if (!UserSession.isLogin()) {
            WechatLoginActivity.start(requireContext(), "30-22-2", 0);
            return;
        }
        if (opening) {
            return;
        }
        opening = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(act.getId()));
        StatTracker.getInstance().report("30-22-2", "click", StatTracker.getInstance().buildExtra(0, "", map));
        api.fetchNotifyByKey(act.getKey(), 0)
                .subscribe(Dispatcher.MAIN, this::onOpened)
                .error(Dispatcher.MAIN, throwable -> {
                    opening = false;
                    if (getContext() != null) {
                        ToastUtil2.showToast(getContext(), "领取失败，请稍后重试", Toast.LENGTH_SHORT);
                    }
                })
                .execute();
    }

    private void onOpened(NotifyEntity entity) {
        opening = false;
        opened = true;
        if (!isAdded()) {
            return;
        }
        String amount = entity != null && entity.getData() != null ? entity.getData().getAmountDesc() : null;
        amountView.setText(TextUtils.isEmpty(amount) ? "红包已领取" : amount);
        openButton.setText("开心收下");
    }
}
