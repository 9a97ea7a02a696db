/*
 * Shake variant that changes only the interaction style, the component id 4 and the statistic type
 * 32 that ShakeComponent.bindData writes into the config; detection and event flow are inherited.
 */
package com.elravo.sdk.render.component;

import android.content.Context;

import com.elravo.sdk.business.splash.constant.SplashConstant;

/**
 * 旋转类晃一晃特殊处理类
 */
public class ShakeRotationTurnComponent extends ShakeComponent {

    public ShakeRotationTurnComponent(Context context) {
        super(context);
    }

    @Override
    public SplashConstant.InteractionStyle getInteractionStyle() {
        return SplashConstant.InteractionStyle.SHAKE_ROTATION_TURN;
    }

    @Override
    public int getComponentId() {
        return 4;
    }

    @Override
    public int getShakeTypeForStatistic() {
        return 32;
    }
}
