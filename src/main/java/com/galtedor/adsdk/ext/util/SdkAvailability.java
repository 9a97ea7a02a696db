package com.galtedor.adsdk.ext.util;

/** Whether the network SDKs the ext loaders call are on the class path. */
public final class SdkAvailability {

    private static volatile Boolean csj;

    private SdkAvailability() {
    }

    /** True when the CSJ (Pangle) SDK classes can be loaded; the answer is cached. */
    public static boolean isCsjSdkAvailable() {
        Boolean cached = csj;
        if (cached == null) {
            cached = isClassPresent("com.bytedance.sdk.openadsdk.TTAdSdk");
            csj = cached;
        }
        return cached;
    }

    static boolean isClassPresent(String name) {
        try {
            Class.forName(name, false, SdkAvailability.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
