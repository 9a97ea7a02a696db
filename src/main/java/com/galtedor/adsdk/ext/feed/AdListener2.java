package com.galtedor.adsdk.ext.feed;

import java.util.List;

/** Result of an ext feed load. */
public interface AdListener2 {
    void onADLoaded(List<FeedAdItem> list);

    void onADError(int code);
}
