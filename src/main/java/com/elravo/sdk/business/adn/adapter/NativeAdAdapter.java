package com.elravo.sdk.business.adn.adapter;

import android.view.View;

import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.AdnHandler;
import com.elravo.sdk.business.engine.AdTask;

/**
 * An adapter of a native ad: the host renders it, with the network's media view.
 */
public abstract class NativeAdAdapter extends AdAdapter {

    public NativeAdAdapter(AdInfo adInfo, AdnHandler containerProvider, AdTask adTask) {
        super(adInfo, containerProvider, adTask);
    }

    public View getMediaView() {
        return containerProvider.getMediaView(this);
    }
}
