/*
 * Supplies an ad container view by asking the inherited containerProvider for one, passing this
 * adapter and false. The constructor only forwards the ad info, handler and task to
 * CommonAdAdapter.
 */
package com.elravo.adn.ptg;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.adapter.CommonAdAdapter;
import com.elravo.sdk.business.adn.AdnHandler;
import com.elravo.sdk.business.engine.AdTask;

public class PtgAdContainerAdn extends CommonAdAdapter {

    public PtgAdContainerAdn(@NonNull AdInfo adInfo, AdnHandler layoutConfig, @NonNull AdTask adContext) {
        super(adInfo, layoutConfig, adContext);
    }

    @Nullable
    @Override
    public ViewGroup getAdContainerView() {
        return containerProvider.getAdContainer(this, false);
    }
}
