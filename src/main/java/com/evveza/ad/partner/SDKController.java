/*
 * Creates, caches and hands out one ad SDK provider per provider key, and keeps per-channel lists
 * of site ids taken from ad content groups. getOrCreateProvider turns a slot's cp into a key and
 * finds that key's class in providerClasses. It builds and initializes the class once and caches
 * the instance in providers, so later slots for that key reuse it. updateSlots filters a group's
 * slots, groups their siteIds by cp and sorts each list highest first. It then stores the result
 * in poolSlots or slots according to the action type. The show methods only use providers that are
 * already cached.
 */
package com.evveza.ad.partner;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ad.core.AppContext;
import ad.config.AdSlotConfig;
import ad.content.item.AdContentGroup;
import app.ads.channel.baidu.BaiduAdProvider;
import app.ad.base.BaseAdSdk;
import qa.qw.q0.qg.beizi.BeiZiAdapter;
import app.ad.domob.DomobAdNetwork;
import app.ad.ptg.PtgAdSdkAdapter;
import ad.gdt.GDTController;
import app.ad.controller.HCController;
import app.ad.honor.HonorSdkAdapter;
import app.ad.provider.AdProvider;
import app.ad.jd.sdk.JdAdProvider;
import ad.vendor.kuaishou.KuaishouSdkProvider;
import app.ad.galtedor.GaltedorAdapter;
import app.ad.heytap.HeytapAdProvider;
import app.ad.platform.AdPlatformAdapter;
import ad.provider.qumeng.QumengAdProvider;
import app.ad.sigmob.SigmobAdapter;
import app.ad.tanx.TanxController;
import ads.provider.toutiao.TanxAdLoader;
import app.ad.vivo.VivoAdProvider;
import app.ads.core.AdSdk;
import ad.manager.AdManager;

public class SDKController {
    public boolean enabled;
    /**
     * Keyed by resolveProviderKey's result, not by the raw cp; written only inside the
     * synchronized getOrCreateProvider.
     */
    public HashMap<String, BaseAdSdk> providers = new HashMap<>();

    public HashMap<String, List<Integer>> poolSlots = new HashMap<>();
    public HashMap<String, List<Integer>> slots = new HashMap<>();


    /**
     * All new-API channels collapse onto NEW_API_KEY, so they share one AdPlatformAdapter
     * instance, initialized with the appKey of whichever slot reached it first.
     */
    private String resolveProviderKey(String adChannel) {
        if (AdSdk.getApiManager().isNewApi(adChannel)) {
            return "NEW_API_KEY";
        }
        return adChannel;
    }

    /**
     * A null group or an empty list leaves both maps unchanged. For action types other than 15 and
     * 5 the map is computed and then discarded. fromPool affects only the filtering, not which map
     * is written.
     */
    public void updateSlots(int adActionType, AdContentGroup contentGroup, boolean fromPool) {
        if (contentGroup == null) return;
        List<AdSlotConfig> allAds = contentGroup.getAllAds();
        if (allAds.size() <= 0) return;

        // 过滤无用的
        for (Iterator<AdSlotConfig> iterator = allAds.iterator(); iterator.hasNext(); ) {
            AdSlotConfig slotConfig = iterator.next();
            // Drops slots with either switch at 0. It also drops adType 10 slots unless their cp
            // is a new-API channel.
            if (slotConfig.flipSwitch == 0 || slotConfig.flipSwitchV == 0 || (10 == slotConfig.adType && AdSdk.getApiManager().isNewApi(slotConfig.cp) == false)) {
                iterator.remove();
                continue;
            }

            // adType 67 slots are dropped only for a pool update, that is type 15 with fromPool
            // true.
            if (adActionType == 15 && fromPool) {
                if (67 == slotConfig.adType) {
                    iterator.remove();
                }
            }
        }

        // Example: slots (a, 3), (a, 7), (a, 3), (b, 5) give {a=[3, 7], b=[5]}; the sort below
        // turns a into [7, 3].
        Map<String, List<Integer>> result = new HashMap<>();
        for (AdSlotConfig slotConfig : allAds) {
            List<Integer> list = result.get(slotConfig.cp);
            list = (list == null) ? new ArrayList<>() : list;
            if (!list.contains(slotConfig.siteId)) {
                list.add(slotConfig.siteId);
                result.put(slotConfig.cp, list);
            }
        }

        // 排序
        Set<Map.Entry<String, List<Integer>>> entrys = result.entrySet();
        for (Map.Entry<String, List<Integer>> entry : entrys) {
            // Reversed Float.compare sorts in descending order. Ids are widened to float first, so
            // ids above 16,777,216 that differ by less than float precision compare as equal.
            Collections.sort(entry.getValue(), (o1, o2) -> Float.compare(o2, o1));
        }

        // clear then putAll replaces the map wholesale, so a cp absent from the new group
        // disappears.
        if (adActionType == 15) {
            poolSlots.clear();
            poolSlots.putAll(result);
            return;
        }

        if (adActionType == 5) {
            slots.clear();
            slots.putAll(result);
            return;
        }
    }


    /**
     * Returns null when AppContext is not ready or the key has no registered class. appKey and
     * extra matter only on the first call for a key; later slots get the cached instance as it is.
     */
    public synchronized BaseAdSdk getOrCreateProvider(AdSlotConfig adSlot) {
        if (!AppContext.isReady()) return null;

        String cp = adSlot.cp;
        String sdkAppId = adSlot.appKey;

        String providerKey = resolveProviderKey(cp);

        BaseAdSdk provider = providers.get(providerKey);

        if (provider == null) {
            try {
                Class<? extends BaseAdSdk> providerClass = providerClasses.get(providerKey);
                if (providerClass != null) {
                    // 初始化SDK
                    provider = providerClass.newInstance();

                    provider.initSdk(AppContext.getApplication(), AppContext.getContext(), sdkAppId, adSlot.extra, AdManager.getInstance().getPlatConfig().isDebugEnabled());

                    if (AdManager.getInstance().getPlatConfig().isDebugEnabled()) {
                        String text = "广告商SDK初始化 广告商: " + cp + " 应用ID: " + sdkAppId;
                    }
                    // Cached only after initSdk returns normally. If anything throws, nothing is
                    // stored and the next call for this key tries again.
                    providers.put(providerKey, provider);

                }
            } catch (Throwable e) {
                e.printStackTrace();
                AppContext.reportError(e);
            }
        }
        if (provider instanceof GDTController) {
            ((GDTController) provider).setUserExtraData();
        }
        return provider;
    }

    /**
     * Builds a throwaway slot, so if no provider is cached yet for its key, the one created here
     * gets an empty app id.
     */
    public AdProvider getYyxxqProvider() {
        AdSlotConfig slotConfig = new AdSlotConfig();
        slotConfig.cp = "yyxxq";
        slotConfig.appKey = "";
        return (AdProvider) getOrCreateProvider(slotConfig);
    }

    /**
     * Uses the raw key rather than resolveProviderKey and never creates a provider. It does
     * nothing unless one was already cached under exactly that key.
     */
    public void showGuangdiantongAd(Activity activity) {
        GDTController gdtController = (GDTController) providers.get("guangdiantong");
        if (gdtController != null) {
            gdtController.showSplashAd(activity);
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void showBaiduBanner(Activity activity, int rightMarginDp, int bottomMarginDp) {
        BaiduAdProvider baiduAdProvider = (BaiduAdProvider) providers.get("baidu");
        if (baiduAdProvider != null) {
            baiduAdProvider.showFocusSplash(activity, rightMarginDp, bottomMarginDp);
        }
    }

    public void disable() {
        this.enabled = false;
    }

    public void enable() {
        this.enabled = true;
    }

    /**
     * Keys must match cp (or NEW_API_KEY) exactly and case-sensitively. final fixes only the
     * reference, so the public map can still be changed.
     */
    public final HashMap<String, Class<? extends BaseAdSdk>> providerClasses = new HashMap<String, Class<? extends BaseAdSdk>>() {
        {
            put("NEW_API_KEY", AdPlatformAdapter.class);
            // 头条
            put("toutiao", TanxAdLoader.class);
            // 广点通
            put("guangdiantong", GDTController.class);
            // 百度
            put("baidu", BaiduAdProvider.class);
            // 快手
            put("kuaishou", KuaishouSdkProvider.class);
            put("qtt", QumengAdProvider.class);
            // 京东
            put("jdsdk", JdAdProvider.class);
            // VIVO
            put("vivo", VivoAdProvider.class);
            // OPPO
            put("oppo", HeytapAdProvider.class);
            // galtedor
            put("galtedor", GaltedorAdapter.class);
            // hc
            put("hcsdk", HCController.class);
            // tanx
            put("tanxsdk", TanxController.class);
            // domob
            put("domob", DomobAdNetwork.class);
            // beizi
            put("SHBZ", BeiZiAdapter.class);
            // honor
            put("honor", HonorSdkAdapter.class);
            // sigmob
            put("sigmobsdk", SigmobAdapter.class);
            // fanwei
            put("fanweisdk", PtgAdSdkAdapter.class);
            // yy ad
            put("yyxxq", AdProvider.class);
        }
    };
}
