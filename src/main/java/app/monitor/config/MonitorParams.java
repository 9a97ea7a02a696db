/*
 * Plain holder of the pid, nameSpace and utArgs that AdMonitorExtraParams copies into JSON.
 */
package app.monitor.config;

import org.json.JSONObject;

public final class MonitorParams {
    public String pid;
    public String nameSpace;
    public JSONObject utArgs;
}
