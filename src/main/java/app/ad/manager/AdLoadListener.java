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
	void onError3(int code,String message);

	void onResume(Context context);

	boolean isReady();

	/**
	 * forceShow and fromAdExit are passed through unchanged to the implementation.
	 */
	void show(Context context, boolean forceShow, boolean fromAdExit);

	void onAdsLoaded(List<T> host);

	void onClose();
}
