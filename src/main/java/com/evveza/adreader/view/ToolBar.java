package com.evveza.adreader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.app.AppBasicInfo;

import java.util.HashMap;
import java.util.Map;

import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

/**
 * A tab of the main screen's bottom bar: icon, label (android:src and android:text in the
 * layout), a red dot and a notice mark. The checked tab shows its label in the accent colour.
 * Clicks and exposures are reported with the tab's stat info.
 */
public class ToolBar extends LinearLayout {

    private static final int COLOR_CHECKED = 0xFFFF5A3C;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final ImageView iconView;
    private final TextView labelView;
    private final View redDot;
    private final TextView noticeView;
    private boolean checked;
    private String statId;
    private int statBookId;
    private String statPosition;
    private Map<String, String> statParams = new HashMap<>();

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout iconBox = new FrameLayout(context);
        iconView = new ImageView(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        iconBox.addView(iconView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        redDot = new View(context);
        redDot.setBackgroundColor(0xFFFF3B30);
        redDot.setVisibility(GONE);
        int dot = size / 4;
        iconBox.addView(redDot, new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.END));
        noticeView = new TextView(context);
        noticeView.setText("!");
        noticeView.setTextColor(0xFFFF3B30);
        noticeView.setVisibility(GONE);
        iconBox.addView(noticeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconBox);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        addView(labelView);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
            Drawable icon = a.getDrawable(0);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }
            labelView.setText(a.getText(1));
            a.recycle();
        }
        setChecked(false);
    }

    public CharSequence getLabel() {
        return labelView.getText();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        iconView.setSelected(checked);
        labelView.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
    }

    public void setRedDotVisibility(int visibility) {
        redDot.setVisibility(visibility);
    }

    public void setNoticeVisiblity(int visibility) {
        noticeView.setVisibility(visibility);
    }

    /**
     * Shows the server's tab: its name and icon. lottieAsset names the tab's animation in the
     * assets; the icon is used when there is none.
     */
    public void setTabConfig(AppBasicInfo.TabConfListBean bean, String lottieAsset) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.description)) {
            labelView.setText(bean.description);
        }
        if (!TextUtils.isEmpty(bean.icon)) {
            ImageLoader.load(iconView, bean.icon);
        }
        setContentDescription(TextUtils.isEmpty(lottieAsset) ? bean.description : lottieAsset);
    }

    public void setStatInfo(String statId, int bookId, String position, Map<String, String> params) {
        this.statId = statId;
        this.statBookId = bookId;
        this.statPosition = position;
        this.statParams = params == null ? new HashMap<>() : params;
    }

    public void reportClick() {
        report("click");
    }

    public void reportExposure() {
        if (getVisibility() == VISIBLE) {
            report("show");
        }
    }

    private void report(String action) {
        if (TextUtils.isEmpty(statId)) {
            return;
        }
        Map<String, String> params = new HashMap<>(statParams);
        params.put("bookId", String.valueOf(statBookId));
        params.put("position", statPosition);
        StatTracker.getInstance().report(statId, action, params);
    }
}
