package app.reader.ads;

import ad.manager.AdManager;

/**
 * How the ad SDK was set up for the reader: test mode writes the ad touch traces to the hook log.
 */
public final class AdSdkSetup {

    private AdSdkSetup() {
    }

    /** The SDK runs in test (debug) mode. */
    public static boolean isTestMode() {
        return AdManager.getInstance().getPlatConfig().isDebug();
    }
}
