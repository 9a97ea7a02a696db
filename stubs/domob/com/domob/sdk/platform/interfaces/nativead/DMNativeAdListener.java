// Stand-in for the Domob ad SDK: what a native load reports
package com.domob.sdk.platform.interfaces.nativead;

import java.util.List;

public interface DMNativeAdListener {
    void onLoadSuccess(List<DMNativeAd> ads);

    void onLoadFail(int errorCode, String message);
}
