package reader.ads.core.base.loader.adapter;

import ad.config.AdSlotConfig;
import reader.ads.core.base.extra.AdExtraConfig;

/**
 * A pool adapter that adds extra request settings for a slot.
 */
public interface AdPoolAdapter {

    default AdExtraConfig getExtraConfig(AdSlotConfig slot) {
        return new AdExtraConfig(slot);
    }
}
