/*
 * Bridge handler that turns a JavaScript error notice into a call on the host's errorListener,
 * then acknowledges it with true.
 */
package app.feed;

import com.alimm.tanx.core.bridge.Callback;
import com.alimm.tanx.core.bridge.JsHandler;
import com.alimm.tanx.core.utils.LogUtils;

import java.util.AbstractMap;

public final class ErrorHandler implements JsHandler {
	public ErrorHandler(FeedWebView host) {
		super();
		this.host = host;
	}

	public final FeedWebView host;

	@Override
	public void handler(@SuppressWarnings("rawtypes") AbstractMap jobj, final Callback callback) {
		LogUtils.d("FeedWebViewUtil", "WebAd.notifyError");
		// A missing cmd becomes -1; a non-Integer cmd or non-String msg throws ClassCastException
		// before the callback runs.
		Integer cmd = (Integer) jobj.get("cmd");
		String message = (String) jobj.get("msg");
		host.errorListener.webError(cmd == null ? -1 : cmd, message);
		callback.call(true, null);
	}
}
