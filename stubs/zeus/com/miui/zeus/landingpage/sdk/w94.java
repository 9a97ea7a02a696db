// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): JSON and reader helpers: the app's app.reader.constants.JsonUtils
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

import java.lang.reflect.Type;

import app.reader.constants.JsonUtils;

public final class w94 {
    private w94() {
    }

    /** The data (JSON text or a parsed tree) as the type. */
    public static <T> T H0(Object data, Type type) {
        return JsonUtils.fromJson(data, type);
    }

    /** Opens the reader on the book and chapter. */
    public static boolean L0(Activity activity, boolean fromShelf, int bookId, int chapterId, String trace) {
        return JsonUtils.openBook(activity, fromShelf, bookId, chapterId, trace);
    }
}
