package app.ad.mediation.provider.domob.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.domob.sdk.platform.interfaces.nativead.DMNativeAd;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.model.core.AdResponseListener;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;

/**
 * Wraps one Domob native ad for the app's own feed views: its material (texts, images), its
 * show and click reported by the SDK once the views are bound, and its bidding result. The feed
 * views mark it ready when it is clicked after they left the screen.
 */
public class NativeAdAdapter extends NativeAdView2<DMNativeAd, View> {

    /** Set once the ad was clicked after its view left the screen. */
    public boolean ready;

    public NativeAdAdapter(DMNativeAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    public void setReady() {
        ready = true;
    }

    @Override
    public boolean canAddTouchViews() {
        return ready;
    }

    private DMFeedMaterial material() {
        return nativeAd == null ? null : nativeAd.getNativeResponse();
    }

    @Override
    public String getTitle() {
        return material() == null ? null : material().getTitle();
    }

    @Override
    public String getDesc() {
        return material() == null ? null : material().getDesc();
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return material() == null ? null : material().getIconUrl();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return material() == null ? null : material().getImageUrls();
    }

    @Override
    public View createAdView(Context context) {
        List<String> imageUrls = getImageUrls();
        if (imageUrls == null || imageUrls.isEmpty()) {
            return null;
        }
        ImageView adView = new ImageView(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        YYImageUtil.loadImage(context, imageUrls.get(0), adView, R.mipmap.yyad_default_screen);
        return adView;
    }

    @Override
    public void bindClickViews(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdResponseListener listener) {
        super.bindClickViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (nativeAd == null || !(rootView instanceof ViewGroup)) {
            return;
        }
        nativeAd.bindAdToView((ViewGroup) rootView, clickList, new DMNativeAd.InteractionListener() {
            @Override
            public void onAdShow() {
                onAdExpose();
            }

            @Override
            public void onAdClick() {
                notifyAdClick();
            }
        });
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public View getAdContainer() {
        return null;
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
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd != null) {
            nativeAd.biddingSuccess(price);
        }
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // The loss codes follow the Domob splash ad: 2 timeout, 0 another channel won.
        if (code == 2) {
            nativeAd.biddingFailed(price, DMAdBiddingCode.TIMEOUT);
        } else if (code == 0) {
            nativeAd.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
        } else {
            nativeAd.biddingFailed(price, DMAdBiddingCode.UNKNOWN);
        }
    }

    @Override
    public boolean isValid() {
        // Valid for 30 minutes after creation
        return System.currentTimeMillis() - createTime < 30 * 60 * 1000;
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void addView(View view) {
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
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
