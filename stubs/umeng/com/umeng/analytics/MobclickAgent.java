// Stand-in for the Umeng analytics and share SDKs: analytics: the bookkeeping is local (the time the process was ended is kept in the app's preferences)
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    /** The app is about to end its process: records when, for the next session. */
    public static void onKillProcess(Context context) {
        if (context != null) {
            context.getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE).edit()
                    .putLong("last_kill_process", System.currentTimeMillis()).apply();
        }
    }
}
