/*
 * Wraps one BeiZi native feed ad response so the app's generic native ad view can show it. The
 * text and image getters read from the response, and return null when there is no response.
 * createRootView supplies the SDK's own container, emptied so the app's layout can go into it, and
 * createAdView supplies the ad's video view or its first image. bindClickViews stores the click
 * views, and the first addView registers them with the SDK. The loader passes in the
 * NativeUnifiedAd through setUnifiedAd so that destroy and resume can reach it.
 */
package qa.qw.q0.qg.qb.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import qa.qw.q0.qg.beizi.BeiZiAdUtils;

public class BeiziFeedAd extends NativeAdView2<NativeUnifiedAdResponse, View> {

    /**
     * SDK loader object set by setUnifiedAd and used by destroy and resume; both check it for
     * null, so an ad built without it still destroys cleanly.
     */
    public NativeUnifiedAd nativeUnifiedAd;
    /**
     * Set in bindClickViews; while it is null, addView registers nothing.
     */
    public List<View> clickViews;
    /**
     * Set before the SDK registration call, so repeated addView calls register the click views at
     * most once.
     */
    public boolean registered;

    public BeiziFeedAd(NativeUnifiedAdResponse nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }


    @Override
    public String getBrand() {
        if (null == nativeAd) {
            return null;
        }
        // The brand text is the response's action button text, read through BeiZiAdUtils.
        return BeiZiAdUtils.getActionButtonText(nativeAd);
    }


    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        destroy();
    }

    @Override
    public ViewGroup createRootView(Context context) {
        if (null == nativeAd) {
            return null;
        }
        ViewGroup view = nativeAd.getViewContainer();
        // Only a FrameLayout container gets full width and wrap-content height and is emptied of
        // old children; any other ViewGroup is returned unchanged.
        if (view instanceof FrameLayout) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((FrameLayout) view).removeAllViews();
        }
        YYLog.logD("BZFeedTest", "getRootViewDynamic: " + nativeAd.getViewContainer());
        return view;
    }


    @Override
    public String getDesc() {
        if (null == nativeAd) {
            return null;
        }
        return nativeAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        if (null == nativeAd) {
            return null;
        }
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (null == nativeAd) {
            return null;
        }
        return BeiZiAdUtils.getImageUrls(nativeAd);
    }

    @Override
    public View createAdView(Context context) {
        if (null == nativeAd) {
            return null;
        }
        View videoView = null;
        // Video is preferred; with no video and no image URLs this returns null.
        videoView = nativeAd.getVideoView();
        if (videoView == null) {
            // No video: fall back to the first image of the ad
            List<String> imageUrls = getImageUrls();
            if (null != imageUrls && !imageUrls.isEmpty()) {
                ImageView adView = new ImageView(context);
                adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Uses only the first URL, with the default screen drawable as the placeholder
                // while loading or on failure.
                YYImageUtil.loadImage(context, imageUrls.get(0), adView, R.mipmap.yyad_default_screen);
                videoView = adView;
            }
        }
        return videoView;
    }

    @Override
    public String getLogoUrl() {
        if (null == nativeAd) {
            return null;
        }
        // Reuses the icon URL as the logo URL.
        return nativeAd.getIconUrl();
    }

    @Override
    public String getTitle() {
        if (null == nativeAd) {
            return null;
        }
        return nativeAd.getTitle();
    }

    @Override
    public boolean isValid() {
        // Valid for 20 minutes after creation
        return System.currentTimeMillis() - createTime < 20 * 60 * 1000;
    }

    @Override
    public void destroy() {
        YYLog.logD("BZFeedTest", "destroy: " );
        // The SDK teardown is wrapped so that any Throwable it throws still lets super.destroy
        // run.
        try {
            if (null != nativeUnifiedAd) {
                nativeUnifiedAd.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    public void setUnifiedAd(NativeUnifiedAd unifiedAd) {
        this.nativeUnifiedAd = unifiedAd;
    }

    @Override
    public void addView(View view) {
        // The touch helper is told first on every call; SDK registration follows only when the
        // response and click views exist and nothing is registered yet.
        AdTouchHelper.onAdClicked(this, view);
        YYLog.logD("BZFeedTest", "viewAppear: isRegistered:" + registered);
        if (nativeAd != null && clickViews != null && !registered) {
            registered = true;
            YYLog.logD("BZFeedTest", "viewAppear: registerViewForInteraction:");
            nativeAd.registerViewForInteraction(clickViews);
        }
    }

    @Override
    public View getCoverView() {
        return null;
    }


    @Override
    public boolean canAddTouchViews() {
        return true;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void setAdStatus(int price) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindClickViews(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdResponseListener listener) {
        // The base class receives all the lists. Only clickList is kept here, and its registration
        // waits until addView.
        super.bindClickViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (null == nativeAd) {
            return;
        }
        this.clickViews = clickList;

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
    public int getSlotType() {
        return 0;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public boolean isTouchEnabledNow() {
        return true;
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void resume() {
        // Forwards resume to the SDK object when one is set; pause has no SDK counterpart here.
        if (null != nativeUnifiedAd)
            nativeUnifiedAd.resume();
    }

    @Override
    public void pause() {

    }

    @Override
    public View getAdContainer() {
        return null;
    }
}
