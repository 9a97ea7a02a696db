/*
 * Adapts one Ad from a load result to the PtgFeedAd interface. Text, images, style and action come
 * from the Ad, many optional fields return null or 0, and the ad ID comes from the filter adapter.
 * registerViewForInteraction wires the display side: click views get AdClickListener instances,
 * and a TrackingView added to the container drives AdShowCallback, both sharing one listener
 * delegate. Those helpers read this object's runnable, ad and impression flag through the static
 * accessors below. So one impression flag covers every view registered for the same ad.
 */
package com.torvalia.ptgapi.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgDownloadStatusController;
import com.torvalia.adsdk.lib.interf.PtgFeedAd;
import com.torvalia.adsdk.lib.interf.PtgNativeAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.model.PtgImage;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.ptgapi.component.TrackingView;
import com.torvalia.ptgapi.delegate.PtgNativeAdListenerDelegate;
import com.torvalia.ptgapi.filter.PtgApiCommonFilterAdapter;
import com.torvalia.ptgapi.utils.Transformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedAdImpl implements PtgFeedAd {
    public final FeedAdsRunnable feedAdsRunnable;
    public final Ad ad;
    /**
     * Always holds this instance; it is what onAdShow receives.
     */
    private PtgFeedAd feedAd;
    private AdFilterAdapter filterAdapter;
    private String cachedAdId;
    /**
     * Starts false and is set once by AdShowCallback, so the impression is tracked only on the
     * first show.
     */
    private boolean impressionTracked;

    public FeedAdImpl(FeedAdsRunnable feedAdsRunnable, Ad ad) {
        this.feedAdsRunnable = feedAdsRunnable;
        this.ad = ad;
        this.feedAd = this;
        this.impressionTracked = false;
        // The default adapter is built from the load's slot and this ad; setAdFilterAdapter may
        // later replace it.
        filterAdapter = new PtgApiCommonFilterAdapter(feedAdsRunnable.feedLoadCallback.slot, ad);
    }

    public static PtgFeedAd getFeedAd(FeedAdImpl feedAdImpl) {
        return feedAdImpl.feedAd;
    }

    public static boolean isImpressionTracked(FeedAdImpl feedAdImpl) {
        return feedAdImpl.impressionTracked;
    }

    public static boolean setImpressionTracked(FeedAdImpl feedAdImpl, boolean tracked) {
        feedAdImpl.impressionTracked = tracked;
        return tracked;
    }

    @Override
    public void destroy() {

    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return filterAdapter;
    }

    @Override
    public String getAdId() {
        // The request ID is fetched lazily and cached. While the cache is null or empty the lookup
        // repeats, so a null AdInfo just returns the current cached value. A later
        // setAdFilterAdapter does not change an ID already cached.
        if (TextUtils.isEmpty(cachedAdId)) {
            AdInfo adInfo = filterAdapter.getAdInfo();
            if (adInfo != null) {
                cachedAdId = adInfo.getRequestId();
            }
        }
        return cachedAdId;
    }

    @Override
    public int getAppCommentNum() {
        return 0;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public int getAppSize() {
        return 0;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String getConsumer() {
        return "ptgapi";
    }

    @Override
    public PtgDownloadStatusController getDownloadStatusController() {
        return null;
    }

    @Override
    public String getDescription() {
        return ad.getDesc();
    }

    @Override
    public List<PtgFilterWord> getFilterWords() {
        return null;
    }

    @Override
    public PtgImage getIcon() {
        return null;
    }

    @Override
    public List<PtgImage> getImageList() {
        // The main image from getSrc comes first, then each extra URL in order, all sized 0 by 0;
        // for example a src plus two extra URLs gives three images.
        List<PtgImage> imageList = new ArrayList<>();
        imageList.add(new PtgImage(0, 0, ad.getSrc()));
        List<String> ext_urls = ad.getExt_urls();
        if (ext_urls != null && ext_urls.size() > 0) {
            for (int i = 0; i < ext_urls.size(); i++) {
                imageList.add(new PtgImage(0, 0, ext_urls.get(i)));
            }
        }
        return imageList;
    }

    @Override
    public int getImageMode() {
        return Transformer.ptgImageMode(ad.getStyle());
    }

    @Override
    public int getInteractionType() {
        return Transformer.ptgInteractionType(ad.getAction());
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return null;
    }

    @Override
    public String getSource() {
        return ad.getSource();
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public PtgImage getVideoCoverImage() {
        return null;
    }

    @Override
    public double getVideoDuration() {
        return ad.getDuration();
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, PtgNativeAd.AdInteractionListener listener) {
        // One delegate, bound to the load's AdObject, is shared by every click listener and the
        // show callback.
        PtgNativeAdListenerDelegate delegate = new PtgNativeAdListenerDelegate(feedAdsRunnable.adObject, listener);
        // clickViews must not be null; each view gets its own AdClickListener, replacing any click
        // listener it had.
        for (int i = 0; i < clickViews.size(); i++) {
            clickViews.get(i).setOnClickListener(new AdClickListener(this,delegate));
        }

        if (container != null) {
            try {
                // The tracking view is built from the SDK context rather than the container's. Any
                // exception while creating or adding it is dropped, leaving only click handling in
                // place.
                TrackingView trackingView = new TrackingView(PtgAdSdk.getContext());
                trackingView.setShowCallback(new AdShowCallback(this, delegate));
                container.addView(trackingView);
            } catch (Exception e) {
            }
        }
    }



    @Override
    public void setActivityForDownloadApp(Activity activity) {

    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        // A null argument is ignored, so the adapter never becomes null through this setter.
        if (adFilterAdapter != null) {
            this.filterAdapter = adFilterAdapter;
        }
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        // The listener is stored on the loader shared by every ad from the same load, so the last
        // call wins for all of them.
        feedAdsRunnable.feedLoadCallback.loader.downloadListener = downloadListener;
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {

    }

}
