/*
 * A row view for the personal screen. It inflates a layout holding a title, a description and a
 * spot indicator into itself. Callers then set the texts, toggle the spot and attach a click
 * callback. Both constructors end in the two-argument one, which assigns the three view fields.
 * Every setter dereferences those fields, so they depend on that constructor having run.
 */
package com.evveza.adreader.ui.main.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.adreader.R;

import app.reader.main.ui.tab.personal.bean.PersonalResponse.PersonalContent.PersonalListSection.PersonListItemBean;

// 个人界面列表的cell

public class PersonListCellView extends ConstraintLayout {

    private TextView titleView;
    private TextView desView;
    private View spotView;

    public PersonListCellView(Context context) {
        this(context, null);
    }

    public void setTitleAndDescription(String title, String des) {
        titleView.setText(title);
        desView.setText(des);
    }

    public void setDrawableStart(int resId) {
        // TODO: 设置icon图标
    }


    /**
     * The whole cell is the click target. The callback takes no arguments, so the caller must
     * capture which item it belongs to. A null listener only fails when the cell is tapped.
     */
    public void bindWithListener(PersonListItemBean bean, OnCellClickListener listener) {
        // TODO: 绑定icon图标以及title等
        this.setOnClickListener(v -> {
            listener.onClick();
        });
    }



    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setSpotVisibility(int visibility) {
        spotView.setVisibility(visibility);
    }


    public PersonListCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // findViewById below can find them.
        inflater.inflate(R.layout.person_cell_layout, this);
        titleView = findViewById(R.id.list_custom_cell_title);
        desView = findViewById(R.id.list_custom_cell_des);
        spotView = findViewById(R.id.list_custom_cell_spot);
    }

    public interface OnCellClickListener {
        void onClick();
    }
}
