// Stand-in for the JD (JADYun) ad SDK: what a registered native ad reports
package com.jd.ad.sdk.nativead;

import android.view.View;

public interface JADNativeInteractionListener {
    void onExposure();

    void onClick(View view);

    void onClose(View view);
}
