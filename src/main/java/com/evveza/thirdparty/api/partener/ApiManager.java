/*
 * Holds one ratio-capable ad loader per channel code and answers questions about those codes.
 * Callers fetch a loader by an AdRequest's cp field, test whether a code is registered or is the
 * Huawei API code, and ask whether a channel is direct, judged by its loader's class or by a
 * second real code. Ratios are stored in the loader instances kept in the map, so a ratio set here
 * is seen by anyone holding or later fetching that loader. The methods at the end each forward to
 * one of these checks unchanged.
 */
package com.evveza.thirdparty.api.partener;

import java.util.HashMap;
import java.util.Map;

import app.ads.loader.AdLoader;
import app.ads.loader.AdRequest;
import app.ads.loader.RatioAdLoader;
import app.ad.source.bx.BxAdSource;
import app.provider.remote.RemoteAdProvider;
import app.ad.sdk.api.source.tg.JDNativeAdRequest;
import app.ad.provider.jx.JXAdProvider;
import app.ad.lemon.LemonAdLoader;
import app.ads.voice.kdxf.KdxfAdProvider;
import app.ad.lenovo.LenovoAdLoader;
import app.ad.bridge.api.ApiAdLoader;
import app.ads.thirdparty.api.source.mt.MtAdSource;
import app.ads.heytap.HeytapAdLoader;
import app.request.pdd.PddAdRequester;
import app.ad.xwuad.XwAdLoader;
import app.ad.s360.S360Adapter;
import app.ad.adapter.tairui.TairuiAdapter;
import app.ad.mediation.pangolin.PangolinAdapter;
import app.ad.vivo.provider.VivoAdProvider;
import app.ad.youjing.YoujingAdLoader;
import ad.request2.ApiAdRequester;
import ads.wave.provider.WaveAdsProvider;

public class ApiManager {
    /**
     * The map is built once per manager in an instance initializer, with each loader constructed
     * from its own code. The two codes backed by the same server loader class therefore hold
     * separate instances with separate ratios. The field is public and mutable, so entries can be
     * added or replaced from outside.
     */
    public Map<String, RatioAdLoader> adapters = new HashMap<String, RatioAdLoader>() {{
        put("pdd", new PddAdRequester("pdd"));
        put("kdxf", new KdxfAdProvider("kdxf"));

        put("yj", new YoujingAdLoader("yj"));
        put("bx", new BxAdSource("bx"));
        put("lx", new LenovoAdLoader("lx"));
        put("meituan", new MtAdSource("meituan"));

        put("jumo", new LemonAdLoader("jumo"));
        put("jixin", new JXAdProvider("jixin"));
        put("evveza", new app.common.ad.core.source.server.AdLoader("evveza"));
        put("toutiaoapi", new PangolinAdapter("toutiaoapi"));

        put("huaweiapi", new RemoteAdProvider("huaweiapi"));

        put("tairui", new TairuiAdapter("tairui"));
        put("360api", new S360Adapter("360api"));
        put("jdtgapi", new JDNativeAdRequest("jdtgapi"));
        put("zyghapi", new WaveAdsProvider("zyghapi"));

        put("pexinapi", new XwAdLoader("pexinapi"));
        put("yydsp", new ApiAdRequester("yydsp"));
        put("yueyoukuaiyingyong", new app.common.ad.core.source.server.AdLoader("yueyoukuaiyingyong"));
        put("local_api_ad", new ApiAdLoader("local_api_ad"));
        put("oppoapi", new HeytapAdLoader("oppoapi"));
        put("vivoapi", new VivoAdProvider("vivoapi"));
    }};

    public AdLoader getAdapter(AdRequest adSlot) {
        // Returns null when cp is not a registered code, and also when cp is null, so callers must
        // check the result before loading. For example, cp "pdd" gives the PddAdRequester, while
        // "abc" gives null.
        return adapters.get(adSlot.cp);
    }

    public boolean isHuaweiApi(String code) {
        return "huaweiapi".equals(code);
    }

    public boolean hasAdapter(String code) {
        return adapters.containsKey(code);
    }

    public boolean isDirectChannel(String code, String realCode) {
        RatioAdLoader adapter = adapters.get(code);
        // A code is direct if its loader is a PddAdRequester or MtAdSource; otherwise only the two
        // realCode literals below qualify. instanceof is false for a null loader, so an unknown
        // code still reaches the realCode tests, and a null realCode matches neither. Examples:
        // ("meituan", null) is true, ("yj", "qhapi") is true, and ("yj", null) is false.
        if (adapter instanceof PddAdRequester) {
            return true;
        } else if (adapter instanceof MtAdSource) {
            return true;
        } else if ("yytsapi".equals(realCode)) {
            return true;
        } else if ("qhapi".equals(realCode)) {
            return true;
        }
        return false;
    }

    public void resetRatios() {
        // Puts every registered loader back to a ratio of 1.0f, skipping any null values stored
        // through put.
        for (Map.Entry<String, RatioAdLoader> entry : adapters.entrySet()) {
            RatioAdLoader adapter = entry.getValue();
            if (adapter != null) {
                adapter.setRatio(1.0f);
            }
        }
    }

    public void setRatio(String code, float ratio) {
        // An unknown code is ignored without adding an entry, so ratios can only be set on loaders
        // already in the map.
        RatioAdLoader adapter = adapters.get(code);
        if (adapter == null) {
            return;
        }
        adapter.setRatio(ratio);
    }

    // The ad classes call the manager under several names; each is one of the methods above with
    // the same parameters.

    /** {@link #getAdapter} (the loader of the request's cp). */
    public AdLoader createLoader(AdRequest adSlot) {
        return getAdapter(adSlot);
    }

    /** {@link #getAdapter} (the loader of the request's cp). */
    public AdLoader setRequest(AdRequest adSlot) {
        return getAdapter(adSlot);
    }

    /** {@link #getAdapter} (the loader of the request's cp; reward ads load through it). */
    public AdLoader getRewardAdLoader(AdRequest adSlot) {
        return getAdapter(adSlot);
    }

    /** {@link #hasAdapter}: a channel with a registered loader is a new-API channel. */
    public boolean isNewApi(String code) {
        return hasAdapter(code);
    }

    /** {@link #isHuaweiApi} of the given id. */
    public boolean isDestroyed(String code) {
        return isHuaweiApi(code);
    }

    /** {@link #isHuaweiApi} of the given id. */
    public boolean isSlotDestroyed(String code) {
        return isHuaweiApi(code);
    }

    /** {@link #isHuaweiApi} of the given id. */
    public boolean isSourceSupported(String code) {
        return isHuaweiApi(code);
    }

    /** {@link #isDirectChannel}(code, realCode). */
    public boolean isCached(String code, String realCode) {
        return isDirectChannel(code, realCode);
    }

    /** {@link #isDirectChannel}(code, realCode). */
    public boolean isCacheHit(String code, String realCode) {
        return isDirectChannel(code, realCode);
    }

    /** {@link #isDirectChannel}(code, realCode). */
    public boolean isAdCached(String code, String realCode) {
        return isDirectChannel(code, realCode);
    }

    /** {@link #isDirectChannel}(code, realCode). */
    public boolean isCachedFor(String code, String realCode) {
        return isDirectChannel(code, realCode);
    }
}
