package com.evveza.adreader.view.dlg.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain card the reader's popups are drawn on: a rounded white column with a title, a message
 * and buttons one under the other (the first kind red with white text, the second grey text).
 */
public final class DialogCard {

    private DialogCard() {
    }

    public static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A card with the title and the message (either may be empty). */
    public static LinearLayout create(Context context, String title, String message) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(context, 20);
        card.setPadding(pad, pad, pad, dp(context, 12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        card.setBackground(bg);
        card.setMinimumWidth(dp(context, 280));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(card, title, 17, Color.parseColor("#222222"));
            titleView.getPaint().setFakeBoldText(true);
        }
        if (!TextUtils.isEmpty(message)) {
            text(card, message, 14, Color.parseColor("#666666"));
        }
        return card;
    }

    /** Adds a centred line of text to the card. */
    public static TextView text(LinearLayout card, String text, int sp, int color) {
        TextView view = new TextView(card.getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(card.getContext(), 6), 0, dp(card.getContext(), 6));
        card.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Adds a button: primary ones are red with white text, the others plain grey text. */
    public static TextView button(LinearLayout card, String text, boolean primary, View.OnClickListener click) {
        Context context = card.getContext();
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        int vertical = dp(context, 10);
        view.setPadding(0, vertical, 0, vertical);
        if (primary) {
            view.setTextColor(Color.WHITE);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#E8554D"));
            bg.setCornerRadius(dp(context, 20));
            view.setBackground(bg);
        } else {
            view.setTextColor(Color.parseColor("#999999"));
        }
        view.setOnClickListener(click);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(context, 10);
        card.addView(view, params);
        return view;
    }
}
