/*
 * Base for template ad renders that wrap a platform ad object of type T and pair with a
 * TemplateAdListener given through setListener. Callbacks from the subclass report exposure or
 * click through AdReportHelper, log details when platform logging is on, and then forward to the
 * listener. Unlike SplashAd2, these methods use listener without a null check, so setListener must
 * be called before any callback arrives. The download flow and theming are handed to
 * TemplateAdHelper and ThemeHelper, with this instance passed in.
 */
package app.ad.template;

import android.content.Context;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ads.slot.AdPositionSlot;
import ad.model.core.render.AbstractAdRender;
import ad.request.AdRequest;
import ad.report.AdReportHelper;
import ad.manager.AdManager;
import app.ad.core.AppContext;
import sdk.task.core.executor.AsyncExecutor;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.ad.core.AdData;

public abstract class TemplateAd <T> extends AbstractAdRender<T>
    implements TemplateAdView {

    /**
     * There is a single listener slot, so a later setListener call replaces the earlier listener.
     */
    public TemplateAdListener listener;
    public final String logTag = "YYTemplateObj";

    public TemplateAd(T ad, AdRequest adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyAdClick() {
        // Here true marks a click, while onAdExpose passes false. Reporting happens whether or not
        // logging is on.
        AdReportHelper.reportAdExposureOrClick(this, true);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            // A new formatter is made each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
            String msg = sdf.format(new Date(System.currentTimeMillis())) +
                    " 广告发生点击 广告位: " + AdPositionSlot.currentPosition + " 广告商 Cp: " + getAdData().getSlotId() +
                    " 配置代码位: " + getAdData().getAdSourceName() + " 实际请求代码位: " + getAdData().getAdTitle() +
                    " 请求Id: " + getAdData().getRequestId() + " 实际请求Id: " + getAdData().getAppId() +
                    " 头条RequestId: " + adRequestId;
            YYLog.logD(logTag, msg);

            // Append the click record to the hook log file off the main thread
            AsyncExecutor.execute(Dispatcher.IO, () -> {
                File file = YYFileUtils.getFile(AppContext.getContext(), "YYHook/start_activity_hook.log");
                // If getFile returns null, the record is dropped. The three leading newlines leave
                // two blank lines between entries.
                if (file != null) {
                    YYFileUtils.writeStrFile(file, "\n\n\n" + msg);
                }
            });
        }
        listener.onAdClose(this);
    }

    @Override
    public void onAdError(int errCode, String errMsg) {
        listener.onAdError(errCode, errMsg);
    }

    @Override
    public void onAdExpose() {
        AdReportHelper.reportAdExposureOrClick(this, false);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            // Unlike the click path, this message has no timestamp, and nothing is written to the
            // hook file.
            String msg = "广告曝光 广告位: " + AdPositionSlot.currentPosition + " 广告商 Cp: " + getAdData().getSlotId()
                    + " 配置代码位: " + getAdData().getAdSourceName() + " 实际请求代码位: " + getAdData().getAdTitle()
                    + " 请求Id: " + getAdData().getRequestId() + " 实际请求Id: " + getAdData().getAppId()
                    + " 头条RequestId: " + adRequestId;
            YYLog.logD(logTag, msg);
        }
        listener.onAdClick(this);
    }

    @Override
    public void dismissDownloadTips() {
        listener.onDownloadTipsDialogDismiss();
    }

    @Override
    public void showDownloadTips() {
        listener.onDownloadTipsDialogShow();
    }

    @Override
    public void startDownload() {
        listener.onStartDownload();
    }

    @Override
    public void openDownloadFlow(Context context, BannerAdListener bannerAdListener) {
        TemplateAdHelper.openDownloadFlow(context, this, bannerAdListener);
    }

    @Override
    public void onAdClose() {
        listener.onAdExpose(this);
    }

    @Override
    public void notifyReward() {
        // Of the two base classes, only TemplateAd forwards rewards; SplashAd2 leaves notifyReward
        // empty.
        listener.onAdReward();
    }

    @Override
    public boolean isCached() {
        // Always false; no cache or destroyed state is kept in this class.
        return false;
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public boolean needsOverlay() {
        // Always true for every template render built on this base.
        return true;
    }

    @Override
    public void applyTheme(int theme) {
        ThemeHelper.applyTheme(this, theme);
    }

    @Override
    public AdData getAdData() {
        // The object is its own AdData, so the log fields come from this instance.
        return this;
    }
}
