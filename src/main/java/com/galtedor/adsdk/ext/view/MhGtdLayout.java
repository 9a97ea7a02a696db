/*
 * Plain FrameLayout subclass that adds no behavior; its three constructors forward unchanged to
 * the matching FrameLayout constructors.
 */
package com.galtedor.adsdk.ext.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiContext;

public class MhGtdLayout extends FrameLayout {
    public MhGtdLayout(@NonNull @UiContext Context context) {
        super(context);
    }

    /**
     * Android's XML layout inflater calls this two-argument form, so it must remain for the view
     * to be used in layout files.
     */
    public MhGtdLayout(@NonNull @UiContext Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MhGtdLayout(@NonNull @UiContext Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
