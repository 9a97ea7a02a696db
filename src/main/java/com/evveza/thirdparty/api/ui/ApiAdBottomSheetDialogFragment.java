package com.evveza.thirdparty.api.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.common.base.YYBottomSheetDialogFragment;

/**
 * Base of the API ads' bottom sheets (privacy, permissions, app pages): a title row with a close
 * button above the sheet's own content, light or night colours.
 */
public abstract class ApiAdBottomSheetDialogFragment extends YYBottomSheetDialogFragment {

    protected static final String ARG_TITLE = "title";
    protected static final String ARG_NIGHT = "night";

    protected boolean isNightMode() {
        return getArguments() != null && getArguments().getBoolean(ARG_NIGHT, false);
    }

    protected String getTitle() {
        return getArguments() == null ? "" : getArguments().getString(ARG_TITLE, "");
    }

    protected int backgroundColor() {
        return isNightMode() ? Color.rgb(0x22, 0x22, 0x22) : Color.WHITE;
    }

    protected int textColor() {
        return isNightMode() ? Color.rgb(0xBB, 0xBB, 0xBB) : Color.rgb(0x22, 0x22, 0x22);
    }

    protected int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** The sheet: title row (title, close) and the content below it. */
    protected LinearLayout buildSheet(Context context, View content) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor());

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 16);
        titleRow.setPadding(pad, pad / 2, pad, pad / 2);

        TextView title = new TextView(context);
        title.setText(getTitle());
        title.setTextColor(textColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setTextColor(textColor());
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setPadding(pad / 2, 0, 0, 0);
        close.setOnClickListener(v -> dismissAllowingStateLoss());
        titleRow.addView(close);

        root.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                sheetContentHeight(context)));
        return root;
    }

    /** Height of the content: 60% of the screen. */
    protected int sheetContentHeight(Context context) {
        return (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
    }
}
