/*
 * Wraps a TTFullScreenVideoAd and reports its impressions and video-bar clicks. The constructor
 * installs a FullScreenListener on the ad at once. setFullScreenVideoAdInteractionListener then
 * only swaps the host listener stored inside that holder, so the SDK keeps calling the holder and
 * the v0 calls always run. The show, download and info methods forward unchanged.
 */
package app.ads.wrapper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.mobilead.util.v0;

import java.util.Map;

public class FullScreenAdWrapper extends BiddingAdWrapper<TTFullScreenVideoAd> implements TTFullScreenVideoAd {
    private final FullScreenListener fullScreenListener;

    public FullScreenAdWrapper(TTFullScreenVideoAd ad, String slotId, int type) {
        super(ad, slotId, type);
        fullScreenListener = new FullScreenListener(slotId, type);
        // This must happen in the constructor: a host listener set on the ad directly would get
        // shows and bar clicks without the v0 calls.
        ad.setFullScreenVideoAdInteractionListener(fullScreenListener);
    }

    @Override
    public long getExpirationTimestamp() {
        return ad.getExpirationTimestamp();
    }

    @Override
    public int getFullVideoAdType() {
        return ad.getFullVideoAdType();
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    public void setShowDownLoadBar(boolean show) {
        ad.setShowDownLoadBar(show);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        ad.setDownloadListener(downloadListener);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        // Passing null clears the host listener, but the v0 calls continue because the holder
        // stays registered on the ad.
        fullScreenListener.setListener(fullScreenVideoAdInteractionListener);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        ad.showFullScreenVideoAd(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String sceneName) {
        ad.showFullScreenVideoAd(activity, ritScenes, sceneName);
    }

    /**
     * Only onAdShow (v0.j) and onAdVideoBarClick (v0.i) make v0 calls. Close, skip and completion
     * are only forwarded, each guarded against a null host listener.
     */
    public static class FullScreenListener extends ListenerHolder<TTFullScreenVideoAd.FullScreenVideoAdInteractionListener>
            implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public FullScreenListener(String slotId, int type) {
            super(slotId, type);
        }

        @Override
        public void onAdClose() {
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdShow() {
            v0.j(slotId, type);
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            // The video bar is the only click callback in this listener, so it is the one that
            // calls v0.i.
            v0.i(slotId, type);
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (listener != null) {
                listener.onSkippedVideo();
            }
        }

        @Override
        public void onVideoComplete() {
            if (listener != null) {
                listener.onVideoComplete();
            }
        }
    }
}
