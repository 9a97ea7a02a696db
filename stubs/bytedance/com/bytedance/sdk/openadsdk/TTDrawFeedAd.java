// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: a draw (full-screen feed) ad
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setDrawVideoListener(DrawVideoListener listener);

    void setPauseIcon(Bitmap icon, int sizeDp);

    interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
