package ad.cpc.sort;

import ad.dsp.nativead.DspNativeAd;
import ad.model.core.render.AdRenderable;

/**
 * Decides how an ad may take the full screen: mode 2 shows it full-screen at once, 1 keeps it
 * cached for a full-screen show, 0 means it is not a full-screen candidate.
 */
public final class FullScreenJudge {

    private FullScreenJudge() {
    }

    /**
     * 0 while the full-screen cooldown runs or the ad's platform has used up today's full-screen
     * shows; otherwise 2, or 1 when several ads are judged together.
     */
    public static int getFullScreenMode(AdRenderable ad, boolean isMulti) {
        if (ad == null) {
            return 0;
        }
        FullScreenStrategy strategy = FullScreenStrategy.getInstance();
        if (!strategy.isFullScreenCooldownOver()) {
            return 0;
        }
        if (!strategy.canShowFullScreen(ad.getAdData().getCp(), ad instanceof DspNativeAd)) {
            return 0;
        }
        return isMulti ? 1 : 2;
    }

    public static int getFullMode(AdRenderable ad, boolean isMulti) {
        return getFullScreenMode(ad, isMulti);
    }

    /** The ad was marked to show full-screen. */
    public static boolean isFullScreenAd(AdRenderable ad) {
        return ad != null && ad.getAdData().getExtra().isFull == 1;
    }

    /** No full-screen rule applies to the ad, so it can be shown without judging. */
    public static boolean canShowFree(AdRenderable ad) {
        return getFullScreenMode(ad, false) == 0;
    }

    /**
     * Runs the full-screen check of FullScreenChecker for the ad against the reserved one and
     * marks the ad full when it is to show at once. After an ad that already took the full
     * screen, the ad is not judged.
     */
    public static void judge(AdRenderable ad, AdRenderable reservedAd, int siteId, boolean isLastAd,
                             boolean prevContainsFullMode, boolean isMulti) {
        if (prevContainsFullMode) {
            return;
        }
        FullScreenChecker.checkFullScreen(ad, reservedAd, siteId, isLastAd, isMulti);
        ad.getAdData().getExtra().setFull(ad.getUseState() == 2);
    }
}
