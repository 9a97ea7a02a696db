/*
 * Provides the SDK entry points. Pool requests go to a new ProviderAdLoader, SDK setup does
 * nothing, and controller responses are wrapped as PopupAdWrapper native ads whose view factory is
 * an EmptyAdListener.
 */
package app.ad.provider;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import app.ad.core.AdController;
import app.ad.core.base.NativeAd2;
import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.base.BaseAdSdk;
import app.ad.mix.partner.provider.loader.ProviderAdLoader;
import app.ad.provider.touch.PopupAdWrapper;

public class AdProvider extends BaseAdSdk {

    @Override
    public void onPoolConfig(Context context, AdRequest slot, RewardAdHolder listener) {
        // A fresh loader is built for each request, so no loader state carries over between calls.
        new ProviderAdLoader().load(context, slot, listener);
    }

    @Override
    public void initSdk(Application application, Context context, String appKey, Map<String, String> extra, boolean debug) {

    }

    public NativeViewFactory createProvider() {
        // Each call returns a new instance, and that instance's render methods are all empty.
        return new EmptyAdListener();
    }

    public NativeAd2 toNativeAd(AdController resp) {
        PopupAdWrapper popupAdWrapper = new PopupAdWrapper(resp);
        // The factory is attached before the wrapper is returned, so a caller never gets the
        // wrapper without one.
        popupAdWrapper.setFactory(createProvider());
        return popupAdWrapper;
    }
}
