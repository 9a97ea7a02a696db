package sdk.ad.platform;

import ad.manager.AdManager;

/**
 * The ad SDK's entry under the name the ad pools use: its instance is the AdManager.
 */
public class AdSdk {

    public static AdManager getInstance() {
        return AdManager.getInstance();
    }
}
