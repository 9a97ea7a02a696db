package app.ad.banner.support;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ad.model.core.render.AdRenderable;
import app.ad.config.bean.MultiSiteCfg;
import app.ad.core.AppContext;
import app.ad.multi.style.FilteredStyleAd;
import app.ad.multi.style.StyleFourAd;
import app.ad.multi.style.StyleSixAd;
import app.ad.multi.style.StyleThreeAd;
import app.ad.view.group.style.model.AdStyleGroup;

/**
 * The mixed screen (insert page) layouts of the reading pool: several ads shown together, in the
 * groups of app.ad.multi.style (two ads: layout 404, three: 406, four: 416, six: 417). The gates
 * are those of the banner groups (BannerAdHelper.buildBannerGroup): read time, today's shows and
 * enough usable ads.
 */
public final class ScreenMixHelper {

    /** The group sizes of the screen layouts. */
    private static final int[] KINDS = {2, 3, 4, 6};

    private ScreenMixHelper() {
    }

    /**
     * Null unless the config's gates pass and a complete group forms; else the chosen group's ads,
     * stamped with its layout and group data.
     */
    public static List matchScreenMixAds(AdPoolSource host, List ads, MultiSiteCfg config, AdRenderable bestAd, int siteId) {
        if (config == null || AppContext.getTodayReadSeconds() <= config.readDuration * 60
                || AdShowTracker.getInstance().getResponseIdCount() < config.exposureCount) {
            return null;
        }
        List<AdRenderable> candidates = new ArrayList<>();
        LinkedHashMap<Integer, AdStyleGroup> groups = new LinkedHashMap<>();
        host.collectMixCandidates(ads, candidates, groups, bestAd, config);
        if (candidates.size() < config.conformCount) {
            return null;
        }
        AdStyleGroup group = host.pickMixedGroup(groups, true);
        if (group == null) {
            return null;
        }
        List<AdRenderable> list = new ArrayList<>(group.getAdList());
        host.prepareMixedAds(list, true, true);
        for (AdRenderable ad : list) {
            ad.getAdData().getExtra().style = siteId;
        }
        return list;
    }

    /** The usable ads in sort-price order (the mixed layouts show custom views only). */
    public static void collectMixCandidates(AdPoolSource host, List ads, List result, LinkedHashMap groups,
                                            AdRenderable bestAd, MultiSiteCfg config) {
        List<AdRenderable> sorted = new ArrayList<>(ads);
        host.prepareScreenAds(sorted);
        List<AdRenderable> usable = host.filterBanners(sorted, config);
        result.addAll(usable);
        // One group led by the best single ad and one of the others; pickMixedGroup keeps the better.
        if (bestAd != null && usable.remove(bestAd)) {
            usable.add(0, bestAd);
            putGroup(groups, 1, host.buildScreenGroup(usable));
            putGroup(groups, 2, host.buildScreenGroup(usable.subList(1, usable.size())));
        } else {
            putGroup(groups, 1, host.buildScreenGroup(usable));
        }
        if (!groups.isEmpty()) {
            host.logGroupAds(usable, (AdStyleGroup) groups.values().iterator().next());
        }
    }

    private static void putGroup(LinkedHashMap groups, int key, AdStyleGroup group) {
        if (group != null) {
            groups.put(key, group);
        }
    }

    public static void prepareScreenAds(AdPoolSource host, List ads) {
        host.sortAds(ads);
    }

    /** The best complete group that the first ads of the list fill, or null. */
    public static AdStyleGroup buildScreenGroup(AdPoolSource host, List ads) {
        List<AdStyleGroup> groups = new ArrayList<>();
        for (int kind : KINDS) {
            if (ads.size() < kind) {
                break;
            }
            AdStyleGroup group = host.buildMixedGroup(ads.subList(0, kind));
            if (group != null) {
                host.onAdsReady(groups, group);
            }
        }
        if (groups.isEmpty()) {
            return null;
        }
        host.onListReady(groups);
        return groups.get(0);
    }

    /** The screen group of exactly these ads; null when no layout holds that many or one is refused. */
    public static AdStyleGroup buildMixedGroup(AdPoolSource host, List ads) {
        AdStyleGroup group;
        switch (ads.size()) {
            case 2:
                group = new FilteredStyleAd(1);
                break;
            case 3:
                group = new StyleThreeAd(3);
                break;
            case 4:
                group = new StyleFourAd(4);
                break;
            case 6:
                group = new StyleSixAd(6);
                break;
            default:
                return null;
        }
        for (Object ad : ads) {
            group.addAd((AdRenderable) ad);
        }
        return group.isComplete() ? group : null;
    }

    /** The best of the groups (won bids, weight, size); a banner (not screen) takes pairs only. */
    public static AdStyleGroup pickMixedGroup(AdPoolSource host, LinkedHashMap groups, boolean isScreen) {
        List<AdStyleGroup> list = new ArrayList<>();
        for (Object value : groups.values()) {
            AdStyleGroup group = (AdStyleGroup) value;
            if (isScreen || group.getKind() == 2) {
                host.onAdsReady(list, group);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        host.onListReady(list);
        return list.get(0);
    }

    /**
     * Stamps the ads of one group with its layout, their place in it and the group's data; with
     * refresh they share the shortest refresh time, with show each is logged.
     */
    public static void prepareMixedAds(AdPoolSource host, List ads, boolean show, boolean refresh) {
        AdStyleGroup group = host.buildMixedGroup(ads);
        if (group == null) {
            return;
        }
        int refreshTime = Integer.MAX_VALUE;
        if (refresh) {
            for (Object ad : ads) {
                refreshTime = Math.min(refreshTime, host.getRefreshTime((AdRenderable) ad, null, 0));
            }
        }
        for (int i = 0; i < ads.size(); i++) {
            AdRenderable ad = (AdRenderable) ads.get(i);
            ad.setLayout(group.getLayout());
            ad.setChildrenIndex(i);
            ad.getAdData().getExtra().groupId = group.getGroupId();
            ad.getAdData().getExtra().cfgStyle = group.getCfgStyle();
            ad.getAdData().getExtra().setWin(group.isWin());
            ad.getAdData().getExtra().ssp = group.getSsp();
            if (refresh) {
                ad.getAdData().getExtra().refreshTime = refreshTime;
            }
            if (show) {
                host.logResponse(ad, "插页多拼取到广告", BannerAdHost.TAG5);
            }
        }
    }
}
