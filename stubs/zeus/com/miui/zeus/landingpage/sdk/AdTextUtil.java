// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): title and description of an ad view (the app's ad.nativeutil.NativeAdUtils)
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

import ad.nativeutil.NativeAdUtils;

public final class AdTextUtil {
    private AdTextUtil() {
    }

    /** [0] the description, [1] the title, split or filled as NativeAdUtils.buildTitleAndDesc does. */
    public static String[] splitTitleAndDesc(Context context, String title, String desc, int minLength) {
        return NativeAdUtils.buildTitleAndDesc(context, title, desc, minLength);
    }
}
