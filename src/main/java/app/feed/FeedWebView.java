package app.feed;

import android.content.Context;
import android.webkit.WebView;

import com.alimm.tanx.core.ad.ITanxAd;

/**
 * The web view of an H5 feed ad. The page's bridge commands report to the ad shown in it and to
 * the error listener.
 */
public class FeedWebView extends WebView {

    /** Told when the page reports an error: its command code and message. */
    public interface ErrorListener {
        void webError(int code, String message);
    }

    /** The ad shown in the page; null until one is attached. */
    public ITanxAd ad;

    public ErrorListener errorListener;

    public FeedWebView(Context context) {
        super(context);
    }
}
