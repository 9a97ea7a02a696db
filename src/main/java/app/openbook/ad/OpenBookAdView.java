/*
 * Runs a timed ad page that is shown when a book is opened. loadAd inflates a bookmark layout into
 * the page container and checks whether an ad may load and whether today's display rule allows it.
 * It then loads a native ad through ChapterAnchorAdLoader and binds it into adContainer. Once
 * bound and the page is selected, a one-second main-thread countdown updates the tip text until it
 * reaches zero, then shows the continue-reading tip and sets finished, which the host reads
 * through isFinished. The host drives paging, pause/resume and touch forwarding, and closes,
 * clicks and rewards come back to it through AdRequestListener. onDestroy or release cancels both
 * repeating tasks.
 */
package app.openbook.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimm.tanx.core.utils.ToastUtil;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.R;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;

import app.ad.config.bean.PopTimeCfg;
import app.ad.runtime.AdRuntimeConfig;
import app.ad.core.AppContext;
import ad.chapterend.config.ChapterAnchorAdLoader;
import app.reward.ad.RewardVideoAd2;
import ad.config.cache.AdConfigCache;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import app.ad.core.AdController;
import ad.model.core.AdResponseHelper;
import ad.model.core.AdResponseListener;
import ad.view.event.AdCallbacks;
import ad.view.event.AdToasts;
import ad.request.AdRequest;
import app.view.nativead.NativeView;
import ad.view.callback2.NativeAdViewApi;

import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;

/**
 * All state sits in public mutable fields that the host may read, and nothing is reset between
 * loads, so inflated stays true after the first loadAd.
 */
public class OpenBookAdView {
    /**
     * 倒计时剩余时长(秒)
     */
    public int countdown = 0;

    /**
     * 是否暂停(暂停后计时不再推进)
     */
    public boolean paused = false;

    /**
     * Root supplied by the host; the constructor finds innerContainer, pageContainer and tipView
     * inside it, and loadAd inflates with its context.
     */
    public ViewGroup parent;
    /**
     * 文本提示
     * 提示翻到下一页
     */
    public TextView tipView;

    /**
     * 对应屏幕view
     */
    public View innerContainer;

    /**
     * Null until loadAd inflates the bookmark layout; a successful load clears it and hands it to
     * the native view as its parent.
     */
    public FrameLayout adContainer;

    public ViewGroup pageContainer;

    /**
     * These and the two images stay null before loadAd inflates, which makes applySkinColors
     * return early.
     */
    public TextView titleTop;
    public TextView titleBottom;

    public ImageView imgTop;
    public ImageView imgBottom;

    /**
     * Values of PopTimeCfg.popTime read by checkDisplayRule and checkShowRule; any other value,
     * including 0 when config is missing, fails both checks.
     */
    public interface DisplayMode {
        int MODE_FIRST_DAY = 1;
        int MODE_UNLIMITED = 2;
    }

    // 当前书籍ID
    public int bookId;
    // 当前章节ID
    public int chapterId;
    /**
     * Picks the colours in applySkinColors and is passed to the native view through setOrder on a
     * successful load.
     */
    public int skinTheme;

    // 触摸滑动判断
    public float downX;
    public float downY;
    public boolean touchMoved = false;
    /**
     * Read again on each ACTION_DOWN; a move farther than this on either axis sets touchMoved.
     */
    public int touchSlop;

    public NativeAdViewApi nativeView;

    /**
     * 0 until the first move, then 1 when that move went right (x grew) and 2 otherwise; sent to
     * the listener as its position argument.
     */
    public int swipeDirection;

    /**
     * Replaced on every loadAd call, even when the layout was already inflated and no new load
     * starts.
     */
    public AdRequestListener listener;

    /**
     * Handles for one-second repeating main-thread tasks; null means not running, which the cancel
     * methods check before cancelling.
     */
    public Cancelable flipTask;
    public Cancelable countdownTask;

    /**
     * 广告是否已为结束
     */
    public boolean finished = false;

    /**
     * 是否等待页面选中后再开始倒计时
     */
    public boolean pendingShow = false;
    /**
     * Set by the first onPageSelected and never cleared, so any later successful load starts its
     * countdown at once.
     */
    public boolean pageSelected = false;

    /**
     * Both tick handlers return early while paused, so the countdown and the flip retries freeze
     * rather than stop.
     */
    public void pauseAd() {
        paused = true;
    }
    public void resumeAd() {
        paused = false;
    }

    /**
     * Detaches the native view while the page moves; onPageSelected binds it again.
     */
    public void onPageScrolled(int pagePosition) {
        NativeView view = nativeView;
        if (view != null) {
            view.detachView();
        }
    }

    /**
     * 页面选中
     */
    public void onPageSelected(int pagePosition) {
        pageSelected = true;
        NativeView view = nativeView;
        if (view != null) {
            view.bindView();
        }
        // A load that succeeded before the page was selected left pendingShow set; starting here
        // makes the seconds count while the page is shown.
        if (pendingShow) {
            pendingShow = false;
            cancelCountdown();
            startCountdown();
        }
    }


    /**
     * Only looks up views by id; the bookmark layout and the ad are added later by loadAd.
     */
    public OpenBookAdView(ViewGroup parent) {
        this.parent = parent;
        innerContainer = parent.findViewById(R.id.ad_inner_container);
        pageContainer = parent.findViewById(R.id.ad_container_page);
        tipView = parent.findViewById(R.id.open_ad_flip_tip);
    }

    /**
     * Cancels both timers, then marks the native view showing and attaches it before dropping the
     * reference; finished and inflated keep their values.
     */
    public void release() {
        cancelCountdown();
        cancelFlipTimer();
        hideTip();
        NativeView view = nativeView;
        if (view != null) {
            view.setShowing(true);
            view.attachView();
            hideTip();
            nativeView = null;
        }
    }

    /**
     * Lowered once per unpaused flip tick from 5, so the config check first runs on the fifth
     * tick.
     */
    public int flipRetry = 5;

    private void startFlipTimer() {
        // Ticks every 1000 ms on the main thread, so onFlipTick and onCountdownTick may read and
        // write the same fields without locking.
        flipTask = AsyncExecutor.repeat(Dispatcher.MAIN, this::onFlipTick, 1000L);
    }

    private void cancelFlipTimer() {
        if (flipTask != null) {
            flipTask.cancel();
            flipTask = null;
        }
    }

    /**
     * Reloads the configured seconds on each call. A value of 1 or less skips the timer and shows
     * the continue tip at once. For example, timer 5 shows "5s" and then counts 4, 3, 2, 1, 0 over
     * five ticks.
     */
    private void startCountdown() {
        countdown = getCountdownSeconds();
        if (countdown <= 1) {
            finished = true;
            // showReadTip changes the text only when tipView.isShown(), so the tip is made visible
            // first.
            if (tipView != null && tipView.getVisibility() != View.VISIBLE) {
                tipView.setVisibility(View.VISIBLE);
            }
            showReadTip();
        } else {
            showCountdown(countdown);
            countdownTask = AsyncExecutor.repeat(Dispatcher.MAIN, this::onCountdownTick, 1000L);
        }
    }

    private void onCountdownTick() {
        if (paused) {
            return;
        }
        // Pre-decrement: the first tick already shows one less than the configured value, and 0 is
        // reached after timer ticks.
        showCountdown(--countdown);
        if (countdown <= 0) {
            finished = true;
            showReadTip();
            // Clears the countdownFlag that applyCountdownFlag set when the ad was bound.
            resetExtra(nativeView);
            // showReadTip cancels only when the tip is on screen; this call stops the timer when
            // it isn't.
            cancelCountdown();
        }
    }

    private void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * Paused ticks do not use up retries. After five unpaused one-second ticks, the page is marked
     * finished if loader 42 has no content config. This timer is never cancelled here on its own;
     * only a completed load, successful or failed, stops it.
     */
    private void onFlipTick() {
        if (paused) {
            return;
        }
        // No reset happens, so from the fifth tick on the value goes negative and the check below
        // repeats every second.
        flipRetry--;
        if (flipRetry <= 0) {
            AdManager manager = AdSiteRegistry.getInstance().getLoader(42);
            // A missing loader leaves finished unchanged.
            if (manager != null && !manager.hasContentConfig()) {
                finished = true;
            }
        }
    }

    /**
     * Reached only from the native ad's close callback, after the host has been asked to move on.
     */
    private void onAdSkipped() {
        finished = true;
        showReadTip();
    }

    private void loadRewardAd(Activity activity) {
        // A fresh reward ad is built each time the native ad reports onAdLoad; its numeric and
        // empty-string arguments are passed as they stand.
        RewardVideoAd2 rewardVideoAd = new RewardVideoAd2(14, bookId, chapterId, "");
        rewardVideoAd.setLoadPolicy(2);
        rewardVideoAd.setListener(new AdCallbacks() {

            @Override
            public void onAdClose(boolean reward, boolean complete) {
                AdToasts.showDurationToast(this, reward, complete);
            }

            @Override
            public void onError(int code, String msg) {
                // Going through weakHandler shows the toast on that handler's thread, whatever
                // thread delivers onError.
                YYHandler.getInstance().weakHandler.post(() -> ToastUtil.showToast(AppContext.getContext(), "休息一下再试", 0));
            }

            @Override
            public void onReward(Context context, AdRequest adInfo) {
                // A reward passes replaceNext true; every other caller of scheduleRemoveBanner
                // passes false.
                scheduleRemoveBanner(true);
            }

            @Override
            public void onAdExposed() {
                AdToasts.onFinish(this);
            }

            @Override
            public void onAdLoaded() {
                AdToasts.onSkip(this);
            }

            @Override
            public void onAdReady(AdController ad) {
                AdToasts.onLoadResult(this, ad);
            }
        });
        rewardVideoAd.load(activity);
    }

    /**
     * position receives swipeDirection; showAd is true only after a reward.
     */
    public interface AdRequestListener {
        void onAdRequest(int position, boolean showAd);
    }

    /**
     * Alpha is 0.8 once time drops below 1, otherwise 0.6 in night mode and 0.3 by day. For
     * example, time 3 by day shows "3s后，点击或滑动继续阅读" at 0.3.
     */
    @SuppressLint("SetTextI18n")
    private void showCountdown(int time) {
        if (this.tipView == null) {
            return;
        }
        if (this.tipView.getVisibility() != View.VISIBLE) {
            this.tipView.setVisibility(View.VISIBLE);
        }
        this.tipView.setText(time + "s后，点击或滑动继续阅读");
        if (time < 1) {
            this.tipView.setAlpha(0.8f);
        } else {
            if (AppContext.isNightMode()) {
                this.tipView.setAlpha(0.6f);
            } else {
                this.tipView.setAlpha(0.3f);
            }
        }
    }

    /**
     * Does nothing while the tip is hidden; when shown it also stops the countdown.
     */
    private void showReadTip() {
        if (tipView != null && tipView.isShown()) {
            cancelCountdown();
            this.tipView.setText("点击或滑动继续阅读");
            this.tipView.setAlpha(0.8f);
        }
    }

    public final String TAG = "LookOpenBookAd";

    /**
     * 加载广告
     */
    public void loadAd(Activity activity, int bookId, int chapterId, boolean next, AdRequestListener listener) {
        // Ids and listener are updated before the inflated guard, so repeat calls still change
        // them.
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.listener = listener;

        // Only the first call inflates and loads; later calls return here.
        if (inflated) return;
        inflated = true;
        // Inflated with no parent and added to pageContainer after its old children are removed.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.start_book_mark, null, false);
        titleTop = itemView.findViewById(R.id.start_book_mark_title1);
        titleBottom = itemView.findViewById(R.id.start_book_mark_title2);
        adContainer = itemView.findViewById(R.id.start_book_mark_ad_container);
        imgTop = itemView.findViewById(R.id.start_book_mark_img1);
        imgBottom = itemView.findViewById(R.id.start_book_mark_img2);
        // Colours can only be applied now; setSkinTheme calls made before this only stored the
        // theme.
        applySkinColors();
        pageContainer.removeAllViews();
        pageContainer.addView(itemView);

        // The bookmark layout stays shown when no ad is allowed; no timer starts and finished
        // keeps its value.
        if (!canLoadAd()) {
            return;
        }


        if (!checkDisplayRule()) {
            return;
        }

        // Started before the load so onFlipTick can mark the page finished while the load is still
        // pending.
        startFlipTimer();

        // Read here too, so a timer of 1 or less marks the page finished before any ad arrives.
        countdown = getCountdownSeconds();

        if (countdown <= 1) {
            finished = true;
            if (tipView != null && tipView.getVisibility() != View.VISIBLE) {
                tipView.setVisibility(View.VISIBLE);
            }
            showReadTip();
        }

        ChapterAnchorAdLoader adLoader = new ChapterAnchorAdLoader(bookId, chapterId);
        adLoader.setListener(new ChapterAnchorAdLoader.AdLoadListener() {
            @Override
            public void onSuccess(NativeAdViewApi view) {
                stopFlipTimer(OpenBookAdView.this);
                // With a timer above 1, this clears a finished flag the flip timer may have set
                // while loading; with a shorter timer the earlier finish stays.
                if (countdown > 1) {
                    finished = false;
                }
                nativeView = view;
                adContainer.removeAllViews();
                NativeView nv = nativeView;
                nv.setParentContainer(adContainer);
                nv.setOrder(skinTheme);
                // Callbacks and the countdown flag are attached before bindView.
                bindAdViewStatic(OpenBookAdView.this, activity, nativeView);
                nv.bindView();

                // next or an already selected page starts the countdown now; otherwise
                // onPageSelected starts it through pendingShow.
                if (next || pageSelected) {
                    stopCountdown(OpenBookAdView.this);
                    beginCountdown(OpenBookAdView.this);
                } else {
                    pendingShow = true;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                stopFlipTimer(OpenBookAdView.this);
                // A failed load asks the host to move on without an ad.
                scheduleRemoveBannerStatic(OpenBookAdView.this, false);
            }
        });
        adLoader.attachActivity(activity);
    }

    /**
     * 是否有广告配置
     */
    public boolean hasAdConfig() {
        return AdConfigCache.getInstance().getCachedAd(42) != null;
    }

    /**
     * 判断是否满足条件
     * 1、配置了间隔次数
     * 2、非VIP用户
     * 3、未被全局屏蔽广告
     */
    public boolean canLoadAd() {
        PopTimeCfg tableLoadTime = AdRuntimeConfig.getNormalAdConfig();
        new StringBuilder().append("判断是否满足条件: ").append(tableLoadTime != null ? "配置间隔次数: " + tableLoadTime.firstReadTime : "配置为空，不满足条件").toString();
        // A missing config or firstReadTime 0 blocks loading.
        if (tableLoadTime == null || tableLoadTime.firstReadTime == 0) {
            return false;
        }
        String log = "是否全局屏蔽广告: " + ad.manager.AdManager.getInstance().isFeatureOn()
                + " 用户是否是VIP: " + AppContext.isVip();
        // isFeatureOn true or a VIP user also blocks.
        if (ad.manager.AdManager.getInstance().isFeatureOn() || AppContext.isVip()) {
            return false;
        }
        return true;
    }

    /**
     * 检查展示规则
     */
    public boolean checkDisplayRule() {
        PopTimeCfg cfg = AdRuntimeConfig.getNormalAdConfig();
        int mode = 0;
        if (cfg != null) {
            AdManager manager = AdSiteRegistry.getInstance().getLoader(42);
            // Refuses only when a loader exists and both it and the cache lack config; a missing
            // loader does not refuse here.
            if (manager != null && !manager.hasContentConfig() && !hasAdConfig()) {
                YYLog.logD(TAG, "manager & AdConfigCache都没有配置: ");
                return false;
            }
            mode = cfg.popTime;
        }

        if (mode == DisplayMode.MODE_FIRST_DAY) {
            YYLog.logD(TAG, "配置为首日弹出: ");
            // The first eligible day stores today's date; later calls pass only while today still
            // equals it. For example, empty storage writes today and passes, and the next day
            // fails.
            String bootTime = YYKv.getStringValueWithID("yyad_kv_id", "open_book_ad_boot_time", "");
            String currentTime = YYUtils.getSimpleDate();
            YYLog.logD(TAG, "首次安装，记录首次启动时间: " + bootTime + " 当前时间: " + currentTime);
            if (TextUtils.isEmpty(bootTime) || bootTime.equals(currentTime)) {
                YYKv.putStringValueWithID("yyad_kv_id", "open_book_ad_boot_time", currentTime);
                return true;
            }
            YYLog.logD(TAG, "不满足首次安装条件，安装日期为：" + bootTime);
        } else if (mode == DisplayMode.MODE_UNLIMITED) {
            YYLog.logD(TAG, "弹窗配置为不限制，认为满足弹窗条件");
            return true;
        }
        // Reached on every refusal by mode, including mode 0, and asks the platform config to
        // refresh.
        ad.manager.AdManager.getInstance().getPlatConfig().refresh();

        return false;
    }

    /**
     * 检查是否满足显示规则
     */
    public boolean checkShowRule() {
        // Same mode and date logic as checkDisplayRule but without its config presence check; both
        // can write the stored date.
        PopTimeCfg cfg = AdRuntimeConfig.getNormalAdConfig();
        int mode = 0;
        if (cfg != null) {
            mode = cfg.popTime;
        }

        if (mode == DisplayMode.MODE_FIRST_DAY) {
            YYLog.logD(TAG, "配置为首日弹出: ");
            String bootTime = YYKv.getStringValueWithID("yyad_kv_id", "open_book_ad_boot_time", "");
            String currentTime = YYUtils.getSimpleDate();
            YYLog.logD(TAG, "首次安装，记录首次启动时间: " + bootTime + " 当前时间: " + currentTime);
            if (TextUtils.isEmpty(bootTime) || bootTime.equals(currentTime)) {
                YYKv.putStringValueWithID("yyad_kv_id", "open_book_ad_boot_time", currentTime);
                return true;
            }
            YYLog.logD(TAG, "不满足首次安装条件，安装日期为：" + bootTime);
        } else if (mode == DisplayMode.MODE_UNLIMITED) {
            YYLog.logD(TAG, "弹窗配置为不限制，认为满足弹窗条件");
            return true;
        }
        ad.manager.AdManager.getInstance().getPlatConfig().refresh();

        return false;
    }

    /**
     * 满足条件时预加载广告
     */
    public void preloadAd() {
        if (!canLoadAd()) {
            return;
        }
        if (!checkShowRule()) {
            return;
        }
        // Fetches for id 42, the same id that hasAdConfig reads.
        AdConfigCache.getInstance().fetchAdForOrigin(42, 42, null);
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Set 120 ms after bindAdView; until then onTouchEvent ignores every event.
     */
    public boolean touchEnabled = false;
    /**
     * Set by the first ACTION_DOWN and never cleared, so only events before any down are dropped.
     */
    public boolean touchActive = false;

    public void onTouchEvent(MotionEvent event, int width, int height) {
        if (!touchEnabled) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchActive = true;
        }

        if (!touchActive) {
            return;
        }

        if (nativeView == null) {
            return;
        }
        float touchX = event.getX();
        float touchY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = touchX;
            downY = touchY;
            touchMoved = false;
            touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!touchMoved) {
                touchMoved = Math.abs(downX - touchX) > touchSlop || Math.abs(downY - touchY) > touchSlop;
                // Direction is rewritten on each move until the slop is crossed. For example, down
                // at x 100 with slop 8, a move to 105 gives 1 without moving, then a move to 90
                // gives 2 and sets touchMoved.
                if ((touchX - downX) > 0) {
                    swipeDirection = 1;
                } else {
                    swipeDirection = 2;
                }
            }
        }
        // Every event after a down goes to the native view, which may call markFinished.
        nativeView.dispatchTouch(event, width, height, new int[]{0, 0}, this::markFinished);
    }

    public boolean inflated = false;

    /**
     * Stores the theme and recolours at once if the layout already exists.
     */
    public void setSkinTheme(int skinTheme) {
        this.skinTheme = skinTheme;
        applySkinColors();
    }

    /**
     * Themes not listed keep the defaults; themes 1, 3, 4 and 8 change only the title colour and
     * tip image and keep the default title image and tip text colour.
     */
    private void applySkinColors() {
        if (titleTop == null || titleBottom == null || imgTop == null || imgBottom == null) {
            return;
        }
        try {
            int baseColor = Color.parseColor("#462E0C");
            int baseImgRes = R.mipmap.start_book_mark1;
            int baseTipImg = R.mipmap.start_book_mark_tip_pra;
            int baseTipColor = Color.parseColor("#222222");
            if (skinTheme == 6) {
                baseColor = Color.parseColor("#444444");
                baseImgRes = R.mipmap.start_book_mark2;
                baseTipImg = R.mipmap.start_book_mark_tip_night;
                baseTipColor = Color.parseColor("#B4A79F");
            } else if (skinTheme == 5) {
                baseColor = Color.parseColor("#B4A79F");
                baseImgRes = R.mipmap.start_book_mark2;
                baseTipImg = R.mipmap.start_book_mark_tip_brown;
                baseTipColor = Color.parseColor("#FFFFFF");
            } else if (skinTheme == 1) {
                baseColor = Color.parseColor("#262C1F");
                baseTipImg = R.mipmap.start_book_mark_tip_green;
            } else if (skinTheme == 3) {
                baseColor = Color.parseColor("#222222");
                baseTipImg = R.mipmap.start_book_mark_tip_gray;
            } else if (skinTheme == 4 || skinTheme == 8) {
                baseColor = Color.parseColor("#4D1A23");
                baseTipImg = R.mipmap.start_book_mark_tip_pink;
            }
            titleTop.setTextColor(baseColor);
            titleBottom.setTextColor(baseColor);
            imgTop.setImageResource(baseImgRes);
            imgBottom.setBackgroundResource(baseTipImg);
            if (tipView != null) {
                tipView.setTextColor(baseTipColor);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the countdown flag before callbacks are attached, so the ad sees the flag from its
     * first event. A close both requests the listener without an ad and shows the reading tip.
     * The native ad views report exposure, click and close uncrossed: the exposure keeps the page
     * (its countdown runs), a click requests the listener as a close does.
     */
    private void bindAdView(Activity activity, NativeAdViewApi nativeAdView) {
        applyCountdownFlag(nativeAdView);
        nativeAdView.setCallback(new AdResponseListener() {
            @Override
            public void onAdReward() {
                AdResponseHelper.dispatchNothing(this);
            }
            @Override
            public void onAdError(int code, String msg) {
            }

            @Override
            public void onAdLoad(AdController ad) {
                // Every onAdLoad from the native ad starts a new reward video load.
                triggerRewardAd(OpenBookAdView.this, activity);
            }

            @Override
            public void onAdExpose(AdController ad) {
            }

            @Override
            public void onAdClick(AdController ad) {
                scheduleRemoveBannerStatic(OpenBookAdView.this, false);
            }

            @Override
            public void onAdClose(AdController ad) {
                scheduleRemoveBannerStatic(OpenBookAdView.this, false);
                skipAd(OpenBookAdView.this);
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
        // Touch forwarding is held off for 120 ms after binding.
        AsyncExecutor.postDelayed(Dispatcher.MAIN, this::enableTouch, 120L);
    }

    private void enableTouch() {
        touchEnabled = true;
    }

    private void markFinished(NativeView view) {
        finished = true;
    }

    private void scheduleRemoveBanner(boolean replaceNext) {
        // Posted rather than called, so the listener runs on the main thread after the current
        // callback returns.
        AsyncExecutor.post(Dispatcher.MAIN, () -> notifyListener(replaceNext));
    }

    private void notifyListener(boolean replaceNext) {
        // finished is set only when a listener exists.
        if (listener != null) {
            finished = true;
            listener.onAdRequest(swipeDirection, replaceNext);
        }
    }

    /**
     * 倒计时未结束时设置标识
     */
    private void applyCountdownFlag(NativeView view) {
        // Nothing is set once the countdown has reached 0, or when the configured timer was 0.
        if (view == null || countdown <= 0) {
            return;
        }
        view.getResponse().getAdData().getExtra().countdownFlag = 2;
    }

    /**
     * 重置标识
     */
    private void resetExtra(NativeView view) {
        if (view == null) {
            return;
        }
        view.getResponse().getAdData().getExtra().countdownFlag = 0;
    }

    /**
     * 更新提示语布局
     */
    public void updateTipMargin(boolean show) {
        if (tipView != null) {
            // The cast requires tipView to sit in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
            if (show) {
                params.bottomMargin = YYUtils.dp2px(68f);
            } else {
                params.bottomMargin = YYUtils.dp2px(14f);
            }
            tipView.setLayoutParams(params);
        }
    }

    /**
     * Stops both repeating tasks but, unlike release, keeps and does not reattach the native view.
     */
    public void onDestroy() {
        cancelCountdown();
        cancelFlipTimer();
    }

    /**
     * Returns PopTimeCfg.timer, or 0 without config, which sends both callers down the
     * immediate-finish path.
     */
    public int getCountdownSeconds() {
        PopTimeCfg cfg = AdRuntimeConfig.getNormalAdConfig();
        new StringBuilder().append("倒计时时间: ").append(cfg != null ? cfg.timer : "配置为空").toString();
        if (cfg != null) {
            return cfg.timer;
        }
        return 0;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * These static wrappers let the anonymous listeners reach private methods; each only forwards
     * to one of them.
     */
    public static void stopFlipTimer(OpenBookAdView adView) {
        adView.cancelFlipTimer();
    }

    public static void stopCountdown(OpenBookAdView adView) {
        adView.cancelCountdown();
    }

    public static void bindAdViewStatic(OpenBookAdView adView, Activity activity, NativeAdViewApi nativeAdView) {
        adView.bindAdView(activity, nativeAdView);
    }

    public static void beginCountdown(OpenBookAdView adView) {
        adView.startCountdown();
    }

    public static void scheduleRemoveBannerStatic(OpenBookAdView adView, boolean replaceNext) {
        adView.scheduleRemoveBanner(replaceNext);
    }

    public static void triggerRewardAd(OpenBookAdView adView, Activity activity) {
        adView.loadRewardAd(activity);
    }

    public static void skipAd(OpenBookAdView adView) {
        adView.onAdSkipped();
    }
}
