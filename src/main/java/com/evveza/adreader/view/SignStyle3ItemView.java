package com.evveza.adreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A day of the style-3 sign-in row of the welfare view (its children come from the layout).
 */
public class SignStyle3ItemView extends LinearLayout {

    public SignStyle3ItemView(Context context) {
        this(context, null);
    }

    public SignStyle3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
