package com.evveza.adreader.ui.read.daily;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.read.ReadRewardDlgBean;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.util.Util;

import java.util.HashMap;

import ad.request.AdRequest;
import ad.view.event.AdRewardListener;
import app.ad.core.AdController;
import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.StatTracker;
import app.reward.ad.RewardVideoAd2;
import lib.reader.read.page.duration.listener.ReadPageListener;

/**
 * The reading page's reward popups (free reading, VIP time): the user watches a reward video for
 * a gift of reading time. The gift comes as a ReadRewardDlgBean (the dialog queue) or as the
 * arguments gift_duration, gift_duration_type (1 a duration in minutes, 2 "the rest of the day,
 * or two hours after 22:00") and gift_type (1 free reading, 2 the float offer). A subclass styles
 * the popup and says what a watched or an unwatched video gives.
 */
public abstract class BaseRewardDialogFragment extends BaseDialogFragment<Boolean> {

    /** The reward video's ad site. */
    public static final int REWARD_SITE = 667;

    public int duration;
    public int durationType = 1;
    public int giftType = 1;
    /** When the gift was offered (ms). */
    public long startTime;

    public ImageView topImage;
    public ImageView backgroundImage;
    public TextView actionButton;
    public TextView actionText;
    public TextView descText;

    private ReadPageListener readPageListener;
    private boolean watching;

    /** A watched (true) or unwatched (false) video: what the user is told. */
    public abstract void onRewardResult(boolean isDone);

    /** The video was watched: the gift is applied. */
    public abstract void onRewardFinished();

    /** The popup's kind in the stats ("1" free reading, "2" VIP time). */
    public abstract String getDialogType();

    /** The colour of the popup's bar for the reading theme (6 night, 5 brown, else day). */
    public abstract int getBackgroundColorRes(int nightMode);

    public void setReadPageListener(ReadPageListener listener) {
        this.readPageListener = listener;
    }

    @Override
    public void initIntentData() {
        startTime = System.currentTimeMillis();
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        ReadRewardDlgBean bean = (ReadRewardDlgBean) args.getSerializable(ReadRewardDlgBean.class.getName());
        if (bean != null) {
            duration = bean.duration;
            durationType = bean.durationType;
            giftType = bean.giftType;
        } else {
            duration = args.getInt("gift_duration");
            durationType = args.getInt("gift_duration_type", 1);
            giftType = args.getInt("gift_type", 1);
        }
    }

    /** The minutes of the gift: the duration, or for the day gift the minutes to midnight (120 after 22:00). */
    public int getRewardMinutes() {
        if (durationType != 2) {
            return duration;
        }
        if (startTime < Util.Time.getCurrentSpecifyTimeMills(22)) {
            return Math.max(0, Util.Time.getLastMinutes());
        }
        return 120;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_daily_reward, null);
    }

    @Override
    public void initView(View view) {
        topImage = view.findViewById(R.id.daily_reward_top);
        backgroundImage = view.findViewById(R.id.daily_reward_bg);
        actionButton = view.findViewById(R.id.daily_reward_btn);
        actionText = view.findViewById(R.id.daily_reward_action_text);
        descText = view.findViewById(R.id.daily_reward_desc);
        View close = view.findViewById(R.id.daily_reward_close);
        close.setOnClickListener(v -> {
            report("close");
            dismissAllowingStateLoss(false);
        });
        actionButton.setOnClickListener(v -> watch());
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        int theme = info == null ? 0 : (info.isNight() ? 6 : info.getSkin());
        View bar = view.findViewById(R.id.daily_reward_bar);
        if (bar != null) {
            bar.setBackgroundColor(ContextCompat.getColor(view.getContext(), getBackgroundColorRes(theme)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        report("show");
        if (readPageListener != null) {
            readPageListener.onShown();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (readPageListener != null) {
            readPageListener.onDismiss();
        }
    }

    /** Starts the reward video; its outcome decides the gift. */
    private void watch() {
        Activity activity = getActivity();
        if (activity == null || watching) {
            return;
        }
        watching = true;
        report("click");
        RewardVideoAd2 ad = new RewardVideoAd2(REWARD_SITE, 0, 0, getDialogType());
        ad.showAd(activity, new AdRewardListener() {
            private boolean rewarded;

            @Override
            public void onReward(Context act, AdRequest request) {
                rewarded = true;
            }

            @Override
            public void onAdClose(boolean reached, boolean manual) {
                watching = false;
                boolean done = rewarded || reached;
                onRewardResult(done);
                if (done) {
                    onRewardFinished();
                    dismissAllowingStateLoss(true);
                }
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdReady(AdController controller) {
            }

            @Override
            public void onAdExposed() {
            }

            @Override
            public void onError(int code, String msg) {
                watching = false;
                onRewardResult(false);
            }
        });
    }

    private void report(String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", getDialogType());
        map.put("duration", String.valueOf(duration));
        StatTracker.getInstance().track("12-70-1", action, map);
    }
}
