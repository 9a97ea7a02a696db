// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): loads a drawable resource into an image view (with Glide)
package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ja4 {
    private ja4() {
    }

    public static void r(Context context, int resId, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(resId).into(view);
    }
}
