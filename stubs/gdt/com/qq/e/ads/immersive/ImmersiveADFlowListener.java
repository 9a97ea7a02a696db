// Stand-in for the Tencent GDT (Youlianghui) ad SDK: what an immersive ad flow reports
package com.qq.e.ads.immersive;

import com.qq.e.comm.util.AdError;

public interface ImmersiveADFlowListener {
    void onNoAD(AdError error);

    void onADLoaded();

    void onADExpose(String posId);

    void onADClick(String posId);

    void onADPageShow();

    void onADPageDestroy();
}
