/*
 * Builds mock ad objects: a shake native ad and a template view ad, each backed by a placement
 * config from buildPlacementInfo and a fresh AdRequest with no underlying ad object. Load time is
 * written by reflection into the private field qa declared on AdObject.
 */
package ad.response.impl;

import java.lang.reflect.Field;
import java.util.HashMap;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.model.core.AdObject;
import app.ad.core.base.NativeAd2;
import app.ad.template.TemplateAdView;
import ad.request.AdRequest;

public class AdResponseFactory {

    /** 摇一摇模拟广告工厂方法 */
    public NativeAd2 createShakeAd(String cp, int ecpm, boolean isVector, long loadTime,
            int materialStyle, int sensitivity) {
        AdRequest adRequest = new AdRequest();
        adRequest.adContentItem = new AdContentItem(buildPlacementInfo(cp, ecpm, sensitivity));
        ShakeNativeAd shakeNativeView = new ShakeNativeAd(null, adRequest);
        try {
            Field qa = AdObject.class.getDeclaredField("qa");
            qa.setAccessible(true);
            // If the field lookup or write fails, the error is printed and the ad is still
            // returned with the remaining setters applied.
            qa.set(shakeNativeView, loadTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shakeNativeView.setVectorAd(isVector);
        // setAdStyle runs twice; materialStyle is passed last, after requestAdType.
        shakeNativeView.setAdStyle(adRequest.requestAdType);
        shakeNativeView.setMaterial(1);
        shakeNativeView.setBehavior(0);
        shakeNativeView.setCp(cp);
        shakeNativeView.setAdRequestId("");
        shakeNativeView.setEcpm(ecpm);
        shakeNativeView.setAdStyle(materialStyle);
        return shakeNativeView;
    }

    /**
     * Fixed values: priority 11, cpWeight 100, empty appKey and placeId, and a new empty extra
     * map; ecpm becomes ecpmLevel.
     */
    public AdSlotConfig buildPlacementInfo(String cp, int ecpm, int sensitivity) {
        AdSlotConfig placementInfo = new AdSlotConfig();
        placementInfo.cp = cp;
        placementInfo.priority = 11;
        placementInfo.ecpmLevel = ecpm;
        placementInfo.appKey = "";
        placementInfo.cpWeight = 100;
        placementInfo.placeId = "";
        placementInfo.sensitivity = sensitivity;
        placementInfo.extra = new HashMap<>();
        return placementInfo;
    }

    /** 原生模板模拟广告工厂方法 */
    public TemplateAdView createViewAd(String cp, int ecpm, int materialStyle, long loadTime) {
        AdRequest adRequest = new AdRequest();
        // Template ads always get sensitivity 0, and unlike shake ads no vector flag is set.
        adRequest.adContentItem = new AdContentItem(buildPlacementInfo(cp, ecpm, 0));
        ViewNativeAd viewNativeAd = new ViewNativeAd(null, adRequest);
        try {
            Field qa = AdObject.class.getDeclaredField("qa");
            qa.setAccessible(true);
            qa.set(viewNativeAd, loadTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewNativeAd.setAdStyle(adRequest.requestAdType);
        viewNativeAd.setMaterial(1);
        viewNativeAd.setBehavior(0);
        viewNativeAd.setCp(cp);
        viewNativeAd.setAdRequestId("");
        viewNativeAd.setEcpm(ecpm);
        viewNativeAd.setAdStyle(materialStyle);
        return viewNativeAd;
    }
}
