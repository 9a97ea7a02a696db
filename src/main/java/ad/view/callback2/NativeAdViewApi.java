package ad.view.callback2;

import android.view.ViewGroup;

import ad.model.core.AdResponseListener;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.view.nativead.NativeView;

/**
 * A rendered native ad view as its loaders see it: a NativeView that takes an event callback.
 */
public interface NativeAdViewApi extends NativeView {

    /**
     * Binds the click views of the ad to the given listener; ad events are reported to it.
     */
    void setCallback(AdResponseListener listener);

    /**
     * The ad this view shows.
     */
    AdController getController();

    AdData getAdData();

    /**
     * Same as setContainer: the view is put into the container.
     */
    default void attachTo(ViewGroup container) {
        setContainer(container);
    }

    default void attachToContainer(ViewGroup container) {
        setContainer(container);
    }
}
