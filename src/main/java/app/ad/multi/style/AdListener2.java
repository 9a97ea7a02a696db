/*
 * Callback interface for ad style groups covering ready lists, load errors and debug logging;
 * AdLogUtil forwards each ad it logs to logResponse.
 */
package app.ad.multi.style;

import androidx.annotation.NonNull;

import java.util.List;

import ad.model.core.render.AdRenderable;
import app.ad.view.group.style.model.AdStyleGroup;

public interface AdListener2 {
	void onListReady(List<AdStyleGroup> list);

	void onAdsReady(@NonNull List<AdStyleGroup> list, AdStyleGroup ad);

	void onAdError(int code, String msg);

	void logAd(AdStyleGroup ad, String price);

	void logResponses(List<AdRenderable> list, String price, String source);

	void logResponse(AdRenderable ad, String price, String source);
}
