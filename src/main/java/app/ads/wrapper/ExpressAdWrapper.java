/*
 * Wraps a TTNativeExpressAd so that clicks and impressions are reported before they reach the
 * host. The constructor builds one ExpressListener and installs it on the ad straight away, so the
 * SDK talks only to that holder. A host listener passed to either setExpressInteractionListener
 * overload is just stored inside the holder. All other methods forward directly to the ad.
 * ExpressListener calls v0.i on clicks and v0.j on shows, then forwards render, show, click and
 * dismiss events to the stored listener if one exists.
 */
package app.ads.wrapper;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.util.v0;

import java.util.Map;

import org.json.JSONObject;

public class ExpressAdWrapper extends BiddingAdWrapper<TTNativeExpressAd> implements TTNativeExpressAd {
    private final ExpressListener expressListener;

    public ExpressAdWrapper(TTNativeExpressAd ad, String slotId, int type) {
        super(ad, slotId, type);
        // The holder is registered once, here, before the host can set anything, so the v0 calls
        // run even if the host never provides a listener.
        expressListener = new ExpressListener(slotId, type);
        ad.setExpressInteractionListener(expressListener);
    }

    @Override
    public void destroy() {
        ad.destroy();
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
    public View getExpressAdView() {
        return ad.getExpressAdView();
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
    public void registerClickableRects(JSONObject jSONObject) {
        ad.registerClickableRects(jSONObject);
    }

    @Override
    public void render() {
        ad.render();
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        ad.setCanInterruptVideoPlay(canInterruptVideoPlay);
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
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        ad.setDownloadListener(downloadListener);
    }

    /**
     * Both overloads write to the same holder field, so whichever is called last wins, and the
     * listener registered on the ad never changes.
     */
    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener expressAdInteractionListener) {
        expressListener.setListener(expressAdInteractionListener);
    }

    @Override
    public void setSlideIntervalTime(int intervalMillis) {
        ad.setSlideIntervalTime(intervalMillis);
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener expressVideoAdListener) {
        ad.setVideoAdListener(expressVideoAdListener);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        ad.showInteractionExpressAd(activity);
    }

    @Override
    public void unRegisterRects() {
        ad.unRegisterRects();
    }

    @Override
    public void uploadDislikeEvent(String event) {
        ad.uploadDislikeEvent(event);
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener adInteractionListener) {
        // Passing an AdInteractionListener lets the holder deliver onAdDismiss as well, because
        // that callback is forwarded only after an instanceof check.
        expressListener.setListener(adInteractionListener);
    }

    /**
     * The holder is typed to ExpressAdInteractionListener so the argument of either setter fits.
     * It implements AdInteractionListener itself, so the SDK can also send it dismiss events.
     */
    public static class ExpressListener extends ListenerHolder<TTNativeExpressAd.ExpressAdInteractionListener>
            implements TTNativeExpressAd.AdInteractionListener {

        public ExpressListener(String slotId, int type) {
            super(slotId, type);
        }

        @Override
        public void onAdClicked(View view, int interactionType) {
            v0.i(slotId, type);
            if (listener != null) {
                listener.onAdClicked(view, interactionType);
            }
        }

        @Override
        public void onAdDismiss() {
            // instanceof is false for null, so this check also covers the case where no listener
            // is set. A stored listener that is only an ExpressAdInteractionListener gets no
            // dismiss callback, and dismissal makes no v0 call.
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener)listener).onAdDismiss();
            }
        }

        @Override
        public void onAdShow(View view, int interactionType) {
            v0.j(slotId, type);
            if (listener != null) {
                listener.onAdShow(view, interactionType);
            }
        }

        /**
         * Render results are forwarded only, with no v0 call.
         */
        @Override
        public void onRenderFail(View view, String message, int code) {
            if (listener != null) {
                listener.onRenderFail(view, message, code);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        }
    }

}
