/*
 * Shows the ad-free variant of the reward dialog and reacts to how the reward video ends. It reads
 * duration, durationType and startTime from BaseRewardDialogFragment and restyles the shared views
 * with red images and colours. Its description and result toast depend on durationType: type 1
 * states a fixed duration, and type 2 states the rest of today or two hours, depending on whether
 * startTime is before 22:00. onRewardFinished stores the new ad-free expiry and raises today's
 * finished count, and FloatDialogController reads both later.
 */
package com.evveza.adreader.ui.read.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.evveza.adreader.R;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import app.base.service.ServiceLocator;
import app.ad.core.AppContext;
import ad.local.store.AdLocalStore;
import app.reader.core.view.ToastUtil2;
import app.conf.AdRewardCacheConfig;

public class FreeRewardDialogFragment extends BaseRewardDialogFragment {
    /**
     * Returns empty text for any durationType other than 1 or 2.
     */
    private String getFreeTimeDesc() {
        String descText = "";
        if (durationType == 1) {
            descText = Util.Time.getTimeDesc(duration) + "无广告纯净阅读！";
        } else if (durationType == 2) {
            // Compares startTime with 22:00 today in milliseconds. For example, a start at 21:30
            // gives the whole-day text, and a start at 22:10 gives the two-hour text.
            boolean isTimeRangeForToday = startTime < Util.Time.getCurrentSpecifyTimeMills(22);

            if (isTimeRangeForToday) { //发放时间在当天22点之前
                descText = "当天无广告纯净阅读！";
            } else {
                descText = "2小时无广告纯净阅读！";
            }
        }
        return descText;
    }

    /**
     * The values go into Bundle arguments, which Android keeps when it recreates the fragment,
     * unlike constructor parameters.
     */
    public static BaseRewardDialogFragment newInstance(int duration, int durationType, int giftType) {
        FreeRewardDialogFragment fragment = new FreeRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gift_duration", duration);
        bundle.putInt("gift_duration_type", durationType);
        bundle.putInt("gift_type", giftType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRewardResult(boolean isDone) {
        // An unfinished video only gets the retry toast; the reward itself is stored separately in
        // onRewardFinished.
        if (!isDone) {
            ToastUtil2.show(AppContext.getContext(), "未达到时长无法获取奖励，请继续观看", Toast.LENGTH_SHORT);
            return;
        }

        if (durationType == 1) {
            ToastUtil2.show(AppContext.getContext(), "观看成功，" + Util.Time.getTimeDesc(duration) + "内阅读页免广告", Toast.LENGTH_SHORT);
        } else if (durationType == 2) {
            boolean isTimeRangeForToday = startTime < Util.Time.getCurrentSpecifyTimeMills(22);

            String text = isTimeRangeForToday ? "观看成功，当天阅读页免广告" : "观看成功，2小时内阅读页免广告";

            ToastUtil2.show(AppContext.getContext(), text, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRewardFinished(){
        // Saves the expiry as now plus getRewardMinutes() in milliseconds, so 30 minutes adds
        // 1800000. FloatDialogController reads this value to skip dialogs and to time its next
        // check.
        AdLocalStore.saveRewardVideoViewTime(getRewardMinutes() * 60000L + System.currentTimeMillis());
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        int cacheCount = Util.Time.getValueOfCurrentDay(serviceLocator.get(AdRewardCacheConfig.class).getFloatDialogFreeFinishCount());
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        // Saved as date_count, the value FloatDialogController reads to pick the next gift
        // duration and whether it is unlimited.
        serviceLocator.get(AdRewardCacheConfig.class).setFloatDialogFreeFinishCount(currDate + "_" + (cacheCount + 1));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topImage.setImageResource(R.mipmap.ad_img_pop_dialog_free);
        backgroundImage.setImageResource(R.mipmap.ad_bg_pop_dialog_red);
        actionButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.background_daily_reward_style1));
        actionButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_E84931, null));
        // The top timer layout is hidden for this ad-free variant.
        View timerLay = view.findViewById(R.id.daily_reward_top_img);
        timerLay.setVisibility(View.GONE);
        actionText.setText(getActionText());
        descText.setText(getFreeTimeDesc());
    }

    @Override
    public String getDialogType(){
        return "1";
    }

    private String getActionText() {
        return "完整观看小视频，立享";
    }


    @Override
    public int getBackgroundColorRes(int nightMode) {
        // nightMode values other than 6 and 5 fall back to the normal red colour.
        if (nightMode == 6) {
            return R.color.color_pop_nav_red_night;
        } else if (nightMode == 5) {
            return R.color.color_pop_nav_red_brown;
        } else {
            return R.color.color_pop_nav_red_normal;
        }
    }
}
