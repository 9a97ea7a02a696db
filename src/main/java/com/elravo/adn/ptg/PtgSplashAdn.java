/*
 * Loads a splash ad through PtgAdSdk, sized from the request or the screen, and shows it inside a
 * SplashAdContainer placed in the host's view group. The constructor computes a location flag,
 * initialises PtgAdvertHelper and records an event. processLoadedAds keeps the first loaded ad,
 * wires its callbacks to onADExpose, onADClick and onADDismissed, and builds the ad info with a
 * logo drawable attached. The ad counts as ready only once the adapter is set, the ad is kept and
 * the SDK reports it ready. destroy releases the ad and clears the reference.
 */
package com.elravo.adn.ptg;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.BaseSplashAdn;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.iso.ReflectionInvoker;
import com.elravo.sdk.ui.SplashAdContainer;
import com.elravo.sdk.util.ResourceUtil;
import com.elravo.sdk.util.DeviceUtils;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PtgSplashAdn extends BaseSplashAdn<PtgSplashAd> {

    /**
     * Set in processLoadedAds and cleared in destroy; show returns without rendering while it is
     * null.
     */
    @Nullable
    private PtgSplashAd splashAd;

    public PtgSplashAdn(com.elravo.sdk.business.config.server.AdnConfig config, AdTask context) {
        super(config, context);
        // Location is enabled only when the SDK config's useLocation returns true and the remote
        // key "use_ad_sdk_location" is 1, its default.
        boolean useLocation = false;
        if ((boolean) ReflectionInvoker.onInvokeVirtual(adTask.getAdContext().getSdkConfig(), new Object[0], "com.elravo.api.SdkConfig", "useLocation", "()Z")) {
            if(adTask.getAdContext().getRemoteConfig().getInt("use_ad_sdk_location", 1) == 1) {
                useLocation = true;
            }
        }
        PtgAdvertHelper.init(getContext(), adnConfig, useLocation);
        adTask.recordEvent(70, adnConfig.getAdnId(), adnConfig.getPlacementId());
    }

    @Override
    public void loadAd(BaseAdn.LoadRequest<PtgSplashAd> loadCallback) {
        super.loadAd(loadCallback);
        // The requested image width is used when it is positive, otherwise the device width; e.g.
        // a request width of 0 falls back to the screen width. The field is read twice by
        // reflection, once to test it and once to use it.
        int width;
        if (((Integer) ReflectionInvoker.onReadFieldVirtual(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "requestImageWidth", "I")) > 0) {
            width = (Integer) ReflectionInvoker.onReadFieldVirtual(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "requestImageWidth", "I");
        } else {
            width = DeviceUtils.getDeviceWidth(getActivity());
        }
        // Height follows the same rule: a positive requested height wins, otherwise the device
        // height is used.
        int height;
        if (((Integer) ReflectionInvoker.onReadFieldVirtual(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "requestImageHeight", "I")) > 0) {
            height = (Integer) ReflectionInvoker.onReadFieldVirtual(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "requestImageHeight", "I");
        } else {
            height = DeviceUtils.getDeviceHeight(getActivity());
        }
        RunLog.i("PtgSplashAdn", adTask.getSlotKey() + " ptg splash width:" + width + " height:" + height);
        // The chosen width and height are passed unconverted as the accepted express view size,
        // with the placement id as slot id and playback muted.
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(adnConfig.getPlacementId())
                .setExpressViewAcceptedDpSize(width, height)
                .setPlayMuted(true)
                .build();

        // The load uses the activity's application context, so getActivity must return an activity
        // by the time loadAd runs.
        PtgAdSdk.get().loadSplashAd(getActivity().getApplicationContext(), adSlot, new PtgAdNative.SplashAdListener() {
            @Override
            public void onSplashAdLoad(PtgSplashAd ad) {
                // The single ad is wrapped in a one-element list for the load listener;
                // processLoadedAds reads index 0.
                List<PtgSplashAd> ads = new ArrayList<>();
                ads.add(ad);
                loadCallback.loadListener.onAdLoaded(ads);
            }

            @Override
            public void onError(AdError adError) {
                try {
                    // The SDK error code and message are rebuilt as the host AdError by
                    // reflection; any failure is printed rather than passed on.
                    loadCallback.loadListener.onAdError(
                            (com.elravo.api.AdError) ReflectionInvoker.onInvokeConstructor(new Object[]{adError.getErrorCode(), adError.getMessage()},
                                    "com.elravo.api.AdError", "(ILjava/lang/String;)V"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimeout() {

            }
        });
    }

    @Override
    public double getPrice(@Nullable Object o) {
        // A PtgSplashAd yields its ecpm; any other object, including null, yields -1.
        if(o instanceof PtgSplashAd) {
            return ((PtgSplashAd) o).getEcpm();
        }
        return -1;
    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public boolean isReadyForShowImpl() {
        // All three conditions must hold: an adapter, a kept ad, and the SDK's own isReady.
        return (adapter != null && splashAd != null && splashAd.isReady());
    }

    @Override
    public void processLoadedAds(List<PtgSplashAd> list) {
        // Only the first ad is used; an empty list would make get(0) throw.
        splashAd = list.get(0);
        splashAd.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
            @Override
            public void onAdTimeOver() {
                // Time running out, a skip and a render error all end in the same dismissal path.
                onADDismissed();
            }


            @Override
            public void onAdSkip() {
                onADDismissed();
            }

            @Override
            public void onAdClicked() {
                onADClick();
            }

            @Override
            public void onAdShow() {
                onADExpose();
            }

            @Override
            public void onRenderError(AdError adError) {
                String msg = "onRenderError：" + adError.getErrorCode() + " " + adError.getMessage();
                RunLog.i("PtgSplashAdn", msg);
                // A render error is logged and then handled as a dismissal.
                onADDismissed();
            }

            @Override
            public void onRenderSuccess() {

            }
        });
        JSONObject adContent = PtgAdvertHelper.getResponseContentObj(splashAd, PtgAdvertHelper.tokenSetB);
        AdInfo info = createAdInfo(splashAd.getAdId(), getRealTimePrice(splashAd), getPrice(splashAd), null, adContent, false, -1);
        try {
            // The logo drawable is stored under key 1116; if loading it throws, the error is
            // logged and the ad info stays without the logo.
            info.put(1116, ResourceUtil.getDrawable("noah_sdk_ptg_ad_logo"));
        } catch (Throwable e) {
            RunLog.e("PtgSplashAdn", "get drawable error", e);
        }
    }

    @Override
    public void prepareSplash() {

    }

    @Override
    public void show(ViewGroup container) {
        try {
            // The show event is recorded before the checks, and a missing ad, activity or adapter
            // returns silently.
            adTask.recordEvent(106, adnConfig.getAdnId(), adnConfig.getPlacementId());
            if (splashAd == null || getActivity() == null || adapter == null) {
                return;
            }
            // The container is emptied so the new SplashAdContainer, filling the parent in both
            // directions, is its only child before the ad renders into it.
            container.removeAllViews();
            SplashAdContainer adLogoView = new SplashAdContainer(getActivity(), this.splashViewConfig);
            container.addView(adLogoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            splashAd.showAd(adLogoView);
        } catch (Throwable e) {
            // Any throwable raised while showing is sent to NHLogger instead of reaching the
            // caller.
            NHLogger.sendException(e);
        }
    }

    public void onADExpose() {
        adTask.recordEvent(97, adnConfig.getAdnId(), adnConfig.getPlacementId());
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                "PtgSplashAdn", "splash show");
        notifyAdShown(adapter);
    }

    public void onADClick() {
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                "PtgSplashAdn", "splash click");
        adTask.recordEvent(98, adnConfig.getAdnId(), adnConfig.getPlacementId());
        notifyAdClicked(adapter);
    }

    public void onADDismissed() {
        RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                "PtgSplashAdn", "splash dismiss");
        // Dismissal sends event 11 and then 10 to the adapter, always in that order.
        notifyAdEvent(adapter, 11, null);
        notifyAdEvent(adapter, 10, null);
    }
}
