package ad.filter;

import android.text.TextUtils;

import com.evveza.scene.splash.YYAdSplash;

import app.ad.config.bean.BlockedWordsCfg;
import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import app.ad2.NativeAdApi;
import ad.manager.AdManager;

/**
 * Shield filter: an ad whose title or description holds one of the blocked words of the server's
 * config (blockedWordsCfg, kept by the splash scene) is kept out of the pools while shielding is on.
 */
public final class AdFilter {

    private AdFilter() {
    }

    private static BlockedWordsCfg config() {
        YYAdSplash splash = AdManager.getInstance().getSplash();
        return splash == null ? null : splash.getSplashConfig();
    }

    /** Shielding is on when the config says so (status 1). */
    public static boolean isShieldEnabled() {
        BlockedWordsCfg cfg = config();
        return cfg != null && cfg.isEnabled();
    }

    public static boolean isEnabled() {
        return isShieldEnabled();
    }

    public static boolean isBlockEnabled() {
        return isShieldEnabled();
    }

    /** Whether the ad's title or description holds a blocked word; only native ads carry text. */
    public static boolean hitBlockedWords(AdController ad) {
        if (!(ad instanceof NativeAd2)) {
            return false;
        }
        NativeAd2 nativeAd = (NativeAd2) ad;
        return containsWord(nativeAd.getTitle(), nativeAd.getDesc());
    }

    public static boolean containsBlockedWord(AdController ad) {
        return hitBlockedWords(ad);
    }

    private static boolean containsWord(String title, String desc) {
        BlockedWordsCfg cfg = config();
        if (cfg == null || cfg.words == null) {
            return false;
        }
        String text = (title == null ? "" : title) + "\n" + (desc == null ? "" : desc);
        for (String word : cfg.words) {
            if (!TextUtils.isEmpty(word) && text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** An HTTP API ad passes unless shielding is on and its text holds a blocked word. */
    public static boolean checkAd(NativeAdApi ad) {
        return !(isShieldEnabled() && containsWord(ad.getTitle(), ad.getDesc()));
    }

    public static boolean isFilteredAd(AdController ad) {
        return hitBlockedWords(ad);
    }

    /** The ad is dropped: shielding is on and it hits a blocked word. */
    public static boolean shouldFilter(AdController ad) {
        return isShieldEnabled() && hitBlockedWords(ad);
    }

    public static boolean shouldSkip(AdController ad) {
        return shouldFilter(ad);
    }
}
