package app.ad.listener;

import android.app.Activity;

import app.ad.core.base.NativeAd2;

/**
 * A native ad that can also be opened straight on an activity, without a rendered view first.
 */
public interface ActivityAdListener extends NativeAd2 {

    /**
     * Records the activity the ad opens on; implementations then show the ad there.
     */
    void onActivityAttached(Activity activity);
}
