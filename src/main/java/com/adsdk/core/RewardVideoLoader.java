package com.adsdk.core;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Callback;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import org.json.JSONException;

/**
 * Loads one reward video for a slot; the listener hears the ad (RewardAdDelivery) or the
 * error on the main thread.
 */
public class RewardVideoLoader {

    public PtgAdNative.RewardVideoAdListener listener;

    public RewardVideoLoader(PtgAdNative.RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load(final AdSlot slot) {
        final AdLoadCallback callback = new RewardLoadCallback(this, slot);
        AdRequester.load(slot, AdRequester.FORMAT_REWARD, new Callback<String>() {
            @Override
            public void onSuccess(String body) {
                AdResponse response;
                try {
                    response = AdResponse.parse(body, slot.getPtgSlotId());
                } catch (JSONException e) {
                    callback.onError(new AdErrorImpl(40006, "ad answer: " + e.getMessage()));
                    return;
                }
                if (!response.ads.isEmpty()) {
                    ReportParams params = new ReportParams(SdkState.deviceInfo);
                    AdEventInfo first = response.ads.get(0);
                    params.adId = first.ad.getId();
                    params.requestId = first.requestId;
                    params.slotId = first.slotId;
                    params.price = first.ecpm;
                    slot.setTrackingData(params);
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(AdError error) {
                callback.onError(error);
            }
        });
    }
}
