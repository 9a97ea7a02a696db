/*
 * Wraps one HeyTap INativeAdvanceData as the app's NativeAdView2. Title, description, icon, image
 * and compliance info are read straight from the SDK object, with empty strings or nulls when the
 * object is absent. bindClickViews casts its container and title view to NativeAdvanceContainer
 * and MediaView, the same types that createRootView and createContainer produce. It then registers
 * the click, show and error callbacks and binds the ad to those views. Bid results go back to the
 * SDK through setAdStatus on a win and reportError on a loss, and destroy releases the SDK object
 * before the base cleanup.
 */
package app.ad.heytap.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;

public class HeytapNativeAd extends NativeAdView2<INativeAdvanceData, View> implements NativeComplianceBinder {
    public HeytapNativeAd(final INativeAdvanceData nativeAdData, AdRequest request) {
        super(nativeAdData, request);
    }

    @Override
    public String getBrand() {
        // Every getter checks whether nativeAd is null. Text getters fall back to an empty string
        // and URL getters fall back to null.
        if (this.nativeAd == null) {
            return "";
        }
        // The brand value is the SDK's click-button text.
        return this.nativeAd.getClickBnText();
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (this.nativeAd == null) {
            return;
        }

        // Loss codes map to the SDK's rank-loss reasons: code 2 passes 2, code 0 passes 1, and any
        // other code passes 4, always with the label mob and the given price. For example,
        // reportError(500, 0, ...) sends notifyRankLoss(1, "mob", 500).
        if (code == 2) {
            this.nativeAd.notifyRankLoss(2, "mob", price);
        } else if (code == 0) {
            this.nativeAd.notifyRankLoss(1, "mob", price);
        } else {
            this.nativeAd.notifyRankLoss(4, "mob", price);
        }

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
    public ViewGroup createContainer(Context context) {
        return new MediaView(context);
    }

    @Override
    public View createAdView(Context context) {
        return null;
    }

    @Override
    public ViewGroup createRootView(Context context) {
        return new NativeAdvanceContainer(context);
    }

    @Override
    public void destroy() {
        // SDK resources are released before the base cleanup, and a null ad goes straight to
        // super.destroy.
        if (this.nativeAd != null) {
            this.nativeAd.release();
        }

        super.destroy();
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        YYAdAppInfo adAppInfo = null;
        // App info exists only for download ads that have ad data. A download ad whose SDK returns
        // no compliance info gives null. Otherwise the slot id, developer name and app version
        // fill the record, and the other two fields are empty strings.
        if (isDownload() && this.nativeAd != null) {
            INativeAdvanceComplianceInfo complianceInfo = this.nativeAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            adAppInfo = new YYAdAppInfo(getSlotId(), "",
                    complianceInfo.getDeveloperName(), complianceInfo.getAppVersion(), "");
        }
        return adAppInfo;
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public String getDesc() {
        if (this.nativeAd == null) {
            return "";
        }
        return this.nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        if (this.nativeAd == null) {
            return null;
        }

        // Only the first icon file is used, and a null or empty icon list gives null.
        if (this.nativeAd.getIconFiles() != null && this.nativeAd.getIconFiles().size() > 0) {
            return this.nativeAd.getIconFiles().get(0).getUrl();
        }
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (this.nativeAd == null) {
            return null;
        }

        // At most one URL is returned: the first image file, or the first icon when there are no
        // images, or null when both lists are null or empty.
        if (this.nativeAd.getImgFiles() != null && this.nativeAd.getImgFiles().size() > 0) {
            List<String> urls = new ArrayList<>();
            urls.add(this.nativeAd.getImgFiles().get(0).getUrl());
            return urls;
        } else if (this.nativeAd.getIconFiles() != null && this.nativeAd.getIconFiles().size() > 0) {
            List<String> urls = new ArrayList<>();
            urls.add(this.nativeAd.getIconFiles().get(0).getUrl());
            return urls;
        }
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public String getTitle() {
        if (this.nativeAd == null) {
            return "";
        }
        return this.nativeAd.getTitle();
    }

    @Override
    public void bindComplianceViews(Context context, List<View> permissionContainerList, List<View> permissionCloseList, List<View> appIntroContainerList) {
        if (this.nativeAd == null) {
            return;
        }

        // Permission, permission-close and app-intro views are bound in that argument order, each
        // with a listener whose callbacks do nothing.
        this.nativeAd.bindToComplianceView(context, permissionContainerList, new INativeComplianceListener() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void onClose() {

            }
        }, permissionCloseList, new INativeComplianceListener() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void onClose() {

            }
        }, appIntroContainerList, new INativeComplianceListener() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void onClose() {

            }
        });
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isValid() {
        // An ad stays valid for 30 * 60 * 1000 = 1,800,000 ms after createTime. An ad created 29
        // minutes ago is valid, and one created 31 minutes ago is not.
        return System.currentTimeMillis() - this.createTime < 30 * 60 * 1000;
    }

    @Override
    public void addView(View view) {
        // Helper calls are forwarded as written: addView goes to onAdClicked, notifyAdShow to
        // onAdStart, notifyAdPause to onAdPause and trackExpose to onAdDestroy.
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
    public void pause() {

    }

    @Override
    public void setAdStatus(int price) {
        if (this.nativeAd != null) {
            // A won bid sends the winning price to the SDK through notifyRankWin, and a null ad
            // reports nothing.
            this.nativeAd.notifyRankWin(price);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void bindClickViews(View container, View titleView, View logoView, List<View> content,
                               List<View> bottomContent, List<View> titleContent, AdResponseListener listener) {
        // The base binding runs first, even when there is no ad data to bind here.
        super.bindClickViews(container, titleView, logoView, content, bottomContent, titleContent, listener);

        if (this.nativeAd == null) return;

        // These casts require the container and title view to be NativeAdvanceContainer and
        // MediaView, as built by createRootView and createContainer. Any other view type throws
        // ClassCastException.
        NativeAdvanceContainer adContainer = (NativeAdvanceContainer) container;
        MediaView mediaView = (MediaView) titleView;

        // SDK clicks, impressions and errors are forwarded to the base class's onAdClick,
        // onAdExpose and onAdError. The listener is set before bindToView.
        nativeAd.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onClick() {
                onAdClick();
            }

            @Override
            public void onShow() {
                onAdExpose();
            }

            @Override
            public void onError(int code, String msg) {
                onAdError(code, msg);
            }
        });

        // The ad is attached to the root container together with the given content view list.
        this.nativeAd.bindToView(container.getContext(), adContainer, content);

        // Only material type 2, which CreativeTypeMapper gives for creative type 13, binds the
        // MediaView for video, and its play callbacks do nothing.
        if (getMaterialType() == 2) {
            this.nativeAd.bindMediaView(container.getContext(), mediaView, new INativeAdvanceMediaListener() {
                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onVideoPlayError(int code, String msg) {

                }

                @Override
                public void onVideoPlayComplete() {

                }
            });
        }
    }
}
