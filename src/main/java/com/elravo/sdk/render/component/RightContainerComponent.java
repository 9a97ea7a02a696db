package com.elravo.sdk.render.component;

import android.content.Context;
import android.view.Gravity;

/**
 * Container component 102: the right-hand area of the ad.
 */
public class RightContainerComponent extends BottomContainerComponent {

    public RightContainerComponent(Context context) {
        super(context, Gravity.END|Gravity.CENTER_VERTICAL);
    }

    @Override
    public int getComponentId() {
        return 102;
    }
}
