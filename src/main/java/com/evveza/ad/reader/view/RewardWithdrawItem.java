package com.evveza.ad.reader.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One cash withdrawal of the chapter-end card: its amount and what can be done with it
 * (state 0 locked, 1 watch a video, 2 withdraw, 3 done).
 */
public class RewardWithdrawItem extends LinearLayout {

    private final int index;
    private final TextView amountView;
    private final TextView stateView;
    private int state;

    public RewardWithdrawItem(Context context, int index, int amountCents) {
        super(context);
        this.index = index;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        amountView = new TextView(context);
        amountView.setGravity(Gravity.CENTER);
        amountView.setText(formatYuan(amountCents));
        addView(amountView);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        addView(stateView);
        setState(0);
    }

    /**
     * Cents as yuan without trailing zeros: 30 gives "0.3元", 100 gives "1元".
     */
    static String formatYuan(int cents) {
        String yuan = new java.math.BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
        return yuan + "元";
    }

    public int getIndex() {
        return index;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 1:
                stateView.setText("看视频");
                break;
            case 2:
                stateView.setText("去提现");
                break;
            case 3:
                stateView.setText("已领取");
                break;
            default:
                stateView.setText("未解锁");
                break;
        }
        setAlpha(state == 0 || state == 3 ? 0.5f : 1f);
    }

    public void setTextColor(int color) {
        amountView.setTextColor(color);
        stateView.setTextColor(color);
    }
}
