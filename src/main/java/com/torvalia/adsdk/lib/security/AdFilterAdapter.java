package com.torvalia.adsdk.lib.security;

import com.torvalia.adsdk.lib.model.AdInfo;

/**
 * Tells the host app's ad filter what an ad is.
 */
public interface AdFilterAdapter {

    AdInfo getAdInfo();
}
