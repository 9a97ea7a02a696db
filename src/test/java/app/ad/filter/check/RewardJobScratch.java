package app.ad.filter.check;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.config.cache.AdConfigCache;
import ad.request.AdRequest;
import ad.view.event.AdRewardListener;
import app.ad.core.AdController;
import app.reward.ad.RewardVideoAd2;
import com.evveza.adreader.AppStart;

@RunWith(RobolectricTestRunner.class)
public class RewardJobScratch {
    static AdConfigResponse config(int site, String cp, int adType) {
        AdConfigResponse r = new AdConfigResponse();
        r.siteCfgId = site;
        AdSlotConfig s = new AdSlotConfig();
        s.cp = cp; s.appKey = "standin-app"; s.placeId = ""; s.adType = adType; s.siteId = site;
        r.adContentList = new ArrayList<>(List.of(s));
        return r;
    }

    @Test
    public void run() {
        List<Activity> screens = AppStart.start(false);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity top = screens.get(screens.size() - 1);
        System.out.println("TOP " + top);
        for (int site : new int[]{667, 18}) {
            AdConfigCache.getInstance().adCache.put(site, config(site, "guangdiantong", 11));
        }
        ad.manager.AdManager.getInstance().getPlatConfig().setConfig(ad.manager.AdManager.getInstance().getPlatConfig().getPlatId(), true);
        RewardVideoAd2 ad = new RewardVideoAd2(18, 0, 0, "");
        ad.setListener(new AdRewardListener() {
            public void onReward(Context act, AdRequest request) { System.out.println("EVT onReward"); }
            public void onAdClose(boolean reached, boolean manual) { System.out.println("EVT onAdClose " + reached); }
            public void onAdLoaded() { System.out.println("EVT onAdLoaded"); }
            public void onAdReady(AdController c) { System.out.println("EVT onAdReady " + c); }
            public void onAdExposed() { System.out.println("EVT onAdExposed"); }
            public void onError(int code, String msg) { System.out.println("EVT onError " + code + " " + msg); }
        });
        ad.load(top);
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        app.ad.manager.AdManager m = app.ad.manager.AdSiteRegistry.getInstance().registerLoader(667, RewardInsertAdPool.class);
        RewardInsertAdPool p = (RewardInsertAdPool) m;
        System.out.println("POOL ids=" + p.requestIds + " states=" + p.requestStates + " pool=" + p.pool + " shared=" + p.sharedPool + " cfg=" + p.contentConfig + " adapter=" + p.adapter);
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(top.getApplication()).getNextStartedActivity());
    }
}
