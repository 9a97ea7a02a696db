/*
 * Rebuilds the target URL from the original url plus the headers map before each preload or
 * request. Both entry points run buildParams and then UrlHelper.buildUri, and pass the resulting
 * string together with the untouched maps to InstantLoader.
 */
package app.router.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.router.url.UrlHelper;
import app.instant.util.InstantLoader;

public class UriRequest extends BaseRequest {
    public UriRequest(RequestBuilder builder) {
        super(builder);
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(url)) {
            params.putAll(UrlHelper.parseUri(url));
        }

        // Reads headers without a null check, so when extras is non-empty, headers must be
        // non-null.
        if (this.extras != null && this.extras.size() > 0) {
            if (headers.containsKey("f")) {
                String json = headers.get("f");
                try {
                    JSONObject object = new JSONObject(json);
                    Set<String> keys = this.extras.keySet();
                    for (String key : keys) {
                        object.put(key, this.extras.get(key));
                    }
                    // The merged JSON is written back into headers itself, so the change persists
                    // in this request and its builder. If "f" is not valid JSON, it stays
                    // unchanged.
                    headers.put("f", object.toString());
                } catch (Exception e) {
                    // keep the original value when it is not valid JSON
                }
            }
        }

        // Headers go in last, so their values override any scheme, host, path or query value
        // parsed from the url.
        params.putAll(headers);
        // No default exists for "path", so without one from the url or headers, buildUri returns
        // an empty string.
        if (!params.containsKey("scheme")) {
            params.put("scheme", "oaps");
        }
        if (!params.containsKey("host")) {
            params.put("host", "instant");
        }
        return params;
    }

    @Override
    public void preload(Context context) {
        Map<String, Object> params = buildParams();
        // These locals shadow the fields, so this.params is needed to pass the builder's params
        // map.
        String url = UrlHelper.buildUri(params);
        InstantLoader.preload(context.getApplicationContext(), url, headers, this.params, extras, options, callback);
    }

    @Override
    public void request(Context context) {
        Map<String, Object> params = buildParams();
        String url = UrlHelper.buildUri(params);
        InstantLoader.request(context, url, headers, this.params, extras, options, callback);
    }
}
