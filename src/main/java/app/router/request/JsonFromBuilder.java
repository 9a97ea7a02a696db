/*
 * Collects string pairs in a map and serializes them as one flat JSON object. setScene and
 * setTraceId are shorthands that store under the keys "m" and "t". A later call with the same key
 * overwrites the earlier value. Each setter returns this, so calls chain, for example
 * setScene("home").setTraceId("42").build() giving a JSON object with "m":"home" and "t":"42".
 */
package app.router.request;

import com.oplus.instant.router.Instant;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.instant.util.Logger2;

public class JsonFromBuilder extends Instant.FromBuilder {
    private Map<String, String> params = new HashMap<>();

    @Override
    public String build() {
        JSONObject object = new JSONObject();
        // If putting a pair throws, the error is logged and the object built so far is still
        // returned, so some keys may be missing.
        try {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                object.put(key, params.get(key));
            }
        } catch (JSONException e) {
            Logger2.error("FromBuilderImpl", e);
        }
        // Key order in the output follows HashMap iteration, not the order of the set calls.
        return object.toString();
    }

    @Override
    public Instant.FromBuilder set(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public Instant.FromBuilder setScene(String scene) {
        params.put("m", scene);
        return this;
    }

    @Override
    public Instant.FromBuilder setTraceId(String traceId) {
        params.put("t", traceId);
        return this;
    }

}
