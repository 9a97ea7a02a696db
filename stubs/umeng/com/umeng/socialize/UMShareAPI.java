// Stand-in for the Umeng analytics and share SDKs: share: no share target answers here, so a share comes back as cancelled (the result of a share screen is taken and dropped)
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Takes the result of a share screen; with no share started there is nothing to report. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
