// Stand-in for the Bytedance conversion/analytics/crash SDKs: crash upload helpers (there is no crash server: uploads are kept in this process's record)
package com.bytedance.u.nr.x;

import java.util.ArrayList;
import java.util.List;

public final class nr {
    private static final List<String> SENT = new ArrayList<>();

    private nr() {
    }

    /** The app id as sent (trimmed; "0" when missing). */
    public static String qg(String appId) {
        return appId == null || appId.trim().isEmpty() ? "0" : appId.trim();
    }

    /** Upload path of crash reports. */
    public static String q8() {
        return "/monitor/collect/c/crash";
    }

    /** Upload path of exception reports. */
    public static String qh() {
        return "/monitor/collect/c/exception";
    }

    /** Sends the body for the app id; the result says whether it was taken. */
    public static Result qd(String appId, String body) {
        if (body == null || body.isEmpty()) {
            return new Result(false);
        }
        synchronized (SENT) {
            SENT.add(appId + ":" + body);
        }
        return new Result(true);
    }

    public static final class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean q0() {
            return success;
        }
    }
}
