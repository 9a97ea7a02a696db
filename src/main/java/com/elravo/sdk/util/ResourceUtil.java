package com.elravo.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.elravo.sdk.business.engine.AppContextHolder;

/**
 * Looks resources of the SDK up by name in the host app's package, so the SDK code needs no R
 * class. An unknown name gives id 0 (and null for a drawable).
 */
public class ResourceUtil {

    private static int getIdentifier(String name, String type) {
        Context context = AppContextHolder.getApplicationContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : AppContextHolder.getApplicationContext().getString(id);
    }

    public static String formatString(String name, Object... args) {
        int id = getStringId(name);
        return id == 0 ? "" : AppContextHolder.getApplicationContext().getString(id, args);
    }

    public static Drawable getDrawable(String name) {
        int id = getDrawableId(name);
        return id == 0 ? null : ContextCompat.getDrawable(AppContextHolder.getApplicationContext(), id);
    }
}
