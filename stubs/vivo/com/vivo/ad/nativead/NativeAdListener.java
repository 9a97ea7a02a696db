// Stand-in for the vivo ad SDK: what a native ad load and the ad report
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> ads);

    void onAdShow(NativeResponse ad);

    void onClick(NativeResponse ad);

    void onAdClose();

    void onNoAD(AdError error);
}
