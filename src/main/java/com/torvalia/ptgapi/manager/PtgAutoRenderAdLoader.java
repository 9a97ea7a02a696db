/*
 * Starts an auto-render feed ad load by passing the slot to PtgAdProxy with a FeedLoadCallback
 * bound to this loader. The loader also holds the download listener that each resulting FeedAdImpl
 * sets through setDownloadListener.
 */
package com.torvalia.ptgapi.manager;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.ptgapi.PtgAdProxy;

public class PtgAutoRenderAdLoader {
    private static final int AD_TIME_OUT = 3000;

    private static final String TAG = "PtgAutoRenderAdLoader";

    public Context context;
    public Activity activity;

    private String mCodeId = "801121648";
    /**
     * Package-private and shared by every ad created from this loader's loads.
     */
    PtgAppDownloadListener downloadListener;

    public void loadAutoRenderAd(Context context, AdSlot slot, PtgAdNative.FeedAdListener listener) {


        Logger.d(TAG, "loadAutoRenderAd start loading...");

        PtgAdProxy.getFeedAd(context, slot, new FeedLoadCallback(this, slot, context, listener));
    }
}
