/*
 * Drives the ad page shown between reading pages. setAdContainer binds the host, creates the
 * PageScreenHandle that loads and lays out ads, and looks up the tip views; after that, the page
 * lifecycle methods (onPageScrolled, onPageEnter, onPageLeave and the rest) forward to that
 * handle. A Handler ticks a countdown kept in the handle and rewrites the flip prompt. The reward
 * tip offers a rewarded video, and a granted reward writes a free-time end and refreshes the host.
 * Most methods dereference adManager and the bound views without checks, so setAdContainer must
 * run before them.
 */
package app.openbook.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.NextTipView;
import com.evveza.ad.reader.view.ScreenRewardTipCLickView;
import com.evveza.ad.reader.view.ScreenRewardTipView;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.util.ScreenUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.chapterend.config.AdInfo;
import ad.chapterend.config.PageScreenHandle;
import app.ad.core.AdController;
import ad.popup.AdConfig;
import ad.popup.AdPreloadTimer;
import ad.popup.RewardTipManager;
import ad.view.event.AdCallbacks;
import ad.view.event.AdToasts;
import ad.view.listener.AdViewListener;
import ad.request.AdRequest;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;
import ad.nativeutil.AdRequestBuilder;
import ad.nativeutil.NativeAdUtils;
import ad.cpc.sort.CpcManager;
import app.ad.site.AdSiteManager;
import app.reader.ad.config.coin.CoinExchangeConfig;
import app.ad.core.AppContext;
import app.reader.bean.ChapterReadState;
import app.reward.ad.RewardVideoAd2;
import app.reward.fullscreen.RewardTipFullScreenManager;
import app.conf.AdRewardCacheConfig;
import app.base.service.ServiceLocator;
import app.view.nativead.ViewCallback;

public class PageAdController {
    /**
     * Tick period of the countdown loop; each countdownMsg tick also subtracts this from the
     * handle's remaining millis.
     */
    public final int countdownIntervalMs = 300;
    /**
     * Regular tick that decrements the countdown, while startCountdownMsg begins the loop without
     * decrementing on its first tick.
     */
    public final int countdownMsg = 2;
    public final int startCountdownMsg = 3;
    /**
     * Set by grantReward and cleared by showPendingToast once the success toast has been shown.
     */
    private boolean pendingRewardToast;
    /**
     * Created anew by each setAdContainer call and null until then.
     */
    public PageScreenHandle adManager;
    public ChapterAdHost chapterHost;
    public int skinTheme;
    public int screenWidth;
    public int screenHeight;
    public Activity activity;
    public boolean pageAdShown = false;
    public int currentPage = 0;
    /**
     * Holds AppContext.getUserReadTime() captured when the reward tip is shown, and is passed to
     * RewardVideoAd2.
     */
    private int lastRewardPage;
    /**
     * Time the reward tip was last shown, fed into the trace built for the rewarded video request.
     */
    public long lastRewardTime;
    /**
     * Set when an ad becomes ready and consumed by onPageStart.
     */
    public boolean needsRefresh = false;
    /**
     * Whether the full-screen reward overlay is used for the current tip; reset on each
     * onPageScrolled and reported with tip events.
     */
    public boolean fullScreenMode;
    public volatile ScreenRewardTipView rewardTipView;
    public ScreenRewardTipCLickView fullScreenView;
    public NextTipView nextTipView;
    public LinearLayout bottomTipView;
    public ViewGroup adContainer;
    public ViewGroup pageContainer;
    public TextView flipTipView;
    public TextView openFlipTipView;
    public View innerContainer;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages that arrive before setAdContainer has looked up the views are dropped,
            // which also ends the loop.
            if (flipTipView == null) {
                return;
            }
            switch (msg.what) {
                case countdownMsg:
                case startCountdownMsg:
                    long millis = adManager.getCountdownMillis();
                    if (millis > 0) {
                        // Seconds are taken from the value before this tick's decrement.
                        int second = YYUtils.getSecondNum(millis);
                        // The start message shows the full remaining time without subtracting.
                        if (msg.what == countdownMsg) {
                            adManager.setCountdown((int) (millis - countdownIntervalMs));
                        }
                        handler.sendEmptyMessageDelayed(countdownMsg, countdownIntervalMs);
                        if (second == 0) {
                            flipTipView.setText("点击或滑动继续阅读");
                            flipTipView.setAlpha(1);
                        } else {
                            String text = second + "s后，点击或滑动继续阅读";
                            flipTipView.setText(text);
                            // While the countdown runs, the prompt is dimmed, less so in night
                            // mode.
                            if (AppContext.isNightMode()) {
                                flipTipView.setAlpha(0.6f);
                            } else {
                                flipTipView.setAlpha(0.3f);
                            }
                        }
                    } else {
                        flipTipView.setText("点击或滑动继续阅读");
                        flipTipView.setAlpha(1);
                        adManager.setCountdown(0);
                    }
                    break;
            }
        }
    };

    /**
     * Screen size is captured once here and later serves as the last fallback in getAdBounds.
     */
    public PageAdController(Activity activity) {
        this.activity = activity;
        screenWidth = YYScreenUtil.getWidth(activity);
        screenHeight = YYScreenUtil.getHeight(activity);
    }

    private void onRewardTipClick(ScreenRewardTipView rewardTipView, View view) {
        // Debounced per view id, so a fast second tap neither reports an event nor requests
        // another ad.
        if (!ClickUtil.isFastDoubleClick(rewardTipView.getId())) {
            Map<String, String> extra = new HashMap<>();
            extra.put("type", RewardTipManager.getInstance().getRewardType());
            extra.put("fullScreen", String.valueOf(fullScreenMode));
            AppContext.reportEvent("12-62-2", "click", 0, "", extra);
            requestRewardAd();
            // In full-screen mode the click is recorded with its manager and the overlay is hidden
            // after the request.
            if (fullScreenMode) {
                RewardTipFullScreenManager.getInstance().recordClick();
                if (fullScreenView != null) {
                    fullScreenView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void computeBottomOffset() {
        // Places the cover 60 dp above the screen bottom; setAdContainer posts this, so it runs
        // after the current message.
        adManager.coverTopOffset = YYScreenUtil.getHeight(AppContext.getContext()) - YYUtils.dp2px(AppContext.getContext(), 60);
    }

    private void refreshRewardTip() {
        // When the cover can't show, both tip views are hidden, so both must already be bound.
        if (adManager.canShowCover()) {
            layoutRewardTip(rewardTipView);
        } else {
            rewardTipView.setVisibility(View.GONE);
            fullScreenView.setVisibility(View.GONE);
        }
    }

    private void requestRewardAd() {
        if (chapterHost == null) {
            return;
        }
        int bookId = chapterHost.bookId();
        int chapterId = chapterHost.chapterId();
        // The trace combines book, chapter and lastRewardTime with fixed codes.
        String userTokenStr = AdRequestBuilder.buildTrace(bookId, chapterId, 21, 12, lastRewardTime);
        RewardVideoAd2 rewardVideoAd = new RewardVideoAd2(64, bookId, chapterId, userTokenStr, lastRewardPage);
        rewardVideoAd.setLoadPolicy(2);
        rewardVideoAd.setListener(new AdCallbacks() {
            @Override
            public void onError(int code, String message) {
                if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                    // built only when logging is enabled; not used further
                    String log = "code: " + code + " message:" + message;
                }
                Map<String, String> extra = new HashMap<>();
                extra.put("type", RewardTipManager.getInstance().getRewardType());
                AppContext.reportEvent("12-62-4", "show", 0, "", extra);
                // The retry toast is posted 200 ms later through the shared weak handler, and the
                // preload timer is reset after the failure.
                YYHandler.getInstance().weakHandler.postDelayed(() -> showRetryToast(), 200);
                AdPreloadTimer.getInstance().reset();
            }

            @Override
            public void onReward(Context context, AdRequest slot) {
                AdManager.getInstance().getPlatConfig().isLogEnabled();
                // A granted reward goes straight to grantReward, which records the free-time end.
                grantReward();
            }

            @Override
            public void onAdReady(AdController ad) {
                AdToasts.onLoadResult(this, ad);
            }

            @Override
            public void onAdLoaded() {
                AdToasts.onSkip(this);
            }

            @Override
            public void onAdExposed() {
                AdToasts.onFinish(this);
            }

            @Override
            public void onAdClose(boolean hasReward, boolean isInsert) {
                AdToasts.showDurationToast(this, hasReward, isInsert);
                if (chapterHost == null) {
                    return;
                }
                // Closing without a reward reports the same event as a load error.
                if (!hasReward) {
                    Map<String, String> extra2 = new HashMap<>();
                    extra2.put("type", RewardTipManager.getInstance().getRewardType());
                    AppContext.reportEvent("12-62-4", "show", 0, "", extra2);
                }
            }

            private void showRetryToast() {
                Toast.makeText(activity, "休息一下再试", Toast.LENGTH_SHORT).show();
            }
        });
        rewardVideoAd.attachActivity(activity);
    }

    private void layoutRewardTip(ScreenRewardTipView rewardTipView) {
        // Does nothing until both the tip view and the handle exist.
        if (rewardTipView == null || adManager == null) {
            return;
        }
        if (fullScreenView != null) {
            fullScreenView.setVisibility(View.GONE);
        }
        // Splash-style ads need at least 68 dp below them for the bottom tip. With less, the
        // bottom tip is hidden and the method returns before it touches the reward tip, which
        // keeps its current visibility.
        if (adManager.isSplashAd()) {
            if ((int) adManager.getAdBottomGap() < ScreenUtils.dpToPx(AppContext.getContext(), 68)) {
                bottomTipView.setVisibility(View.GONE);
                return;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, (int) ScreenUtils.dpToPx(AppContext.getContext(), 24));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomTipView.setLayoutParams(layoutParams);
            bottomTipView.setVisibility(View.VISIBLE);
            nextTipView.setVisibility(View.VISIBLE);
        } else {
            // Other ads use a 30 dp margin when the gap is under 90 dp and 60 dp otherwise; a gap
            // equal to 80 dp gives 30 dp.
            int bottomMargin = (int) adManager.getAdBottomGap() < ScreenUtils.dpToPx(AppContext.getContext(), 90) ? 30 : 60;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, (int) ScreenUtils.dpToPx(AppContext.getContext(), bottomMargin));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomTipView.setLayoutParams(layoutParams);
            bottomTipView.setVisibility(View.VISIBLE);
            nextTipView.setVisibility(View.GONE);
        }
        // A full-screen ad hides the text tip instead of showing it over the ad.
        if (isFullScreen()) {
            rewardTipView.setVisibility(View.GONE);
            YYLog.logD("RewardTip", "满足全屏，不展示文字链");
        } else {
            // RewardTipManager decides, from the chapter and the current page, whether a tip may
            // show now.
            if (RewardTipManager.getInstance().tryShowReward(chapterHost.chapterId(), currentPage)) {
                rewardTipView.setTipText(RewardTipManager.getInstance().getRewardTip(), 2);
                rewardTipView.updateStyle(adManager.isSplashAd(), skinTheme);
                fullScreenMode = RewardTipFullScreenManager.getInstance().shouldShowFullScreen();
                if (fullScreenView != null) {
                    if (fullScreenMode) {
                        fullScreenView.setVisibility(View.VISIBLE);
                        // Taps on the overlay are forwarded to the tip view, so both paths reach
                        // onRewardTipClick.
                        fullScreenView.setOnClickListener(view -> rewardTipView.performClick());
                    } else {
                        fullScreenView.setVisibility(View.GONE);
                    }
                }
                // Recorded at display time; requestRewardAd later passes these to the trace and to
                // the video request.
                lastRewardTime = System.currentTimeMillis();
                lastRewardPage = AppContext.getUserReadTime();
                RewardTipManager.getInstance().updateCurrentHour();
                rewardTipView.setVisibility(View.VISIBLE);
                rewardTipView.setOnClickListener(v -> onRewardTipClick(rewardTipView, v));
                // NextTipView is told whether the reward tip is present, together with the current
                // theme.
                nextTipView.setRewardShown(true, skinTheme);
            } else {
                rewardTipView.setVisibility(View.GONE);
                nextTipView.setRewardShown(false, skinTheme);
            }
        }
    }

    private void applyDirt(int i) {
        chapterHost.onDirtChanged(i);
    }

    private void grantReward() {
        if (chapterHost == null) {
            return;
        }
        // Any running free-time count is paused before the new end is written.
        if (chapterHost.isTimeRunning()) {
            stopFreeTime();
        }
        int freeTime = RewardTipManager.getInstance().getFreeMinutes();
        // Minutes become milliseconds in long arithmetic; 30 minutes gives now + 1,800,000 ms.
        long rewardEndTime = System.currentTimeMillis() + freeTime * 60000L;
        String log = "freeTime: " + freeTime + " rewardEndTime:" + rewardEndTime;
        // VIP users store the end as a Date in AppContext, and others store it as a raw timestamp
        // in AdLocalStore.
        if (RewardTipManager.getInstance().isVip()) {
            Date rewardEndDate = new Date();
            rewardEndDate.setTime(rewardEndTime);
            AppContext.setRewardEndDate(rewardEndDate);
        } else {
            AdLocalStore.setRewardEndTime(rewardEndTime);
        }
        // The flag is set here and consumed at once by showPendingToast below, after the host has
        // refreshed its reward state.
        pendingRewardToast = true;
        Map<String, String> extra = new HashMap<>();
        extra.put("time", "" + freeTime);
        extra.put("type", RewardTipManager.getInstance().getRewardType());
        AppContext.reportEvent("12-62-3", "show", 0, "", extra);
        chapterHost.refreshRewardState();
        showPendingToast();
    }

    private void startFreeTimeCheck() {
        // Runs only when the feature flag is off, no free period is active, ads are not switched
        // off, and canShowAd allows it.
        if (AdManager.getInstance().isFeatureOn()) {
            return;
        }
        if (!isFreeTimeActive() && !AppContext.isAdFree() && canShowAd()) {
            stopFreeTime();
            // The end is the handle's freeTimeMinutes converted to ms; 5 becomes 300,000.
            chapterHost.setFreeTimeEnd(getAdTop() * 60000L);
        }
    }

    private void showPendingToast() {
        if (pendingRewardToast) {
            Toast.makeText(AppContext.getContext(), RewardTipManager.getInstance().getWatchSuccessTip(), Toast.LENGTH_SHORT).show();
            pendingRewardToast = false;
        }
    }

    public void recordTrace(String trace) {
        adManager.setTrace(trace);
    }

    public boolean isChapterAdBlocked(boolean isVipChapter, int chapterNo, ChapterReadState chapterAdsCfg) {
        // Inverts the handle's eligibility check.
        return !adManager.isChapterAdEligible(isVipChapter, chapterNo, chapterAdsCfg);
    }

    public void stopFreeTime() {
        chapterHost.pauseFreeTime();
    }

    public void onPageResume() {
        // With ads disabled, the handle is neither attached nor loaded.
        if (!AppContext.isAdEnabled()) {
            return;
        }
        adManager.attachActivity(activity);
        adManager.loadInitialAd();
    }

    public void onPageReset() {
        // Offsets are cleared even when ads are disabled, so the container always returns to its
        // rest position.
        adContainer.setTranslationY(0.0f);
        adContainer.setTranslationX(0.0f);
        if (!AppContext.isAdEnabled()) {
            return;
        }
        adManager.showNextAd();
    }

    public boolean dispatchTouch(MotionEvent event) {
        return adManager.isTouchOnAd(event);
    }

    public void updateAdLevel(boolean reset, int level, int delayTimeFactor) {
        adManager.updateAdConfig(reset, level, delayTimeFactor);
    }

    public boolean isBlocking() {
        return adManager.isAdDismissed();
    }

    public void onAdActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (adManager != null) {
            adManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPageStop() {
        adManager.releaseAllViews();
    }

    public void onDestroy() {
        AdSiteManager.destroyAll();
        adManager.release();
        // Clearing the messages stops the countdown loop after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    public void applySkinTheme(int skinTheme) {
        // Themes 2 and 7 use parchment: the drawable, unless the host has parchment enabled, in
        // which case the background is cleared. Theme numbers not listed keep whatever background
        // they already had.
        if (skinTheme == 2 || skinTheme == 7) {
            if (chapterHost.isParchmentEnabled()) {
                innerContainer.setAlpha(1.0f);
                innerContainer.setBackgroundResource(0);
            } else {
                innerContainer.setBackgroundResource(R.drawable.yy_read_parchment);
            }
        } else {
            innerContainer.setAlpha(1.0f);
            if (skinTheme == 3) {
                innerContainer.setBackgroundColor(Color.parseColor("#F6F6F6"));
            } else if (skinTheme == 1) {
                innerContainer.setBackgroundColor(Color.parseColor("#D7E3CB"));
            } else if (skinTheme == 4 || skinTheme == 8) {
                innerContainer.setBackgroundColor(Color.parseColor("#FDE4E1"));
            } else if (skinTheme == 5) {
                innerContainer.setBackgroundColor(Color.parseColor("#2E2620"));
            } else if (skinTheme == 6) {
                innerContainer.setBackgroundColor(Color.parseColor("#161616"));
            }
        }
    }

    public void onPageVisible(boolean pageIsAd) {
        // Marks the ad page as shown, then starts the ad load, the CPC config load and the
        // full-screen reward preload.
        pageAdShown = true;
        adManager.loadAds(pageIsAd);
        CpcManager.getInstance().loadCpcConfig();
        if (activity != null) {
            RewardTipFullScreenManager.getInstance().preload(activity);
        }
    }

    public void onPageStart() {
        adManager.onPause();
        // needsRefresh is consumed here whether or not the delayed pause is posted.
        if (needsRefresh) {
            if (chapterHost != null && adManager.isSplashLayout()) {
                YYHandler.getInstance().weakHandler.postDelayed(this::stopFreeTime, 300);
            }
            needsRefresh = false;
        }
    }

    public void onPageEnter() {
        adManager.onResume();
        // The countdown resumes from the millis kept in the handle; onPageLeave left them
        // untouched when it cleared the messages.
        if (adManager.getCountdownMillis() > 0) {
            handler.sendEmptyMessageDelayed(countdownMsg, countdownIntervalMs);
        }
        startFreeTimeCheck();
    }

    public void onPageLeave() {
        adManager.resetAds();
        handler.removeCallbacksAndMessages(null);
    }

    public void onPageSelected(int pagePosition) {
        currentPage = pagePosition;
        if (rewardTipView != null && rewardTipView.isShown()) {
            rewardTipView.onPageChanged();
        }
        if (chapterHost != null) {
            // Passes the handle's cover top margin as the gap.
            chapterHost.setRewardVisible(true, adManager.coverMarginTop);
        }
        adManager.onViewPause();
    }

    public boolean isFreeTimeActive() {
        // True when either the remote reward free period or the local screen_free_time flag is
        // set.
        return AdConfig.getInstance().isRewardFreePeriod() || AdLocalStore.getBoolean("screen_free_time");
    }

    public boolean isContainerVisible() {
        return adContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isCurrentPage(int pagePosition) {
        return currentPage == pagePosition;
    }

    public boolean isAdLoaded() {
        return adManager.canShowAd();
    }

    public boolean canShowAd() {
        // Delegates to grantFreeTime; startFreeTimeCheck uses this as one of its gates.
        return adManager.grantFreeTime();
    }

    public boolean isAdBlocked() {
        return adManager.hasActiveAd();
    }

    public void handleTouch(MotionEvent event, int width, int height, ViewCallback callback) {
        adManager.dispatchTouch(event, width, height, callback);
    }

    public boolean drawBackground(Bitmap bitmap, int bgColor, Bitmap parchment) {
        // Returns false without drawing when the handle reports the ad dismissed. Otherwise it
        // paints the parchment for themes 2 and 7, or fills the bitmap with bgColor.
        if (adManager.isAdDismissed()) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        if (skinTheme == 2 || skinTheme == 7) {
            canvas.drawBitmap(parchment, 0, 0, null);
        } else {
            canvas.drawColor(bgColor);
        }
        return true;
    }

    public int getAdMode() {
        return adManager.computeInsertInterval();
    }

    public int getAdTop() {
        return adManager.freeTimeMinutes;
    }

    public int getAdCount() {
        return adManager.getAdIntervalConfig();
    }

    public int getAdIndex() {
        return adManager.lastExposureIndex;
    }

    @NonNull
    public List<AdInfo> getAdList() {
        return adManager.getAdInfoList();
    }

    public RectF getAdBounds() {
        // Falls back in two steps when the handle's rect is all zero. First it tries the page
        // container's on-screen bounds. If those are also zero, as for a container at the origin
        // with no size, it uses the whole screen.
        RectF rect = adManager.getAdRect();
        if (rect.left == 0 && rect.top == 0 && rect.right == 0 && rect.bottom == 0) {
            if (pageContainer != null) {
                int[] pos = new int[2];
                pageContainer.getLocationOnScreen(pos);
                float x = pos[0];
                float y = pos[1];
                rect = new RectF(x, y, x + pageContainer.getWidth(), y + pageContainer.getHeight());
            }
            if (rect.left == 0 && rect.top == 0 && rect.right == 0 && rect.bottom == 0) {
                rect = new RectF(0, 0, screenWidth, screenHeight);
            }
        }
        return rect;
    }

    public boolean isFullScreen() {
        return adManager.isFullScreenAd();
    }

    public String getAdKey() {
        return adManager.getAdIdKey();
    }

    public boolean isPageAd() {
        return adManager.hasPendingAd();
    }

    public void clearDailyState() {
        // The key is the current yyyy-MM-dd date, an underscore and the user id, so only today's
        // cache entry is removed.
        String key = YYUtils.getCurrDate("yyyy-MM-dd") + "_" + AppContext.getUserId();
        ServiceLocator.instance.get(AdRewardCacheConfig.class).remove(key);
        handler.removeCallbacksAndMessages(null);
        hideAds();
    }

    public void hideAds() {
        // Leaves everything in place while the handle has an active ad.
        if (isAdBlocked()) {
            return;
        }
        // A call off the main thread is reported with its stack trace, but the method still goes
        // on.
        if (!NativeAdUtils.isMainThread()) {
            Map<String, String> extra = new HashMap<>();
            extra.put("stack", Log.getStackTraceString(new Exception("")));
            AppContext.reportEvent("66--3-2", "show", 0, "", extra);
        }
        adManager.stopCurrentAd();
        pageContainer.removeAllViews();
        // Visibility is set only when it actually changes.
        if (adContainer.getVisibility() != View.GONE) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void setAdContainer(ViewGroup adContainer, ChapterAdHost host) {
        this.adContainer = adContainer;
        chapterHost = host;
        int bookId = host.bookId();
        int chapterId = host.chapterId();
        // Each call builds a fresh handle and replaces adManager, so listeners on an earlier
        // handle are no longer reached through this controller.
        adManager = new PageScreenHandle(bookId, chapterId);
        adManager.setScreenListener(host);
        // Closing a splash-layout ad pauses free time, the close visibility drives the flip
        // prompt, and an exposed ad hides the reward tip and overlay.
        adManager.setInteractionListener(new PageScreenHandle.ScreenInteractionListener() {
            @Override
            public void onAdClosed() {
                if (adManager.isSplashLayout()) {
                    stopFreeTime();
                }
            }

            @Override
            public void setCloseVisibility(int visibility) {
                flipTipView.setVisibility(visibility);
            }

            @Override
            public void onAdExposed() {
                if (rewardTipView != null) {
                    rewardTipView.setVisibility(View.GONE);
                }
                if (fullScreenView != null) {
                    fullScreenView.setVisibility(View.GONE);
                }
            }
        });
        adManager.setListener(new AdViewListener() {
            @Override
            public ViewGroup getContainer() {
                return pageContainer;
            }

            @Override
            public void onAdReady(AdController response) {
                // Marks the page for onPageStart and replaces any countdown text with the final
                // prompt.
                needsRefresh = true;
                adManager.onAdLoaded(response);
                if (flipTipView != null && flipTipView.isShown()) {
                    flipTipView.setText("点击或滑动继续阅读");
                    flipTipView.setAlpha(1);
                }
            }

            @Override
            public void onAdExposed() {
                adManager.onAdShown();
                // The tip show event is reported only when the tip is visible at the moment the ad
                // is exposed.
                if (rewardTipView != null && rewardTipView.getVisibility() == View.VISIBLE) {
                    Map<String, String> extra2 = new HashMap<>();
                    extra2.put("type", RewardTipManager.getInstance().getRewardType());
                    extra2.put("fullScreen", String.valueOf(fullScreenMode));
                    AppContext.reportEvent("12-62-2", "show", 0, "", extra2);
                }
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdLoaded() {
                host.onAdClosed();
            }

            @Override
            public void onError(int code, String message) {
                // Error 20005 makes the host handle a chapter change; other errors are ignored
                // here.
                if (code == 20005) {
                    host.onChapterChanged();
                }
            }

            @Override
            public void onStatus(int dirt) {
                // Status values are passed on to the host through onDirtChanged.
                applyDirt(dirt);
            }
        });
        // Views are looked up after the listeners are built, and the listeners read these fields
        // only when they fire.
        innerContainer = adContainer.findViewById(R.id.ad_inner_container);
        pageContainer = adContainer.findViewById(R.id.ad_container_page);
        flipTipView = adContainer.findViewById(R.id.ad_container_flip_tip);
        openFlipTipView = adContainer.findViewById(R.id.open_ad_flip_tip);
        adContainer.post(this::computeBottomOffset);
        rewardTipView = adContainer.findViewById(R.id.ad_container_reward_tip);
        fullScreenView = adContainer.findViewById(R.id.ad_container_full_screen);
        bottomTipView = adContainer.findViewById(R.id.ad_container_bottom_tip);
        nextTipView = adContainer.findViewById(R.id.ad_container_next_tip);
        // Starts hidden, with the page container emptied.
        hideAds();
    }

    public boolean isReady() {
        return adManager.isAdInactive();
    }

    public boolean isRewardReady() {
        return adManager.isRewardBlocked();
    }

    public boolean isSplitPage() {
        return adManager.isPopupAd();
    }

    public boolean isDisplayed() {
        return adManager.hasCoinAd();
    }

    public boolean isRewardActive() {
        return adManager.isSplashLayout();
    }

    public void onPageScrolled(int position) {
        if (openFlipTipView != null) {
            openFlipTipView.setVisibility(View.GONE);
        }
        currentPage = position;
        // Entering the ad page resumes free time and the handle's view. It also clears full-screen
        // mode before the tip is laid out again 50 ms later.
        chapterHost.resumeFreeTime();
        adManager.onViewResume();
        fullScreenMode = false;
        YYHandler.getInstance().weakHandler.postDelayed(this::refreshRewardTip, 50);
        flipTipView.setVisibility(View.GONE);
        // When the handle has a countdown, the prompt is shown and the loop starts with the
        // non-decrementing message.
        if (adManager.countdownEnabled) {
            AppContext.reportEvent("12-74-1", "show", 0, "", new HashMap<>());
            flipTipView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(startCountdownMsg);
            adManager.resumeCoverCountdown();
        }
        // The popup countdown resumes whether or not the cover countdown is enabled.
        adManager.resumePopupCountdown();
    }

    public void onPageRefresh() {
        // Rechecks free time, notifies the host of a tick, then dismisses the ad.
        startFreeTimeCheck();
        chapterHost.onFreeTimeTick();
        adManager.dismissAd();
    }

    public void onRelease() {
    }

    public void onPageEnd() {
        adManager.reportAdShow();
    }

    public void setCoinVipConfig(CoinExchangeConfig coinVipCfg) {
        adManager.setCoinVipConfig(coinVipCfg);
    }

    public void applyTheme(int skinTheme, int textColor) {
        // skinTheme is kept for drawBackground and for the tip styling in layoutRewardTip.
        this.skinTheme = skinTheme;
        flipTipView.setTextColor(textColor);
        if (rewardTipView != null) {
            rewardTipView.applyTheme(AppContext.isNightMode(), skinTheme, textColor);
        }
        if (nextTipView != null) {
            nextTipView.applyTheme(AppContext.isNightMode(), skinTheme);
        }
        applySkinTheme(skinTheme);
        adManager.setSkinTheme(skinTheme);
    }

    public void setRemoveListener(AdRemoveCoverView.RemoveAdListener clickListener) {
        adManager.setCoverClickListener(clickListener);
    }
}
