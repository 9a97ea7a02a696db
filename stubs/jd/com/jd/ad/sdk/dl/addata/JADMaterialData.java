// Stand-in for the JD (JADYun) ad SDK: the material of a loaded native ad
package com.jd.ad.sdk.dl.addata;

import java.util.List;

public interface JADMaterialData {
    String getTitle();

    String getDescription();

    List<String> getImageUrls();

    String getVideoUrl();

    /** 10007/10008 video specs; others images. */
    int getMediaSpecSetType();
}
