/*
 * Pushes per-provider percentages into the ad SDK's API manager, and resets all ratios when the
 * list is null or empty.
 */
package app.ad.config;

import java.util.List;

import app.ads.core.AdSdk;
import app.ads.sdk.core.config.AdConfig;
import app.ad.config.bean.SecondOrderBean;

public class ConfigApplier {

    public static void apply(List<SecondOrderBean> configList) {
        if (configList == null || configList.size() <= 0) {
            AdSdk.getApiManager().resetRatios();
        } else {
            for (SecondOrderBean config : configList) {
                if (config == null) {
                    continue;
                }
                AdSdk.getApiManager().setRatio(config.cp, config.percent);
                // Only the hcsdk and qhapi providers are also registered with AdConfig, in
                // addition to getting their ratio.
                if ("hcsdk".equals(config.cp) || "qhapi".equals(config.cp)) {
                    AdConfig.addConfig(config.cp, config.percent);
                }
            }
        }
    }
}
