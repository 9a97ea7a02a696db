package app.monitor.store;

import org.json.JSONObject;

import java.util.Map;

import app.log.LogManager;
import app.log3.AdLog;

/**
 * Records monitor events in the app log (batched and uploaded by LogManager), keyed by the ad
 * slot (pid) when the params name one.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void report(String eventName, Map params) {
        JSONObject body = params == null ? new JSONObject() : new JSONObject(params);
        AdLog.logDebug(eventName, body.toString());
        LogManager.getInstance().write(body.optString("pid", ""), eventName, body.toString());
    }
}
