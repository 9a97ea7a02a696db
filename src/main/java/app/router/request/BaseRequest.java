/*
 * Holds the request fields copied from a RequestBuilder for subclasses that pass them to
 * InstantLoader. The fields are public and hold the builder's own map objects, so changes made
 * through a request, as UriRequest makes to headers, also show in the builder.
 */
package app.router.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public abstract class BaseRequest extends Instant.Req {
    public Map<String, String> headers;
    public Map<String, String> params;
    public Map<String, String> extras;
    public Map<String, String> options;
    public Callback callback;
    public String url;

    public BaseRequest(RequestBuilder builder) {
        this.headers = builder.headers;
        this.params = builder.params;
        this.extras = builder.extras;
        this.options = builder.options;
        this.callback = builder.callback;
        this.url = builder.url;
    }
}
