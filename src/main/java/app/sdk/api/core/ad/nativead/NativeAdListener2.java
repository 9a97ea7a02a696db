/*
 * Native ad event listener that adds nothing to AdEventListener.
 */
package app.sdk.api.core.ad.nativead;

import ad.response.AdEventListener;

public interface NativeAdListener2 extends AdEventListener {
}
