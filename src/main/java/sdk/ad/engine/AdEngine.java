package sdk.ad.engine;

import ad.manager.AdManager;

/**
 * The ad engine under the name the reward ads use: its instance is the AdManager (platform
 * config, user level ...).
 */
public final class AdEngine {

    private AdEngine() {
    }

    public static AdManager getInstance() {
        return AdManager.getInstance();
    }
}
