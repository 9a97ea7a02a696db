// Stand-in for the Tanx (Alimama) ad SDK: the splash's image view
package com.alimm.tanx.core.ad.ad.template.rendering.splash.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdAnimatableImageView extends ImageView {
    public AdAnimatableImageView(Context context) {
        super(context);
    }

    public AdAnimatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
