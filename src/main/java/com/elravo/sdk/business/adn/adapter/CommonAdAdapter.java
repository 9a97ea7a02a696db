package com.elravo.sdk.business.adn.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.AdnHandler;
import com.elravo.sdk.business.engine.AdTask;

/**
 * The adapter the SDK uses for every ad network; its views go into the container the network
 * gives.
 */
public class CommonAdAdapter extends NativeAdAdapter {

    public CommonAdAdapter(AdInfo adInfo, AdnHandler layoutConfig, AdTask adTask) {
        super(adInfo, layoutConfig, adTask);
    }

    @Nullable
    @Override
    public ViewGroup getAdContainerView() {
        return containerProvider.getAdContainer(this, true);
    }
}
