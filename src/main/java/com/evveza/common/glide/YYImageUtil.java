package com.evveza.common.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads ad pictures into image views with Glide: still images, or animated GIFs, with an optional
 * placeholder that also shows when the load fails. Nothing is loaded for a finished activity.
 */
public final class YYImageUtil {

    private YYImageUtil() {
    }

    private static boolean usable(Context context, ImageView view) {
        if (context == null || view == null) {
            return false;
        }
        return !(context instanceof Activity) || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    public static void loadImage(Context context, String url, ImageView view) {
        if (usable(context, view)) {
            Glide.with(context).load(url).into(view);
        }
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        if (usable(context, view)) {
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    public static void loadResGifImage(Context context, String url, ImageView view, int placeholder) {
        if (usable(context, view)) {
            Glide.with(context).asGif().load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    /** The same for a GIF that ships with the app (a drawable or mipmap id). */
    public static void loadResGifImage(Context context, int resId, ImageView view, int placeholder) {
        if (usable(context, view)) {
            Glide.with(context).asGif().load(resId).placeholder(placeholder).error(placeholder).into(view);
        }
    }
}
