/*
 * Adapts an SDK native express ad to the app's NativeAdView2 model. The getters read title,
 * description, images, icon, button text and download-app details from the SDK's advert data, and
 * fall back to empty or null values when the SDK object or its data is missing. bindClickViews
 * does the one-time setup: it forwards show and click callbacks to onAdExpose and onAdClick,
 * registers the click and creative views, renders, and then adopts the SDK's express view as
 * adView. Before adopting the view it detaches it from any old parent and vertically centres its
 * first child. After destroy releases the SDK object, the data getters return their fallbacks.
 */
package app.ad.ptg.nativeexpress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AppInfo;
import com.torvalia.adsdk.lib.model.PtgImageInfo;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.core.AppContext;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import ad.nativeutil.NativeAdUtils;
import ad.report2.BidReportBean;

public class NativeExpressAd extends NativeAdView2<PtgNativeExpressAd, View> {
    /**
     * Set on the first bindClickViews call so that listener registration, rendering and view
     * adoption happen at most once per ad, even if the views are bound again.
     */
    public boolean rendered = false;

    public NativeExpressAd(PtgNativeExpressAd nativeAd, AdRequest adRequest) {
        super(nativeAd, adRequest);
    }
    @Override
    public View createAdView(Context ctx) {
        // Returns the SDK's media view, or null once the ad has been destroyed.
        return nativeAd == null ? null : nativeAd.getMediaView();
    }

    @Override
    public boolean canAddTouchViews() {
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isValid() {
        // Valid for 50 minutes (3,000,000 ms) after createTime. An ad created 10 minutes ago
        // passes this check.
        return System.currentTimeMillis() - createTime < 3000000;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Once this reference is null, each getter's null check returns its default value.
            nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public void setAdStatus(int i) {

    }

    @Override
    public void reportError(int price, int code, String msg, BidReportBean reportBean) {

    }

    @Override
    public int getSlotType() {
        return nativeAd == null || nativeAd.getAdvertData() == null ? 0 : nativeAd.getAdvertData().getWidth();
    }

    @Override
    public int getPrice() {
        return nativeAd == null || nativeAd.getAdvertData() == null ? 0 : nativeAd.getAdvertData().getHeight();
    }

    @Override
    public boolean isLoaded() {
        return getSlotType() < getPrice();
    }

    @Override
    public Bitmap getLogoBitmap(Context ctx) {
        return null;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null || nativeAd.getAdvertData() == null || nativeAd.getAdvertData().getApp() == null) {
            return "";
        }
        return nativeAd.getAdvertData().getApp().getIcon_url();
    }

    @Override
    public List<String> getImageUrls() {
        // Collects the non-empty URLs from the advert's image list, then appends the video cover
        // URL if there is one, so the cover always comes last. For example, two images plus a
        // video give three URLs.
        List<String> images = new ArrayList<>();
        if (nativeAd == null) {
            return images;
        }
        if (nativeAd.getAdvertData() != null){
            List<PtgImageInfo> list = nativeAd.getAdvertData().getImageList();
            if (list != null) {
                for (PtgImageInfo info : list) {
                    String url = info.getImageUrl();
                    if (!TextUtils.isEmpty(url)) {
                        images.add(url);
                    }
                }
            }
        }
        if (nativeAd.getCustomizeVideo() != null) {
            String cover = nativeAd.getCustomizeVideo().getCoverUrl();
            if (!TextUtils.isEmpty(cover)) {
                images.add(cover);
            }
        }
        return images;
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public String getDesc() {
        return nativeAd == null || nativeAd.getAdvertData() == null ? "" : nativeAd.getAdvertData().getDesc();
    }

    @Override
    public boolean isWaiting() {
        return true;
    }

    @Override
    public String getTitle() {
        return nativeAd == null || nativeAd.getAdvertData() == null ? "" : nativeAd.getAdvertData().getTitle();
    }

    @Override
    public String getBrand() {
        if (nativeAd == null || nativeAd.getAdvertData() == null) return null;
        String brand = nativeAd.getAdvertData().getButtonText();
        // Button text longer than five characters is cut to its first five: "Download now" becomes
        // "Downl", while "Open" is returned unchanged.
        return brand != null && brand.length() > 5 ? brand.substring(0, 5) : brand;
    }

    @Override
    public boolean isTouchEnabledNow() {
        return true;
    }



    @Override
    public void bindClickViews(View contentView, View mRateView,
                               View mLogoView, List<View> clickViews,
                               List<View> creativeViews,
                               List<View> directDownloadViews,
                               AdResponseListener listener){//创意按钮绑定
        // The base binding runs on every call, and only the SDK setup below is guarded by
        // rendered.
        super.bindClickViews(contentView, mRateView, mLogoView, clickViews, creativeViews, directDownloadViews, listener);
        if (rendered) {
            return;
        }
        // The flag is set before the null check, so an ad that is already destroyed is also marked
        // rendered and is never set up later.
        rendered = true;

        if (nativeAd == null) {
            return;
        }

        nativeAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
            @Override
            public void onRenderSuccess(View view) {

            }

            @Override
            public void onRenderFail(AdError adError) {

            }

            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onAdDismiss() {

            }
        });
        // contentView must be a ViewGroup, or this cast throws. The views are registered before
        // render is called.
        nativeAd.registerAdvertViews((ViewGroup) contentView, clickViews, creativeViews, null);

        nativeAd.render();

        View expressAdView = nativeAd.getExpressAdView();
        if (expressAdView != null) {
            ViewGroup parent = (ViewGroup) expressAdView.getParent();
            if (parent != null) {
                // When the view is detached off the main thread, a stack trace is first reported
                // as an event so the calling path can be traced.
                if (!NativeAdUtils.isMainThread()) {
                    HashMap<String,String> args = new HashMap<>();
                    String stackTraceString = Log.getStackTraceString(new Exception(""));
                    args.put("stack",stackTraceString);
                    AppContext.reportEvent("66--3-2","show",0,"",args);
                }
                // The view must be detached here because Android refuses to add a view that
                // already has a parent to another container.
                parent.removeView(expressAdView);
            }

            adView = expressAdView;
            expressAdView.setBackgroundColor(Color.TRANSPARENT);//背景透明

            //居中
            if(adView instanceof FrameLayout) {
                View childView = ((FrameLayout) adView).getChildAt(0);
                if (childView != null) {
                    // The cast relies on the child carrying FrameLayout.LayoutParams. Setting the
                    // gravity vertically centres the child inside the express view.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childView.getLayoutParams();
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    childView.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // Download details are built only for download-type ads. Null is returned for other ads
        // and when the app data is missing.
        if (!isDownload()) {
            return null;
        }
        YYAdAppInfo appInfo = null;
        if (nativeAd != null && nativeAd.getAdvertData() != null && nativeAd.getAdvertData().getApp() != null) {
            AppInfo app = nativeAd.getAdvertData().getApp();
            // The slot id, app name, developer, version and package name go into the constructor.
            // The permission, privacy and description URLs are copied afterwards.
            appInfo = new YYAdAppInfo(getSlotId(), app.getName(), app.getDevelopers(),
                    app.getAppVersion(), app.getPackage_name());
            appInfo.permissionsUrl = app.getPermissionProtocolUrl() ;
            appInfo.privacyAgreement = app.privacyProtocolUrl;
            appInfo.introduce = app.functionDescUrl;
        }
        return appInfo;
    }

    @Override
    public View getAdContainer() {
        return null;
    }
}
