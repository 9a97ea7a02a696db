package com.torvalia.ptgapi.widget.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the SDK's landing page: a back button and the page's title.
 */
public class PtgTitleBarWeb extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;

    public PtgTitleBarWeb(Context context) {
        this(context, null);
    }

    public PtgTitleBarWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("<");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        backView.setPadding(padding, padding, padding, padding);
        addView(backView);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
