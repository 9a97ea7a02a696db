package reader.ads.core.base.extra;

import ad.config.AdSlotConfig;

/**
 * Extra request settings a pool adapter gives for a slot: its style and configured size.
 */
public class AdExtraConfig {
    public final String style;
    public final int width;
    public final int height;

    public AdExtraConfig(AdSlotConfig slot) {
        this.style = slot.style;
        this.width = slot.width;
        this.height = slot.height;
    }
}
