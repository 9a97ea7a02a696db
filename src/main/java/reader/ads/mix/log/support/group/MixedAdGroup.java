package reader.ads.mix.log.support.group;

import java.util.ArrayList;
import java.util.List;

import ad.model.core.render.AdRenderable;

/**
 * Ads shown together in one mixed layout, with their summed ecpm, by which groups are compared.
 */
public class MixedAdGroup {
    public final List<AdRenderable> ads = new ArrayList<>();
    public int totalEcpm;

    public MixedAdGroup(List<? extends AdRenderable> ads) {
        for (AdRenderable ad : ads) {
            this.ads.add(ad);
            totalEcpm += ad.getAdData().getEcpm();
        }
    }
}
