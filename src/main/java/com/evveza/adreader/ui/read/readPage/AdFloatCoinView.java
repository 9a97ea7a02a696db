/*
 * Decides when to show a floating "watch an ad for coins" entry over the reading page, animates it
 * between expanded and collapsed states, and launches a reward ad when it is tapped. setCoinCfg
 * starts a delayed check whose gates run off the main thread and report to onCheckResult on MAIN.
 * Those gates are the ad switch, the config shape, the listener, VIP state, the daily exposure
 * cap, a resumed page and the reading time since the last exposure. A passing check inflates the
 * view, expands it for popOpenTime seconds and collapses it for popDismissTime seconds, then hides
 * it and schedules the next check. Daily exposure count, read time at last exposure and
 * received-coin count are kept in AdFloatCoinConfig as strings of the current date, an underscore
 * and a number, and lifecycle callbacks, page turns and day changes restart checks.
 */
package com.evveza.adreader.ui.read.readPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.transition.TransitionManager;

import com.lrz.coroutine.Dispatcher;
import com.miui.zeus.landingpage.sdk.CoinRewardAd;
import com.miui.zeus.landingpage.sdk.CoinRewardAdInfo;
import com.miui.zeus.landingpage.sdk.CoinRewardAdListener;
import com.miui.zeus.landingpage.sdk.ObservableTask;
import com.miui.zeus.landingpage.sdk.ResultTask;
import app.reader.core.view.ToastUtil2;
import com.miui.zeus.landingpage.sdk.po0;
import com.miui.zeus.landingpage.sdk.pq1;
import app.cache.UserSettings;
import com.miui.zeus.landingpage.sdk.sq3;
import com.miui.zeus.landingpage.sdk.uo0;
import app.base.service.ServiceLocator;
import app.db.entity.StatTracker;
import com.miui.zeus.landingpage.sdk.AdSceneUtil;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.read.AdFloatCoinCfg;
import com.evveza.adreader.ui.read.CustomTransition;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;
import app.conf.AdFloatCoinConfig;
import app.db.entity.UserSession;
import app.reader.core.read.page.ReadTimer;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.util.ScreenUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 阅读器内漂浮的看广告领取金币入口
 */
public class AdFloatCoinView extends FrameLayout implements LifecycleObserver {
    private static final String logTag = "log_ad_float";
    private static final int initialDelay = 1; // 初次检测的延迟, 秒
    private FloatCoinListener listener;
    private ConstraintLayout contentLayout;
    private ConstraintSet openSet;
    private ConstraintSet closeSet;
    private int skinTheme;
    /**
     * True while the collapsed constraint set is applied; onFloatClick then re-expands the float
     * instead of opening the ad.
     */
    private boolean dismissed;
    /**
     * Handle for the 300 ms delayed expand started by displayFloat, kept so onActivityDestroy can
     * release it.
     */
    private uo0 showDelayTimer;
    private uo0 openTimer;
    private uo0 closeTimer;
    /**
     * Last lifecycle event recorded by the observer methods; it stays null until one of them runs,
     * and any value other than ON_RESUME makes the check return false.
     */
    private Lifecycle.Event lifecycleEvent;
    private AdFloatCoinCfg coinCfg;
    /**
     * The current delayed check; scheduleCheck cancels it before replacing it.
     */
    private ObservableTask<Boolean> checkTask;
    /**
     * Seconds before the next check runs; setCoinCfg, hideFloat and resume reset it to
     * initialDelay, and it takes the remaining interval when reading time falls short.
     */
    private int delaySeconds = initialDelay;
    /**
     * Set when the check was blocked by the listener or by VIP or ad-free state; onPageChanged
     * then schedules a new check on the next page turn.
     */
    private boolean pendingCheck;
    /**
     * Most recent ad created by openAd; onActivityResume forwards resume to it while adShowing is
     * true.
     */
    public CoinRewardAd coinAd;
    /**
     * True between the ad listener's onAdShow and onAdClose.
     */
    public boolean adShowing = false;
    /**
     * End-of-day timestamp from YYUtils; onPageChanged compares the clock with it to detect a new
     * day.
     */
    private long todayEndTime;

    /**
     * This constructor neither registers a lifecycle observer nor sets todayEndTime, so
     * lifecycleEvent stays null unless the observer methods are called, and checks that reach the
     * resume gate return false.
     */
    public AdFloatCoinView(@NonNull Context context) {
        super(context);
    }

    public AdFloatCoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only a LifecycleOwner context delivers the ON_RESUME, ON_PAUSE and ON_DESTROY callbacks
        // below, and the check needs ON_RESUME to pass.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        todayEndTime = YYUtils.getTodayEndTime();
    }

    /**
     * 初次开始检测要不要展示入口
     * @param coinCfg 配置
     */
    public void setCoinCfg(AdFloatCoinCfg coinCfg) {
        this.coinCfg = coinCfg;
        // Resetting the delay makes the first check after a new config run initialDelay seconds
        // later, not after a leftover interval.
        delaySeconds = initialDelay;
        scheduleCheck();
    }

    public void setListener(FloatCoinListener listener) {
        this.listener = listener;
    }

    /**
     * Passes true so that showFloat records this expansion as an exposure.
     */
    private void autoShowFloat() {
        showFloatLater(true);
    }

    // 阅读时长间隔未到时，按剩余秒数重新发起检测
    private void recheckFloat() {
        scheduleCheck();
    }

    // 重新启动一次检测计时
    private void scheduleCheck() {
        // In running mode 2 or 3 no check is scheduled, and any existing checkTask is left as it
        // is.
        if (UserSettings.INSTANCE.getRunningMode() == 2 || UserSettings.INSTANCE.getRunningMode() == 3) return;
        if (checkTask != null) {
            // 取消上一次没启动的计时
            checkTask.cancel();
        }
        YYLog.logD(logTag, "开始新的检测任务，" + delaySeconds + "秒后触发检测");
        // The gates below run through executeDelay on Dispatcher.IO after delaySeconds * 1000 ms,
        // and subscribe passes the Boolean to onCheckResult on Dispatcher.MAIN. Any gate that
        // returns false keeps the float hidden this round.
        checkTask = po0.b(new ResultTask<Boolean>() {
            @Override
            public Boolean submit() {
                YYLog.logE(logTag, "检测浮窗是否满足展开条件 ------ start");
                if (AdManager.getInstance().isFeatureOn()) {
                    YYLog.logD(logTag, "全局广告屏蔽打开,不满足展示条件！");
                    return false;
                }
                if (coinCfg == null) {
                    YYLog.logD(logTag, "看广告领金币配置为空，不展示");
                    return false;
                }
                // The config needs a positive daily cap and exReadTime and coins lists of equal
                // size; for example, 3 read times with 2 coin values is rejected.
                if (coinCfg.exCount <= 0 || coinCfg.exReadTime == null || coinCfg.coins == null || coinCfg.exReadTime.size() != coinCfg.coins.size()) {
                    YYLog.logD(logTag, "看广告领金币配置异常，不展示");
                    return false;
                }
                if (listener != null && !listener.canShowFloat()) {
                    YYLog.logD(logTag, "金币兑换vip弹窗正在展示，待弹窗关闭后下次翻页再次触发检测");
                    // 不能展示则标记一下，等弹窗关闭后下次触发翻页检测
                    pendingCheck = true;
                    return false;
                }

                if (UserSession.isVip() || pq1.g().i() || AdLocalStore.isLongTimeInFuture("screen_free_time")) {
                    pendingCheck = true;
                    YYLog.logD(logTag, "用户是VIP或在免广告时长内,不满足展示条件！下次翻页重新检测");
                    return false;
                }
                // Reached only after the listener and VIP gates pass, so a later page turn no
                // longer triggers a recheck by itself.
                pendingCheck = false;

                YYLog.logE(logTag, coinCfg.toString());
                // 判断今日的曝光次数是否小于后台配置次数
                int todayExposeCount = parseExposeCount(ServiceLocator.instance.get(AdFloatCoinConfig.class).getExposedCount());
                YYLog.logD(logTag, "当天已曝光次数：" + todayExposeCount + " 后台配置次数：" + coinCfg.exCount);
                // With exCount 3, a stored count of 3 for today stops the check, while a count
                // stored under an earlier date parses to 0 and passes.
                if (todayExposeCount >= coinCfg.exCount) {
                    YYLog.logD(logTag, "当天已曝光次数大于或等于后台配置次数，不展示！");
                    return false;
                }

                // 判断阅读页是不是处于活动状态,如果处于跳转页,则此次阅读忽略广告展示
                if (lifecycleEvent != Lifecycle.Event.ON_RESUME) {
                    YYLog.logD(logTag, "阅读页不是活动状态，待阅读页激活后重新检测！");
                    return false;
                }

                // 到当前时刻的累计阅读时长
                int currReadTime = sq3.g().d() + (int) ReadTimer.getInstance().getSessionSeconds();
                // 上次曝光时阅读时长
                int lastExposeTime = parseExposeCount(ServiceLocator.instance.get(AdFloatCoinConfig.class).getLastExposedReadTime());
                // 按当日展示次数查找下次展示的间隔时长
                int interval = coinCfg.getIntervalReadTime(todayExposeCount);
                YYLog.logD(logTag, String.format(Locale.getDefault(), "到当天累计阅读时长：%d秒,上次曝光时记录的累计阅读时长：%d秒，后台配置的间隔时长：%d秒", currReadTime, lastExposeTime, interval));
                // Example: currReadTime 900, lastExposeTime 600 and interval 600 give diff 300, so
                // delaySeconds becomes 300. recheckFloat, passed along with Dispatcher.MAIN, then
                // calls scheduleCheck with that delay, and this check still returns false.
                int diff = currReadTime - lastExposeTime;
                if (diff < interval) {
                    YYLog.logD(logTag, "当前到上次曝光的时间差为：" + diff + "秒 小于后台配置间隔差：" + interval + "秒");
                    delaySeconds = interval - diff;
                    YYLog.logD(logTag, delaySeconds + "秒后重新检测");
                    po0.c(Dispatcher.MAIN, AdFloatCoinView.this::recheckFloat);
                    return false;
                }
                return true;
            }
        }).subscribe(Dispatcher.MAIN, this::onCheckResult)
                .executeDelay(Dispatcher.IO, delaySeconds * 1_000L);
    }

    // 检测结果
    private void onCheckResult(Boolean ok) {
        YYLog.logE(logTag, ok ? "检测完成，满足展示条件，展示浮窗 ------ end" : "检测完成，不满足展示条件，不展示浮窗 ------ end");
        // A false result needs no action here; failed cases are retried through pendingCheck on
        // page turns, recheckFloat, resume from pause, a new day or a new setCoinCfg.
        if (ok) displayFloat();
    }

    // 展示浮窗
    private void displayFloat() {
        // The outer view is made visible and the content inflated first, then it expands
        // automatically after 300 ms; the true flag makes showFloat count this as an exposure.
        setVisibility(View.VISIBLE);
        createFloatView();
        showDelayTimer = po0.d(Dispatcher.MAIN, AdFloatCoinView.this::autoShowFloat, 300L);
    }

    // 延后收起浮窗
    private void collapseLater() {
        // Posting runs the collapse on the view's UI message queue instead of inside the timer
        // callback.
        post(AdFloatCoinView.this::collapseFloat);
    }

    // 延后关闭浮窗
    private void hideFloatLater() {
        post(AdFloatCoinView.this::hideFloat);
    }

    // 关闭浮窗
    private void hideFloat() {
        // The next check runs 1 second after hiding, whether the float closed by timeout, close
        // button, reward or ad error.
        delaySeconds = initialDelay;
        if (closeTimer != null) closeTimer.i();
        if (openTimer != null) openTimer.i();
        // Both the outer view and the content become GONE, so isShowing returns false until
        // showFloat runs again.
        setVisibility(View.GONE);
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        // 关闭浮窗后，重新开始检测计时，间隔几秒再次检测
        scheduleCheck();
    }

    // 延后显示展开的浮窗给用户
    private void showFloatLater(final boolean isAuto) {
        // Same posting as collapseLater; the captured flag lets a tap pass false so that it is not
        // counted as an exposure.
        post(() -> showFloat(isAuto));
    }

    // 显示展开浮窗给用户
    // isAuto 是否为检测通过后的自动展开
    private void showFloat(final boolean isAuto) {
        // Does nothing when the hosting Activity is finishing or destroyed, or when
        // createFloatView has not yet built the content and constraint sets.
        if (getContext() == null || ((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed() || openSet == null || contentLayout == null) {
            YYLog.logD(logTag, "open时Activity状态异常");
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        // The delayed transition has to begin before openSet is applied so that the constraint
        // change animates instead of jumping.
        TransitionManager.beginDelayedTransition(contentLayout, new CustomTransition());
        openSet.applyTo(contentLayout);
        dismissed = false;

        if (closeTimer != null) {
            // 取消待执行的关闭浮窗任务
            closeTimer.i();
        }
        if (openTimer != null) {
            openTimer.i();
        }

        // 显示完成后，开始计时，指定秒数后收起浮窗
        int seconds = coinCfg.getPopOpenTime();
        YYLog.logD(logTag, seconds + "秒后关闭弹窗");
        openTimer = po0.d(Dispatcher.MAIN, this::collapseLater, seconds * 1_000L);

        // 自动展开时上报曝光，增加曝光次数并记录当前的累计阅读时长
        if (isAuto) {
            // Only the automatic expansion after a passing check counts; a tap that re-expands a
            // collapsed float passes false and is neither reported nor counted.
            StatTracker.getInstance().report("12-58-1", "show", new HashMap<>());

            int todayExposeCount = parseExposeCount(ServiceLocator.instance.get(AdFloatCoinConfig.class).getExposedCount());
            String today = YYUtils.getCurrDate("yyyy-MM-dd");
            // Example: a parsed count of 2 is written back as today's date followed by "_3", which
            // parseExposeCount reads as 3 on the same day.
            ServiceLocator.instance.get(AdFloatCoinConfig.class).setExposedCount(today + "_" + (todayExposeCount + 1));

            YYLog.logD(logTag, "自动弹出，上报曝光，并增加曝光次数，增加后曝光次数：" + (todayExposeCount + 1));

            //记录曝光时当前的累计阅读时长
            int readTime = sq3.g().d() + (int) ReadTimer.getInstance().getSessionSeconds();
            // This sum becomes lastExposeTime in the next check, so the next interval is measured
            // from this exposure.
            ServiceLocator.instance.get(AdFloatCoinConfig.class).setLastExposedReadTime(today + "_" + readTime);
        }
    }

    // 收起展开的浮窗
    private void collapseFloat() {
        // Same guard as showFloat, except that it needs closeSet.
        if (getContext() == null || ((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed() || closeSet == null || contentLayout == null) {
            YYLog.logD(logTag, "close时Activity状态异常");
            return;
        }
        TransitionManager.beginDelayedTransition(contentLayout, new CustomTransition());
        closeSet.applyTo(contentLayout);
        // From here a tap on the content re-expands the float instead of loading the ad.
        dismissed = true;

        if (closeTimer != null) {
            closeTimer.i();
        }

        // 收起完成后，开始计时，指定秒数后关闭浮窗
        int seconds = coinCfg.getPopDismissTime();
        YYLog.logD(logTag, seconds + "秒后弹窗消失");
        closeTimer = po0.d(Dispatcher.MAIN, this::hideFloatLater, seconds * 1_000L);

    }

    // 浮窗中关闭按钮的点击事件
    private void onCloseClick(View view) {
        // Reports the close, then hides the float and schedules a fresh check the same way a
        // timeout does.
        StatTracker.getInstance().report("12-58-2", "click", new HashMap<>());
        hideFloatLater();
    }

    // 浮窗的点击事件
    // 收起状态下点击重新展开，展开状态下点击发起广告请求
    private void onFloatClick(View view) {
        if (dismissed) showFloatLater(false);
        else openAd();
    }

    // 创建浮窗view
    @SuppressLint("InflateParams")
    private void createFloatView() {
        // Inflates only once; later displayFloat calls reuse the same content and constraint sets.
        if (contentLayout != null) return;
        // Inflated without a parent and added with explicit params, so the content sits at the
        // bottom end, raised by getBottomMargin dp converted to pixels.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.read_float_adcoin_view, null);
        contentLayout = (ConstraintLayout) view;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.bottomMargin = (int) ScreenUtils.dpToPx(getContext(), coinCfg.getBottomMargin());
        addView(view, params);

        openSet = new ConstraintSet();
        closeSet = new ConstraintSet();
        // openSet captures the inflated layout as the expanded state and closeSet is read from the
        // separate close layout; showFloat and collapseFloat animate between the two.
        openSet.clone(contentLayout);
        closeSet.clone(getContext(), R.layout.read_float_adcoin_view_close);

        // findViewById on this view searches the content that was just added.
        findViewById(R.id.img_float_close).setOnClickListener(this::onCloseClick);
        contentLayout.setOnClickListener(this::onFloatClick);

        setSkinTheme(skinTheme); // 如果在创建前被调用过，则执行初始化
    }

    // 点击浮窗后发起广告请求
    private void openAd() {
        // Without a config or a listener a tap does nothing.
        if (coinCfg == null || listener == null) return;
        // Reset so a flag from an earlier ad cannot trigger coinAd.onPageResume() on resume before this ad
        // shows.
        adShowing = false;
        int bookId = listener.getBookId();
        int chapterId = listener.getChapterId();

        StatTracker.getInstance().report("12-58-1", "click", new HashMap<>());

        // Each tap creates a new CoinRewardAd that replaces coinAd, with its request limit taken
        // from getReqTimeLimit.
        coinAd = new CoinRewardAd(bookId, chapterId, coinCfg.getReqTimeLimit());
        String scene = AdSceneUtil.buildScene(bookId, chapterId, 0, 19, 0);
        coinAd.setScene(scene);
        coinAd.setListener(new CoinRewardAdListener() {
            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdClick(CoinRewardAdInfo response) {
                YYLog.logD(logTag, "广告点击----");
            }

            @Override
            public void onAdShow() {
                //展示
                adShowing = true;
            }

            @Override
            public void onAdClose() {
                adShowing = false;
            }

            @Override
            public void onReward() {
                // 广告曝光成功可以领取金币
                // 走到这里就可以把次数加1了
                YYLog.logD(logTag, "广告曝光----");
                // The coin amount is chosen by how many rewards were already received today, not
                // by the exposure count, and that received count is then incremented in the same
                // date_count format.
                int todayExposeCount = parseExposeCount(ServiceLocator.instance.get(AdFloatCoinConfig.class).getReceivedCoinCount());
                int coin = coinCfg.getCoinByIndex(todayExposeCount);
                ToastUtil2.show(EvveZaApplication.getContext(), coin + "金币奖励已到账", Toast.LENGTH_SHORT);
                String today = YYUtils.getCurrDate("yyyy-MM-dd");
                ServiceLocator.instance.get(AdFloatCoinConfig.class).setReceivedCoinCount(today + "_" + (todayExposeCount + 1));
                hideFloatLater();
            }

            @Override
            public void onError(int code, String msg) {
                YYLog.logD(logTag, "广告失败---- code：" + code + " message：" + msg);
                // Codes 20011 and 20000 show a retry message, 20005 shows a sold-out message, and
                // any other code shows the supplied msg; every branch then hides the float.
                if (code == 20011 || code == 20000) {
                    ToastUtil2.show(EvveZaApplication.getContext(), "请求失败，请重试", Toast.LENGTH_SHORT);
                } else if (code == 20005) {
                    ToastUtil2.show(EvveZaApplication.getContext(), "金币已抢光，休息一下再试", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil2.show(EvveZaApplication.getContext(), msg, Toast.LENGTH_SHORT);
                }
                hideFloatLater();
            }
        });
        // The result of the request arrives only through the listener set above.
        coinAd.loadAndShow((Activity) getContext());
    }

    // 阅读页翻页事件
    public void onPageChanged() {
        // 翻页触发一次重新检测
        if (pendingCheck) scheduleCheck();

        // 判断一下是否已经跨天了, 是则重新计算当前的时间戳并且重新开始一次检测
        if (System.currentTimeMillis() - todayEndTime > 0) {
            // Once past the stored day end, the date-prefixed counts no longer match today and
            // parse to 0, so the new check starts the daily cap afresh.
            todayEndTime = YYUtils.getTodayEndTime();
            YYLog.logD(logTag, "翻页时检测到已经跨天，重新触发一次检测！");
            scheduleCheck();
        }
    }

    // 设置皮肤
    public void setSkinTheme(int theme) {
        // The theme is stored before the null check so that createFloatView can apply it after
        // inflation.
        this.skinTheme = theme;
        if (contentLayout == null) return;
        // Theme 6 selects the _night drawables, 5 the _brown ones, and any other value the _normal
        // ones.
        if (skinTheme == 6) {
            ((AppCompatImageView) findViewById(R.id.img_float_bg)).setImageResource(R.drawable.bg_read_float_adcoin_night);
            ((AppCompatImageView) findViewById(R.id.img_float_coin)).setImageResource(R.drawable.icon_read_float_adcoin_night);
            ((AppCompatImageView) findViewById(R.id.img_float_close)).setImageResource(R.drawable.icon_read_float_adcoin_close_night);
        } else if (skinTheme == 5) {
            ((AppCompatImageView) findViewById(R.id.img_float_bg)).setImageResource(R.drawable.bg_read_float_adcoin_brown);
            ((AppCompatImageView) findViewById(R.id.img_float_coin)).setImageResource(R.drawable.icon_read_float_adcoin_brown);
            ((AppCompatImageView) findViewById(R.id.img_float_close)).setImageResource(R.drawable.icon_read_float_adcoin_close_brown);
        } else {
            ((AppCompatImageView) findViewById(R.id.img_float_bg)).setImageResource(R.drawable.bg_read_float_adcoin_normal);
            ((AppCompatImageView) findViewById(R.id.img_float_coin)).setImageResource(R.drawable.icon_read_float_adcoin_normal);
            ((AppCompatImageView) findViewById(R.id.img_float_close)).setImageResource(R.drawable.icon_read_float_adcoin_close_normal);
        }
    }

    // 解析曝光次数日志字符串
    private int parseExposeCount(String cacheStr) {
        // A value written under an earlier date lacks today's prefix and gives 0, which is what
        // resets the daily counters when the day changes; a suffix that cannot be parsed also
        // gives 0.
        if (TextUtils.isEmpty(cacheStr)) return 0;
        String today = YYUtils.getCurrDate("yyyy-MM-dd");
        today = today + "_";
        if (!cacheStr.contains(today)) return 0;
        // Example: today's date followed by "_4" leaves "4", which parses to 4.
        String countStr = cacheStr.substring(today.length());
        int result = 0;
        try {
            result = Integer.parseInt(countStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Recorded so that a check still in flight fails the resume gate.
        lifecycleEvent = Lifecycle.Event.ON_DESTROY;
        // checkTask is cancelled, and all four handles are set to null after being released.
        if (showDelayTimer != null) {
            showDelayTimer.i();
            showDelayTimer = null;
        }
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        if (openTimer != null) {
            openTimer.i();
            openTimer = null;
        }
        if (closeTimer != null) {
            closeTimer.i();
            closeTimer = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        YYLog.logE(logTag, "onActivityResume:阅读页为活动状态");
        // Only a return from ON_PAUSE triggers a new check; the first resume, while lifecycleEvent
        // is still null, does not.
        boolean shouldReCheck = lifecycleEvent == Lifecycle.Event.ON_PAUSE;
        lifecycleEvent = Lifecycle.Event.ON_RESUME;

        delaySeconds = initialDelay;
        if (shouldReCheck) {
            YYLog.logE(logTag, "onActivityResume:阅读页从暂停态恢复为活动状态，重新检测是否需要展示浮窗");
            scheduleCheck();
        }

        // If an ad was showing when the page paused, coinAd.onPageResume() is called on return.
        if (coinAd != null && adShowing) {
            coinAd.onPageResume();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityStop() {
        YYLog.logE(logTag, "onActivityPause:阅读页为非活动状态");
        lifecycleEvent = Lifecycle.Event.ON_PAUSE;
    }

    public boolean isShowing() {
        // True in both the expanded and the collapsed state, since only hideFloat sets the content
        // to GONE.
        return contentLayout != null && contentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Supplied by the reading page: the ids used for the ad request, and a veto that blocks checks
     * and sets pendingCheck.
     */
    public interface FloatCoinListener {
        int getBookId();

        int getChapterId();

        /**
         * Queried from inside the check task, which runs on Dispatcher.IO rather than on the main
         * thread.
         */
        boolean canShowFloat();
    }


}
