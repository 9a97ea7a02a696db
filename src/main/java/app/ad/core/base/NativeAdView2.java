/*
 * Base for native feed ads whose view type V is built by subclasses through createAdView.
 * bindClickViews stores the AdResponseListener and registers the given views as touch views. The
 * event methods then forward load, expose, close, click, error and download events to that
 * listener without a null check, so the listener must be assigned before any event arrives.
 * Exposure and click are reported and optionally logged unless the ad slot sets
 * forbidEventAnalysis. Exposure also scans the ad's view for a visible shake prompt and attaches
 * that view's context.
 */
package app.ad.core.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ad.core.AppContext;
import app.ad.core.AdData;
import ad.model.core.AdResponseListener;
import ad.model.core.render.AbstractAdRender;
import ad.request.AdRequest;
import ad.view.callback2.NativeRenderListener;
import ad.report.AdReportHelper;
import ad.manager.AdManager;
import sdk.task.core.executor.AsyncExecutor;
import runtime.site.CurrentSite;

public abstract class NativeAdView2<T, V extends View> extends AbstractAdRender<T> implements NativeAd2 {

    /**
     * Log tag for the debug lines written on exposure and click.
     */
    public final String tag = "YYNativeObj";

    /**
     * Read by getMaterialWidth and getMaterialHeight; getView does not store the view it creates
     * here.
     */
    public V adView;

    /**
     * Assigned by bindClickViews; every event method calls it directly.
     */
    public AdResponseListener listener;

    public NativeAdView2(T nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    public abstract V createAdView(Context context);

    @Override
    public View getView(Context context) {
        // Delegates to createAdView on each call and leaves adView unchanged.
        return createAdView(context);
    }

    @Override
    public void showAd() {
        // showAd only signals the listener's load event; it displays nothing itself.
        listener.onAdLoad(this);
    }

    @Override
    public void onAdError(int code, String msg) {
        listener.onAdError(code, msg);
    }

    @Override
    public void onAdExpose() {
        // With forbidEventAnalysis set, the shake scan, the context attach, the report and the log
        // are skipped, but the listener still gets onAdExpose.
        if (!getAdData().getAdSlot().forbidEventAnalysis) {
            if (getAdView() != null) {
                // Only a ViewGroup root is scanned, since a plain view holds no text children.
                if (getAdView().view instanceof ViewGroup)
                    scanShakeHint((ViewGroup) getAdView().view);

                attachContext(getAdView().getViewContext());
            }

            AdReportHelper.reportAdExposureOrClick(this, false);
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                // b is true when the marketing pendant URL is non-empty; the log prints 是 or 否
                // (yes or no) for it.
                boolean b = !TextUtils.isEmpty(getMarketingUrl());

                String format = "广告曝光" +
                        " 广告位: " + CurrentSite.siteId +
                        " 广告商: " + getAdData().getAdPlatform() +
                        " 配置代码位: " + getAdData().getConfigPlacementId() +
                        " 实际请求代码位: " + getAdData().getActualPlacementId() +
                        " 请求Id: " + getAdData().getRequestId() +
                        " 实际请求Id: " + getAdData().getActualRequestId() +
                        " 头条RequestId: " + toutiaoRequestId +
                        " 是否有营销挂件: " + (b ? "是" : "否") +
                        " 营销挂件Url: " + getMarketingUrl() +
                        " 标题: " + getTitle() +
                        " 描述: " + getDesc() +
                        " 素材宽度: " + getMaterialWidth() +
                        " 素材高度: " + getMaterialHeight() +
                        " 是否有六要素: " + (getAppInfo() != null) +
                        " 展示样式: " + getLayout();

                YYLog.logD(tag, format);
            }
        }

        listener.onAdExpose(this);
    }

    @Override
    public void onAdClose() {
        listener.onAdClose(this);
    }

    @Override
    public void onAdClick() {
        // The click flag and time are set before the forbidEventAnalysis check, so slots that skip
        // reporting still record them.
        getAdData().getExtra().clicked = true;
        getAdData().getExtra().clickTime = System.currentTimeMillis();

        if (!getAdData().getAdSlot().forbidEventAnalysis) {
            AdReportHelper.reportAdExposureOrClick(this, true);
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                boolean b = !TextUtils.isEmpty(getMarketingUrl());
                // Unlike the exposure line, the click line carries a millisecond timestamp and
                // omits the app-info flag.
                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA)
                        .format(new Date(System.currentTimeMillis())) +
                        "：广告发生点击" +
                        " 广告位: " + CurrentSite.siteId +
                        " 广告商: " + getAdData().getAdPlatform() +
                        " 配置代码位: " + getAdData().getConfigPlacementId() +
                        " 实际请求代码位: " + getAdData().getActualPlacementId() +
                        " 请求Id: " + getAdData().getRequestId() +
                        " 实际请求Id: " + getAdData().getActualRequestId() +
                        " 头条RequestId: " + toutiaoRequestId +
                        " 是否有营销挂件: " + (b ? "是" : "否") +
                        " 营销挂件Url: " + getMarketingUrl() +
                        " 标题: " + getTitle() +
                        " 描述: " + getDesc() +
                        " 素材宽度: " + getMaterialWidth() +
                        " 素材高度: " + getMaterialHeight() +
                        " 展示样式: " + getLayout();

                YYLog.logD(tag, format);

                // The write runs on the IO dispatcher and is skipped when getFile returns null.
                AsyncExecutor.execute(Dispatcher.IO, () -> {
                    File file = YYFileUtils.getFile(AppContext.getContext(), "YYHook/start_activity_hook.log");
                    if (file != null) {
                        YYFileUtils.writeStrFile(file, "\n\n\n" + format);
                    }
                });
            }
        }

        listener.onAdClick(this);
    }

    @Override
    public void onDownloadTipsShow() {
        listener.onDownloadTipsDialogShow();
    }

    @Override
    public void onDownloadTipsDismiss() {
        listener.onDownloadTipsDialogDismiss();
    }

    @Override
    public void onStartDownload() {
        listener.onStartDownload();
    }

    @Override
    public void bindClickViews(View rootView, View videoView, View buttonView,
                               List<View> clickList, List<View> creativeList,
                               List<View> directDownloadList, AdResponseListener listener) {
        this.listener = listener;

        // Null arguments are skipped. For example, a non-null root, null video and button views, a
        // two-view clickList and null other lists give three views: the root, then the two click
        // views.
        List<View> clickableViewList = new ArrayList<>();

        if (rootView != null) {
            clickableViewList.add(rootView);
        }

        if (videoView != null) {
            clickableViewList.add(videoView);
        }
        if (buttonView != null) {
            clickableViewList.add(buttonView);
        }
        if (buttonView != null) {
            clickableViewList.add(buttonView);
        }

        if (clickList != null) {
            clickableViewList.addAll(clickList);
        }
        if (creativeList != null) {
            clickableViewList.addAll(creativeList);
        }
        if (directDownloadList != null) {
            clickableViewList.addAll(directDownloadList);
        }

        // All collected views are registered with click type 0.
        addTouchViews(clickableViewList, 0);
    }

    @Override
    public void bindClickNative(ViewGroup viewGroup) {
        NativeAdUtils.bindNativeView(this, viewGroup);
    }

    @Override
    public void bindListener(Context context, NativeRenderListener listener) {
        NativeAdBinder.bind(context, this, listener);
    }

    @Override
    public ViewGroup createContainer(Context context) {
        // Both the container and the root view are plain FrameLayouts, which subclasses can
        // override.
        return new FrameLayout(context);
    }

    @Override
    public ViewGroup createRootView(Context context) {
        return new FrameLayout(context);
    }

    public void reportDownloadShown() {
        // Like exposure and click reports, this one is skipped when the slot sets
        // forbidEventAnalysis.
        if (!getAdData().getAdSlot().forbidEventAnalysis) {
            AdReportHelper.reportAdClickShow(this);
        }
    }

    @Override
    public boolean isAppInfoEmpty() {
        // Info counts as empty when it is null, or when its permission URL, permission map,
        // author, privacy agreement and version name are all blank. Any one filled field makes it
        // non-empty; for example, info with only versionName set returns false.
        YYAdAppInfo appInfo = getAppInfo();
        if (appInfo == null)
            return true;

        return (TextUtils.isEmpty(appInfo.permissionsUrl) &&
                appInfo.permissionsMap.size() == 0) &&
                TextUtils.isEmpty(appInfo.authorName) &&
                TextUtils.isEmpty(appInfo.privacyAgreement) &&
                TextUtils.isEmpty(appInfo.versionName);
    }

    /** The size of the ad's material as built: the width and height of its view, 0 before. */
    public int getMaterialWidth() {
        return adView == null ? 0 : adView.getWidth();
    }

    public int getMaterialHeight() {
        return adView == null ? 0 : adView.getHeight();
    }

    public boolean hasVideo() {
        return getAdData().getWinPrice() > 0;
    }

    @Override
    public boolean needsOverlay() {
        return true;
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public boolean isSupportCreative() {
        return true;
    }

    /** The Toutiao (CSJ) request id of the ad, for the logs; "" for other networks. */
    public String toutiaoRequestId = "";

    /** Self-rendered (the app draws the ad's material) unless a loader says otherwise. */
    private boolean selfRender = true;

    @Override
    public boolean isSelfRender() {
        return selfRender;
    }

    public void setSelfRender(boolean selfRender) {
        this.selfRender = selfRender;
    }

    @Override
    public boolean isSupportShake() {
        // Returns false even when the exposure scan has set hasShakeText; subclasses can override
        // it.
        return false;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    // 递归查找可见的摇一摇提示文案，找到后标记到广告扩展信息
    private void scanShakeHint(final ViewGroup parent) {
        // The scan is depth-first over visible children only; invisible or gone children and their
        // subtrees are skipped.
        if (parent == null)
            return;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child == null)
                continue;

            if (child.getVisibility() != View.VISIBLE)
                continue;

            if (child instanceof TextView) {
                final CharSequence text = ((TextView) child).getText();
                // Only text held as a String is matched; spanned or other CharSequence text is not
                // checked.
                if (text instanceof String) {
                    final String textStr = text.toString();
                    // The return ends only this level of recursion. An outer call keeps looping
                    // over the remaining siblings, which can only set the same flag again.
                    if (textStr.contains("摇一摇") || textStr.contains("摇动")) {
                        getAdData().getExtra().hasShakeText = true;
                        return;
                    }
                }
            } else if (child instanceof ViewGroup) {
                scanShakeHint((ViewGroup) child);
            }
        }
    }

    @Override
    public AdData getAdData() {
        // The object is its own AdData, so getAdData() reads this instance's slot and extra data.
        return this;
    }
}
