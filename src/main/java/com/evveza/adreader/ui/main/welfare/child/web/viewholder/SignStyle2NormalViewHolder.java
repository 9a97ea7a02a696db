/*
 * Binds one sign-in prize to a regular calendar cell labelled with its 1-based position. The cell
 * shows either a coin caption or an amount with a time unit, plus either a type icon or, for a
 * patchable day, a make-up sign-in text. Unlike the large cell, the received look comes from the
 * prize status, while today and the next-day tip still come from comparing the position with
 * levelId. A rotation on the current-day ring runs only for an unclaimed today, and the animator
 * field lets rebinds and detaches cancel it.
 */
package com.evveza.adreader.ui.main.welfare.child.web.viewholder;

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
    public TextView dayNum;
    public ImageView curDayAnim;
    public ImageView awardType;
    public TextView awardNum;
    public ImageView alreadyReceived;
    public TextView signPatch;
    public ImageView nextDayTips;
    public FrameLayout bottomContainer;
    /**
     * Non-null only from startCurDayAnimation until a rebind or a detach cancels it.
     */
    public ObjectAnimator rotateAnimator;

    public SignStyle2NormalViewHolder(Context context) {
        super(context, R.layout.item_sign_style2_normal);
    }

    @Override
    public void initView() {
        dayNum = itemView.findViewById(R.id.tv_day_num);
        curDayAnim = itemView.findViewById(R.id.iv_cur_day_anim);
        awardType = itemView.findViewById(R.id.iv_award_type);
        awardNum = itemView.findViewById(R.id.tv_award_num);
        alreadyReceived = itemView.findViewById(R.id.iv_already_received);
        nextDayTips = itemView.findViewById(R.id.iv_next_day_tips);
        bottomContainer = itemView.findViewById(R.id.fl_bottom_container);
        signPatch = itemView.findViewById(R.id.tv_sign_patch);
    }

    /**
     * Stops the endless rotation when the cell is detached, so it does not keep animating a view
     * that is off screen.
     */
    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
       }
    }

    @Override
    public void onBindViewHolder(SignData.Prize item) {
        // Position 0 is labelled day 1, and position 6 is labelled day 7.
        dayNum.setText(dayNum.getResources().getString(R.string.sign_tips_style2_item_day, getViewHolderPosition() + 1));
        // An amount below 1 makes the cell show only the coins, through the formatted string.
        // Otherwise the coins are not shown at all. Example: amount 30 with unit 2 gives "30分钟",
        // while an unknown unit leaves just the number.
        if (item.getAmount() < 1) {
            awardNum.setText(awardNum.getResources().getString(R.string.jinBi_num, item.getCoins()));
        } else {
            StringBuilder amount = new StringBuilder();
            amount.append(item.getAmount());
            if (item.getUnit() == 1) {
                amount.append("天");
            } else if (item.getUnit() == 2) {
                amount.append("分钟");
            } else if (item.getUnit() == 3) {
                amount.append("小时");
            }
            awardNum.setText(amount.toString());
        }

        // A patchable day swaps the type icon for the make-up text. Every other status picks the
        // icon from the type, falling back to the coin icon for any type other than 1 and 2.
        if (item.getStatus() == SignStatus.STATUS_PATCHABLE) {    //断签 可以补签
            signPatch.setVisibility(View.VISIBLE);
            awardType.setVisibility(View.GONE);
        } else {
            //图标类型 0金币  1VIP跳免广告 2免广告
            int drawable = R.drawable.icon_sign_style2_coin;
            if (item.getType() == 1) {
                drawable = R.drawable.icon_sign_style2_vip;
            } else if (item.getType() == 2) {
                drawable = R.drawable.icon_sign_style2_ad;
            }
            awardType.setImageResource(drawable);
            signPatch.setVisibility(View.GONE);
            awardType.setVisibility(View.VISIBLE);
        }

        // Runs on every bind whatever the status, so the patch text is handed to proxyClick even
        // while it is hidden.
        proxyClick(signPatch);

        // Clear any rotation left from an earlier bind of this recycled holder before deciding the
        // new state.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (curDayAnim != null) {
            curDayAnim.setVisibility(View.GONE);
        }
        //签到状态：
        //0：未到签到日期
        //1：已经签到
        //2：当前日期，可以签到
        //3：历史未签到，没有补签
        if (item.getStatus() == SignStatus.STATUS_CLAIMED) {  //当前item是否 签到过 (已经签到)
            // A received day is recognised by its status, so it dims even when its position is not
            // before levelId - 1.
            dayNum.setTextColor(dayNum.getResources().getColor(R.color.color_8A3600));
            dayNum.setAlpha(0.5f);
            bottomContainer.setAlpha(0.5f);
            alreadyReceived.setVisibility(View.VISIBLE);
            nextDayTips.setVisibility(View.GONE);
        } else if (getViewHolderPosition() == item.getLevelId() - 1) {   //当前item,是当天
            // Today is position levelId - 1. With levelId 4 that is position 3, and position 4
            // gets the next-day tip.
            dayNum.setTextColor(dayNum.getResources().getColor(R.color.color_8A3600));
            if (item.getStatus() == SignStatus.STATUS_UNCLAIMED) {    //当天 能否签到
                // The dayNum alpha is set in every branch, because a recycled cell would otherwise
                // keep the 0.5 from a received day.
                dayNum.setAlpha(1f);
                bottomContainer.setAlpha(1f);
                alreadyReceived.setVisibility(View.GONE);
                startCurDayAnimation();
            } else {
                dayNum.setAlpha(0.5f);
                bottomContainer.setAlpha(0.5f);
                alreadyReceived.setVisibility(View.VISIBLE);
            }
            nextDayTips.setVisibility(View.GONE);
        } else {
            if (getViewHolderPosition() == item.getLevelId()) {     //下一个就是即将签到的那一天
                nextDayTips.setVisibility(View.VISIBLE);
            } else {
                nextDayTips.setVisibility(View.GONE);
            }
            dayNum.setTextColor(dayNum.getResources().getColor(R.color.color_7f8a3600));
            dayNum.setAlpha(1f);
            bottomContainer.setAlpha(1f);
            alreadyReceived.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the ring once every 4000 ms at linear speed with unlimited restarts; the field keeps
     * the handle needed to stop it.
     */
    private void startCurDayAnimation() {
        if (curDayAnim == null) {
            return;
        }
        curDayAnim.setVisibility(View.VISIBLE);

        rotateAnimator = ObjectAnimator.ofFloat(curDayAnim, "rotation", 0, 360);

        rotateAnimator.setDuration(4000);

        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }
}
