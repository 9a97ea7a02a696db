/*
 * Sends an ability query through QueryCompat, using queryCurrent when VersionInfo reports a
 * version code of at least 40100 and queryLegacy otherwise.
 */
package app.instant.util;

import android.content.Context;

import app.instant.switches.QueryCompat;

public class VersionedQuery {

    public static String query(Context context, String ability,
                               String params) {
        if (VersionInfo.getVersionCode(context) >= 40100) {
            return QueryCompat.queryCurrent(ability, params);
        } else {
            return QueryCompat.queryLegacy(ability, params);
        }
    }
}
