package com.torvalia.ptgapi;

import android.content.Context;

import com.adsdk.core.AdRequester;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdObject;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Callback;

import org.json.JSONException;

/**
 * Asks the ad server for the API ads of a slot and parses its answer.
 */
public class PtgAdProxy {

    public static void getFeedAd(Context context, AdSlot slot, final Callback<AdObject> callback) {
        AdRequester.load(slot, AdRequester.FORMAT_FEED, new Callback<String>() {
            @Override
            public void onSuccess(String body) {
                AdObject object;
                try {
                    object = AdObject.parse(body);
                } catch (JSONException e) {
                    callback.onError(new AdErrorImpl(40006, "ad answer: " + e.getMessage()));
                    return;
                }
                if (object.getAd().isEmpty()) {
                    callback.onError(new AdErrorImpl(10000, "没有获取到广告"));
                    return;
                }
                callback.onSuccess(object);
            }

            @Override
            public void onError(AdError error) {
                callback.onError(error);
            }
        });
    }
}
