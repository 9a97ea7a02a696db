/*
 * Renders one regular prize cell of the sign-in grid, bound to a SignData.Prize. initView caches
 * the child views. onBindViewHolder fills the day number from the position, the reward text, and
 * either a reward-type icon or the patch label, then applies claimed, current-day or upcoming
 * styling. rotateAnimator is the only state kept between calls: onBindViewHolder and
 * onViewDetachedFromWindow cancel it, and startRotateAnimation creates a new one for an unclaimed
 * current day.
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

public class SignStyle2NormalViewHolder extends BaseViewHolder<SignData.Prize> {

    public TextView dayNumText;
    public ImageView curDayAnimIcon;
    public ImageView awardTypeIcon;
    public TextView awardNumText;
    public ImageView alreadyReceivedIcon;
    public ImageView nextDayTipsIcon;
    public FrameLayout bottomContainer;
    public TextView patchText;

    /**
     * The current-day spin, or null when none was started or it was cancelled.
     */
    public ObjectAnimator rotateAnimator;

    public SignStyle2NormalViewHolder(Context context) {
        super(context, R.layout.item_sign_style2_normal);
    }

    @Override
    public void initView() {
        dayNumText = itemView.findViewById(R.id.tv_day_num);
        curDayAnimIcon = itemView.findViewById(R.id.iv_cur_day_anim);
        awardTypeIcon = itemView.findViewById(R.id.iv_award_type);
        awardNumText = itemView.findViewById(R.id.tv_award_num);
        alreadyReceivedIcon = itemView.findViewById(R.id.iv_already_received);
        nextDayTipsIcon = itemView.findViewById(R.id.iv_next_day_tips);
        bottomContainer = itemView.findViewById(R.id.fl_bottom_container);
        patchText = itemView.findViewById(R.id.tv_sign_patch);
    }

    @Override
    public void onBindViewHolder(SignData.Prize data) {
        // Zero-based position 0 is labelled as day 1.
        dayNumText.setText(dayNumText.getResources().getString(R.string.sign_tips_style2_item_day, getViewHolderPosition() + 1));

        // Without a timed reward, only the coin count is shown, through a string resource.
        // Otherwise only the amount with its unit is shown, such as 30分钟 for amount 30 and unit 2,
        // and the coins are left out of the text. A unit outside 1 to 3 leaves the bare number.
        if (data.getAmount() < 1) {//默认只显示金币
            awardNumText.setText(awardNumText.getResources().getString(R.string.jinBi_num, data.getCoins()));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(data.getAmount());
            if (data.getUnit() == 1) {
                stringBuilder.append("天");
            } else if (data.getUnit() == 2) {
                stringBuilder.append("分钟");
            } else if (data.getUnit() == 3) {
                stringBuilder.append("小时");
            }
            awardNumText.setText(stringBuilder.toString());
        }
        // A patchable day swaps the reward icon for the patch label. Other statuses pick the icon
        // by type: 1 for VIP, 2 for ads, and any other value for coins.
        if (data.getStatus() == SignStatus.STATUS_PATCHABLE) {
            patchText.setVisibility(View.VISIBLE);
            awardTypeIcon.setVisibility(View.GONE);
        } else {
            int res = R.drawable.icon_sign_style2_coin;
            if (data.getType() == 1) {
                res = R.drawable.icon_sign_style2_vip;
            } else if (data.getType() == 2) {
                res = R.drawable.icon_sign_style2_ad;
            }
            awardTypeIcon.setImageResource(res);
            patchText.setVisibility(View.GONE);
            awardTypeIcon.setVisibility(View.VISIBLE);
        }
        // patchText is passed to proxyClick on every bind, whether it is visible or not.
        proxyClick(patchText);
        // A reused holder may still be spinning from its previous item, so that spin is stopped
        // first.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        // Claimed status wins over position here, so a claimed cell is dimmed wherever it sits.
        // Each branch resets both alphas because the holder is reused.
        if (data.getStatus() == SignStatus.STATUS_CLAIMED) {// 已领取，设置透明度
            dayNumText.setTextColor(dayNumText.getResources().getColor(R.color.color_8A3600));
            dayNumText.setAlpha(0.5f);
            bottomContainer.setAlpha(0.5f);
            alreadyReceivedIcon.setVisibility(View.VISIBLE);
            nextDayTipsIcon.setVisibility(View.GONE);
        } else if (getViewHolderPosition() == data.getLevelId() - 1) {//当天
            dayNumText.setTextColor(dayNumText.getResources().getColor(R.color.color_8A3600));
            // Any status other than unclaimed on today's cell is drawn like a claimed one.
            if (data.getStatus() == SignStatus.STATUS_UNCLAIMED) {// 未领取
                dayNumText.setAlpha(1f);
                bottomContainer.setAlpha(1f);
                alreadyReceivedIcon.setVisibility(View.GONE);
                startRotateAnimation();
            } else {
                dayNumText.setAlpha(0.5f);
                bottomContainer.setAlpha(0.5f);
                alreadyReceivedIcon.setVisibility(View.VISIBLE);
            }
            nextDayTipsIcon.setVisibility(View.GONE);
        } else { // 往后
            if (getViewHolderPosition() == data.getLevelId()) {
                nextDayTipsIcon.setVisibility(View.VISIBLE);
            } else {
                nextDayTipsIcon.setVisibility(View.GONE);
            }
            dayNumText.setTextColor(dayNumText.getResources().getColor(R.color.color_7f8a3600));
            dayNumText.setAlpha(1f);
            bottomContainer.setAlpha(1f);
            alreadyReceivedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the spin once the cell is detached, so it does not run while off screen.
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
     * Spins the current-day icon one turn per 4000 ms, forever and at constant speed. Skipped when
     * the layout lacks that icon.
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
