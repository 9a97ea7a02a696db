/*
 * Binds one read-time task entry to a row. It shows the required minutes, a gold or cash reward
 * and a button whose text, background and colors follow the entry's status. A tap on a claimable
 * entry goes to the presenter's receiveReward. The views are looked up once in the constructor and
 * reused on every bind of the recycled holder.
 */
package com.evveza.adreader.ui.main.welfare.readTimeTask;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.common.adapter.IBaseListener;
import com.evveza.common.adapter.RecyclerAdapter;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;

import app.core.reader.ui.main.welfare.readtime.ReadTimeTaskPresenter;

public class ScreenReadTimeTaskHolder extends RecyclerAdapter.ViewHolder<ReadTaskBean.ReadAgeBean.ListBean> {

    private TextView readTimeNum, awardText, actionButton;

    private ImageView cashImage, goldImage;

    public ScreenReadTimeTaskHolder(View itemView) {
        super(itemView);
        readTimeNum = itemView.findViewById(R.id.item_read_time_num);
        cashImage = itemView.findViewById(R.id.item_read_time_cash_img);
        goldImage = itemView.findViewById(R.id.item_read_time_gold_img);
        awardText = itemView.findViewById(R.id.item_read_time_award);
        actionButton = itemView.findViewById(R.id.item_read_time_btn);
    }

    @Override
    public void onBind(ReadTaskBean.ReadAgeBean.ListBean data, int position, Context context, IBaseListener listener) {
        // On a null argument the row keeps whatever a previous bind set on these views.
        if (data == null || listener == null || context == null) {
            return;
        }
        // The duration is shown as minutes; for example, a duration of 30 reads as thirty minutes.
        readTimeNum.setText("阅读" + data.getDuration() + "分钟");
        // Only type 2 is shown as cash. Every other type value falls to the gold branch and shows
        // the coin count.
        if (data.getType() == 2) {
            //金币类型  1--金币    2--现金
            goldImage.setVisibility(View.GONE);
            cashImage.setVisibility(View.VISIBLE);
            awardText.setText("现金奖励");
        } else {
            goldImage.setVisibility(View.VISIBLE);
            cashImage.setVisibility(View.GONE);
            awardText.setText(data.getCoins() + "金币");
        }
        // The status is copied into a final local so the click listener uses the value from this
        // bind. Each bind attaches a fresh listener, replacing the old one.
        final int status = data.getStatus();
        // Statuses 1 and 2 share icons and colors and differ only in button text and background.
        // Status 3 switches to the "_no" icons and the 35 color variants. Any other status leaves
        // the button and colors as the last bind set them.
        if (status == 1) {
            //待完成
            actionButton.setText("未完成");
            actionButton.setBackgroundResource(R.drawable.shape_theme_gradient_16dp_50);
            goldImage.setImageResource(R.drawable.screen_read_time_gold);
            cashImage.setImageResource(R.drawable.screen_read_time_cash);
            // Colors are read through the application context, not the context passed to onBind.
            readTimeNum.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_222222));
            awardText.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_theme));
        } else if (status == 2) {
            //可领取
            actionButton.setText("点击领取");
            actionButton.setBackgroundResource(R.drawable.shape_theme_gradient_16dp);
            goldImage.setImageResource(R.drawable.screen_read_time_gold);
            cashImage.setImageResource(R.drawable.screen_read_time_cash);
            readTimeNum.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_222222));
            awardText.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_theme));
        } else if (status == 3) {
            //已领取
            actionButton.setText("已领取");
            actionButton.setBackgroundResource(R.drawable.shape_dddddd_15dp);
            goldImage.setImageResource(R.drawable.screen_read_time_gold_no);
            cashImage.setImageResource(R.drawable.screen_read_time_cash_no);
            readTimeNum.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_222222_35));
            awardText.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_theme_35));
        }

        actionButton.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                switch (status) {
                    case 1:
                        break;
                    case 2:
                        //可领取， 领取奖励
                        ((ReadTimeTaskPresenter) listener).receiveReward(data, position);
                        break;
                    case 3:
                        break;
                    default:
                        break;
                }
            }
        });

    }
}
