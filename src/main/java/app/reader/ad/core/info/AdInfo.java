package app.reader.ad.core.info;

import app.ad.core.AdController;

/**
 * The ad that was loaded for a reward request, as the reward listeners receive it.
 */
public class AdInfo {
    public final AdController ad;

    public AdInfo(AdController ad) {
        this.ad = ad;
    }
}
