/*
 * Shake variant that changes only the interaction style, the component id 6 and the statistic type
 * 34 that ShakeComponent.bindData writes into the config; detection and event flow are inherited.
 */
package com.elravo.sdk.render.component;

import android.content.Context;

import com.elravo.sdk.business.splash.constant.SplashConstant;

/**
 * 旋转类晃一晃特殊处理类
 */
public class ShakeRotationFallComponent extends ShakeComponent {

    public ShakeRotationFallComponent(Context context) {
        super(context);
    }

    @Override
    public SplashConstant.InteractionStyle getInteractionStyle() {
        return SplashConstant.InteractionStyle.SHAKE_ROTATION_FALL;
    }

    @Override
    public int getComponentId() {
        return 6;
    }

    @Override
    public int getShakeTypeForStatistic() {
        return 34;
    }
}
