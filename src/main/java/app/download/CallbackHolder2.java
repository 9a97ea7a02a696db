package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;

/**
 * Holds the callback of a failed request for its after step.
 */
public class CallbackHolder2 extends CallbackHolder {

    public CallbackHolder2(ResultCall callback) {
        super(callback);
    }
}
