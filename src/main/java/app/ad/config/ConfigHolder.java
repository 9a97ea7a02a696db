/*
 * Stores the multi-site config list and a mode flag in static fields. updateConfigs replaces the
 * list contents in place, then asks the loader registered for site 666, if there is one, to
 * rebuild its pool configs.
 */
package app.ad.config;

import java.util.ArrayList;
import java.util.List;

import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import app.ad.banner.support.ReadAdPoolManager;
import app.ad.config.bean.MultiSiteCfg;

public class ConfigHolder {
    public static List<MultiSiteCfg> configs = new ArrayList<>();
    /**
     * Defaults to 2, so isModeOne stays false until setMode(1) is called.
     */
    public static int mode = 2;

    public static List<MultiSiteCfg> getConfigs() {
        return configs;
    }

    public static void setMode(int value) {
        mode = value;
    }

    public static boolean isModeOne() {
        return mode == 1;
    }

    public static void updateConfigs(List<MultiSiteCfg> configBeans) {
        configs.clear();
        if (configBeans != null) {
            configs.addAll(configBeans);
        }
        AdManager adSite = AdSiteRegistry.getInstance().getLoader(666);
        if (adSite != null) {
            ((ReadAdPoolManager) adSite).initPoolConfigs();
        }
    }
}
