package app.reader.ad.core.slot;

import ad.request.AdRequest;

/**
 * The request a reward was granted for, as the reward listeners receive it.
 */
public class AdSlot {
    public final AdRequest request;

    public AdSlot(AdRequest request) {
        this.request = request;
    }
}
