/*
 * Forwards the builder's url, maps and callback unchanged to InstantLoader.
 */
package app.router.request;

import android.content.Context;

import app.instant.util.InstantLoader;

public class SimpleRequest extends BaseRequest {
    public SimpleRequest(RequestBuilder builder) {
        super(builder);
    }

    @Override
    public void preload(Context context) {
        // Preload passes the application context, while request passes the caller's context as
        // given.
        InstantLoader.preload(context.getApplicationContext(), url, headers, params, extras, options, callback);
    }

    @Override
    public void request(Context context) {
        InstantLoader.request(context, url, headers, params, extras, options, callback);
    }
}
