package app.sdk.api.core.ad;

import ad.response.AdEventListener;

/**
 * The extra (bid) block an ad source hands over with a native ad; the ad's renderers pass it on
 * to the views that show the bid.
 */
public interface AdExtraBlock extends AdEventListener {
}
