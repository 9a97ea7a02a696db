/*
 * Converts between URI strings and flat maps of their parts. parseUri splits a URI into "scheme",
 * "host", "path" and one entry per query name. buildUri joins such a map back into a string,
 * URL-encoding the query values. UriRequest uses both to rewrite a URL after merging in headers.
 * The two are close but not exact inverses, since parsing decodes values and keeps only one value
 * for each repeated name.
 */
package app.router.url;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.instant.util.Logger2;

public class UrlHelper {
    /**
     * A null value becomes "", so a null map entry yields "key=". If encoding fails, the raw
     * string is used instead.
     */
    private static String encodeValue(Object object) {
        if (object != null) {
            try {
                return URLEncoder.encode(object.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("OapsParser", e);
                return object.toString();
            }
        }
        return "";
    }

    public static Map<String, Object> parseUri(String uriStr) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(uriStr)) {
            Uri uri = Uri.parse(uriStr);
            // A URI missing any one of scheme, host or path yields an empty map, so none of its
            // query pairs are kept either.
            if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(uri.getPath())) {
                params.put("scheme", uri.getScheme());
                params.put("host", uri.getHost());
                params.put("path", uri.getPath());
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && !keys.isEmpty()) {
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key)) {
                            // getQueryParameter returns the decoded first value, so for "a=1&a=2"
                            // only "1" is stored.
                            params.put(key, uri.getQueryParameter(key));
                        }
                    }
                }
            }
        }
        return params;
    }

    public static String buildUri(Map<String, Object> map) {
        // The map is copied first because the removes below would otherwise strip scheme, host and
        // path from the caller's map.
        Map<String, Object> originMap = new HashMap<>();
        originMap.putAll(map);
        if (originMap.containsKey("scheme") && originMap.containsKey("host") && originMap.containsKey("path")) {
            StringBuilder builder = new StringBuilder();
            builder.append(originMap.remove("scheme"));
            builder.append("://");
            builder.append(originMap.remove("host"));
            builder.append(originMap.remove("path"));
            if (originMap.size() > 0) {
                builder.append("?");
                Set<String> keys = originMap.keySet();
                for (String key : keys) {
                    // The last character is '?' only before the first pair, because encoded values
                    // never contain '?'. So every later pair gets a '&'.
                    if (builder.charAt(builder.length() - 1) != '?') {
                        builder.append("&");
                    }
                    // Keys are written without encoding, and pair order follows HashMap iteration.
                    builder.append(key);
                    builder.append("=");
                    builder.append(encodeValue(originMap.get(key)));
                }
            }
            return builder.toString();
        } else {
            // An empty string is returned when any of the three required keys is absent.
            return "";
        }
    }
}
