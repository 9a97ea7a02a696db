// Stand-in for the Domob ad SDK: a loaded native ad
package com.domob.sdk.platform.interfaces.nativead;

public interface DMNativeAd {
    DMFeedMaterial getNativeResponse();
}
