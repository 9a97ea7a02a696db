/*
 * A chapter-end card that shows one native ad in the space left below a chapter's text. canShow
 * decides whether the card qualifies, picks an ad from the loader and records the chapter it was
 * picked for. After createView has inflated the container, updateView binds that ad, and showAd
 * attaches a listener that counts each exposure once per requestId and hides the card when the ad
 * is closed. prevShowChapterId, clearMatch and response are shared state between these steps;
 * onPointerChanged and onStop clear or invalidate them.
 */
package app.reader.chapterend.anchor;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.core.AdController;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdViewApi;
import ad.chapterend.config.ChapterEndAdLoader;
import ad.local.store.AdLocalStore;
import ad.report.AdReportHelper;
import sdk.task.core.executor.AsyncExecutor;

public class ChapterEndAnchorAd extends ChapterEndCard {
    /**
     * Holds the bound ad views; it is null until createView runs, so updateView does nothing
     * before then.
     */
    public FrameLayout adContainer;
    /**
     * Overlay whose visibility follows the current skin; see updateMaskVisibility.
     */
    public FrameLayout maskView;

    public int skin;
    /**
     * Chapter the current ad was picked for; 0 means no chapter is recorded.
     */
    public int prevShowChapterId;
    public NativeAd2 response;
    /**
     * When true, the chapter in prevShowChapterId no longer qualifies to show the card again; it
     * is set on close or a far page move and reset when a new ad is picked or on onStop.
     */
    public boolean clearMatch = false;

    /**
     * 上次计入曝光次数的requestId，避免重复计数
     * */
    private String requestId = "";

    /**
     * Receives the ad view from response.bindListener in updateView, places it in adContainer and
     * installs the callbacks below.
     */
    private void showAd(NativeAdViewApi adView) {
        adView.setContainer(adContainer);
        adView.setCallback(new AdResponseListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdError(int code, String message) {
            }

            @Override
            public void onAdExpose(AdController response) {
                // This local variable hides the field of the same name; the stored value is
                // reached through getRequestId.
                String requestId = response.getAdData().getRequestId();
                // Counts an exposure toward the daily chapter-end total only once per requestId,
                // so the same ad shown again adds nothing.
                if (TextUtils.isEmpty(getRequestId(ChapterEndAnchorAd.this)) || !getRequestId(ChapterEndAnchorAd.this).equals(requestId)) {
                    // Read-then-write of the daily counter: it adds 1 to the stored count for this
                    // key.
                    AdLocalStore.putDailyCount("chapter_end_exposed_ad_count", AdLocalStore.getDailyCountByKey("chapter_end_exposed_ad_count") + 1);
                    setRequestId(ChapterEndAnchorAd.this, requestId);
                }
            }

            @Override
            public void onAdClose(AdController response) {
                // Posts the flag change and hide to the main dispatcher instead of running them on
                // the callback's thread.
                AsyncExecutor.execute(Dispatcher.MAIN, this::clearMatchAndHide);
            }

            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }

            private void clearMatchAndHide() {
                clearMatch = true;
                ChapterEndAnchorAd.this.hide();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onStartDownload() {

            }
        });
    }

    @Override
    public int getHeight() {
        // canShow needs chapter.remainHeight to be strictly greater than this pixel value, so a
        // gap exactly 120dp tall is not enough.
        return YYUtils.dp2px(120);
    }

    @Override
    public int getTopMargin() {
        return YYUtils.dp2px(20);
    }

    @Override
    public int getBottomMargin() {
        return YYUtils.dp2px(20);
    }

    @Override
    public boolean canShow(ChapterEndRef condition) {
        String tag = "判断是否满足条件 showAnchorAd: " + chapter.showAnchorAd + " matchHeight: " + (chapter.remainHeight > getHeight())
                + " prevShowChapterId: " + prevShowChapterId
                + " param.chapterId: " + chapter.chapterId + " param.preViewIsShown: " + chapter.hasOtherTask
                + " clearMatch: " + clearMatch;
        // The reference may hold null; then the VIP check is skipped and no new ad can be picked
        // below.
        ChapterEndAdLoader chapterEnd = condition.ref.get();
        if (chapterEnd != null && chapterEnd.isVipUser()) {
            return false;
        }
        if (chapter.hasOtherTask) {
            return false;
        }
        if (chapter.showAnchorAd && chapter.remainHeight > getHeight()) {
            // For the chapter that already has an ad, the card qualifies again only if it was not
            // cleared. It keeps the ad already bound: response is set to null, so updateView
            // leaves the container as it is.
            if (prevShowChapterId == chapter.chapterId) {
                if (!clearMatch && prevShowChapterId != 0) {
                    response = null;
                    return true;
                }
            } else {
                String tag3 = "判断是否满足条件 chapterEnd: " + chapterEnd;
                if (chapterEnd != null) {
                    AdRenderable resp = chapterEnd.getBestAd();
                    String tag2 = "判断是否满足条件 resp: " + resp;
                    // Cleared before picking, so a pick that yields no NativeAd2 leaves no chapter
                    // recorded.
                    prevShowChapterId = 0;
                    if (resp instanceof NativeAd2) {
                        prevShowChapterId = chapter.chapterId;
                        clearMatch = false;
                        response = (NativeAd2) resp;
                        response.setLayout(501);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onPointerChanged(int pointer) {
        super.onPointerChanged(pointer);
        // A jump of two or more steps in either direction while a chapter is recorded clears it.
        // For example, pointer 2 or -3 sets clearMatch, while 1 or -1 does not.
        if ((pointer >= 2 || pointer <= -2) && prevShowChapterId != 0) {
            clearMatch = true;
        }
    }

    @Override
    public void onStop() {
        // Resets all picking state so the next canShow starts with a fresh pick.
        super.onStop();
        response = null;
        prevShowChapterId = 0;
        clearMatch = false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent; the caller attaches the returned view.
        this.rootView = inflater.inflate(R.layout.yyad_chapter_end_anchor, null);
        adContainer = this.rootView.findViewById(R.id.chapter_end_anchor_inner);
        maskView = this.rootView.findViewById(R.id.chapter_end_anchor_mask);
        return this.rootView;
    }

    @Override
    public void updateView() {
        String tag = "onShow response: " + response + " adContainer: " + adContainer;
        if (response != null && adContainer != null) {
            // Drops any earlier ad views before the new ad is bound.
            adContainer.removeAllViews();
            updateMaskVisibility();

            AdReportHelper.reportAdPoolShow(response);
            response.bindListener(adContainer.getContext(), this::showAd);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void applyTheme(int skin, int bgColor, int textColor, boolean isNight) {
        this.skin = skin;
        // Applies the mask at once if the view exists; updateView applies it again for views
        // created after the theme was set.
        updateMaskVisibility();
    }

    private void updateMaskVisibility() {
        if (maskView != null) {
            // 仅皮肤 6 显示蒙层
            maskView.setVisibility(skin == 6 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void resetIfNewDay() {
    }

    /**
     * Static accessors used by the anonymous listener in showAd. setRequestId returns the value it
     * assigns.
     */
    public static String getRequestId(ChapterEndAnchorAd ad) {
        return ad.requestId;
    }

    public static String setRequestId(ChapterEndAnchorAd ad, String requestId) {
        return ad.requestId = requestId;
    }
}
