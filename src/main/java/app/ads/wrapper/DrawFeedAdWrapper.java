/*
 * Extends the feed wrapper with the three draw-feed methods, each forwarded to the same ad object.
 */
package app.ads.wrapper;

import android.graphics.Bitmap;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class DrawFeedAdWrapper extends FeedAdWrapper implements TTDrawFeedAd {
    /**
     * The same object as the inherited ad field, kept with its TTDrawFeedAd type so the draw-only
     * methods can be called without a cast.
     */
    private final TTDrawFeedAd drawAd;

    public DrawFeedAdWrapper(TTDrawFeedAd ad, String slotId, int type) {
        super(ad, slotId, type);
        this.drawAd = ad;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.drawAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setDrawVideoListener(DrawVideoListener drawVideoListener) {
        this.drawAd.setDrawVideoListener(drawVideoListener);
    }

    @Override
    public void setPauseIcon(Bitmap bitmap, int size) {
        this.drawAd.setPauseIcon(bitmap, size);
    }
}
