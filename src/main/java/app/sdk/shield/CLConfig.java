package app.sdk.shield;

import ad.filter.AdFilter;
import app.ad.core.AdController;

/**
 * The blocked-words (shield) settings as the ad pools read them: whether blocking is on and
 * whether an ad's texts hit a blocked word; both are {@link AdFilter}'s.
 */
public final class CLConfig {

    private CLConfig() {
    }

    public static boolean isEnabled() {
        return AdFilter.isShieldEnabled();
    }

    public static boolean isBlocked(AdController ad) {
        return AdFilter.containsBlockedWord(ad);
    }
}
