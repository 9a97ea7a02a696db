/*
 * Base for splash ad renders that wrap a platform ad object of type T. bindContainer stores the
 * host container and a SplashAdListener, and it registers the container for touch tracking. After
 * that, callbacks from the subclass report exposure or click, write optional debug logs and
 * forward to the listener. Every forwarding method returns without acting while listener is null,
 * so callbacks that arrive before bindContainer are dropped. Showing is handed to SplashAdHelper,
 * and getAdData returns this same object, so the logged fields come from this instance.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.partner.base.views.splash.YYSplashContainer;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ads.slot.AdPositionSlot;
import app.ad.core.AdTouchHelper;
import ad.model.core.render.AbstractAdRender;
import ad.request.AdRequest;
import ad.report.AdReportHelper;
import ad.manager.AdManager;
import app.ad.core.AppContext;
import sdk.task.core.executor.AsyncExecutor;
import ad.splash.render.SplashRenderListener;
import app.ad.core.AdData;

public abstract class SplashAd2<T> extends AbstractAdRender<T>
        implements SplashAdView {
    /**
     * Only bindContainer sets this. addView checks whether it is a YYSplashContainer before
     * stamping the appear time.
     */
    public ViewGroup container;
    /**
     * Stays null until bindContainer runs. Each callback below checks it first and does nothing
     * while it is unset.
     */
    public SplashAdListener listener;
    public final String logTag = "YYSplashObj";

    public SplashAd2(T ad, AdRequest adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void showSplash(Context context, SplashRenderListener splashRenderListener) {
        SplashAdHelper.showSplash(context, this, splashRenderListener);
    }

    @Override
    public void notifyAdClick() {
        // Reporting runs before the log check and whatever the log setting is. Here true marks a
        // click, while onAdExpose passes false for an exposure.
        AdReportHelper.reportAdExposureOrClick(this, true);
        // The message is built only when platform logging is on, so with logging off the
        // formatting and the file write are both skipped.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
            // pattern puts a colon before the milliseconds, as in 12:30:05:042.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
            // Every field is read through getAdData(), which is this object. currentPosition is a
            // static value read at the moment of the click.
            String msg = sdf.format(new Date(System.currentTimeMillis())) +
                    " 广告发生点击 广告位: " + AdPositionSlot.currentPosition + " 广告商: " + getAdData().getSlotId() +
                    " 配置代码位: " +  getAdData().getAdSourceName() + " 实际请求代码位: " + getAdData().getAdTitle() +
                    " 请求Id: " +  getAdData().getRequestId() + " 实际请求Id: " + getAdData().getAppId() +
                    " 头条RequestId: " + adRequestId;
            YYLog.logD(logTag, msg);

            // Append the click record to the hook log file off the main thread
            AsyncExecutor.execute(Dispatcher.IO, () -> {
                File file = YYFileUtils.getFile(AppContext.getContext(), "YYHook/start_activity_hook.log");
                // If getFile returns null, the record is dropped. The three leading newlines leave
                // two blank lines between records.
                if (file != null) {
                    YYFileUtils.writeStrFile(file, "\n\n\n" + msg);
                }
            });
        }

        if (listener == null)
            return;

        listener.onAdClose(this);
    }

    @Override
    public void onAdError(int errCode, String errMsg) {
        if (listener == null)
            return;

        listener.onAdError(errCode, errMsg);
    }

    @Override
    public void onAdExpose() {
        AdReportHelper.reportAdExposureOrClick(this, false);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = "广告曝光 广告位: " + AdPositionSlot.currentPosition + " 广告商: " + getAdData().getSlotId()
                    + " 配置代码位: " + getAdData().getAdSourceName() + " 实际请求代码位: " + getAdData().getAdTitle()
                    + " 请求Id: " + getAdData().getRequestId() + " 实际请求Id: " + getAdData().getAppId()
                    + " 头条RequestId: " + adRequestId;
            YYLog.logD(logTag, msg);
        }

        if (listener == null)
            return;

        listener.onAdClick(this);
    }

    @Override
    public void dismissDownloadTips() {
        if (listener == null)
            return;

        listener.onDownloadTipsDialogDismiss();
    }

    @Override
    public void showDownloadTips() {
        if (listener == null)
            return;

        listener.onDownloadTipsDialogShow();
    }

    @Override
    public void startDownload() {
        if (listener == null)
            return;

        listener.onStartDownload();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @CallSuper
    @Override
    public void bindContainer(ViewGroup container, SplashAdListener listener) {
        this.container = container;
        this.listener = listener;
        // The container is the only view in the list handed to touch tracking.
        List<View> views = new ArrayList<>();
        views.add(container);
        addTouchViews(views, 100);
    }

    @Override
    public void onAdClose() {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = "广告关闭 广告位: " + AdPositionSlot.currentPosition + " 广告商: " + getAdData().getSlotId()
                    + " 配置代码位: " + getAdData().getAdSourceName() + " 实际请求代码位: " + getAdData().getAdTitle()
                    + " 请求Id: " + getAdData().getRequestId() + " 实际请求Id: " + getAdData().getAppId()
                    + " 头条RequestId: " + adRequestId;
            YYLog.logD(logTag, msg);
        }

        if (listener == null)
            return;

        listener.onAdExpose(this);
    }

    @Override
    public void addView(View view) {
        // The appear time is wall-clock milliseconds. It is set only when the bound container is a
        // YYSplashContainer, so a null container or any other ViewGroup skips it.
        AdTouchHelper.onAdClicked(this, view);
        if (container instanceof YYSplashContainer) {
            ((YYSplashContainer) container).setViewAppearTime(System.currentTimeMillis());
        }
    }

    @Override
    public void jumpToActivity(Intent target, Activity activity) {
        // The target is started before the caller is finished, so the splash activity leaves the
        // back stack once the next screen opens. activity must not be null.
        activity.startActivity(target);
        activity.finish();
    }

    @Override
    public void notifyReward() {
    }

    @Override
    public boolean isDestroyed() {
        // Always false; this class keeps no destroyed state.
        return false;
    }

    @Override
    public boolean isCached() {
        // Always false; this render never reports itself as cached.
        return false;
    }

    @Override
    public AdData getAdData() {
        // Returning this only compiles if the class is itself an AdData, so every log line reads
        // its fields from this same object.
        return this;
    }
}
