package com.elravo.sdk.service;

import com.elravo.sdk.business.splash.constant.SplashConstant;

/**
 * Shake settings of the interactive components.
 */
public class ShakeHelper {

    /**
     * acceleration: the acceleration (m/s², gravity left out) that counts as a shake, 0 for the
     * default; angle: degrees a rotation must turn; duration: ms the motion must last.
     */
    public static class ShakeConfig {
        public float acceleration;
        public int angle;
        public int duration;
        public boolean swing;
        public SplashConstant.InteractionStyle interactionStyle;
        public int shakeTypeForStatistic;
        public boolean shakeAllowed;

        /**
         * True once a component has bound its interaction style.
         */
        public static boolean hasRotationType(ShakeConfig config) {
            return config != null && config.interactionStyle != null;
        }

        public boolean isRotation() {
            return interactionStyle != null && interactionStyle != SplashConstant.InteractionStyle.SHAKE;
        }
    }
}
