/*
 * Adapts an ad SDK native ad object to the app's NativeAdView2 contract, so shared native-ad
 * layouts can read its text, images and app details, create its media view and bind clicks.
 * Getters read the wrapped object and fall back to empty strings, an empty list, zero, true or
 * false when it is null. bindClickViews registers the SDK's exposure, click and failure events and
 * routes them to the base class. Bidding results go back through winNotice and lossNotice, and
 * show, pause, expose and view-click notices go to AdTouchHelper.
 */
package app.ad.nativead2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.qumeng.advlib.core.AppInformation;
import com.qumeng.advlib.core.IMultiAdObject;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.model.core.AdResponseListener;
import ad.report2.BidReportBean;
import ad.provider.qumeng.QumengAdUtils;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;

public class NativeAdWrapper extends NativeAdView2<IMultiAdObject, View> {

    public NativeAdWrapper(IMultiAdObject nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public String getIconUrl() {
        if (this.nativeAd == null) {
            return "";
        }
        return this.nativeAd.getAppLogoUrl();
    }

    @Override
    public String getTitle() {
        if (this.nativeAd == null) {
            return "";
        }
        return this.nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (this.nativeAd == null) {
            return "";
        }
        return this.nativeAd.getDesc();
    }

    /**
     * Marketing url, brand, logo url, cover view, logo bitmap and ad container always return null
     * in this wrapper.
     */
    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        return this.nativeAd.getImageUrls();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getSlotType() {
        if (this.nativeAd == null) {
            return 0;
        }
        // getSlotType reports the first value of the SDK's media-size pair and getPrice the
        // second. Both return 0 when the object or the pair is missing.
        Pair<Integer, Integer> mediaSize = this.nativeAd.getMediaSize();
        if (mediaSize == null) {
            return 0;
        }
        return mediaSize.first;
    }

    @Override
    public boolean isLoaded() {
        if (this.nativeAd == null) {
            return true;
        }
        // Example: a media-size pair of (3, 5) counts as loaded because 3 < 5, while (5, 5) does
        // not. A missing pair counts as not loaded.
        Pair<Integer, Integer> mediaSize = this.nativeAd.getMediaSize();
        if (mediaSize == null) {
            return false;
        }
        int slotType = mediaSize.first;
        return slotType < mediaSize.second;
    }

    @Override
    public boolean isValid() {
        if (this.nativeAd == null) {
            return false;
        }
        return this.nativeAd.isValid();
    }

    @Override
    public int getPrice() {
        if (this.nativeAd == null) {
            return 0;
        }
        Pair<Integer, Integer> mediaSize = this.nativeAd.getMediaSize();
        if (mediaSize == null) {
            return 0;
        }
        return mediaSize.second;
    }

    /**
     * The view is created once and cached in adView, so later calls return the same instance for
     * the same wrapper.
     */
    @Override
    public View createAdView(Context context) {
        // With no SDK object this returns null and leaves adView untouched.
        if (this.nativeAd == null) {
            return null;
        }
        if (adView!=null) {
            return adView;
        }
        adView = this.nativeAd.getVideoView(context);
        return adView;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public void bindClickViews(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdResponseListener listener) {
        // The base class records the views and listener first. The SDK then binds rootView, which
        // must be a ViewGroup or the cast throws, with clickList as the clickable views.
        super.bindClickViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (this.nativeAd == null) {
            return;
        }
        // The qualified NativeAdWrapper.this.onAdClick is needed because the listener's own
        // onAdClick would otherwise call itself. SDK failures are passed on with error code 0 and
        // the SDK's message.
        this.nativeAd.bindEvent((ViewGroup) rootView, clickList, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                onAdExpose();
            }

            @Override
            public void onAdClick() {
                NativeAdWrapper.this.onAdClick();
            }

            @Override
            public void onAdFailed(String s) {
                onAdError(0, s);
            }
        });
    }

    @Override
    public void addView(View view) {
        // addView does not attach the view; it reports a click on it through AdTouchHelper.
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void resume() {
        // nothing
    }

    @Override
    public void pause() {
        // nothing
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (this.nativeAd == null) {
            return;
        }
        try {
            if (code == 2) {
                this.nativeAd.lossNotice(price, "1001", QumengAdUtils.mapChannelCode(winAd));
            } else if (code == 4) {
                this.nativeAd.lossNotice(price, "1002", QumengAdUtils.mapChannelCode(winAd));
            } else if (code == 0) {
                this.nativeAd.lossNotice(price, "100", QumengAdUtils.mapChannelCode(winAd));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdStatus(int price) {
        if (this.nativeAd == null) {
            return;
        }
        try {
            // The winning price goes to the SDK, and exceptions are printed instead of
            // propagating.
            this.nativeAd.winNotice(price);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are built only for download ads that have an SDK object and app information;
        // every other case returns null.
        if (isDownload() && this.nativeAd!=null) {
            AppInformation appInformation = this.nativeAd.getAppInformation();
            if (appInformation == null) {
                return null;
            }
            // The slot id, app name, developer, version and package name fill the constructor. The
            // permission, privacy and function-description urls are set next, and the apk size is
            // fixed at 0.
            YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(getSlotId(), this.nativeAd.getAppName(), appInformation.getDevelopers(), appInformation.appVersion, this.nativeAd.getAppPackageName());
            yyAdAppInfo.setPermissionsUrl(appInformation.getPermissionProtocolUrl());
            yyAdAppInfo.setPrivacyAgreement(appInformation.getPrivacyProtocolUrl());
            yyAdAppInfo.setIntroduce(appInformation.getFunctionDescUrl());
            yyAdAppInfo.setApkSizeBytes(0L);
            return yyAdAppInfo;
        }
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public void destroy() {
        // The SDK object is destroyed before the base class releases its own state.
        if (this.nativeAd!=null) {
            this.nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public View getAdContainer() {
        return null;
    }
}
