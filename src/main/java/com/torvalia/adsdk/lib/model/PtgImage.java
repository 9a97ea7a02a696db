package com.torvalia.adsdk.lib.model;

/**
 * An image of a feed ad: width, height and address.
 */
public class PtgImage {

    private final int width;
    private final int height;
    private final String imageUrl;

    public PtgImage(int width, int height, String imageUrl) {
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
