package app.ads.core;

/**
 * Flags of the ad platform read by the API ads; AdSdk.init copies them from its config.
 */
public final class AdConstants {

    /** True when the SDK was started in debug mode. */
    public static boolean debug;

    private AdConstants() {
    }
}
