/*
 * Shake variant that changes only the interaction style, the component id 5 and the statistic type
 * 33 that ShakeComponent.bindData writes into the config; detection and event flow are inherited
 * unchanged.
 */
package com.elravo.sdk.render.component;

import android.content.Context;

import com.elravo.sdk.business.splash.constant.SplashConstant;

/**
 * 旋转类晃一晃特殊处理类
 */
public class ShakeRotationTwistComponent extends ShakeComponent {

    public ShakeRotationTwistComponent(Context context) {
        super(context);
    }

    @Override
    public SplashConstant.InteractionStyle getInteractionStyle() {
        return SplashConstant.InteractionStyle.SHAKE_ROTATION_TWIST;
    }

    @Override
    public int getComponentId() {
        return 5;
    }

    @Override
    public int getShakeTypeForStatistic() {
        return 33;
    }
}
