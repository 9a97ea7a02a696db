/*
 * Shows one filter group as a title above a grid of checkable chips, three per row, built by bind
 * from a SearchOptions.FilterGroup. A chip click goes through onChoiceClicked, which applies
 * single-choice or limited multi-choice rules, then recolors every chip. getChoiceMap maps checked
 * chips back to options by child index, so bind must run first and the children must stay in
 * option order. resetChoices unchecks all chips and restores the unselected color.
 */
package com.evveza.adreader.ui.search.result;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.view.YYCheckedTextView;
import com.evveza.common.util.ScreenUtils;

import java.util.HashMap;

import app.history.model.SearchOptions;
import app.reader.core.util.DensityUtils;

public class FiltrateChoiceView extends LinearLayout {
    private TextView titleView;
    private ViewGroup choiceGroup;

    /**
     * Set from bean.maxCount in bind; 1 or less means single choice.
     */
    private int maxChoice = 1;              // 最大可选数

    private SearchOptions.FilterGroup filterBean;

    public FiltrateChoiceView(Context context) {
        this(context, null);
    }

    public FiltrateChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_filtrate_choice_view_group, this);
        //阻止点击事件穿透
        this.setOnClickListener(v -> {
            //nothing to do
        });


        titleView = findViewById(R.id.filtrate_choice_title);
        choiceGroup = findViewById(R.id.filtrate_choice_group);
    }

    /**
     * With multi-choice, an unchecked chip is checked only while the limit is not yet reached, and
     * a checked chip is simply unchecked. With single choice, all chips are cleared and the
     * clicked one is toggled, so clicking the checked chip leaves none selected.
     */
    private void onChoiceClicked(YYCheckedTextView view, View clickedView) {
        boolean isChecked = view.isChecked();

        if (maxChoice > 1) {
            if (!isChecked) {
                if (canSelectMore()) {
                    view.refreshState();
                    view.setChecked(true);
                }
            } else {
                view.setChecked(false);
            }
        } else {
            clearChecked();
            view.refreshState();
            view.setChecked(!isChecked);
        }
        updateTextColors();
    }

    /**
     * Counts checked chips against the limit. Example: maxChoice 3 with 3 checked returns false;
     * single choice always returns true.
     */
    private boolean canSelectMore() {
        if (maxChoice <= 1) {
            return true;
        }

        int checkedCount = 0;

        int count = choiceGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckedTextView view = (CheckedTextView) choiceGroup.getChildAt(i);
            if (view.isChecked()) {
                checkedCount++;
            }
        }

        return checkedCount < maxChoice;
    }

    private void clearChecked() {
        int count = choiceGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckedTextView view = (CheckedTextView) choiceGroup.getChildAt(i);
            view.setChecked(false);
        }
    }

    /**
     * Checked chips use color_white. Unchecked chips use black666 while more may be picked and
     * color_C5C5C5 once the limit is reached.
     */
    private void updateTextColors() {

        boolean canSelectMore = canSelectMore();
        int count = choiceGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckedTextView view = (CheckedTextView) choiceGroup.getChildAt(i);
            if (!view.isChecked()) {
                if (canSelectMore) {
                    view.setTextColor(getResources().getColor(R.color.black666));
                } else {
                    view.setTextColor(getResources().getColor(R.color.color_C5C5C5));
                }
            } else {
                view.setTextColor(getResources().getColor(R.color.color_white));
            }
        }

    }

    /**
     * 获取当前选择的参数
     */
    public HashMap<String, String> getChoiceMap() {
        // Joins the values of checked options with commas and drops the trailing one. Example:
        // chips 0 and 2 checked with values "a" and "c" give key to "a,c". With nothing checked,
        // the map is empty and the group's key is absent.
        StringBuilder sb = new StringBuilder();
        int count = choiceGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckedTextView view = (CheckedTextView) choiceGroup.getChildAt(i);
            if (view.isChecked()) {
                sb.append(filterBean.options.get(i).value);
                sb.append(",");
            }
        }

        HashMap<String, String> map = new HashMap<>();
        if (sb.length() >= 1) {
            map.put(filterBean.key, sb.toString().substring(0, sb.length() - 1));
        }
        return map;
    }

    public void bind(SearchOptions.FilterGroup bean, String trace) {
        maxChoice = bean.maxCount;
        filterBean = bean;
        // Multi-choice titles show the limit text; single-choice titles get a 12dp top margin
        // instead.
        if (maxChoice > 1) {
            titleView.setText(bean.title + "(最多选" + maxChoice + "个)");
        } else {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(12);
            titleView.setLayoutParams(layoutParams);
            titleView.setText(bean.title);
        }

        final Context context = getContext();

        // Grid layout: screen width less 20dp on each side, three 96dp columns, leftover split
        // into two gaps. Example: 328dp available gives gaps of (328 - 288) / 2 = 20dp and left
        // edges 0, 116 and 232dp. Rows step by 30 + 15 = 45dp, starting at 20dp.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        screenWidth -= (DensityUtils.dp2px(20) * 2);

        int textviewWidth = DensityUtils.dp2px(96);
        int textviewHeight = DensityUtils.dp2px(30);
        int itemHeight = textviewHeight + DensityUtils.dp2px(15);
        int spaceWidth = (screenWidth - textviewWidth * 3) / 2;

        int top = DensityUtils.dp2px(20);
        int left0 = 0;
        int left1 = textviewWidth + spaceWidth;
        int left2 = textviewWidth * 2 + 2 * spaceWidth;

        int position = 0;
        for (SearchOptions.FilterGroup.FilterOption tc : bean.options) {

            // The inflation goes through the Activity's inflater, so the context must be an
            // Activity.
            YYCheckedTextView tv = (YYCheckedTextView) ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.search_filtrate_choice_textview, null);
            tv.setText(tc.name);

            HashMap<String, String> map = new HashMap<>();
            map.put("filterkey", this.filterBean.key);
            // Each chip is tracked with its option id, the caller's trace and this group's key
            // under "filterkey".
            tv.track("40-4-8", tc.id, trace, map);
            tv.setOnClickListener(clickedView -> onChoiceClicked(tv, clickedView));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textviewWidth, textviewHeight);
            // position % 3 picks the column; top only advances after the third column, so a
            // partial last row shares its top with the others.
            if (position % 3 == 0) {
                params.setMargins(left0, top, 0, 0);
            } else if (position % 3 == 1) {
                params.setMargins(left1, top, 0, 0);
            } else if (position % 3 == 2) {
                params.setMargins(left2, top, 0, 0);
                top += itemHeight;
            }

            position++;
            // Chips are placed by their left and top margins, not by the container's flow.
            choiceGroup.addView(tv, params);
        }

    }

    /**
     * Sets black666 directly instead of calling updateTextColors, since after clearing, more can
     * always be picked.
     */
    public void resetChoices() {
        clearChecked();
        int count = choiceGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckedTextView view = (CheckedTextView) choiceGroup.getChildAt(i);
            view.setTextColor(getResources().getColor(R.color.black666));
        }

    }
}
