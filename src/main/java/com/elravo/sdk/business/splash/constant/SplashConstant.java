package com.elravo.sdk.business.splash.constant;

/**
 * Constants of the splash business.
 */
public class SplashConstant {

    /**
     * How the user interacts with a shake component: a plain shake, or one of the phone
     * rotations.
     */
    public enum InteractionStyle {
        SHAKE,
        SHAKE_ROTATION,
        SHAKE_ROTATION_TURN,
        SHAKE_ROTATION_TWIST,
        SHAKE_ROTATION_FALL
    }
}
