package app.instant.switches;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the content URI through which the instant-app platform answers an "ability" query
 * (preload, status ...). Platforms from version 40100 on take the parameters as one encoded
 * "params" argument under the current authority; older ones take them as the raw query under
 * the legacy authority. The authorities are settings.
 */
public final class QueryCompat {

    public static String currentAuthority = "com.oplus.instant.provider";
    public static String legacyAuthority = "com.nearme.instant.provider";

    private QueryCompat() {
    }

    public static String queryCurrent(String ability, String params) {
        StringBuilder sb = new StringBuilder("content://").append(currentAuthority).append('/')
                .append(ability == null ? "" : ability);
        if (!TextUtils.isEmpty(params)) {
            sb.append("?params=").append(Uri.encode(params));
        }
        return sb.toString();
    }

    public static String queryLegacy(String ability, String params) {
        StringBuilder sb = new StringBuilder("content://").append(legacyAuthority).append('/')
                .append(ability == null ? "" : ability);
        if (!TextUtils.isEmpty(params)) {
            sb.append('?').append(params);
        }
        return sb.toString();
    }
}
