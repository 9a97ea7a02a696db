package com.elravo.sdk.render.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Container component 100: an area at the bottom of the ad that holds the ad's own views.
 */
public class BottomContainerComponent extends BaseComponent {

    private final int gravity;

    public BottomContainerComponent(Context context) {
        this(context, Gravity.BOTTOM);
    }

    protected BottomContainerComponent(Context context, int gravity) {
        super(context);
        this.gravity = gravity;
        setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public int getComponentId() {
        return 100;
    }

    @Nullable
    @Override
    public View getContentView() {
        return this;
    }

    @Nullable
    @Override
    public FrameLayout.LayoutParams getComponentLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
    }
}
