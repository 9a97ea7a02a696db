/*
 * Renders one prize cell in the larger style of a sign-in grid, bound to a SignData.Prize.
 * initView caches the child views once. onBindViewHolder then builds the reward label and picks
 * claimed, current-day or upcoming styling by comparing the adapter position with the prize's
 * level id. The only state kept between calls is rotateAnimator: onBindViewHolder and
 * onViewDetachedFromWindow cancel it and startRotateAnimation replaces it, so a recycled holder
 * stops spinning the icon it had for an earlier item.
 */
package com.evveza.adreader.ui.main.welfare.viewholder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.welfare.tab.sign.SignStatus;
import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.common.ui.recycle.BaseViewHolder;

public class SignStyle2BigViewHolder extends BaseViewHolder<SignData.Prize> {

    public TextView dayNumText;
    public ImageView curDayAnimIcon;
    public ImageView awardTypeIcon;
    public TextView awardNumText;
    public ImageView alreadyReceivedIcon;
    public ImageView nextDayTipsIcon;
    public FrameLayout bottomContainer;
    /**
     * Holds the endless spin on curDayAnimIcon for an unclaimed current day; null when nothing was
     * started or after a cancel.
     */
    public ObjectAnimator rotateAnimator;

    public SignStyle2BigViewHolder(Context context) {
        super(context, R.layout.item_sign_style2_big);
    }

    @Override
    public void initView() {
        dayNumText = itemView.findViewById(R.id.tv_day_num);
        curDayAnimIcon = itemView.findViewById(R.id.iv_cur_day_anim);
        awardTypeIcon = itemView.findViewById(R.id.iv_award_type);
        awardNumText = itemView.findViewById(R.id.tv_award_num);
        alreadyReceivedIcon  = itemView.findViewById(R.id.iv_already_received);
        nextDayTipsIcon  = itemView.findViewById(R.id.iv_next_day_tips);
        bottomContainer = itemView.findViewById(R.id.fl_bottom_container);
    }

    @Override
    public void onBindViewHolder(SignData.Prize data) {
        // The day label is always formatted with 7, whatever the position.
        dayNumText.setText(dayNumText.getResources().getString(R.string.sign_tips_style2_item_day, 7));
        // The label joins an optional timed reward and optional coins. Amount 3, unit 1, type 1
        // and coins 100 give 3天VIP+100金币, while zero amount and zero coins leave it empty. A unit
        // outside 1 to 3 adds no suffix, and any type other than 1 gets the ad-free suffix.
        StringBuilder stringBuilder = new StringBuilder();
        if (data.getAmount() > 0) {
            stringBuilder.append(data.getAmount());
            if (data.getUnit() == 1) {
                stringBuilder.append("天");
            } else if (data.getUnit() == 2) {
                stringBuilder.append("分钟");
            } else if (data.getUnit() == 3) {
                stringBuilder.append("小时");
            }
            if (data.getType() == 1) {
                stringBuilder.append("VIP");
            } else {
                stringBuilder.append("免广告");
            }
        }
        if (data.getCoins() > 0) {
            // The plus sign is only written when a timed reward came before the coins.
            if (stringBuilder.length() > 0) {
                stringBuilder.append("+");
            }
            stringBuilder.append(data.getCoins());
            stringBuilder.append("金币");
        }
        awardNumText.setText(stringBuilder.toString());
        // Holders are reused, so a spin started for an earlier item is stopped before the new
        // state is applied.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        // Positions are zero-based and level ids one-based: with level id 3, positions 0 and 1 are
        // drawn as claimed, 2 as today and 3 gets the next-day tip.
        if (getViewHolderPosition() < data.getLevelId() - 1) {//已领取
            dayNumText.setTextColor(dayNumText.getResources().getColor(R.color.color_8A3600));
            bottomContainer.setAlpha(0.5f);
            alreadyReceivedIcon.setVisibility(View.VISIBLE);
            nextDayTipsIcon.setVisibility(View.GONE);
        } else if (getViewHolderPosition() == data.getLevelId() - 1) {
            dayNumText.setTextColor(dayNumText.getResources().getColor(R.color.color_8A3600));
            //当天
            if (data.getStatus() == SignStatus.STATUS_UNCLAIMED) {
                bottomContainer.setAlpha(1f);
                alreadyReceivedIcon.setVisibility(View.GONE);
                startRotateAnimation();
            } else {
                bottomContainer.setAlpha(0.5f);
                alreadyReceivedIcon.setVisibility(View.VISIBLE);
            }
            nextDayTipsIcon.setVisibility(View.GONE);
        } else {
            if (getViewHolderPosition() == data.getLevelId()) {
                nextDayTipsIcon.setVisibility(View.VISIBLE);
            } else {
                nextDayTipsIcon.setVisibility(View.GONE);
            }
            dayNumText.setTextColor(dayNumText.getResources().getColor(R.color.color_7f8a3600));
            bottomContainer.setAlpha(1f);
            alreadyReceivedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the spin when the cell leaves the window, so the animator does not keep running off
     * screen.
     */
    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Turns the icon once every 4000 ms, repeating forever at constant speed. Does nothing if the
     * layout has no such icon.
     */
    private void startRotateAnimation() {
        if (curDayAnimIcon == null) {
            return;
        }
        curDayAnimIcon.setVisibility(View.VISIBLE);
        rotateAnimator = ObjectAnimator.ofFloat(curDayAnimIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(4000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }
}
