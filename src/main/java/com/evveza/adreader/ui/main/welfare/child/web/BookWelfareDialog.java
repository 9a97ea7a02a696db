/*
 * Dialog that hosts a BookWelfareView sign-in panel for the SignData it was given under the "data"
 * argument. initIntentData reads that data and picks the current prize by level. initView then
 * passes the data to the panel under "sign_data" and wires its close and patch requests. It also
 * stamps today's date into the user's sign record and, unless auto-signing in the first cycle,
 * counts one more dialog display. Cancelling reports a click event and closes with whether the
 * user has signed today as the result.
 */
package com.evveza.adreader.ui.main.welfare.child.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.util.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.conf.SignConfig;
import app.conf.SignUtil;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.base.service.ServiceLocator;
import app.welfare.tab.sign.SignStatus;

/**
 * 自定义签到弹窗 （小说类）
 */
public class BookWelfareDialog extends BaseDialogFragment<Boolean> {


    public BookWelfareView signView;

    public View rootView;

    /**
     * Never null once initIntentData has run, because it falls back to an empty SignData.
     */
    public SignData signData;

    /**
     * Null unless the level id points inside the prize list.
     */
    public SignData.Prize prize;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_book_welfare, null);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        // Taps on the shade close the dialog only when the data's isCloseShade value is exactly 1;
        // with no data they never do.
        return signData != null && signData.isCloseShade() == 1;//判断是否点击阴影区域
    }

    @Override
    public void initIntentData() {
        //获取intent传递过来的数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // show and showTransparent store the data under "data".
            Serializable serializable = bundle.getSerializable("data");
            signData = (SignData) serializable;
        }
        if (signData == null) {
            signData = new SignData();
        }
        // levelId is 1-based: levelId 3 with 7 prizes selects getPrizes().get(2), while levelId 0
        // or a list shorter than the level leaves prize null.
        if (signData.getLevelId() >= 1 && signData.getPrizes() != null && signData.getPrizes().size() >= signData.getLevelId()) {
            prize = signData.getPrizes().get(signData.getLevelId() - 1);
        }
    }

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALTERNATE = 1;

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        signView = rootView.findViewById(R.id.view_sign);
        // With no prizes there is nothing to show, so the dialog closes before any listener,
        // tracking or counter is set up.
        if (signData.getPrizes().isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }
        Bundle arguments = new Bundle();

        // The panel reads this "sign_data" key in its own setArguments.
        arguments.putSerializable("sign_data", signData);
        signView.setArguments(arguments);
        signView.setmSignListener(new BookWelfareView.SignListener() {
            @Override
            public void onCloseRequested() {
                // Closes with a true result when the panel asks to close.
                dismissAllowingStateLoss(true);
            }

            @Override
            public void onPatchRequested(SignData.Prize prize, int level) {
                // Opens the patch dialog for the chosen level inside this dialog's child fragment
                // manager; when it is dismissed, the prize may be marked as claimed.
                SignPatchDialogFragment.show(getChildFragmentManager(), level, signData.source, prize).setOnDismissListener(result -> onPatchDismiss(prize, result));
            }

            private void onPatchDismiss(SignData.Prize prize, Boolean result) {
                if (result == Boolean.TRUE) {
                    // Prize ids are used as 1-based indexes: id 4 needs at least 4 prizes,
                    // otherwise the update is skipped.
                    if (signData == null || signData.getPrizes() == null || signData.getPrizes().size() <= prize.getId() - 1)
                        return;
                    signData.getPrizes().get(prize.getId() - 1).setStatus(SignStatus.STATUS_CLAIMED);
                    signView.updatePrize(prize);
                }
            }
        });
        rootView.findViewById(R.id.bt_cancel).setOnClickListener(this::onCancelClick);

        // Stores today's date, as yyyy-MM-dd, as signKey and saves it before the auto-sign check
        // below, so it is written even when the counter is not.
        SignConfig.UserSign userSign = SignUtil.getUserSign(UserSession.current());
        userSign.signKey = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        SignUtil.saveUserSign(UserSession.current(), userSign);

        SignConfig signConfig = ServiceLocator.INSTANCE.get(SignConfig.class);
        // In the first cycle with auto sign on, the display counter is left untouched.
        if (signConfig.isInFirstCycle() && signConfig.isAutoSign()) {
            return;
        }
        if (prize != null && prize.getSignWay() != 2) {//自动签到类型不需要署加当天弹窗次数
            SignUtil.incrementSignDialogCount();
        }
    }

    private void onCancelClick(View v) {
        Map<String, String> query = new HashMap<>();
        // Source 1001 is reported as type 2 and every other source as type 1.
        if (signData.source == 1001) {
            query.put("type", "2");
        } else {
            query.put("type", "1");
        }
        if (prize != null) {
            query.put("award", prize.type + "");
        }
        query.put("id", signData.getId() + "");
        query.put("isCloseShade", signData.getIsCloseShade() + "");
        // The expression is evaluated left to right as int addition before the string join: style
        // 0 sends "1", style 1 sends "2".
        query.put("isAuto", signView.getStyle() + 1 + "");
        query.put("source", signData.source + "");
        StatTracker.getInstance().trackEvent("30-11-3", "click", StatTracker.getInstance().buildParams(0, "", query));

        // The dialog result is true only if the user has already signed today, whatever the panel
        // showed.
        dismissAllowingStateLoss(SignUtil.hasSignedToday(UserSession.current()));
    }

    /**
     * Puts signData under "data", the key initIntentData reads, and shows the dialog right away.
     */
    public static BookWelfareDialog show(FragmentManager fragmentManager, SignData signData) {
        BookWelfareDialog dialog = new BookWelfareDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", signData);
        dialog.setArguments(args);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Same as show, but also adds the backgroundTransparent flag to the arguments; this class
     * itself reads only "data".
     */
    public static BookWelfareDialog showTransparent(FragmentManager fragmentManager, SignData signData, boolean backgroundTransparent) {
        BookWelfareDialog dialog = new BookWelfareDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", signData);
        args.putBoolean("backgroundTransparent", backgroundTransparent);
        dialog.setArguments(args);
        dialog.show(fragmentManager);
        return dialog;
    }
}
