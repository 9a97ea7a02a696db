package com.torvalia.ptgapi.utils;

/**
 * Turns the API's codes into the feed ad's values. Image modes: 2 small image, 3 large image,
 * 4 group of images, 5 landscape video, 15 portrait video, 16 portrait image, -1 unknown style.
 * Interaction types: 3 open the landing page, 4 download the app, -1 unknown action.
 */
public class Transformer {

    public static int ptgImageMode(String style) {
        if (style == null) {
            return -1;
        }
        switch (style) {
            case "301":
                return 3;
            case "302":
                return 2;
            case "303":
                return 4;
            case "304":
                return 5;
            case "305":
                return 15;
            case "306":
                return 16;
            default:
                return -1;
        }
    }

    public static int ptgInteractionType(int action) {
        switch (action) {
            case 0:
                return 3;
            case 1:
                return 4;
            default:
                return -1;
        }
    }
}
