/*
 * A grid cell for the personal screen showing an icon and a title. bind fills the cell from an
 * item bean and sets a click callback. reset clears the icon background, the image and the text.
 * Together they let a reused cell start empty before it is bound again.
 */
package com.evveza.adreader.ui.main.personal.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.adreader.R;

import app.reader.core.util.image.ImageLoader;
import app.reader.main.ui.tab.personal.bean.PersonalResponse.PersonalContent.PersonalMatrixSection.PersonMatrixItemBean;

public class PersonalMatrixCellView extends ConstraintLayout {

    private ImageView iconView;
    private TextView titleView;

    /**
     * Delegates to the two-argument constructor, which inflates the layout and assigns iconView and titleView.
     */
    public PersonalMatrixCellView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Passing 0 removes any background resource. Call this before bind when reusing a cell,
     * because bind leaves the icon untouched when the icon URL is empty.
     */
    public void reset() {
        iconView.setBackgroundResource(0);
        iconView.setImageDrawable(null);
        titleView.setText("");
    }

    public void bind(Activity activity, PersonMatrixItemBean itemBean, OnCellClickListener listener) {
        // With a null or empty URL nothing is loaded, so the icon keeps whatever it showed before
        // unless reset was called.
        if (!TextUtils.isEmpty(itemBean.iconUrl)) {
            ImageLoader.loadImage(iconView, itemBean.iconUrl);
        }
        titleView.setText(itemBean.title);
        this.setOnClickListener(v -> {
            listener.onClick();
        });
    }

    public PersonalMatrixCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root puts the layout's children inside this view, so
        // findViewById below can find them.
        inflater.inflate(R.layout.personal_matrix_cell_layout, this);
        iconView = findViewById(R.id.person_matrix_cell_icon);
        titleView = findViewById(R.id.person_matrix_cell_title);
    }

    public interface OnCellClickListener {
        void onClick();
    }
}
