/*
 * Declares a native ad type that adds nothing to TimeoutAdImpl.
 */
package app.ad.bid.nativead;

import app.ad.sdk.core.response.error.TimeoutAdImpl;

public class NativeAdItem extends TimeoutAdImpl
{
}
