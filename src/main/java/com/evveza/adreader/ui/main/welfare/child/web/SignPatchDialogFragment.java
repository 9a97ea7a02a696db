package com.evveza.adreader.ui.main.welfare.child.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.view.dlg.base.DialogCard;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.ui.base.BaseDialogFragment;

import app.reader.core.view.ToastUtil2;

/**
 * Signs in for a missed day of the seven (a patch): the user confirms, the sign is posted with the
 * day (patchLevel) and the server decides. Closes with TRUE when the day was signed, FALSE when
 * the server refused it, and no result when the user left.
 */
public class SignPatchDialogFragment extends BaseDialogFragment<Boolean> {

    private static final String KEY_LEVEL = "level";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_PRIZE = "prize";

    private int level;
    private int source;
    private boolean posting;

    public static SignPatchDialogFragment show(FragmentManager manager, int level, int source, SignData.Prize prize) {
        SignPatchDialogFragment dialog = new SignPatchDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_LEVEL, level);
        args.putInt(KEY_SOURCE, source);
        args.putSerializable(KEY_PRIZE, prize);
        dialog.setArguments(args);
        dialog.show(manager);
        return dialog;
    }

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        if (args != null) {
            level = args.getInt(KEY_LEVEL);
            source = args.getInt(KEY_SOURCE);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return DialogCard.create(inflater.getContext(), "补签", "补签第" + level + "天，继续连续签到");
    }

    @Override
    public void initView(View view) {
        LinearLayout card = (LinearLayout) view;
        DialogCard.button(card, "立即补签", true, v -> patch());
        DialogCard.button(card, "取消", false, v -> dismissAllowingStateLoss());
    }

    private void patch() {
        if (posting) {
            return;
        }
        posting = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(source));
        params.put("patchLevel", String.valueOf(level));
        ApiEngine.postFormASyncWithTag("", ActionUrl.getUrl(EvveZaApplication.getContext(), 115, params), params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                posting = false;
                if (response.getCode() == 0) {
                    dismissAllowingStateLoss(Boolean.TRUE);
                } else {
                    ToastUtil2.show(EvveZaApplication.getContext(), response.getMsg(), Toast.LENGTH_SHORT);
                    dismissAllowingStateLoss(Boolean.FALSE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                posting = false;
                ToastUtil2.show(EvveZaApplication.getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT);
            }
        }, true);
    }
}
