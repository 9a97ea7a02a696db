/*
 * Connects the Sigmob WindAds SDK to the app's ad framework. initSdk configures and starts the
 * shared WindAds instance. Each of the four load hooks creates a fresh loader per request and
 * routes native, reward video, interstitial or splash requests to it. The native and splash
 * loaders also receive the view factory from getProvider(), and createProvider supplies this SDK's
 * factory.
 */
package app.ad.sigmob;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ad.core.AppContext;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;
import app.ad.base.BaseAdSdk;
import app.ad.sdk.adapter.sigmob.interstitial.InterstitialAdLoader;
import adapter.sigmob.nativead.NativeAdLoader;
import app.ad.sigmob.reward.RewardVideoLoader;
import app.ad.sigmob.splash.SplashLoader;

public class SigmobAdapter extends BaseAdSdk {

    /**
     * Handles a native ad request. A new NativeAdLoader is made on each call, so no loader state
     * carries over between requests.
     */
    @Override
    public void onAdLoad(Context context, AdRequest slot, NativeAdClickBinder listener) {
        NativeAdLoader nativeAdLoader = new NativeAdLoader();
        nativeAdLoader.loadNativeAd(context, slot, getProvider(), listener);
    }

    /**
     * Starts a reward video load with only the slot and holder; the context argument is not passed
     * on.
     */
    @Override
    public void onPoolConfig(Context context, AdRequest slot, RewardAdHolder listener) {
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader();
        rewardVideoLoader.loadAd(slot, listener);
    }

    /**
     * Starts an interstitial load with the slot and holder; the context argument goes unused.
     */
    @Override
    public void onAdProgress(Context context, AdRequest slot, InsertAdHolder listener) {
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader();
        interstitialAdLoader.loadAd(slot, listener);
    }

    /**
     * Starts a splash load, giving the loader the context and the view factory as well as the
     * slot.
     */
    @Override
    public void onAdError(Context context, AdRequest slot, SplashAdRenderer listener) {
        SplashLoader splashLoader = new SplashLoader();
        splashLoader.loadAd(context, slot, getProvider(), listener);

    }
    /**
     * Supplies the NativeViewFactory that maps each native ad style to a Sigmob view class.
     */
    @Override
    public NativeViewFactory createProvider() {
        return new SigmobNativeAdapterFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appKey, Map<String, String> secret, boolean isDebug) {

        WindAds ads = WindAds.sharedAds();
        // The options are built from the app key and the value getSecretKey derives from the
        // secret map.
        WindAdOptions options = new WindAdOptions(appKey, getSecretKey(secret));
        // Only the OAID is shared with the SDK; other device data is withheld
        options.setCustomController(new WindCustomController() {
            // Each capability check returns false. Each data getter returns an empty string, null
            // or an empty list, except the OAID.
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevImei() {
                return "";
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public Location getLocation() {
                return null;
            }

            @Override
            public String getDevOaid() {
                // The value is read from AppContext on every call rather than cached here.
                return AppContext.getOaid();
            }

            @Override
            public String getAndroidId() {
                return "";
            }

            @Override
            public boolean isCanUseAppList() {
                return false;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public List<PackageInfo> getInstallPackageInfoList() {
                return new ArrayList<PackageInfo>();
            }
        });

        // Personalized advertising is set before init is called.
        ads.setPersonalizedAdvertisingOn(true);
        // Both init and start have empty callbacks, so initSdk does not act on either outcome.
        // start is issued right after init, not from its success callback.
        ads.init(context, options, new OnInitializationListener() {
            @Override
            public void onInitializationSuccess() {}
            @Override
            public void onInitializationFail(String error) {}
        });

        ads.start(new OnStartListener() {
            @Override
            public void onStartSuccess() {}
            @Override
            public void onStartFail(String error) {}
        });
    }
}
