/*
 * Binds one sign-in prize to a large calendar cell whose label always reads day 7, and builds its
 * reward caption from the prize's amount, unit, type and coins. Each bind compares the holder's
 * adapter position with the prize's levelId to choose received, current or upcoming styling. An
 * endless rotation starts on the current-day ring only while that day is still unclaimed. The
 * animator is kept in a field so that a later bind or a detach can cancel it before the view is
 * reused.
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

public class SignStyle2BigViewHolder extends BaseViewHolder<SignData.Prize> {
    public TextView dayNum;
    public ImageView curDayAnim;
    public ImageView awardType;
    public TextView awardNum;
    public ImageView alreadyReceived;
    public ImageView nextDayTips;
    public FrameLayout bottomContainer;
    /**
     * Non-null only from startCurDayAnimation until a rebind or a detach cancels it; the reset to
     * null lets the next current-day bind create a fresh animator.
     */
    public ObjectAnimator rotateAnimator;

    public SignStyle2BigViewHolder(Context context) {
        super(context, R.layout.item_sign_style2_big);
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
    }

    /**
     * Stops the endless rotation when the cell leaves the window, so the animator does not keep
     * running on a view that is off screen.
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
        // The day number is fixed at 7 instead of being derived from the position, unlike the
        // normal cell.
        dayNum.setText(dayNum.getResources().getString(R.string.sign_tips_style2_item_day, 7));
        // Example: amount 3, unit 1, type 2 and coins 50 give "3天免广告+50金币". With amount 0 only the
        // coin part is built, and with both values zero the caption is empty. A unit outside 1 to
        // 3 adds no unit word.
        StringBuilder amount = new StringBuilder();
        if (item.getAmount() > 0) {
            amount.append(item.getAmount());
            if (item.getUnit() == 1) {
                amount.append("天");
            } else if (item.getUnit() == 2) {
                amount.append("分钟");
            } else if (item.getUnit() == 3) {
                amount.append("小时");
            }
            amount.append(item.getType() == 1 ? "VIP" : "免广告");
        }
        if (item.getCoins() > 0) {
            if (amount.length() > 0) {
                amount.append("+");
            }
            amount.append(item.getCoins());
            amount.append("金币");
        }
        awardNum.setText(amount.toString());

        // Reset the rotation and hide the ring first, because a recycled holder may still carry
        // the state of an earlier current-day bind.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (curDayAnim != null) {
            curDayAnim.setVisibility(View.GONE);
        }
        // levelId counts days from 1 while positions count from 0. With levelId 3, positions 0 and
        // 1 show as received, position 2 is today, and position 3 gets the next-day tip.
        if (getViewHolderPosition() < item.getLevelId() - 1) {  //当前item是否 签到过 (已经签到)
            dayNum.setTextColor(dayNum.getResources().getColor(R.color.color_8A3600));
            bottomContainer.setAlpha(0.5f);
            alreadyReceived.setVisibility(View.VISIBLE);
            nextDayTips.setVisibility(View.GONE);
        } else if (getViewHolderPosition() == item.getLevelId() - 1) {   //当前item,是当天
            dayNum.setTextColor(dayNum.getResources().getColor(R.color.color_8A3600));
            if (item.getStatus() == SignStatus.STATUS_UNCLAIMED) {    //当天 能否签到
                bottomContainer.setAlpha(1f);
                alreadyReceived.setVisibility(View.GONE);
                startCurDayAnimation();
            } else {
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
            bottomContainer.setAlpha(1f);
            alreadyReceived.setVisibility(View.GONE);
        }

    }

    /**
     * Spins the ring one full turn every 4000 ms at constant speed, restarting from 0 with no
     * limit until a bind or a detach cancels it.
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
