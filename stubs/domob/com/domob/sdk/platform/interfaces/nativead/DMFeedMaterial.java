// Stand-in for the Domob ad SDK: the material of a native ad
package com.domob.sdk.platform.interfaces.nativead;

import java.util.List;

public interface DMFeedMaterial {
    /** 4 video; others images. */
    int getMaterialType();

    /** 1 web page, 2 download, 3 deep link, 4 mini program. */
    int getAdActionType();

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImageUrls();
}
