// Stand-in for the JD (JADYun) ad SDK: what a native load reports
package com.jd.ad.sdk.nativead;

public interface JADNativeLoadListener {
    void onLoadSuccess();

    void onLoadFailure(int code, String msg);
}
