/*
 * One row of the sort menu, a title plus a check icon. setOrderView fills the title from the
 * option name. refreshCheckState colors the title color_theme and shows the icon when the title
 * text equals the given title; otherwise it uses black999 and hides the icon.
 */
package com.evveza.adreader.ui.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.view.YYFrameLayout;

import app.history.model.SearchOptions;

public class SingleOrderView extends YYFrameLayout {
    private TextView titleView;
    private ImageView checkIcon;

    public SingleOrderView(@NonNull Context context) {
        this(context, null);
    }

    public SingleOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_single_order_view, this);

        titleView = findViewById(R.id.single_order_view_title);
        checkIcon = findViewById(R.id.single_order_view_img);
    }

    public void refreshCheckState(String title) {
        // Matching is by displayed text, so options sharing a name would all show as checked.
        if (titleView.getText().equals(title)) {
            titleView.setTextColor(getResources().getColor(R.color.color_theme));
            checkIcon.setVisibility(VISIBLE);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.black999));
            checkIcon.setVisibility(GONE);
        }
    }

    public void setOrderView(SearchOptions.SortGroup.SortOption bean) {
        titleView.setText(bean.name);
    }
}
