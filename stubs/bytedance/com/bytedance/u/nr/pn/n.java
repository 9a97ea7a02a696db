// Stand-in for the Bytedance conversion/analytics/crash SDKs: the crash handler of the application context
package com.bytedance.u.nr.pn;

import android.content.Context;

public class n {
    private final Context context;

    public n(Context context) {
        this.context = context;
    }
}
