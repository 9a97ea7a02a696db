package reader.ads.mix.log.support;

import java.util.List;

import ad.manager.AdManager;
import ad.model.core.render.AdRenderable;
import ad.nativeutil.LogTags;
import reader.ads.mix.log.support.group.MixedAdGroup;

/**
 * Debug logs of the reading pool: each line is written, through LogTags, only in debug mode.
 */
public final class AdLogHelper {

    private static final String[] TAGS = {"YYReadPoolManager", "CheckMixtureInfo"};

    private AdLogHelper() {
    }

    private static void log(String message) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            LogTags.logDebug(TAGS, message);
        }
    }

    private static String describe(AdRenderable ad) {
        return ad.getAdData().getSlotId() + " ecpm: " + ad.getAdData().getEcpm() + " layout: " + ad.getLayout();
    }

    public static void logMixedGroup(Object host, MixedAdGroup group, String tag) {
        log(tag + " group of " + (group == null ? 0 : group.ads.size()) + " ecpm: " + (group == null ? 0 : group.totalEcpm));
    }

    public static void logAd(Object host, AdRenderable ad, String message, String tag) {
        log(tag + " " + message + " " + describe(ad));
    }

    public static void logStep(Object host, int siteId, String message) {
        log("site " + siteId + ": " + message);
    }

    public static void logGroupAds(Object host, List<? extends AdRenderable> ads, MixedAdGroup group) {
        logMixedGroup(host, group, "group");
        logAds(host, ads, "candidates", "group");
    }

    public static void logAds(Object host, List<? extends AdRenderable> ads, String message, String tag) {
        StringBuilder text = new StringBuilder(tag).append(' ').append(message);
        for (AdRenderable ad : ads) {
            text.append("\n  ").append(describe(ad));
        }
        log(text.toString());
    }

    public static void logPoolAds(Object host, List<? extends AdRenderable> ads) {
        logAds(host, ads, "pool", "pool");
    }
}
