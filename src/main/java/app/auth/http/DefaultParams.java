package app.auth.http;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters every auth request starts with: the client type and the OS version.
 */
public final class DefaultParams {

    private DefaultParams() {
    }

    public static Map<String, String> create() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("clientfrom", "android");
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }
}
