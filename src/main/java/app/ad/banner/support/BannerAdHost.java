/*
 * Callbacks that BannerAdHelper uses to filter ads, choose and compare style groups, and resolve
 * refresh times. The logging and list-ready callbacks the helper also calls come from the extended
 * AdListCallback<AdRenderable> and AdListener2.
 */
package app.ad.banner.support;

import androidx.annotation.NonNull;

import java.util.List;

import app.ad.manager.AdListCallback;
import ad.content.item.AdContentGroup;
import ad.model.core.render.AdRenderable;
import app.ad.config.bean.MultiSiteCfg;
import app.ad.multi.style.AdListener2;
import app.ad.view.group.style.model.AdStyleGroup;

public interface BannerAdHost extends AdListCallback<AdRenderable>, AdListener2 {
    /**
     * Log tag that BannerAdHelper passes on every log call.
     */
    String TAG5 = "ReadBannerAdSupport";

    List<AdRenderable> filterBanners(List<AdRenderable> response, MultiSiteCfg minAd);

    List<AdRenderable> fillBannerList(List<AdRenderable> filtered, MultiSiteCfg minAd, AdContentGroup sizeCfg, int useSiteId, int style);

    AdRenderable pickBanner(List<AdRenderable> adsResponseTemp, List<AdRenderable> fillerApps);

    int getRefreshTime(AdRenderable adRes, AdContentGroup sizeCfg, int siteRefreshTime);

    int resolveRefreshTime(int localSecondTime, AdContentGroup sizeCfg, int siteRefreshTime);

    AdStyleGroup pickStyledGroup(List<AdRenderable> responses);

    AdStyleGroup pickDefaultGroup(List<AdRenderable> responses);

    /**
     * BannerAdHelper passes the fresh candidate first and the current best second, and keeps
     * whatever this returns.
     */
    AdStyleGroup pickBetterGroup(@NonNull AdStyleGroup preAd, @NonNull AdStyleGroup newAd);
}
