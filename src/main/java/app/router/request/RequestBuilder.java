package app.router.request;

import com.oplus.instant.router.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * What a router request is made of: the target url, its headers, parameters, extras and
 * options, and the callback told of the answer. The requests copy these references.
 */
public class RequestBuilder {
    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> params = new HashMap<>();
    public Map<String, String> extras = new HashMap<>();
    public Map<String, String> options = new HashMap<>();
    public Callback callback;
    public String url;
}
