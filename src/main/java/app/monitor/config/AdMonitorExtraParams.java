/*
 * JSON object of monitor metadata, filled either from a MonitorParams (pid, nameSpace, utArgs) or
 * by parsing JSON text.
 */
package app.monitor.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdMonitorExtraParams extends JSONObject {

    public AdMonitorExtraParams(MonitorParams params) {
        try {
            put("pid", params.pid);
            put("nameSpace", params.nameSpace);
            // With org.json, putting null removes the key, so objects built here have no
            // "macroArgs"; the send tasks then read null through optJSONObject and leave URLs
            // unsubstituted.
            put("macroArgs", null);
            put("utArgs", params.utArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AdMonitorExtraParams(String json) throws JSONException {
        super(json);
    }
}
