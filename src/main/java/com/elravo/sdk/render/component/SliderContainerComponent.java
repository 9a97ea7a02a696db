package com.elravo.sdk.render.component;

import android.content.Context;
import android.view.Gravity;

/**
 * Container component 103: the slide-in area of the ad.
 */
public class SliderContainerComponent extends BottomContainerComponent {

    public SliderContainerComponent(Context context) {
        super(context, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public int getComponentId() {
        return 103;
    }
}
