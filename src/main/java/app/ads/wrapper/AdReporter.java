/*
 * Wraps a TTNativeAd so the host sees the same ad interface while click and show callbacks pass
 * through a reporting step first. Almost every method forwards straight to the wrapped ad held in
 * the inherited ad field. The exceptions are the registerViewForInteraction overloads, which
 * replace the caller's listener with a NativeListener carrying this wrapper's slotId and type, and
 * uploadDislikeEvent, which does nothing. NativeListener calls v0.i on clicks and v0.j on shows,
 * then hands the event to the caller's listener if one was given. FeedAdWrapper and
 * DrawFeedAdWrapper build on this class for feed and draw-feed ads.
 */
package app.ads.wrapper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.v0;

import java.util.List;
import java.util.Map;

/**
 * The bidding calls (win, loss, setPrice) come from BiddingAdWrapper, and this class adds the
 * native-ad methods on top of them.
 */
public class AdReporter extends BiddingAdWrapper<TTNativeAd> implements TTNativeAd {

    /**
     * The ad is kept as given, and slotId and type are stored by the superclass so that every
     * NativeListener this wrapper creates can be stamped with them.
     */
    public AdReporter(TTNativeAd ad, String slotId, int type) {
        super(ad, slotId, type);
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public Bitmap getAdLogo() {
        return ad.getAdLogo();
    }

    @Override
    public View getAdView() {
        return ad.getAdView();
    }

    @Override
    public int getAppCommentNum() {
        return ad.getAppCommentNum();
    }

    @Override
    public int getAppScore() {
        return ad.getAppScore();
    }

    @Override
    public int getAppSize() {
        return ad.getAppSize();
    }

    @Override
    public String getButtonText() {
        return ad.getButtonText();
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return ad.getComplianceInfo();
    }

    @Override
    public String getDescription() {
        return ad.getDescription();
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return ad.getDislikeDialog(activity);
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return ad.getDislikeInfo();
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return ad.getDownloadStatusController();
    }

    @Override
    public TTImage getIcon() {
        return ad.getIcon();
    }

    @Override
    public List<TTImage> getImageList() {
        return ad.getImageList();
    }

    @Override
    public int getImageMode() {
        return ad.getImageMode();
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    @Override
    public String getSource() {
        return ad.getSource();
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Nullable
    @Override
    public TTImage getVideoCoverImage() {
        return ad.getVideoCoverImage();
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull View clickView, AdInteractionListener listener) {
        // A new NativeListener is built on every registration, and the SDK only ever receives that
        // wrapper, never the caller's listener directly. A null listener is allowed: the wrapper
        // still makes its v0 calls on clicks and shows and just skips forwarding.
        ad.registerViewForInteraction(container, clickView, new NativeListener(listener, slotId, type));
    }

    @Override
    public void render() {
        ad.render();
    }

    @Override
    public void setActivityForDownloadApp(@NonNull Activity activity) {
        ad.setActivityForDownloadApp(activity);
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback dislike) {
        ad.setDislikeCallback(activity, dislike);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        ad.setDislikeDialog(dialog);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        ad.setDownloadListener(listener);
    }

    @Override
    public void setEasyPlayWidgetListener(EasyPlayWidgetListener easyplayWidgetListener) {
        ad.setEasyPlayWidgetListener(easyplayWidgetListener);
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener expressRenderListener) {
        ad.setExpressRenderListener(expressRenderListener);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        ad.showInteractionExpressAd(activity);
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog) {
        return ad.getDislikeDialog(dialog);
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, AdInteractionListener listener) {
        // Same wrapping as the single-view overload; clickViews and creativeViews pass through to
        // the ad untouched.
        ad.registerViewForInteraction(container, clickViews, creativeViews, new NativeListener(listener, slotId, type));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, @Nullable View privacyView, AdInteractionListener listener) {
        // Same wrapping again, with privacyView passed through as given, null included.
        ad.registerViewForInteraction(container, clickViews, creativeViews, privacyView, new NativeListener(listener, slotId, type));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @NonNull List<View> creativeViews, @Nullable List<View> privacyViews, @Nullable View ksDownloadConfirmView, AdInteractionListener listener) {
        // The view lists and ksDownloadConfirmView go to the ad unchanged; only the listener is
        // replaced.
        ad.registerViewForInteraction(container, clickViews, creativeViews, privacyViews, ksDownloadConfirmView, new NativeListener(listener, slotId, type));
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> privacyViews, List<View> clsDownloadInfoViews, View nativeAdLogo, AdInteractionListener adInteractionListener) {
        // Same pattern: every view argument is forwarded as is, and adInteractionListener is
        // wrapped so clicks and shows reach v0 first.
        ad.registerViewForInteraction(container, clickViews, creativeViews, privacyViews, clsDownloadInfoViews, nativeAdLogo, new NativeListener(adInteractionListener, slotId, type));
    }

    @Override
    public void uploadDislikeEvent(String s) {
        // not forwarded to the wrapped ad
    }

    /**
     * Sits between the SDK and the host's interaction listener. Each callback makes its v0 call
     * before forwarding, so that call happens even when the host listener is null or throws.
     */
    public static class NativeListener extends ListenerHolder<TTNativeAd.AdInteractionListener>
            implements TTNativeAd.AdInteractionListener  {

        /**
         * The listener is fixed at construction, because AdReporter keeps no reference to this
         * holder after passing it to the ad.
         */
        public NativeListener(AdInteractionListener listener, String slotId, int type) {
            super(slotId, type);
            setListener(listener);
        }

        @Override
        public void onAdClicked(View view, TTNativeAd nativeAd) {
            // Ad clicks and creative clicks both call v0.i with the same slotId and type, so this
            // step does not tell the two apart.
            v0.i(slotId, type);
            if (listener != null) {
                listener.onAdClicked(view, nativeAd);
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
            v0.i(slotId, type);
            if (listener != null) {
                listener.onAdCreativeClick(view, nativeAd);
            }
        }

        @Override
        public void onAdShow(TTNativeAd nativeAd) {
            // Impressions go to v0.j rather than v0.i.
            v0.j(slotId, type);
            if (listener != null) {
                listener.onAdShow(nativeAd);
            }
        }
    }

}
