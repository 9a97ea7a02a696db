package app.download;

import com.alimm.tanx.core.ut.UtErrorCode;

import java.io.IOException;

import okhttp3.Call;

/**
 * Reports a failed request to its callback on the dispatcher's thread, then posts the after step.
 * A cancelled call reports nothing.
 */
public final class FailureRunnable extends CallbackHolder2 implements Runnable {

    public final OkHttpCallback owner;
    public final IOException exception;
    public final Call call;

    public FailureRunnable(OkHttpCallback owner, IOException exception, Call call) {
        super(owner.callback);
        this.owner = owner;
        this.exception = exception;
        this.call = call;
    }

    @Override
    public void run() {
        if (callback == null || (call != null && call.isCanceled())) {
            return;
        }
        callback.onError(UtErrorCode.NETWORK_HTTP_CODE_EXCEPTION.getIntCode(),
                UtErrorCode.NETWORK_HTTP_CODE_EXCEPTION.getMsg() + "   errorMsg: " + exception.getMessage());
        owner.dispatcher.handler.postDelayed(new FailureAfterRunnable(this), 10L);
    }
}
