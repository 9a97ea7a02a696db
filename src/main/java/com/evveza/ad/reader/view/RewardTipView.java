package com.evveza.ad.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The chapter-end reward link: "watch a video, read minVip minutes ad-free and get coin coins".
 */
public class RewardTipView extends TextView {

    private int minVip;
    private int coin;
    private boolean night;

    public RewardTipView(Context context) {
        this(context, null);
    }

    public RewardTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setRewardInfo(int minVip, int coin) {
        this.minVip = minVip;
        this.coin = coin;
        refresh();
    }

    /**
     * Writes the text again from the reward values.
     */
    public void refresh() {
        StringBuilder text = new StringBuilder("看视频");
        if (minVip > 0) {
            text.append("免").append(minVip).append("分钟广告");
        }
        if (coin > 0) {
            text.append(minVip > 0 ? "，" : "").append("得").append(coin).append("金币");
        }
        setText(text);
        setTextColor(night ? Color.rgb(0x99, 0x66, 0x33) : Color.rgb(0xF2, 0x6F, 0x2A));
    }

    public void setColor(int backgroundColor) {
        setBackgroundColor(backgroundColor);
    }

    public void setNight(boolean night) {
        this.night = night;
        refresh();
    }
}
