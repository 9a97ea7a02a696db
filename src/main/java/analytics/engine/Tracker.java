package analytics.engine;

import android.util.Log;

import java.util.HashMap;

import analytics.core.TrackerConfig;
import app.db.entity.StatTracker;

/**
 * Takes the events the app tracks and hands them to the app's statistics (StatTracker): the
 * category is the event key, the name its action, with the params and the app id.
 */
public class Tracker {
    public final String appId;
    public final String channel;
    public final Logger logger = new Logger();

    public Tracker(TrackerConfig config) {
        this.appId = config.appId;
        this.channel = config.channel;
    }

    public void receiveEvent(Event event) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", event.appId == null ? "" : event.appId);
        params.put("channel", channel == null ? "" : channel);
        if (event.params != null) {
            params.put("params", event.params);
        }
        String key = event.category != null ? event.category : "event";
        StatTracker.getInstance().reportEvent(key, event.eventName, params);
    }

    /** Writes the tracker's log lines; "{}" in a message takes the next argument. */
    public static final class Logger {
        public void log(int level, String message, Object... args) {
            StringBuilder line = new StringBuilder();
            int from = 0;
            int arg = 0;
            int at;
            while ((at = message.indexOf("{}", from)) >= 0 && arg < args.length) {
                line.append(message, from, at).append(args[arg++]);
                from = at + 2;
            }
            line.append(message.substring(from));
            Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), "Tracker", line.toString());
        }
    }
}
