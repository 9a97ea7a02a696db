/*
 * Base class for every ad wrapper in this package. It keeps the wrapped ad together with the
 * slotId and type used for reporting, and forwards the client-bidding calls (win, loss, setPrice,
 * setAdInteractionListener) to the ad unchanged.
 */
package app.ads.wrapper;

import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.vivo.mobilead.unified.base.annotation.NonNull;

public abstract class BiddingAdWrapper<T extends TTClientBidding> implements TTClientBidding {
    public String slotId;
    public int type;
    /**
     * Callers must pass a non-null ad, because every forwarding method dereferences it without a
     * check.
     */
    public T ad;

    public BiddingAdWrapper(@NonNull T ad, String slotId, int type) {
        this.ad = ad;
        this.slotId = slotId;
        this.type = type;
    }

    @Override
    public void loss(Double price, String reason, String winBidder) {
        ad.loss(price, reason, winBidder);
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener adInteractionListener) {
        ad.setAdInteractionListener(adInteractionListener);
    }

    @Override
    public void setPrice(Double price) {
        ad.setPrice(price);
    }

    @Override
    public void win(Double price) {
        ad.win(price);
    }
}
