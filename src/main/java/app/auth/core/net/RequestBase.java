package app.auth.core.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of an auth request (sent as the query of a GET or the form of a POST); a
 * subclass may look at the answer's text (handle).
 */
public abstract class RequestBase {

    private final Map<String, String> params = new LinkedHashMap<>();

    /** Starts from these parameters (e.g. the defaults). */
    public void init(Map<String, String> defaults) {
        params.clear();
        if (defaults != null) {
            params.putAll(defaults);
        }
    }

    public RequestBase put(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The answer's text, before the callback gets it. */
    public abstract void handle(String s);
}
