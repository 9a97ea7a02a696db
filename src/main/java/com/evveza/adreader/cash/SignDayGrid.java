package com.evveza.adreader.cash;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.adreader.R;

import java.math.BigDecimal;

/**
 * Fills the day grid of the sign dialogs: one cell per day (layout item_sign_day) with its day
 * number, reward icon and amount; claimed days are dimmed and today's cell is selected.
 */
public final class SignDayGrid {

    /** A day's reward: amount and kind (1 cash in cents, 2 coins, 3 withdrawal in cents). */
    public static final class Day {
        public final int amount;
        public final int kind;
        public final boolean claimed;

        public Day(int amount, int kind, boolean claimed) {
            this.amount = amount;
            this.kind = kind;
            this.claimed = claimed;
        }
    }

    private SignDayGrid() {
    }

    public static String yuan(int cents) {
        return new BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** The text of a reward: "0.5元", "100金币" or "可提现1元". */
    public static String rewardText(Day day) {
        if (day.kind == 1) {
            return yuan(day.amount) + "元";
        }
        if (day.kind == 3) {
            return "可提现" + yuan(day.amount) + "元";
        }
        return day.amount + "金币";
    }

    public static void fill(GridLayout grid, Day[] days, int todayIndex, int columns) {
        grid.removeAllViews();
        grid.setColumnCount(columns);
        LayoutInflater inflater = LayoutInflater.from(grid.getContext());
        for (int i = 0; i < days.length; i++) {
            Day day = days[i];
            View cell = inflater.inflate(R.layout.item_sign_day, grid, false);
            ((TextView) cell.findViewById(R.id.text_day)).setText((i + 1) + "天");
            ((TextView) cell.findViewById(R.id.text_num)).setText(rewardText(day));
            ImageView icon = cell.findViewById(R.id.image_welfare);
            icon.setImageResource(day.kind == 2 ? R.mipmap.icon_fourteen_sign_coin
                    : (day.kind == 3 ? R.mipmap.icon_fourteen_sign_take
                    : (day.claimed ? R.mipmap.icon_fourteen_sign_red_done : R.mipmap.icon_fourteen_sign_red)));
            cell.setAlpha(day.claimed ? 0.5f : 1.0f);
            cell.setSelected(i == todayIndex);
            grid.addView(cell);
        }
    }
}
