package app.common.env.device;

import android.os.Build;

/**
 * The device's HTTP user agent, as ad requests send it.
 */
public final class UserAgentUtil {

    private static volatile String ua;

    private UserAgentUtil() {
    }

    public static String getUa() {
        if (ua == null) {
            String agent = System.getProperty("http.agent");
            if (agent == null || agent.isEmpty()) {
                agent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
            }
            ua = agent;
        }
        return ua;
    }
}
