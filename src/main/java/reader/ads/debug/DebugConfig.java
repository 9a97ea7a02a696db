package reader.ads.debug;

import ad.manager.PlatConfig;

/**
 * Debug settings of the ad SDK: the platform config (platform id, debug switch). AdManager hands
 * out this same object (getPlatConfig), so AdManager.setPlatform reaches every reader of it. It
 * holds the settings itself, without AdManager: the site loaders read it while AdManager is still
 * being built (its welfare scene registers them).
 */
public final class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    private final PlatConfig settings = new PlatConfig();

    private DebugConfig() {
    }

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public PlatConfig getSettings() {
        return settings;
    }
}
