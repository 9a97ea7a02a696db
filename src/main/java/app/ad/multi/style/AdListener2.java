package app.ad.multi.style;

import androidx.annotation.NonNull;

import java.util.List;

import ad.model.core.render.AdRenderable;
import app.ad.ui.multi.style.base.MultiStyleAd;

/**
 * Callbacks for multi-style ad results plus debug logging hooks.
 */
public interface AdListener2 {
	void onListReady(List<MultiStyleAd> list);

	/**
	 * list must be non-null; ad is the entry just produced.
	 */
	void onAdsReady(@NonNull List<MultiStyleAd> list, MultiStyleAd ad);

	void onAdError(int code, String msg);

	void logAd(MultiStyleAd ad, String price);

	void logResponses(List<AdRenderable> list, String price, String source);

	void logResponse(AdRenderable ad, String price, String source);
}
