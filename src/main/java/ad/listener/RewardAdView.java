/*
 * Base for reward ads built on a platform ad object. It forwards exposure, click, close, error and
 * download events to the RewardAdListener that showReward sets, and reports and optionally logs
 * exposure, click and close first. Because the listener field stays null until showReward runs,
 * each forwarder returns early before then. An ActivityLifecycleTracker is armed on click and
 * stopped on close. When the ad's extra data asks for it, showReward also starts the tracker with
 * a callback that reaches the listener's onAdReward. Most AdController queries delegate to
 * AdTouchHelper, and getAdData returns the object itself.
 */
package ad.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ad.core.AppContext;
import app.ad.core.ActivityLifecycleTracker;
import app.ad.core.AdData;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdObject;
import ad.request.AdRequest;
import ad.report.AdReportHelper;
import ad.nativeutil.WindowViewCleaner;
import ad.manager.AdManager;
import sdk.task.core.executor.AsyncExecutor;
import ads.slot.AdPositionSlot;

public abstract class RewardAdView<T> extends AdObject<T> implements RewardAdCallback {
    /**
     * Log tag for every debug line this class writes.
     */
    public final String tag = "YYRewardObj";

    /**
     * Set only by showReward, so events that arrive earlier are not forwarded to any listener.
     */
    public RewardAdListener listener;
    /**
     *  是否已关闭
     */
    public boolean closed = false;

    /**
     * Returned by getViewCleaner; releaseCache asks it to remove added window views when the
     * tracker reports the shown state.
     */
    public WindowViewCleaner viewCleaner = new WindowViewCleaner();

    /**
     * Follows the activity the ad runs in: armed on click, started by showReward, stopped on close
     * and release. The field is public and may be set to null, which every use checks.
     */
    public ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker();

    public RewardAdView(T nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Run by the callback that showReward hands to the tracker; it relays onAdReward only when a
     * listener is set.
     */
    private void onRewardClosed() {
        if (listener != null)
            listener.onAdReward();
    }

    @CallSuper
    @Override
    public void destroy() {
        // Subclasses overriding destroy must call this (CallSuper) so the platform ad reference is
        // cleared.
        nativeAd = null;
    }

    /**
     * For subclasses to call when the platform grants the reward; it is ignored before showReward
     * sets a listener.
     */
    public void notifyReward() {
        if (listener == null)
            return;
        listener.onReward();
    }

    public void notifyVideoError(int code, String message) {
        if (listener == null)
            return;
        listener.onVideoError(code, message);
    }

    @Override
    public void onAdExpose() {
        // The exposure is reported before the listener check, so it is counted even when no
        // listener is set.
        AdReportHelper.reportAdExposureOrClick(this, false);
        // The detailed line with site, platform, placement and request ids is built only when the
        // platform config enables logging.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logD(tag, "广告曝光" +
                    " 广告位: " + AdPositionSlot.currentPosition +
                    " 广告商: " + getAdData().getAdPlatform() +
                    " 配置代码位: " + getAdData().getConfigPlacementId() +
                    " 实际请求代码位: " + getAdData().getActualPlacementId() +
                    " 请求Id: " + getAdData().getRequestId() +
                    " 实际请求Id: " + getAdData().getActualRequestId() +
                    " 头条RequestId: " + adRequestId +
                    " 实际使用广告位: " + getAdData().getExtra().actualSite);
        }

        if (listener == null)
            return;
        listener.onAdExpose(this);
    }

    @Override
    public void onAdClick() {
        if (activityTracker != null)
            activityTracker.arm();

        AdReportHelper.reportAdExposureOrClick(this, true);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            // The millisecond timestamp lets click lines in the shared hook log file be lined up
            // by time; the exposure and close lines carry none.
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis())) +
                    "广告发生点击" +
                    " 广告位: " + AdPositionSlot.currentPosition +
                    " 广告商: " + getAdData().getAdPlatform() +
                    " 配置代码位: " + getAdData().getConfigPlacementId() +
                    " 实际请求代码位: " + getAdData().getActualPlacementId() +
                    " 请求Id: " + getAdData().getRequestId() +
                    " 实际请求Id: " + getAdData().getActualRequestId() +
                    " 头条RequestId: " + adRequestId +
                    " 实际使用广告位: " + getAdData().getExtra().actualSite;

            YYLog.logD(tag, format);

            // The file write runs on the IO dispatcher, off the calling thread. The line is
            // written after three newlines, and nothing is written when getFile returns null.
            AsyncExecutor.execute(Dispatcher.IO, () -> {
                File file = YYFileUtils.getFile(AppContext.getContext(), "YYHook/start_activity_hook.log");
                if (file != null) {
                    YYFileUtils.writeStrFile(file, "\n\n\n" + format);
                }
            });
        }

        if (listener == null)
            return;
        listener.onAdClick(this);
    }

    @Override
    public void onAdError(int code, String message) {
        if (listener == null)
            return;
        listener.onAdError(code, message);
    }

    @Override
    public void onAdClose() {
        // The tracker is stopped on every call, before the closed guard, so a repeated close still
        // stops it.
        if (activityTracker != null)
            activityTracker.stop();

        // The closed flag makes the report, the log line and the listener's onAdClose run at most
        // once per instance, however often the platform signals close.
        if (closed)
            return;
        closed = true;
        AdReportHelper.reportAdClose(this);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            YYLog.logD(tag, "广告关闭" +
                    " 广告位: " + AdPositionSlot.currentPosition +
                    " 广告商: " + getAdData().getAdPlatform() +
                    " 配置代码位: " + getAdData().getConfigPlacementId() +
                    " 实际请求代码位: " + getAdData().getActualPlacementId() +
                    " 请求Id: " + getAdData().getRequestId() +
                    " 实际请求Id: " + getAdData().getActualRequestId() +
                    " 头条RequestId: " + adRequestId +
                    " 实际使用广告位: " + getAdData().getExtra().actualSite);
        }

        if (listener == null)
            return;
        listener.onAdClose(this);
    }

    @Override
    public void onDownloadTipsShow() {
        if (listener == null)
            return;
        listener.onDownloadTipsDialogShow();
    }

    @Override
    public void onStartDownload() {
        if (listener == null)
            return;
        listener.onStartDownload();
    }

    @Override
    public void onDownloadTipsDismiss() {
        if (listener == null)
            return;
        listener.onDownloadTipsDialogDismiss();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        this.listener = listener;
        // The tracker starts only when the ad's extra data sets trackActivity, and its callback
        // later runs onRewardClosed.
        if (getAdData().getExtra().trackActivity && activityTracker != null)
            activityTracker.start(activity, () -> RewardAdView.this.onRewardClosed());

        // Since RewardAdHelper.canShowAd returns true, onRewardVerify is sent on every showReward
        // call, right after the listener is stored.
        if (canShowReward())
            listener.onRewardVerify();
    }

    @Override
    public WindowViewCleaner getViewCleaner() {
        return viewCleaner;
    }

    @Override
    public boolean canShowReward() {
        return RewardAdHelper.canShowAd(this);
    }

    @Override
    public void releaseCache() {
        // 释放缓存中相关资源
        AdTouchHelper.onRelease(this);

        // When the tracker reports the shown state, the added window views are removed before the
        // activity is finished and the tracker stopped.
        if (activityTracker != null) {
            if (activityTracker.isStateShown()) {
                viewCleaner.removeNewViews();
            }

            activityTracker.finishActivity();
            activityTracker.stop();
        }
    }

    @Override
    public void addTouchViews(List<View> moveArea, int alterClickType) {
        AdTouchHelper.bindTouchListeners(this, moveArea, alterClickType);
    }

    @Override
    public boolean isShowing() {
        return AdTouchHelper.isDefaultPass(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public boolean isTouchEnabled() {
        return AdTouchHelper.isTouchable(this);
    }

    @Override
    public boolean needsClose() {
        return AdTouchHelper.isCloseNeeded(this);
    }

    @Override
    public boolean isInterrupted() {
        return AdTouchHelper.canRefresh(this);
    }

    @Override
    public void attachContext(Context context) {
        AdTouchHelper.initAdExtra(this, context);
    }

    @Override
    public boolean isTouchEnabledNow() {
        return AdTouchHelper.isReadyToShow(this);
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void pauseAd() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void showAd() {
        RewardAdHelper.onShowAd(this);
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isWaiting() {
        return AdTouchHelper.isSkipAd(this);
    }

    @Override
    public AdData getAdData() {
        // The object is its own AdData, so every getAdData() call in this class reads this
        // instance.
        return this;
    }
}
