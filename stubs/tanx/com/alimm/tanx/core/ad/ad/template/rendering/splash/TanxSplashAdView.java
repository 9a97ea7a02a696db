// Stand-in for the Tanx (Alimama) ad SDK: the view a splash shows in
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TanxSplashAdView extends FrameLayout {
    public TanxSplashAdView(Context context) {
        super(context);
    }

    public TanxSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
