package com.adsdk.core;

import com.torvalia.adsdk.lib.PtgAdSdk;

/**
 * The network the SDK reports (see NetworkUtils), read again on refresh.
 */
public class NetworkInfo {

    private volatile int type;

    public NetworkInfo() {
        refresh();
    }

    public void refresh() {
        type = NetworkUtils.getNetworkType(PtgAdSdk.getContext());
    }

    public int getType() {
        return type;
    }
}
