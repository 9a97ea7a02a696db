package reader.ads.strategy.common;

import java.util.List;

import app.ad.config.ConfigHolder;
import app.ad.config.bean.MultiSiteCfg;

/**
 * The multi-slot configs of the ad sites, as ConfigHolder keeps them.
 */
public final class MultiSiteConfigHolder {

    private MultiSiteConfigHolder() {
    }

    public static List<MultiSiteCfg> getConfigs() {
        return ConfigHolder.getConfigs();
    }
}
