package com.evveza.ad.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import welfare.callback.RewardWithdrawListener;

/**
 * The chapter-end cash withdrawal card: a tip line over one item per withdrawal amount; a tap on
 * an item goes to the listener.
 */
public class RewardWithdrawView extends LinearLayout {

    private final TextView tipsView;
    private final LinearLayout itemsRow;
    private final List<RewardWithdrawItem> items = new ArrayList<>();
    private RewardWithdrawListener listener;

    public RewardWithdrawView(Context context) {
        this(context, null);
    }

    public RewardWithdrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemsRow = new LinearLayout(context);
        itemsRow.setOrientation(HORIZONTAL);
        addView(itemsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnWithdrawItemClickListener(RewardWithdrawListener listener) {
        this.listener = listener;
    }

    /**
     * One item per amount (cents), in order; null or empty shows none.
     */
    public void setThresholds(List<Integer> thresholds) {
        itemsRow.removeAllViews();
        items.clear();
        if (thresholds == null) {
            return;
        }
        for (int i = 0; i < thresholds.size(); i++) {
            final RewardWithdrawItem item = new RewardWithdrawItem(getContext(), i, thresholds.get(i));
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onWithdraw(item);
                }
            });
            itemsRow.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items.add(item);
        }
    }

    /**
     * The state of each item, by index; extra states or items are left as they are.
     */
    public void setItemStates(List<Integer> states) {
        if (states == null) {
            return;
        }
        for (int i = 0; i < states.size() && i < items.size(); i++) {
            items.get(i).setState(states.get(i));
        }
    }

    public void setRewardTips(CharSequence tips) {
        tipsView.setText(tips);
    }

    public void applyTheme(int skin, int textColor, int tipColor, boolean night) {
        tipsView.setTextColor(tipColor);
        for (RewardWithdrawItem item : items) {
            item.setTextColor(textColor);
        }
    }
}
