package com.elravo.sdk.render.component;

import android.content.Context;
import android.view.Gravity;

/**
 * Container component 101: the middle area of the ad.
 */
public class MiddleContainerComponent extends BottomContainerComponent {

    public MiddleContainerComponent(Context context) {
        super(context, Gravity.CENTER);
    }

    @Override
    public int getComponentId() {
        return 101;
    }
}
