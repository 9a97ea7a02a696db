package app.reader.manager;

import ad.manager.AdManager;
import ad.manager.PlatConfig;

/**
 * The ad platform's configuration (platform id, debug logs) as the ad timers read it.
 */
public final class AdPlatManager {
    private static final AdPlatManager INSTANCE = new AdPlatManager();

    public static AdPlatManager getInstance() {
        return INSTANCE;
    }

    public PlatConfig getPlatConfig() {
        return AdManager.getInstance().getPlatConfig();
    }
}
