/*
 * Static helpers that build a group of banner ads shown together, with a BannerAdHost supplying
 * filtering, grouping, refresh times and logging. buildBannerGroup is the main path. It first
 * checks config gates, including reading time and today's distinct response count from
 * AdShowTracker. It then filters through the host, picks an AdStyleGroup, and stamps shared
 * metadata onto its ads. buildComboAdGroup and buildPairAdGroup enumerate candidate groups by
 * style and keep the best through host.pickBetterGroup. The refresh-time methods replace any value
 * under 5 seconds with the size config timeout and then the site default.
 */
package app.ad.banner.support;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AppContext;
import ad.content.item.AdContentGroup;
import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import ad.model.core.render.AdRenderable;
import ad.manager.AdManager;
import app.ad.config.bean.MultiSiteCfg;
import app.ad.multi.style.ShakeStyleAd;
import app.ad.view.group.style.model.AdStyleGroup;

public final class BannerAdHelper {

    /**
     * Drops ads held for a reserved position that are not ready yet, and ads that are not custom
     * views. Every kept ad gets a running realIndex starting at 1. Ads whose sort ecpm is
     * within minAd.ecpm also get a realAtIndex from a second counter. When that limit is above 0,
     * only those ads stay. When it is 0 or below, every custom-view ad stays, even ones with a
     * higher sort ecpm.
     */
    public static List numberBanners(BannerAdHost host, List list, MultiSiteCfg minAd) {
        List filtered = new ArrayList();
        int realIndex = 1;
        int realAtIndex = 1;
        // Unchecked cast: an element that is not an AdRenderable throws ClassCastException here.
        for (AdRenderable ad : (List<AdRenderable>) list) {

            if (ad.hasReservedPosition() && !ad.isUseStateDone()) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    host.logResponse(ad, "被预留了，但是不立即执行，过滤出去: ", BannerAdHost.TAG5);
                }
                continue;
            }

            if (!ad.isCustomView()) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    host.logResponse(ad, "广告不支持多拼: ", BannerAdHost.TAG5);
                }
                continue;
            }

            boolean depth = false;

            // realIndex counts every ad that gets past the two filters above, including ads the
            // price check drops further down. So the numbers in the returned list can have
            // gaps.
            ad.getAdData().getExtra().setRealIndex(realIndex);
            realIndex++;

            // Example with minAd.ecpm 100: sortEcpm 80 stays and gets the next realAtIndex, while
            // 120 is dropped after consuming a realIndex. With limit 0, only a sortEcpm of 0 or
            // below gets a realAtIndex.
            int sortEcpm = ad.getAdData().getSortEcpm();
            int limit = minAd.ecpm;
            if (sortEcpm <= limit) {
                depth = true;
            }

            if (depth) {
                ad.getAdData().getExtra().setRealAtIndex(realAtIndex);
                realAtIndex++;
            }
            // A limit of 0 or below turns off price filtering. Ads over the limit are still
            // kept then, only without a realAtIndex.
            if (limit > 0 && !depth) {
                continue;
            }

            filtered.add(ad);

        }
        return filtered;


    }

    public static List buildBannerGroup(BannerAdHost host, List responses, MultiSiteCfg minAd, AdContentGroup sizeCfg, int useSiteId, int style) {
        // Each gate returns null, not an empty list, so callers must handle null.
        if (minAd == null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return null;
        }
        // readDuration is in minutes, compared against seconds. With readDuration 10, at least 601
        // seconds read today are needed, and exactly 600 still returns null.
        if (AppContext.getTodayReadSeconds() <= minAd.readDuration * 60) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return null;
        }
        // Counts distinct app ids recorded today by AdShowTracker.recordResponse. With
        // exposureCount 3, at least three are needed.
        if (AdShowTracker.getInstance().getResponseIdCount() < minAd.exposureCount) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return null;
        }


        host.logResponses(responses, "过滤前广告列表111", BannerAdHost.TAG5);
        responses = host.filterBanners(responses, minAd);
        host.logResponses(responses, "过滤后广告列表222", BannerAdHost.TAG5);



        // conformCount is checked against the list after host filtering, not the list the caller
        // passed in.
        if (responses.size() < minAd.conformCount) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return null;
        }


        AdStyleGroup shakeAd = null;

        if (minAd.isExposureEnabled()) {
            shakeAd = host.pickStyledGroup(responses);
            // When exposureAll is also set, a picked group with a style other than 13 or 14 is
            // discarded, which leads to the null return below.
            if (minAd.isExposureAll() && shakeAd != null && shakeAd.getStyle() != 13 && shakeAd.getStyle() != 14) {
                shakeAd = null;
            }
        } else {
            shakeAd = host.pickDefaultGroup(responses);
        }

        if (shakeAd == null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return null;
        }


        // Copies only the list. The ad objects are shared with the group and are changed below.
        List<AdRenderable> list = new ArrayList<>(shakeAd.getAdList());

        int layout = shakeAd.getLayout();
        int atCfgStyle = shakeAd.getCfgStyle();
        String atKey = shakeAd.getGroupId();
        boolean atWin = shakeAd.isWin();
        String atSsp = shakeAd.getSsp();
        host.onAdError(layout, BannerAdHost.TAG5);

        // Assumes the group holds at least two ads; fewer makes get(1) throw
        // IndexOutOfBoundsException.
        AdRenderable ad1 = list.get(0);
        AdRenderable ad2 = list.get(1);

        int i1 = host.getRefreshTime(ad1, sizeCfg, useSiteId);
        int i2 = host.getRefreshTime(ad2, sizeCfg, useSiteId);

        // Both ads get the smaller of the two times. For example, 30 and 45 give both ads 30, and
        // on a tie both get the shared value.
        if (i1 < i2) {
            ad1.getAdData().getExtra().refreshTime = i1;
            ad2.getAdData().getExtra().refreshTime = i1;
        } else {
            ad1.getAdData().getExtra().refreshTime = i2;
            ad2.getAdData().getExtra().refreshTime = i2;
        }


        // Marks at most one ad of the pair as shakeSuppressed. An ad that supports shake but not
        // creative keeps shake, and the other ad is marked; the first ad is checked before the
        // second. If both ads support shake and neither case above applies, the ad with the
        // lower sort ecpm is marked. On equal prices, ad2 is marked.
        if (shakeAd.getStyle() == 12 || shakeAd.getStyle() == 14) {
            // An ad that is not a NativeAd2 counts as supporting neither shake nor creative.
            boolean supportShake1 = false;
            boolean supportVideo1 = false;
            if (ad1 instanceof NativeAd2) {
                supportShake1 = ((NativeAd2) ad1).isSupportShake();
                supportVideo1 = ((NativeAd2) ad1).isSupportCreative();
            }
            boolean supportShake2 = false;
            boolean supportVideo2 = false;
            if (ad2 instanceof NativeAd2) {
                supportShake2 = ((NativeAd2) ad2).isSupportShake();
                supportVideo2 = ((NativeAd2) ad2).isSupportCreative();
            }

            // 按摇一摇与创意支持情况，给两个广告中的一个打标记
            if ((!supportVideo1) && supportShake1) {
                ad2.getAdData().getExtra().shakeSuppressed = true;
            } else if ((!supportVideo2) && supportShake2) {
                ad1.getAdData().getExtra().shakeSuppressed = true;
            } else if (supportShake1 && supportShake2) {
                if (ad1.getAdData().getSortEcpm() < ad2.getAdData().getSortEcpm()) {
                    ad1.getAdData().getExtra().shakeSuppressed = true;
                } else {
                    ad2.getAdData().getExtra().shakeSuppressed = true;
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            AdRenderable ad = list.get(i);
            if (ad instanceof NativeAd2) {
                // NativeAd2 ads always get layout 302; every other ad takes the picked group's
                // layout.
                ad.setLayout(302);
            } else {
                ad.setLayout(layout);
            }
            ad.setChildrenIndex(i);

            ad.getAdData().getExtra().groupId = atKey;
            // style comes from the caller's argument, not from shakeAd.getStyle(); cfgStyle, win,
            // ssp and groupId come from the picked group.
            ad.getAdData().getExtra().style = style;
            ad.getAdData().getExtra().cfgStyle = atCfgStyle;
            ad.getAdData().getExtra().setWin(atWin);
            ad.getAdData().getExtra().ssp = atSsp;
            host.logResponse(ad, "BANNER多拼取到广告", BannerAdHost.TAG5);
        }
        return list;
    }

    /**
     * Each fallback applies only to a value under 5. Example: 3 with size timeout 0 and site time
     * 20 returns 20. The site value is returned even if it is also under 5.
     */
    public static int pickRefreshTime(BannerAdHost host, int localSecondTime, AdContentGroup sizeCfg, int siteRefreshTime) {
        if (localSecondTime < 5 && sizeCfg != null) {
            localSecondTime = sizeCfg.config.timeout;
        }
        if (localSecondTime < 5) {
            localSecondTime = siteRefreshTime;
        }
        return localSecondTime;
    }

    /**
     * Custom time goes through the host resolver. A bidding winner uses a time based on its sort ecpm, and
     * a time of 0 or below first falls back to the slot default. The fallback chain then applies:
     * size config, then siteRefreshTime, for any value under 5.
     */
    public static int computeRefreshTime(BannerAdHost host, AdRenderable adRes, AdContentGroup sizeCfg, int siteRefreshTime) {
        int localSecondTime;
        AdData ad = adRes.getAdData();
        // Custom path: taken only when both the slot time and refreshSeconds are positive. Its
        // result comes wholly from host.resolveRefreshTime, with no local fallback.
        if (ad.getAdSlot().adContentItem.adContent.time > 0 && ad.getExtra().refreshSeconds > 0) {
            localSecondTime = ad.getExtra().refreshSeconds;
            return host.resolveRefreshTime(localSecondTime, sizeCfg, siteRefreshTime);
        } else if (ad.isBiddingWin()) {
            // Example: the ecpm-based time is 0 and the slot time is 3, so the slot time is taken.
            // Since 3 is under 5, a size timeout of 10 then gives 10.
            localSecondTime = adRes.getAdData().getAdSlot().adContentItem.getRefreshTime(adRes.getAdData().getSortEcpm());
            if (localSecondTime < 5) {
                if (localSecondTime <= 0) {
                    localSecondTime = adRes.getAdData().getAdSlot().adContentItem.adContent.time;
                }
                if (localSecondTime < 5 && sizeCfg != null) {
                    localSecondTime = sizeCfg.config.timeout;
                }
                if (localSecondTime < 5) {
                    localSecondTime = siteRefreshTime;
                }
            }
        } else {
            localSecondTime = adRes.getAdData().getAdSlot().adContentItem.adContent.time;
            if (localSecondTime < 5 && sizeCfg != null) {
                localSecondTime = sizeCfg.config.timeout;
            }
            if (localSecondTime < 5) {
                localSecondTime = siteRefreshTime;
            }
        }
        return localSecondTime;
    }

    public static AdStyleGroup buildComboAdGroup(BannerAdHost host, List list) {
        // The style-13 group receives every ad in the list. For each ad i, new style 14, 11 and 12
        // candidates start from ad i and take later ads until they are complete.
        AdStyleGroup shakeAd = new ShakeStyleAd(13);
        AdStyleGroup headBannerComboAd = new ShakeStyleAd(14);
        AdStyleGroup shakeTimesAd = new ShakeStyleAd(11);
        AdStyleGroup checkedInPairAd = new ShakeStyleAd(12);
        int length = list.size();
        for (int i = 0; i < length; i++) {
            AdRenderable ad1 = (AdRenderable) list.get(i);
            shakeAd.addAd(ad1);
            AdStyleGroup headBannerAd = new ShakeStyleAd(14);
            headBannerAd.addAd(ad1);
            AdStyleGroup shakeTimesAd2 = new ShakeStyleAd(11);
            shakeTimesAd2.addAd(ad1);
            AdStyleGroup checkedInPairAd2 = new ShakeStyleAd(12);
            checkedInPairAd2.addAd(ad1);
            for (int j = i + 1; j < length; j++) {
                AdRenderable ad2 = (AdRenderable) list.get(j);
                headBannerAd.addAd(ad2);
                if (headBannerAd.isComplete()) {
                    // The fresh candidate is passed first and the current best second; the host's
                    // choice becomes the new best.
                    headBannerComboAd = host.pickBetterGroup(headBannerAd, headBannerComboAd);
                }
                shakeTimesAd2.addAd(ad2);
                if (shakeTimesAd2.isComplete()) {
                    shakeTimesAd = host.pickBetterGroup(shakeTimesAd2, shakeTimesAd);
                }
                checkedInPairAd2.addAd(ad2);
                if (checkedInPairAd2.isComplete()) {
                    checkedInPairAd = host.pickBetterGroup(checkedInPairAd2, checkedInPairAd);
                }
                // Later ads are scanned only until all three candidates for this i are complete.
                if (headBannerAd.isComplete() && shakeTimesAd2.isComplete() && checkedInPairAd2.isComplete()) {
                    break;
                }
            }
        }

        host.logAd(shakeAd, BannerAdHost.TAG5);
        host.logAd(headBannerComboAd, BannerAdHost.TAG5);
        host.logAd(shakeTimesAd, BannerAdHost.TAG5);
        host.logAd(checkedInPairAd, BannerAdHost.TAG5);

        List<AdStyleGroup> adsList = new ArrayList<>();
        // Styles 13 and 14 are offered first. Styles 11 and 12 are tried only if that leaves
        // adsList empty. The first entry after host.onListReady wins, or null if none is left.
        host.onAdsReady(adsList, shakeAd);
        host.onAdsReady(adsList, headBannerComboAd);
        AdStyleGroup ad = null;
        if (adsList.size() > 0) {
            host.onListReady(adsList);
            ad = adsList.get(0);
        }
        if (ad == null) {
            host.onAdsReady(adsList, shakeTimesAd);
            host.onAdsReady(adsList, checkedInPairAd);
            if (adsList.size() > 0) {
                host.onListReady(adsList);
                ad = adsList.get(0);
            }
        }
        return ad;
    }

    public static AdStyleGroup buildPairAdGroup(BannerAdHost host, List list) {
        AdStyleGroup shakeTimesAd = new ShakeStyleAd(11);
        // Strict mode is turned off for both the all-ads style-11 group and each style-12 pair
        // candidate.
        shakeTimesAd.setStrictMode(false);
        AdStyleGroup checkedInPairAd = new ShakeStyleAd(12);
        int length = list.size();
        for (int i = 0; i < length; i++) {
            AdRenderable ad1 = (AdRenderable) list.get(i);
            shakeTimesAd.addAd(ad1);
            AdStyleGroup checkedInPairAd2 = new ShakeStyleAd(12);
            checkedInPairAd2.setStrictMode(false);
            checkedInPairAd2.addAd(ad1);
            for (int j = i + 1; j < length; j++) {
                AdRenderable ad2 = (AdRenderable) list.get(j);
                checkedInPairAd2.addAd(ad2);
                if (checkedInPairAd2.isComplete()) {
                    checkedInPairAd = host.pickBetterGroup(checkedInPairAd2, checkedInPairAd);
                }
                // Stops at the first later ad that completes the pair for this i, so each i
                // contributes at most one candidate.
                if (checkedInPairAd2.isComplete()) {
                    break;
                }
            }

        }

        host.logAd(shakeTimesAd, BannerAdHost.TAG5);
        host.logAd(checkedInPairAd, BannerAdHost.TAG5);

        List<AdStyleGroup> adsList = new ArrayList<>();
        // Unlike buildComboAdGroup, both styles go into one list with no second tier, and the
        // first entry after host.onListReady is returned.
        host.onAdsReady(adsList, shakeTimesAd);
        host.onAdsReady(adsList, checkedInPairAd);
        AdStyleGroup ad = null;
        if (adsList.size() > 0) {
            host.onListReady(adsList);
            ad = adsList.get(0);
        }


        return ad;
    }

    public static AdRenderable pickFirstBanner(BannerAdHost host, List bannerTemplateCache, List response) {
        List ads = new ArrayList();
        // Template cache entries come before response entries, so the cache wins ties in order.
        ads.addAll(bannerTemplateCache);
        ads.addAll(response);

        // The return value of filterAds is not used, so only changes it makes to ads in place
        // affect the result.
        host.filterAds(ads);


        if (ads.size() > 0) {
            return (AdRenderable) ads.get(0);
        }

        return null;
    }

    public static AdStyleGroup pickHigherScore(@NonNull BannerAdHost host, @NonNull AdStyleGroup preAd, AdStyleGroup newAd) {
        // Ties go to newAd. newAd is dereferenced, so it must not be null.
        if (preAd.getScore() <= newAd.getScore()) {
            return newAd;
        }
        return preAd;
    }
}
