// Stand-in for the Tanx (Alimama) ad SDK: the owner of cached feed views
package com.alimm.tanx.core.view.feed;

public interface ITanxFeedCacheContext {
    void remove();
}
