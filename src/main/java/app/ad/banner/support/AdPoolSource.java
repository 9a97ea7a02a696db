package app.ad.banner.support;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.model.core.render.AdRenderable;
import app.ad.config.bean.MultiSiteCfg;
import app.ad.view.group.style.model.AdStyleGroup;

/**
 * The reading pool as its mixed screen groups (ScreenMixHelper) and its reports see it: the steps
 * of a screen group, the pool's report switch and sizes. The banner groups go through
 * BannerAdHost.
 */
public interface AdPoolSource extends BannerAdHost {

    void prepareMixedAds(List ads, boolean show, boolean refresh);

    AdStyleGroup buildMixedGroup(List ads);

    AdStyleGroup pickMixedGroup(LinkedHashMap groups, boolean isScreen);

    void reportPoolEvent(String event, Map params, int siteId, int count);

    boolean isReportEnabled();

    List sortForReport(List ads);

    void prepareScreenAds(List ads);

    void logGroupAds(List ads, AdStyleGroup group);

    List matchScreenMixAds(List ads, MultiSiteCfg config, AdRenderable bestAd, int siteId);

    AdStyleGroup buildScreenGroup(List ads);

    void collectMixCandidates(List ads, List result, LinkedHashMap groups, AdRenderable bestAd, MultiSiteCfg config);

    void logPoolAds(List ads);

    int getPoolSizeAll();

    int getRequestLevel();

    void onPoolsChanged();
}
