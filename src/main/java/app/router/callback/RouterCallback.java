/*
 * Wraps another Callback so each response is first reported and logged, then passed on. A response
 * whose code is not 1 sends its message to StatsHub under "failMsg". Every response is logged,
 * then forwarded to the delegate, which is dropped afterwards. So a delegate set once sees at most
 * one response, and later responses are only reported and logged.
 */
package app.router.callback;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.callback.Response;

import java.util.HashMap;
import java.util.Map;

import app.instant.sdk.router.stats.StatsHub;
import app.instant.util.Logger2;

public class RouterCallback extends Callback {
    private Callback delegate;

    @Override
    public void onResponse(Response response) {
        // Code 1 is the only code treated as success; any other code is counted.
        if (1 != response.getCode()) {
            Map<String, String> params = new HashMap<>();
            params.put("failMsg", response.getMsg());
            StatsHub.getInstance().getStats().onStat(params);
        }
        Logger2.info("router_response", response.toString());
        if (delegate != null) {
            delegate.onResponse(response);
            // Clearing here makes each setDelegate good for a single forwarded response.
            delegate = null;
        }
    }

    public void setDelegate(Callback delegate) {
        // A null argument becomes an EmptyCallback, so the field is non-null right after this
        // call.
        if (delegate == null) {
            delegate = new EmptyCallback();
        }
        this.delegate = delegate;
    }
}
