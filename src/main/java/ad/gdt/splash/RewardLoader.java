/*
 * Fetches a splash ad through the ad SDK and hands a SplashAdWrapper to a SplashAdRenderer. load
 * creates the SDK ad with a zoom-out listener and a fetch timeout, then sets server-side
 * verification and a reward listener. It builds the wrapper and optionally preloads before
 * fetching, so callbacks find the wrapper in place. On success the ad is validated, its eCPM and
 * reward flag are derived, and the wrapper goes to the renderer; on failure a bid loss may be
 * reported first. Dismissal and zoom-out both call release, which closes the wrapper and clears
 * both fields.
 */
package ad.gdt.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.evveza.ad.api.AdApi;

import java.util.Map;

import ad.report2.BidReportBean;
import app.ad.core.AppContext;
import ad.config.AdSlotConfig;
import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import ad.gdt.GDTUtils;
import app.ad.floating.SplashZoomManager;
import ad.local.store.AdLocalStore;

public class RewardLoader {

    public SplashAD splashAd = null;
    public SplashAdWrapper wrapper;

    /**
     * Static entry used by the listener on dismissal and zoom-out; it runs release on the given
     * loader.
     */
    public static void onAdDismissed(RewardLoader loader) {
        loader.release();
    }

    private void release() {
        // The wrapper is closed before being dropped, so a second release finds it null and does
        // nothing more.
        if (wrapper != null) {
            wrapper.onAdClose();
            wrapper = null;
        }
        splashAd = null;
    }


    public void load(Context context, final AdRequest adRequest, final NativeViewFactory factory, SplashAdRenderer renderer) {
        // With no context the request fails at once through both renderer error callbacks, and no
        // SDK ad is created.
        if (context == null) {
            renderer.onLoadError(0, "context null", adRequest);
            renderer.onLoadFailed(0, "context null", adRequest);
            return;
        }
        final AdSlotConfig config = adRequest.adContentItem.adContent;
        int timeout = config.loadTimeout;
        // A zero or negative configured timeout falls back to 3000; for example loadTimeout 0
        // gives 3000, while 5000 is used as is.
        if (timeout <= 0) {
            timeout = 3000;
        }
        splashAd = new SplashAD(context, config.placeId, new SplashADZoomOutListener() {

            @Override
            public void onADClicked() {
                if (wrapper == null) return;
                wrapper.notifyAdClick();
            }

            @Override
            public void onADDismissed() {
                onAdDismissed(RewardLoader.this);
            }

            @Override
            public void onADExposure() {
                if (wrapper == null) return;
                wrapper.onAdExpose();
            }

            //广告加载失败的回调
            @Override
            public void onNoAD(AdError adError) {
                // For isMultiLevel 3 the failure is also reported as a bid loss with reason 6 and
                // the SDK's eCPM, or 0 if the ad is already gone; SplashAdWrapper sends reason 6
                // as 2.
                if (config.isMultiLevel == 3) {
                    int realEcpm = 0;
                    if (splashAd != null) {
                        realEcpm = splashAd.getECPM();
                    }
                    BidReportBean bidReport = new BidReportBean();
                    bidReport.setBidding(adRequest.adContentItem.isBidding());
                    if (wrapper != null) {
                        wrapper.reportLoss(realEcpm, 6, "", bidReport);
                    }
                }
                renderer.onLoadError(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                renderer.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                splashAd = null;
            }


            //广告加载成功的回调
            @Override
            public void onADLoaded(long expireTimestamp) {
                // expireTimestamp is compared with elapsedRealtime, the time since boot, so an ad
                // already past that point is reported as error -1 and dropped.
                if (expireTimestamp < SystemClock.elapsedRealtime()) {
                    renderer.onLoadError(-1, "ad timeout", adRequest);
                    renderer.onLoadFailed(-1, "ad timeout ", adRequest);
                    splashAd = null;
                    return;
                }
                if (!splashAd.isValid()) {
                    renderer.onLoadError(20013, "ad invalid", adRequest);
                    renderer.onLoadFailed(20013, "ad invalid", adRequest);
                    return;
                }
                Map<String, Object> extraInfo = splashAd.getExtraInfo();
                boolean isRewardVideo = false;
                // The reward flag stays false unless extra info holds the key with a non-null
                // value.
                if (extraInfo.containsKey("is_reward_ad")) {
                    Object value = extraInfo.get("is_reward_ad");
                    if (value != null) {
                        isRewardVideo = (boolean) value;
                    }
                }
                int realEcpm = 0;

                // For isMultiLevel 3 the exact eCPM is used; otherwise the eCPM level string is
                // parsed only if it is all digits, so "120" gives 120 while an empty string or
                // "A1" leaves 0.
                if (config.isMultiLevel == 3) {
                    realEcpm = splashAd.getECPM();
                } else {
                    String ecpmLevel = splashAd.getECPMLevel();
                    if (!TextUtils.isEmpty(ecpmLevel) && TextUtils.isDigitsOnly(ecpmLevel)) {
                        realEcpm = Integer.parseInt(splashAd.getECPMLevel());
                    }
                }

                // Reward ads are tagged with poolSiteId 1 in the wrapper's extra data.
                if (isRewardVideo) {
                    wrapper.getExtra().poolSiteId = 1;
                }
                wrapper.setAdRequestId(GDTUtils.getRequestId(splashAd.getExtraInfo()));
                wrapper.setEcpm(realEcpm);
                // The renderer gets onSplashLoaded and then onSplashClose with the same wrapper.
                renderer.onSplashLoaded(wrapper);
                renderer.onSplashClose(wrapper);
            }

            @Override
            public void onADPresent() {
            }


            @Override
            public void onADTick(long arg0) {
            }

            @Override
            public boolean isSupportZoomOut() {
                return true;
            }

            @Override
            public void onZoomOut() {
                SplashZoomManager.getInstance().floating = true;
                // The attach call reads wrapper.container before onAdDismissed runs, because
                // release nulls wrapper; context must be an Activity here.
                SplashZoomManager.getInstance().attach(splashAd, wrapper.container.getChildAt(0), ((Activity) context).getWindow().getDecorView());
                onAdDismissed(RewardLoader.this);
            }

            @Override
            public void onZoomOutPlayFinish() {
            }
        }, timeout);

        // The verification options carry the current account id and an empty JSON object as custom
        // data.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData("{}")
                .setUserId(AppContext.getAccountId())
                        .build();

        splashAd.setServerSideVerificationOptions(options);
        // When the SDK grants a reward, the coin reward claim runs with the context cast to
        // Activity.
        splashAd.setRewardListener(reward -> {
            AdApi.claimCoinReward((Activity) context);
        });

        wrapper = new SplashAdWrapper(splashAd, adRequest);
        wrapper.setViewFactory(factory);
        wrapper.setAdStyle(10);
        wrapper.setMaterial(4);
        wrapper.setBehavior(0);
        wrapper.setCp("guangdiantong");
        wrapper.setAdRequestId("");

        // The preload runs only when the stored preload time has expired, and the new time is
        // saved right after, so later loads skip it until it expires again.
        if (AdLocalStore.isGdtPreloadExpired()) {
            splashAd.preLoad();
            AdLocalStore.saveGdtPreloadTime();
        }
        // way 2 selects the full-screen fetch; SplashAdWrapper.bindContainer picks its show call
        // separately from its layout value.
        if (adRequest.way == 2) {
            splashAd.fetchFullScreenAdOnly();//调用开屏全屏模式
        } else {
            splashAd.fetchAdOnly();
        }

    }
}
