/*
 * Bridge handler for an exposure notice: it calls onResourceLoadSuccess on the host's current ad,
 * then replies true to the callback.
 */
package app.feed;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.bridge.Callback;
import com.alimm.tanx.core.bridge.JsHandler;
import com.alimm.tanx.core.utils.LogUtils;

import java.util.AbstractMap;

public final class ExposeHandler implements JsHandler {
	public ExposeHandler(FeedWebView host) {
		super();
		this.host = host;
	}

	public final FeedWebView host;

	@Override
	public void handler(@SuppressWarnings("rawtypes") AbstractMap jobj, Callback callback) {
		// Exceptions are logged and swallowed, leaving the callback uncalled; a null host.ad still
		// gets the true reply.
		try {
			LogUtils.d("FeedWebViewUtil", "WebAd.notifyAdExpose");
			String area = (String) jobj.get("area");
			ITanxAd ad = host.ad;
			if (ad != null) {
				ad.onResourceLoadSuccess();
			}
			callback.call(true, null);
		} catch (Exception e) {
			LogUtils.e("FeedWebViewUtil", e);
		}
	}
}
