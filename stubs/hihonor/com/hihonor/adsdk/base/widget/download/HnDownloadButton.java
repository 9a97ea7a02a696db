// Stand-in for the Honor (hihonor) ad SDK: the SDK's app-download button (a plain button; the stand-in has no download ads)
package com.hihonor.adsdk.base.widget.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HnDownloadButton extends Button {
    public HnDownloadButton(Context context) {
        super(context);
    }

    public HnDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
