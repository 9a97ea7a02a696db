package com.evveza.adreader.ui.read.daily;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.model.UserVipInfo;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.util.Util;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.reader.common.event.reward.RewardDialogEvent;
import app.reader.core.view.ToastUtil2;

/**
 * The reading page's VIP-time reward popup: a watched video asks the server for the VIP time
 * offered (path /vip/reward/grant, minutes); the user's VIP state is then read again from the
 * server (UserApi records its VIP end time), so VIP only starts when the server granted it.
 */
public class VipRewardDialogFragment extends BaseRewardDialogFragment {

    public static final String GRANT_PATH = "/vip/reward/grant";

    public static BaseRewardDialogFragment newInstance(int duration, int durationType, int giftType) {
        VipRewardDialogFragment fragment = new VipRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gift_duration", duration);
        bundle.putInt("gift_duration_type", durationType);
        bundle.putInt("gift_type", giftType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String getVipTimeDesc() {
        if (durationType == 2) {
            return startTime < Util.Time.getCurrentSpecifyTimeMills(22) ? "当天畅享会员特权！" : "2小时畅享会员特权！";
        }
        return Util.Time.getTimeDesc(duration) + "畅享会员特权！";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topImage.setImageResource(R.mipmap.ad_img_pop_dialog_vip);
        backgroundImage.setImageResource(R.mipmap.ad_bg_pop_dialog_red);
        actionText.setText("完整观看小视频，免费领");
        descText.setText(getVipTimeDesc());
    }

    @Override
    public void onRewardResult(boolean isDone) {
        if (!isDone) {
            ToastUtil2.show(EvveZaApplication.getContext(), "未达到时长无法获取奖励，请继续观看", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRewardFinished() {
        HashMap<String, String> params = new HashMap<>();
        params.put("minutes", String.valueOf(getRewardMinutes()));
        params.put("durationType", String.valueOf(durationType));
        ApiEngine.postPath(GRANT_PATH, params, new com.evveza.common.http.base.ApiListener() {
            @Override
            public void onResponse(com.evveza.common.http.base.ApiResponse response) {
                if (response.getCode() == 0) {
                    ToastUtil2.show(EvveZaApplication.getContext(), "观看成功，" + getVipTimeDesc(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil2.show(EvveZaApplication.getContext(), "领取失败，请稍后重试", Toast.LENGTH_SHORT);
                }
                UserApi.instance().getUserVipInfo(EvveZaApplication.getContext(), 0, (code, data) -> {
                    UserVipInfo info = code == 0 ? ApiEngine.convert(data, UserVipInfo.class) : null;
                    if (info != null && !TextUtils.isEmpty(info.getVipEndTime())) {
                        EventBus.getDefault().post(new RewardDialogEvent(false, true));
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil2.show(EvveZaApplication.getContext(), "领取失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public String getDialogType() {
        return "2";
    }

    @Override
    public int getBackgroundColorRes(int nightMode) {
        if (nightMode == 6) {
            return R.color.color_pop_nav_red_night;
        } else if (nightMode == 5) {
            return R.color.color_pop_nav_red_brown;
        }
        return R.color.color_pop_nav_red_normal;
    }
}
