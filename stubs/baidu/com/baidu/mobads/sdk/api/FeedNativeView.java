// Stand-in for the Baidu mobile ad SDK (mobads): the SDK's template view of a native ad: shows the ad's placeholder
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public FeedNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        if (response != null) {
            addView(adstandin.Placeholder.view(getContext(), response.getTitle(), response.getTitle(), null),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
