/*
 * Base for each ad network integration. Every lifecycle hook defaults to rejecting the request
 * through sendLoadError, and canShow and canRetry default to false, so a subclass overrides only
 * what its network supports. The error helpers report through the listener's onError followed by
 * onFailed. sdkInitialized is set through setSdkInitialized and gates checkSdkInit, while
 * getProvider builds the view factory lazily from createProvider.
 */
package app.ad.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

import app.ad.core.AppContext;
import ad.core.AdLifecycleListener;
import ad.constant.AdErrorCode;
import app.ad.core.AdListener2;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.insert.InsertAdHolder;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.listener.AdRequestListener;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.ad.template.TemplateAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public abstract class BaseAdSdk implements AdLifecycleListener {

    /**
     * Starts false, so checkSdkInit reports error 20010 until setSdkInitialized(true) is called.
     */
    public boolean sdkInitialized = false;

    public NativeViewFactory provider;

    /**
     * 初始化SDK
     */
    public abstract void initSdk(Application application, Context context, final String appId, final Map<String, String> json, final boolean child);

    /**
     * Default for an unsupported operation: the listener gets code 20007 instead of a result, and
     * each hook below that takes a listener follows the same pattern.
     */
    @Override
    public void onAdLoad(Context context, AdRequest adRequest, NativeAdClickBinder listener) {
        sendLoadError(adRequest, listener);
    }

    @Override
    public void onAdShow(Context context, AdRequest adRequest, NativeAdClickBinder mFullScreenListener) {
        sendLoadError(adRequest, mFullScreenListener);
    }

    @Override
    public void onAdReady(Context context, AdRequest adRequest, NativeAdClickBinder listener) {
        sendLoadError(adRequest, listener);
    }

    @Override
    public void onConfigLoad(Context context, AdRequest adRequest, FullScreenAdHolder listener) {
        sendLoadError(adRequest, listener);
    }

    @Override
    public boolean canShow(AdRequest adRequest, TemplateAdRenderer listener) {
        // No template ad counts as showable unless a subclass overrides this.
        return false;
    }

    @Override
    public void onPoolConfig(Context context, AdRequest adRequest, RewardAdHolder mRewardVideoListener) {
        sendLoadError(adRequest, mRewardVideoListener);
    }

    @Override
    public void onAdClick(Context context, AdRequest adRequest, NativeAdClickBinder mFullScreenListener) {
        sendLoadError(adRequest, mFullScreenListener);
    }

    @Override
    public void onAdClose(Context context, AdRequest adRequest, NativeAdClickBinder mFullScreenListener) {
        sendLoadError(adRequest, mFullScreenListener);
    }

    @Override
    public void onAdSkip(Context context, AdRequest adRequest, NativeAdClickBinder bookAdExpressListener) {
        sendLoadError(adRequest, bookAdExpressListener);
    }

    @Override
    public void onAdReward(Context context, AdRequest adRequest, AdRequestListener requestListener) {
        sendLoadError(adRequest, requestListener);
    }

    @Override
    public void onAdFail(Context context, AdRequest adRequest, TemplateAdRenderer templateVideoListener) {
        sendLoadError(adRequest, templateVideoListener);
    }

    @Override
    public void onAdTimeout(Context context, AdRequest adRequest, TemplateAdRenderer templateVideoListener) {
        sendLoadError(adRequest, templateVideoListener);
    }

    @Override
    public void onAdComplete(Context context, AdRequest adRequest, NativeAdClickBinder mFullScreenListener) {
        sendLoadError(adRequest, mFullScreenListener);
    }

    @Override
    public void onAdProgress(Context context, AdRequest adRequest, InsertAdHolder onInsertProgressListener) {
        sendLoadError(adRequest, onInsertProgressListener);
    }

    @Override
    public void onAdVideoEnd(Context context, AdRequest adRequest, NativeAdClickBinder listener) {
        sendLoadError(adRequest, listener);
    }

    @Override
    public void onAdError(Context context, AdRequest adRequest, SplashAdRenderer loadListener) {
        sendLoadError(adRequest, loadListener);
    }

    @Override
    public void onAdCancel(Context context, AdRequest adRequest, TemplateAdRenderer cb) {
        sendLoadError(adRequest, cb);
    }

    /** Shows the icon a network's last splash leaves behind (the focus splash); a network without one shows nothing. */
    public void showFocusSplash(Activity activity, int topMargins, int bottomMargins) {
    }

    /**
     * Listeners of several types arrive here, so each of those types must be an AdListener2;
     * onError is called before onFailed, both with code 20007 and the interface-unsupported
     * message.
     */
    public void sendLoadError(final AdRequest adSlot, AdListener2 mAdListener) {
        mAdListener.onError(20007, AdErrorCode.MSG_TYPE_INTERFACE_NONSUPPORTIVE, adSlot);
        mAdListener.onFailed(20007, AdErrorCode.MSG_TYPE_INTERFACE_NONSUPPORTIVE, adSlot);
    }

    /**
     * Returns true when the context is null, after reporting code 20006, so the caller should
     * stop; a non-null context returns false with no callback.
     */
    public boolean checkContextNull(Context context, AdRequest adSlot, AdListener2 mAdListener) {
        if (context != null) {
            return false;
        }
        mAdListener.onError(20006, AdErrorCode.MSG_INVALID_CONTEXT, adSlot);
        mAdListener.onFailed(20006, AdErrorCode.MSG_INVALID_CONTEXT, adSlot);
        return true;
    }

    public abstract NativeViewFactory createProvider();

    public NativeViewFactory getProvider() {
        // createProvider runs on first use and its result is reused; if it returns null, the next
        // call tries again.
        if (provider == null) {
            provider = createProvider();
        }
        return provider;
    }

    /**
     * Always returns an application context, falling back to AppContext's when none is given, so
     * an Activity passed in is replaced by its application context.
     */
    public Context resolveContext(Context context) {
        if (context == null) {
            context = AppContext.getContext().getApplicationContext();
        } else {
            context = context.getApplicationContext();
        }
        return context;
    }

    /**
     * 获取secret_key
     *
     * @return 返回密钥
     */
    public String getSecretKey(Map<String, String> jsonData) {
        // Falls back to an empty string when the map is null or has no secret_key entry, so
        // callers never get null.
        String key = "";
        if (jsonData != null) {
            String value = jsonData.get("secret_key");
            if (value != null) {
                key = value;
            }
        }
        return key;

    }

    /**
     * Returns the flag itself; when it is false, code 20010 is also reported through onError and
     * onFailed.
     */
    public boolean checkSdkInit(AdRequest slot, AdListener2 mAdListener) {
        if (!sdkInitialized) {
            mAdListener.onError(20010, "init sdk not success", slot);
            mAdListener.onFailed(20010, "init sdk not success", slot);
        }
        return sdkInitialized;
    }

    public void setSdkInitialized(boolean sdkInitialized) {
        this.sdkInitialized = sdkInitialized;
    }

    /**
     * Retries are off by default; a subclass turns them on by overriding this.
     */
    @Override
    public boolean canRetry(AdRequest adRequest, TemplateAdRenderer templateVideoListener) {
        return false;
    }
}
