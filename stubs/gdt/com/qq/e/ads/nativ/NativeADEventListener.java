// Stand-in for the Tencent GDT (Youlianghui) ad SDK: what a bound native ad reports
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);
}
