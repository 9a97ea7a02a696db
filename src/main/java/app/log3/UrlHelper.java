package app.log3;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.evveza.common.YYUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * URL helpers of the ad monitor: hashing, the user agent it sends (cached here), the device's id,
 * and turning URLs into parameter maps and back.
 */
public final class UrlHelper {

    /** The monitor's user agent, once built. */
    public static volatile String userAgent;

    private UrlHelper() {
    }

    /** The md5 of the URL ("" for an empty one). */
    public static String hash(String url) {
        return url == null || url.isEmpty() ? "" : YYUtils.md5(url);
    }

    /** The device's Android id ("" when unknown). */
    public static String getAppId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The JSON object's top-level values as a map. */
    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.opt(key));
            }
        }
        return map;
    }

    /** The URL's scheme, host and path, and its query parameters, as one map. */
    public static Map<String, Object> parseUri(String url) {
        Map<String, Object> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null) {
            map.put("scheme", uri.getScheme());
        }
        if (uri.getHost() != null) {
            map.put("host", uri.getHost());
        }
        if (uri.getPath() != null && !uri.getPath().isEmpty()) {
            map.put("path", uri.getPath());
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        }
        return map;
    }

    /** A URL from a map made like parseUri's: scheme://host/path?other=params. */
    public static String buildUri(Map<String, Object> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(String.valueOf(params.get("scheme")));
        builder.authority(String.valueOf(params.get("host")));
        Object path = params.get("path");
        if (path != null) {
            builder.path(String.valueOf(path));
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String key = e.getKey();
            if (!"scheme".equals(key) && !"host".equals(key) && !"path".equals(key) && e.getValue() != null) {
                builder.appendQueryParameter(key, String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }
}
