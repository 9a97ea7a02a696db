/*
 * Forwards every lifecycle call to a delegate set by setDelegate and turns the two failure cases
 * into errors on the caller's listener. Without a delegate, each void call reports code 20008 "no
 * access this cp" and returns. A Throwable thrown by the delegate is caught, reported as code
 * 20014 "load ad exception", passed to AdSdk.handleException and printed. canShow and canRetry
 * answer false when there is no delegate or the delegate throws.
 */
package app.ad.loader.proxy;

import android.content.Context;

import app.ads.core.AdSdk;
import ad.core.AdLifecycleListener;
import app.ad.core.AdListener2;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.fullscreen.FullScreenAdHolder;
import app.ad.insert.InsertAdHolder;
import app.ad.listener.AdRequestListener;
import ad.listener.RewardAdHolder;
import app.ad.splash.SplashAdRenderer;
import app.ad.template.TemplateAdRenderer;
import ad.request.AdRequest;

/**
 * 代理， 基类
 * 
 */
public class DelegatingAdLoader implements DelegateAware {
    /**
     * Public and not synchronized: it is null until setDelegate runs, and if it is set back to
     * null the calls return to reporting no access.
     */
    public AdLifecycleListener delegate;

    /**
     * Each call hands its listener, whatever its declared type, in as an AdListener2; a null
     * listener or slot leaves the failure unreported.
     */
    private void reportNoAccess(final AdRequest slot, final AdListener2 adLoadListener) {
        if (null == adLoadListener || null == slot) {
            return;
        }
        // onError comes before onFailed, in the order AdListener2 gives: first the error, then the
        // end of the load.
        adLoadListener.onError(20008, "no access this cp", slot);
        adLoadListener.onFailed(20008, "no access this cp", slot);
    }

    /**
     * Takes the same path as reportNoAccess with code 20014, and is used only for a Throwable
     * caught from the delegate.
     */
    private void reportLoadError(final AdRequest slot, final AdListener2 adLoadListener) {
        if (null == adLoadListener || null == slot) {
            return;
        }
        adLoadListener.onError(20014, "load ad exception", slot);
        adLoadListener.onFailed(20014, "load ad exception", slot);
    }

    @Override
    public void setDelegate(AdLifecycleListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdLoad(Context context, AdRequest slot, NativeAdClickBinder listener) {
        // Every void method below repeats this guard, delegation and catch, and differs only in
        // the call it forwards and in the listener type.
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdLoad(context, slot, listener);
        } catch (Throwable e) {
            // The listener hears of the failure before AdSdk.handleException runs, so anything the
            // listener starts in response runs first.
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShow(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdShow(context, slot, listener);
        } catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdReady(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdReady(context, slot, listener);
        } catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    /**
     * Here the listener is a FullScreenAdHolder; it reaches the reports as an AdListener2, like
     * the listener types of every other call.
     */
    @Override
    public void onConfigLoad(Context context, AdRequest slot, FullScreenAdHolder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onConfigLoad(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    /**
     * A reward holder takes the same no-access and exception reports as the other listeners.
     */
    @Override
    public void onPoolConfig(Context context, AdRequest slot, RewardAdHolder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onPoolConfig(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClick(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdClick(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClose(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdClose(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdSkip(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdSkip(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    /**
     * The reward call takes an AdRequestListener, which receives the same pair of failure reports.
     */
    @Override
    public void onAdReward(Context context, AdRequest slot, AdRequestListener listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdReward(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFail(Context context, AdRequest slot, TemplateAdRenderer listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdFail(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdTimeout(Context context, AdRequest slot, TemplateAdRenderer listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdTimeout(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdComplete(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdComplete(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean canShow(AdRequest slot, TemplateAdRenderer listener) {
        if (null == delegate) {
            // Unlike the void calls, a missing delegate returns false here without reporting no
            // access to the listener.
            return false;
        }
        try {
            return delegate.canShow(slot, listener);
        }  catch (Throwable e) {
            // A throw still reports code 20014 to the listener, even though the caller only sees
            // false.
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
        // Reached only after a caught Throwable, because a normal answer returns from inside the
        // try.
        return false;
    }

    /**
     * Progress calls for an InsertAdHolder go through the same guard; a failure here is also
     * reported as a failed load.
     */
    @Override
    public void onAdProgress(Context context, AdRequest slot, InsertAdHolder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdProgress(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean canRetry(AdRequest slot, TemplateAdRenderer listener) {
        if (null == delegate) {
            // canRetry follows canShow: it returns false with no report when there is no delegate,
            // and false with a 20014 report when the delegate throws.
            return false;
        }
        try {
            return delegate.canRetry(slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAdVideoEnd(Context context, AdRequest slot, NativeAdClickBinder listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdVideoEnd(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    /**
     * The splash renderer receives its errors as code 20008 or 20014 on its AdListener2 side, even
     * though this call is itself an error event.
     */
    @Override
    public void onAdError(Context context, AdRequest slot, SplashAdRenderer listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdError(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }

    /**
     * Cancels are forwarded like every other call, so a missing delegate still reports no access
     * to the listener.
     */
    @Override
    public void onAdCancel(Context context, AdRequest slot, TemplateAdRenderer listener) {
        if (null == delegate) {
            reportNoAccess(slot, listener);
            return;
        }
        try {
            delegate.onAdCancel(context, slot, listener);
        }  catch (Throwable e) {
            reportLoadError(slot, listener);
            AdSdk.handleException(e);
            e.printStackTrace();
        }
    }
}
