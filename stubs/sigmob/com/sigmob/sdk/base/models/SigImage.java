// Stand-in for the Sigmob (WindAd) ad SDK: an ad image
package com.sigmob.sdk.base.models;

public class SigImage {
    private final int width;
    private final int height;
    private final String imageUrl;

    public SigImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
