/*
 * Sets up and serves the PtgAdSdk ad library. init builds an SDK config from the AdnInfo key, name
 * and secret, plus a custom controller that supplies device values from app utilities. It then
 * starts the SDK and marks the helper ready. Readiness is a shared three-value state guarded by
 * one lock. checkInit either answers at once or queues its callback, and init flushes that queue
 * once the SDK is up. Other helpers map a native express ad's style and shape to an integer create
 * type, report the SDK version, and pull a JSON object out of a response by key path.
 */
package com.elravo.adn.ptg;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.baseutil.Logger;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.business.monitor.ResponseValueFinder;
import com.elravo.sdk.util.AdnInitCallback;
import com.elravo.sdk.util.DeviceInfoUtil;
import com.elravo.sdk.util.OaidUtil;
import com.elravo.sdk.util.PrivacyInfoHelper;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.interf.PtgCustomController;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class PtgAdvertHelper {
    public static final String[] tokenSetA = {"lio0l", "iIIli1", "iiIOLlIO", "LIoo"};
    public static final String[] tokenSetB = {"il1oI", "oOiIi", "iiIOLlIO", "LIoo"};
    public static final String[] tokenSetC = {"I00II1", "iL0OI", "iiIOLlIO", "LIoo"};

    // 1 = not initialized, 2 = initializing, 3 = initialized
    private static volatile AtomicInteger initState = new AtomicInteger(1);

    /**
     * Guards both the pending callback list and the move to state 3, so a callback is either
     * queued before the flush or sees state 3.
     */
    private static final ReentrantLock sInitLock = new ReentrantLock();

    /**
     * Gains entries only while the state is 2 and is emptied by init after the SDK starts.
     */
    private static final List<AdnInitCallback> pendingInitCallbacks = new ArrayList<>();

    /**
     * The controller answers the SDK's device queries from app utilities, and each isAllowSDK
     * method returns false.
     */
    private static PtgCustomController createCustomController(Context context) {

        return new PtgCustomController() {

            @Override
            public String getAliBoot() {
                return super.getAliBoot();
            }

            @Override
            public String getAliUpdate() {
                return super.getAliUpdate();
            }

            @Override
            public String getMediaAndroidId() {
                return DeviceInfoUtil.getAndroidId();
            }

            @Override
            public String getMediaDeviceImei() {
                return DeviceInfoUtil.getIMEI(AppContextHolder.getApplicationContext());
            }

            @Override
            public String getMediaDeviceOaId() {
                return OaidUtil.getOAID();
            }

            @Override
            public List<String> getMediaInstalledPackages() {
                // Returns a fresh empty list, so no installed packages are reported.
                return new ArrayList<String>();
            }

            @Override
            public AdLocation getMediaLocation() {
                Location location = PrivacyInfoHelper.getLocation();
                AdLocation location1 = new AdLocation();
                // With no location available, both coordinates fall back to 0.
                location1.setLatitude(location != null ? location.getLatitude() : 0);
                location1.setLongitude(location != null ? location.getLongitude() : 0);
                return location1;
            }

            @Override
            public String getMediaMacAddress() {
                return DeviceInfoUtil.getMacAddress(AppContextHolder.getApplicationContext());
            }

            @Override
            public boolean isAllowSDKInstallList() {
                return false;
            }

            @Override
            public boolean isAllowSDKObtainAndroidId() {
                return false;
            }

            @Override
            public boolean isAllowSDKObtainLocation() {
                return false;
            }

            @Override
            public boolean isAllowSDKObtainMacAddress() {
                return false;
            }

            @Override
            public boolean isAllowSDKObtainOaId() {
                return false;
            }

            @Override
            public boolean isAllowSDKObtainPhoneInfo() {
                return false;
            }
        };

    }

    @Keep
    public static void checkInit(@NonNull AdnInitCallback callback) {
        final ReentrantLock lock = sInitLock;
        lock.lock();
        if (initState.get() == 3) {
            lock.unlock();
            callback.success();
        } else if (initState.get() == 2){
            pendingInitCallbacks.add(callback);
            lock.unlock();
        } else {
            lock.unlock();
            callback.error(-1, "init error");
        }
    }

    @Nullable
    public static JSONObject getResponseContentObj( Object responseContentObj, String... keys) {
        // Looks up the value at the given key path and returns it only if it is a JSON object
        Object obj =  ResponseValueFinder.findValue(responseContentObj, keys);
        // Any other result, including a missing key, gives null.
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        }
        return null;
    }

    /**
     * Returns -1 for any unlisted style. For example, style "302" with width 640, height 360,
     * video and isSoftToolAdType false gives 4, and the same ad with isSoftToolAdType true gives
     * 1. Styles 304 and 305 give 9 when the ad is taller than wide, else 1. Style 306 gives 3
     * unless reversedRatio is set, which then picks 1 or 9 by orientation.
     */
    public static int getSdkCreateType(@NonNull PtgNativeExpressAd ad, boolean isSoftToolAdType, boolean reversedRatio) {
        NativeAdvertData advertData = ad.getAdvertData();
        String style = advertData.getStyle();
        int width = advertData.getWidth();
        int height = advertData.getHeight();
        boolean isVideo = ad.isVideo();

        int sdkCreateType = -1;

        switch (style) {
            case "301":
            case "302":
            case "303":
                if (width >= height) {
                    if (isVideo) {
                        sdkCreateType = isSoftToolAdType ? 1 : 4;
                    } else {
                        sdkCreateType = 1;
                    }
                } else {
                    if (isVideo) {
                        sdkCreateType = isSoftToolAdType ? 9 : 5;
                    } else {
                        sdkCreateType = 9;
                    }
                }

                break;

            case "304":
            case "305":
                if (width < height) {
                    sdkCreateType = 9;
                } else {
                    sdkCreateType = 1;
                }
                break;

            case "306":

                if (width >= height) {
                    sdkCreateType = reversedRatio ? 1 : 3;
                } else {
                    sdkCreateType = reversedRatio ? 9 : 3;
                }
                break;
            default:
                break;
        }
        return sdkCreateType;
    }

    @Keep
    public static String getSdkVer() {
        // Reports the SDK's numeric version code as a decimal string.
        return String.valueOf(PtgAdSdk.getConfig().getSdkVersionCode());
    }

    public static void init(Context context, AdnInfo adnInfo, boolean reversedRatio) {
        // Returns before touching the state, so a later call with a valid context can still
        // initialize.
        if (context == null ) {
            Logger.error("PtgAdvertHelper",
                    "invalidate input params, activity is null or app key is empty");
            return;
        }

        // Only a caller that finds state 1 moves it to 2 and continues; concurrent and later calls
        // return here.
        if (!initState.compareAndSet(1, 2)) return;

        // The SDK and controller receive the application context rather than the caller's context.
        Context appContext = context.getApplicationContext();

        String ptgAppKey = adnInfo.getAdnAppKey();
        String ptgAppName = adnInfo.getAdnAppName();
        String ptgAppSecret = adnInfo.getAdnAppSecret();
        PtgSDKConfig config = new PtgSDKConfig.Builder()
                .setAppName(ptgAppName)
                .setMediaId(ptgAppKey)
                .setMediaSecret(ptgAppSecret)
                .setDebug(false)
                .setPtgCustomController(createCustomController(appContext))
                .build();

        PtgAdSdk.init(appContext, config);

        final ReentrantLock lock = sInitLock;
        lock.lock();
        // Setting state 3 and copying the list under the same lock means no checkInit call can
        // slip a callback in after the copy.
        initState.set(3);
        List<AdnInitCallback> init = new ArrayList<AdnInitCallback>(pendingInitCallbacks);
        pendingInitCallbacks.clear();
        lock.unlock();
        // Callbacks run after the lock is released, null entries are skipped, and each one is
        // removed from the local copy as it runs.
        Iterator<AdnInitCallback> it = init.iterator();
        while (it.hasNext()) {
            final AdnInitCallback initCallback = it.next();
            if (initCallback != null) {
                initCallback.success();
            }
            it.remove();
        }

        Logger.info("Noah-Core", "", "", "PtgAdvertHelper", new String[] {"ptg init use appkey = " + ptgAppKey});

    }

}
