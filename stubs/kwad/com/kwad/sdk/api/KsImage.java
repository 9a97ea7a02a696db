// Stand-in for the Kuaishou (kwad) ad SDK: an ad image
package com.kwad.sdk.api;

public interface KsImage {
    int getWidth();

    int getHeight();

    String getImageUrl();
}
