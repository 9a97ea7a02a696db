package com.galtedor.adsdk.ext.feed;

import com.galtedor.adsdk.ext.model.AdRequestConfig;

/** One network's feed loader of the ext layer. */
public interface AdLoader {
    void loadAd(AdRequestConfig adRequestConfig, AdListener2 listener);

    /** Drops the listener; a load still running ends without callbacks. */
    void release();
}
