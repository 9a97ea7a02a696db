package com.evveza.adreader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.read.ReadCopyCoordBean;

import java.util.HashMap;

import app.db.entity.StatTracker;

/**
 * The small bar over the text the reader selected on a page: "复制" and "分享". It is placed
 * above the selection, or below it when there is no room above.
 */
public class ReadCopySelectView extends LinearLayout {

    public interface Listener {
        void onClickCopy();

        void onClickShare();
    }

    private Listener listener;
    private int bookId;

    public ReadCopySelectView(Context context) {
        this(context, null);
    }

    public ReadCopySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6333333"));
        bg.setCornerRadius(dp(6));
        setBackground(bg);
        addView(button("复制", v -> {
            if (listener != null) {
                listener.onClickCopy();
            }
            hide();
        }));
        addView(button("分享", v -> {
            if (listener != null) {
                listener.onClickShare();
            }
            hide();
        }));
    }

    private TextView button(String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(14), dp(8), dp(14), dp(8));
        view.setOnClickListener(click);
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setClickListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the bar for the selection bean on the page view. */
    public void show(ReadCopyCoordBean bean, View pageView, int bookId) {
        if (bean == null) {
            return;
        }
        this.bookId = bookId;
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int pageWidth = pageView == null || pageView.getWidth() == 0 ? getResources().getDisplayMetrics().widthPixels : pageView.getWidth();
        int pageHeight = pageView == null || pageView.getHeight() == 0 ? getResources().getDisplayMetrics().heightPixels : pageView.getHeight();
        float centerX = (bean.getStartX() + bean.getEndX()) / 2f;
        float x = Math.max(0, Math.min(pageWidth - width, centerX - width / 2f));
        float y = bean.getStartY() - bean.getLineHeight() - height - dp(6);
        if (y < 0) {
            y = Math.min(pageHeight - height, bean.getEndY() + dp(6));
        }
        setX(x);
        setY(y);
        setVisibility(VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        StatTracker.getInstance().trackEvent("12-59-1", "show", StatTracker.getInstance().buildParams(bookId, "", map));
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Ends the selection: the bar goes. */
    public void close() {
        hide();
        bookId = 0;
    }
}
