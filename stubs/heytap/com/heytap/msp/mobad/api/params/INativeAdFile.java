// Stand-in for the HeyTap (OPPO) mobile ad SDK: an ad image file
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
