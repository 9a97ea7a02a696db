package app.ad.manager;

import android.content.Context;

import java.util.List;

import app.ad.core.AdController;

/**
 * Callbacks for an ad request.
 */
public interface AdLoadListener<T extends AdController> {

	void onStart();

	void onInit(Context context);

	void onFinish();

	/**
	 * Reports a failed request with its error code and message.
	 */
	void onError(int code,String message);

	void onResume(Context context);

	boolean isReady();

	/**
	 * forceShow and fromAdExit are passed through unchanged to the implementation.
	 */
	void show(Context context, boolean forceShow, boolean fromAdExit);

	void onAdsLoaded(List<T> host);

	void onClose();

	// The same events under the names other callers use.

	default void onAdError(int code, String message) {
		onError(code, message);
	}

	/** The site's ad configuration is ready. */
	default void onConfigDone() {
	}

	/** A preload request has finished loading. */
	default void onPreLoadFinished() {
		onFinish();
	}

	default void onLoadError(int code, String message) {
		onError(code, message);
	}

	default void onAdFailed(int code, String message) {
		onError(code, message);
	}

	default void notifyFailed(int code, String message) {
		onError(code, message);
	}

	default void onAdLoaded(List<T> ads) {
		onAdsLoaded(ads);
	}

	default void onLoaded(List<T> ads) {
		onAdsLoaded(ads);
	}

	default void notifyLoaded(List<T> ads) {
		onAdsLoaded(ads);
	}

	default void notifyPreLoaded() {
		onPreLoadFinished();
	}

	default void onConfigReady() {
		onConfigDone();
	}
}
