package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;

/**
 * Holds the callback of one request for the tasks posted about it.
 */
public class CallbackHolder {

    public final ResultCall callback;

    public CallbackHolder(ResultCall callback) {
        this.callback = callback;
    }
}
