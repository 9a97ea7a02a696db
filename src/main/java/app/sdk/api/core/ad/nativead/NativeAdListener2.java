package app.sdk.api.core.ad.nativead;

import app.sdk.api.core.ad.base.render.AdEventListener;

/**
 * Marker type so native ads get their own listener type over the shared event callbacks.
 */
public interface NativeAdListener2 extends AdEventListener {
}
