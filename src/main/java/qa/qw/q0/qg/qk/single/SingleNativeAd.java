/*
 * Adapts a single SDK splash ad (SplashAd2) to the app's FeedAd interface, building on
 * ActivityAdView, which holds the wrapped nativeAd. Each method that reads the SDK ad first checks
 * it for null and returns false, 0, null or nothing when it is missing. The splash is shown only
 * when an activity is attached. bindClickViews records the impression and registers click views,
 * and the SDK callbacks it receives are sent on to the base class's handlers. Pause, resume and
 * destroy are passed through to the SDK ad.
 */
package qa.qw.q0.qg.qk.single;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdSdk;
import app.ad.splash4.SplashAd2;
import app.ad.splash4.SplashAdListener;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.listener.ActivityAdView;
import app.ad.feed.api.FeedAd;
import ad.report2.BidReportBean;

public class SingleNativeAd extends ActivityAdView<SplashAd2, View> implements FeedAd {
    public SingleNativeAd(SplashAd2 ad, AdRequest adContentItem) {
        super(ad, adContentItem);
    }

    @Override
    public void reportError(int adPrice, int errCode, String errMsg, BidReportBean biddingReportBean) {
        // An error code of 0 is reported to the SDK as bid status 2, and any other code as status
        // 1. The price and message are passed on unchanged.
        if (nativeAd == null) {
            return;
        }
        if (errCode == 0) {
            nativeAd.notifyBidResult(adPrice, 2, errMsg);
        } else {
            nativeAd.notifyBidResult(adPrice, 1, errMsg);
        }
    }

    @Override
    public boolean isDestroyed() {
        // Without an ad this returns false. Otherwise it asks the SDK manager whether this
        // wrapper's slot id has been destroyed.
        if (nativeAd == null) {
            return false;
        }
        return AdSdk.getApiManager().isSlotDestroyed(getSlotId());
    }

    @Override
    public View createAdView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getView(context);
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed before the base class cleans up its own state.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    /**
     * The wrapper supplies no logo, brand, app info, description, icon, title or marketing link,
     * so these getters return null.
     */
    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        // Returns null when there is no ad. Otherwise it returns a list of zero or one URL, which
        // is empty when the SDK gives no image URL.
        if (nativeAd == null) {
            return null;
        }
        String url = nativeAd.getImageUrl();

        List<String> list = new ArrayList<>();
        if (url != null) {
            list.add(url);
        }
        return list;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isAppInfoEmpty() {
        // This is always true, which matches getAppInfo returning null.
        return true;
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public void addView(View view) {
        // The view is not stored. It is only reported to AdTouchHelper as a click on this ad.
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public int getPrice() {
        // Price defaults to 0 when there is no SDK ad.
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getPrice();
    }

    @Override
    public void notifyAdShow() {
        // Show and pause notifications go to AdTouchHelper, not to the SDK ad.
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public int getSlotType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSlotType();
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void setAdStatus(int status) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdStatus(status);
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public int getRank() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getRank();
    }

    @Override
    public boolean isLoaded() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.getSlotType() < nativeAd.getPrice();
    }

    @Override
    public boolean isShown() {
        return true;
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // The base class records the activity first, and then the SDK shows the splash in that
        // activity. createAdView does not show it.
        super.onActivityAttached(activity);

        if (nativeAd == null) {
            return;
        }
        nativeAd.showSplash(activity);
    }

    @Override
    public void bindClickViews(View adView, View media, View closeBtn, List<View> clickList, List<View> creativeList, List<View> directDownloadList, final AdResponseListener listener) {
        // The base binding runs even when there is no SDK ad. The impression is recorded on adView
        // before the click views are registered.
        super.bindClickViews(adView, media, closeBtn, clickList, creativeList, directDownloadList, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(adView);
        // Only adView and clickList reach the SDK. The media, close-button, creative and
        // direct-download views are passed only to the base class.
        nativeAd.registerViews(adView, clickList, new SplashAdListener() {
            @Override
            public void onAdExposed() {
                onAdExpose();
            }

            @Override
            public void onAdClick() {
                try {
                    // The SDK bid mode is copied into the ad data before the base click handler
                    // runs. Any exception from either step is printed and swallowed, so it never
                    // propagates out of the callback.
                    if (nativeAd != null) {
                        getAdData().getExtra().bidMode = nativeAd.getBidMode();
                    }
                    SingleNativeAd.this.onAdClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartDownload() {
                SingleNativeAd.this.onStartDownload();
            }

            // Download progress, pause and completion are ignored. Only the start of a download is
            // passed on.
            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCompleted() {

            }

            @Override
            public void onAdClose() {
                SingleNativeAd.this.onAdClose();
            }

            @Override
            public void onDownloadTipsDismiss() {
                SingleNativeAd.this.onDownloadTipsDismiss();
            }

            @Override
            public void onDownloadTipsShow() {
                SingleNativeAd.this.onDownloadTipsShow();
            }

            @Override
            public void onAdError(int code, String errorMessage) {
                SingleNativeAd.this.onAdError(code, errorMessage);
            }
        });
    }

    @Override
    public boolean isCached() {
        // Asks the SDK manager about a cache hit using both the wrapper's slot id and the SDK ad's
        // slot id. Returns false without an ad.
        if (nativeAd == null) {
            return false;
        }
        return AdSdk.getApiManager().isCacheHit(getSlotId(), nativeAd.getSlotId());
    }

    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }
}
