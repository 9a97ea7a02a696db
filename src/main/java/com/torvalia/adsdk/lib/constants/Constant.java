package com.torvalia.adsdk.lib.constants;

/**
 * Constants of the PTG SDK.
 */
public class Constant {

    /**
     * Package of the SDK classes that a plugin may replace (the WebManager).
     */
    public static final String PKG_PREFIX = "com.torvalia.adsdk.lib.helper.core.";
}
