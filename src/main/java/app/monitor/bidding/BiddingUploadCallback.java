/*
 * Logs the outcome of a bidding upload under the "BiddingUpload" tag and does nothing else: the
 * raw response body on error, and the result's string form on success.
 */
package app.monitor.bidding;

import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.utils.LogUtils;

/**
 * 竞价结果回传回调
 */
public final class BiddingUploadCallback implements NetWorkCallBack {
    @Override
    public final void error(int code, String msg, String response) {
        LogUtils.d("BiddingUpload", response);
    }

    @Override
    public final void succ(Object result) {
        LogUtils.d("BiddingUpload", result.toString());
    }
}
