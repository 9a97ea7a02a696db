package analytics.core;

import org.json.JSONObject;

/**
 * Told the result of a tracker query (such as the conversion info), as JSON.
 */
public interface JsonResultCallback {
    void onResult(JSONObject result);
}
