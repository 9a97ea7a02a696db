// Stand-in for the JD (JADYun) ad SDK: the SDK's widgets: its ad logo
package com.jd.ad.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public final class JADNativeWidget {
    private JADNativeWidget() {
    }

    /** The "ad" logo (a plain placeholder bitmap). */
    public static Bitmap getLogo(Context context) {
        return adstandin.Placeholder.bitmap("jd", 32, 16);
    }
}
