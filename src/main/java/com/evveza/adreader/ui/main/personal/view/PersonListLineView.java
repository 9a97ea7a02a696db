package com.evveza.adreader.ui.main.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The thin divider between two cells of the personal page's list: 1px high, full width with a
 * 16dp inset on the left, in the list's divider colour.
 */
public class PersonListLineView extends View {

    public static final int COLOR = 0xFFF0F0F0;

    public PersonListLineView(Context context) {
        this(context, null);
    }

    public PersonListLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(COLOR);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(lp);
    }
}
