package app.expose;

import com.tanx.monitor.model.TanxMonitorSingleUrlModel;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers which groups of monitor urls have already reported back, so the caller's callback
 * fires once per group, and turns the tracking arguments into the map the tracking channel takes.
 */
public class ExposeRecorder {

    /** The parents (url groups) whose result was handed to a callback. */
    public static final Set<String> sentParents = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static void record(TanxMonitorSingleUrlModel model) {
        if (model != null && model.getParent() != null) {
            sentParents.add(model.getParent());
        }
    }

    /**
     * The tracking arguments (a JSON object) as a map; empty when missing or not JSON.
     */
    public static Map<String, Object> parseUtArgs(String utArgs) {
        Map<String, Object> args = new HashMap<>();
        if (utArgs == null || utArgs.isEmpty()) {
            return args;
        }
        try {
            JSONObject json = new JSONObject(utArgs);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                args.put(key, json.opt(key));
            }
        } catch (Exception e) {
            args.clear();
        }
        return args;
    }
}
