package com.elravo.sdk.render.component;

import android.content.Context;

import com.elravo.sdk.business.splash.constant.SplashConstant;

/**
 * Component 3, a shake component reporting the SHAKE_ROTATION style.
 */
public class ShakeRotationComponent extends ShakeComponent {

    public ShakeRotationComponent(Context context) {
        super(context);
    }

    @Override
    public SplashConstant.InteractionStyle getInteractionStyle() {
        return SplashConstant.InteractionStyle.SHAKE_ROTATION;
    }

    @Override
    public int getComponentId() {
        return 3;
    }
}
