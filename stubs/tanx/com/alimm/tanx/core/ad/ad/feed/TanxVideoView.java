// Stand-in for the Tanx (Alimama) ad SDK: the view a feed video plays in
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TanxVideoView extends FrameLayout {
    public TanxVideoView(Context context) {
        super(context);
    }

    public TanxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
