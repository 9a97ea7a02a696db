package com.evveza.adreader.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.app.TtsBtnConfigBean;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.block.BlockConfig;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookProgress;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookReportBean;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.bean.user.VipInfo;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.AppApi;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.CloudyBookShelfApi;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.GuideView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.ui.read.readPage.paging.RecomView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.CatalogGestureLayout;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.ViewPager.YYViewPager;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import app.base.common.config.recommend.EndRecommendConfig;
import app.ad.manager.AdSiteRegistry;
import app.ad.model.ControlParams;
import app.ad.util.AdTraceUtil;
import ad.manager.AdManager;
import app.adsdk.callback.AdConfigListener;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.cache.UserSettings;
import app.conf.ReadFontCfg;
import org.greenrobot.eventbus.EventBus;
import app.pay.event.PayFlow;
import app.reader.callback.ReadCallback;
import app.reader.constants.JsonUtils;
import app.reader.constants.ReadHistoryManager;
import app.reader.dialog.ListenPermissionDialog;
import app.reader.gate.ReadGateChecker;
import app.reader.page.CoinExchangeManager;
import app.reader.page.ReadHelper;
import app.reader.page.controller.ChapterLoader;
import app.reader.page.controller.PageEventListener;
import app.reader.page.controller.ReadPageController;
import app.reader.setting.SettingCallback;
import app.reader.core.view.ToastUtil2;
import app.reward.ad.RewardVideoLoader;
import app.sdk2.event.BookSelectEvent;
import app.sdk2.newuser.NewUserTracker;
import app.reader.main.data.shelf.BookShelfManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import sdk.task.core.executor.AsyncExecutor;
import app.base.service.ServiceLocator;

/**
 * Reading screen for one book. It relays menu, paging, payment, dialog and benefit callbacks, and
 * it keeps per-session state: shelf item, ad and VIP flags, TTS config and the read-config refresh
 * timer.
 */
public class ReadActivity extends BaseActivity implements
        ReadMenu.Listener,
        PageEventListener,
        PayFlow.BuySucceedListener,
        CoverView.Listener,
        ReadBookDetailFragment.Listener,
        ReadAwardSheetFragment.Listener,
        ReadNewUserQuitSheetFragment.Listener,
        SettingCallback.Listener,
        ReadCallback.Listener,
        ConfirmDialogFragment.Listener,
        IgnoreAdDialogFragment.Listener,
        ShareDialog.Listener,
        GuideRechargeVipDialog.Listener,
        PullActView,
        BenefitApi {
    private static final String TAG = "ReadActivity";
    private ListenPermissionDialog loadingDialog;
    private int adolescentState;
    public TtsConfigBean ttsConfig;
    private AutoPageView autoPageView;
    private CloudyBookProgress cloudyProgress;
    private int lastConfigPullTime;
    private long lastActiveTime;
    private boolean isAutoPage;
    private boolean isImmersive;
    private View dimView;
    private boolean isPaused;
    private UserReadCfg.CountdownLayerBean countdownLayer;
    private int autoBuyState;
    private ReadHelper readHelper;
    private PayingView payingView;
    private RecomView recomView;
    private boolean isAdShowing2;
    private ReadPageController readController;
    private String traceInfo;
    public ReadTimeTaskProcessView readTimeTaskView;
    private YYViewPager viewPager;
    public boolean mIsTmpBook;
    private View overlayView;
    private boolean isLoading;
    private CatalogGestureLayout catalogLayout;
    private BookShelfItem bookShelfItem;
    private ReadMenu readMenu;
    private GuideView guideView;
    private ConstraintLayout rootLayout;
    private int chapterOffset;
    private TtsBtnConfigBean ttsBtnConfig;
    private ChapterLoader chapterLoader;
    private boolean isBookFee = true;
    private boolean isBookVipFree = false;
    private long enterTime = 0L;
    private boolean isBookOff = false;
    private boolean isQuitting = false;
    public boolean isAdEnabled = true;
    public boolean isFirstShow = true;
    public boolean needRefresh = false;
    public AdConfigListener readFinishListener = config -> onAdConfigLoaded(config);

    private void addToBookShelf(final boolean isShowToast) {
        // No network means no shelf update at all, so the local selection event is not posted
        // either.
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        if (bookShelfItem == null) {
            return;
        }
        if (isShowToast) {
            hideReadMenu();
            if (readMenu != null) {
                readMenu.refreshState();
            }
            // When the user has not added it before, the toast shows at once. A second toast
            // follows after a successful server response.
            if (!UserSession.isAddedToShelf()) {
                ToastUtil2.show(this, "已加入书架", Toast.LENGTH_LONG);
            }
        }
        EventBus.getInstance().post(new BookSelectEvent(bookShelfItem.getBookId()));
        final CloudyBookReportBean reportBean = new CloudyBookReportBean(bookShelfItem);
        CloudyBookShelfApi.instance()
                .updateCloudyShelf(this, reportBean, this.bookShelfItem.getBookId(),
                        this.bookShelfItem.getChapterIndex(),
                        this.bookShelfItem.getDisplayOffset(), Util.Time.millis2String(System.currentTimeMillis()),this.bookShelfItem.getSource(),new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // Only code 0 marks the book as added. Failures and nonzero codes leave
                        // the session flag unchanged and stay silent.
                        if (response.getCode() != 0) {
                            return;
                        }
                        UserSession.markAdded(reportBean.getBookId());
                        if (isShowToast){
                            // The listener may run off the main thread, so the toast is posted to
                            // the UI thread.
                            YYHandler.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil2.show(ReadActivity.this, "已加入书架", Toast.LENGTH_LONG);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    private void openTtsPlayer() {
        startSpeech(this, this.bookShelfItem.getBookId(),
                this.bookShelfItem.getChapterIndex(), this.bookShelfItem.getBookName(),
                "ReadActivity", ttsConfig);
    }

    private void createReadShortcut() {
        Bundle data = new Bundle();
        // Bundle type 3 tells the shortcut target to resume reading. Both labels contain the
        // current book name.
        data.putInt("shortcut_bundle_type", 3);
        ReadHistoryManager manager = ReadHistoryManager.getInstance();
        String shortcutShortLabel = "继续阅读《" + this.bookShelfItem.getBookName() + "》";
        String shortcutLongLabel = "继续阅读《" + this.bookShelfItem.getBookName() + "》";
        manager.createShortcut(ShortcutActivity.class,
                data, "shortcut_read",
                shortcutShortLabel, shortcutLongLabel, R.drawable.icon_shortcut_read);
    }

    public static CloudyBookProgress setCloudyProgress(ReadActivity readActivity,
                                                       CloudyBookProgress progress) {
        readActivity.cloudyProgress = progress;
        return progress;
    }

    private void exitReadPage2() {
        // Display mode is forced back to 1 on every back action, before any other branch runs.
        if (UserSettings.INSTANCE.getDisplayMode() != 1) {
            UserSettings.INSTANCE.setDisplayMode(1);
        }
        // An open auto-page view takes the back press, and only that view closes. Books that are
        // off the shelf skip the exit logic and go straight back.
        if (autoPageView.isShowing()) {
            autoPageView.hide();
        } else if (isBookOff) {
            super.onBackPressed();
        } else {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            // In adolescent states 2 and 3, a temporary book is removed from the shelf and the
            // activity finishes, with no quit handling.
            if (adolescentState == 2 || adolescentState == 3) {
                if (bookShelfItem != null) {
                    if (mIsTmpBook) {
                        BookShelfManager.getInstance().remove(bookShelfItem.getBookId(), false);
                        try {
                            EventBus.getInstance().post(new ControlParams("deleteBook", 0
                                    , bookShelfItem.getBookId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                finish();
            } else {
                // Reading time for this session is the session total minus chapterOffset. Example:
                // 12 minus 9 gives 3, which falls in the under-5 branch.
                int readTime = UserSession.getReadTime()
                        - this.chapterOffset;

                if (EvveZaApplication.playState.equals("iflyPlaying")) {
                    handleQuitCondition(false);
                } else if (readTime < 5) {
                    // This condition holds when an ad is showing, the current page is text, or the
                    // controller is opened. In any of those cases the normal quit flow runs, not
                    // an immediate finish.
                    if (isAdShowing2 || readController.isTextPage() || (!isAdShowing2 && readController.isOpened())) {
                        handleQuitCondition(false);
                    } else {
                        if (bookShelfItem != null) {
                            if (mIsTmpBook) {
                                BookShelfManager.getInstance().remove(bookShelfItem.getBookId(), false);
                                try {
                                    EventBus.getInstance().post(new ControlParams("deleteBook", 0
                                            , bookShelfItem.getBookId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Result code 32 marks a short visit that ended without entering the quit
                        // flow. A temporary book is removed before finishing.
                        setResult(32);
                        finish();
                    }
                } else {
                    // Reading for 5 or more keeps the book. Clearing mIsTmpBook stops later exit
                    // paths from deleting it, and the select event is posted before the quit flow.
                    mIsTmpBook = false;

                    EventBus.getInstance().post(new BookSelectEvent(bookShelfItem.getBookId()));

                    handleQuitCondition(true);
                }
            }
        }
    }

    private void applyPagingMode(int enabled) {
        showVipEndDialog(enabled);
    }

    private void onBackClicked(View view) {
        onBackPressed();
        StatTracker.getInstance().report("12-57-1", "click",
                StatTracker.getInstance().buildParams(0, traceInfo, new HashMap<>()));
    }

    private void refreshAppInfoAndAds() {
        AppApi.instance().getAppInfo(EvveZaApplication.getContext(),
                new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.getCode() != 0) {
                            return;
                        }
                        // An empty or unparsable payload yields null and is ignored. The
                        // hot-splash settings are changed only by a parsed config.
                        AppBasicInfo config = JsonUtils.fromJson(response.getData(),
                                AppBasicInfo.class);
                        if (config == null) {
                            return;
                        }
                        AdManager.getInstance()
                                .setHotSplashConfig(config.getHotStartSplashTime(),
                                        config.hotStartReqSwitch);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
        // Calling updateReadTime and updateAdLevel with zero arguments runs only when the
        // controller and its helpers exist. Preloading uses the current chapter of the shelf item.
        if (readController != null) {
            if (readController.bannerAdController != null) {
                readController.bannerAdController.updateReadTime(true, 0);
            }
            if (readController.chapterAdHelper != null) {
                readController.chapterAdHelper.updateAdLevel(true, 0, 0);
            }
        }

        if (bookShelfItem != null) {
            AdSiteRegistry.getInstance().preloadChapter(bookShelfItem.getBookId()
                    , bookShelfItem.getChapterIndex());
        }
    }

    public static void refreshReadState2(ReadActivity activity) {
        activity.showChapterJumpDialog();
    }

    private void hideAutoPageMenu() {
        if (isImmersive) {
            updateImmersionBarFull();
        } else {
            restoreStatusBar();
        }
    }

    private void refreshChapterState() {
        UserApi.instance().getUserVipInfo(this, bookShelfItem.getBookId(), (code, obj)
                -> showPullActDialogResponse(code, obj));
    }

    private void applyReadConfig(UserReadCfg config, boolean isFirstLoad) {
        // A missing intervalCfg stores 0, which makes refreshReadConfigIfDue stop scheduling
        // pulls. Stamping lastActiveTime starts the next interval from now.
        lastConfigPullTime = config.intervalCfg == null ? 0 : config.intervalCfg.pullInterval;
        lastActiveTime = System.currentTimeMillis();
        readController.setChapterAdsCfg(config.getChapterAdsCfg());
        autoBuyState = config.getIsAutoBuy();
        ReadPageController.setSuperUnlockCfg(config.getSuperUnlockCfg());

        // isFirstLoad is true only on the initial load from onInitReadConfigLoaded. Later periodic
        // refreshes arrive through onReadCfgLoaded.
        ReadGateChecker.getInstance().applyUnlockConfig(config.unlockChapterCfg, isFirstLoad);
        ReadGateChecker.getInstance().applyLowValueConfig(config.lowValueUnlockChapter);
        recomView.setWithdrawCfg(config.withdrawCfg);
        recomView.setRedPacket(config.bookRedPacketCfg);
    }

    public static CatalogGestureLayout getCatalogLayout(ReadActivity readActivity) {
        return readActivity.catalogLayout;
    }

    @SuppressLint("SimpleDateFormat")
    private void refreshReadConfigIfDue() {
        // VIP users and running mode 3 never trigger a periodic config pull. In those cases
        // lastActiveTime is left unchanged.
        if (UserSession.isVip()) {
            YYLog.logD("read_config", "用户是VIP，不更新配置");
            return;
        }
        if (UserSettings.INSTANCE.getRunningMode() == 3) {
            YYLog.logD("read_config", "青少年模式，不更新配置");
            return;
        }

        // A pull interval of zero or less turns off periodic refresh. While isAutoPage is set, a
        // pull is already underway, so the else branch only logs.
        if ((!this.isAutoPage && lastConfigPullTime > 0)) {
            // the pull interval is given in hours
            if (System.currentTimeMillis() - lastActiveTime < lastConfigPullTime * 3600000L) {
                return;
            }

            YYLog.logD("read_config", "时间间隔已到，开始更新配置");
            // isAutoPage acts as an in-flight guard here. Setting it before the request starts
            // stops a second call from issuing a duplicate pull while this one is pending.
            this.isAutoPage = true;
            ReadApi.instance().getUserReadConfig(this,
                    this.bookShelfItem.getBookId(), (code, obj) -> onReadCfgLoaded(code, obj));

            AdManager.getInstance().preload(readFinishListener);

            refreshAppInfoAndAds();
        } else {
            YYLog.logE("read_config", this.isAutoPage ? "阅读页配置正在拉取。。。" :
                    "配置时间间隔为0，不更新配置");
        }
    }

    private void hideGuideView() {
        if (guideView != null) {
            guideView.hide();
        }
    }

    private void refreshReadViews() {
        showNewUserSignDialog();
        showSignDialogs();
        showRedPackageDialog();
    }

    private void refreshVipInfo() {
        UserApi.instance().getUserVipInfo(this, bookShelfItem.getBookId(), (code, obj)
                -> onVipInfoLoaded(code, obj));
    }

    private void applyUserReadCfg(UserReadCfg readCfg) {
        if (readCfg.getChapterAdsCfg() != null) {
            // Ads stay enabled unless showType is 2. A config without chapter ads settings leaves
            // the current flag untouched.
            isAdEnabled = readCfg.getChapterAdsCfg().showType != 2;
        }
        BlockConfig blockCfg = readCfg.blockCfg;
        if (blockCfg != null) {
            BlockConfig.VipInfo blockVipInfo = blockCfg.vipInfo;
            if (blockVipInfo != null && blockVipInfo.autoRead == 1) {
                if (readMenu != null) {
                    readMenu.startAutoRead();
                }
            }
        }
        UserReadCfg.AutoPagingLevelBean autoPagingLevelBean = readCfg.getAutoPagingLevelBean();
        if (autoPagingLevelBean != null) {
            int index = autoPagingLevelBean.getIndex();
            ArrayList autoPagingLevelList = autoPagingLevelBean.getAutoPagingLevelList();
            // The bounds check keeps index inside the list before it is handed to the UI thread. A
            // negative index is not rejected here.
            if (autoPagingLevelList != null && !autoPagingLevelList.isEmpty() && index < autoPagingLevelList.size()) {
                YYHandler.getInstance().runOnUi(() -> applyAutoPagingLevels(autoPagingLevelList, index));
            }
        }
        if (readMenu != null && readMenu.isMenuShown()) {
            YYHandler.getInstance().runOnUi(() -> refreshReadMenu());
        }
        // A new user with zero page turns is reported once. Clearing isNewUser afterwards keeps
        // later configs from reporting the same user again.
        if (EvveZaApplication.getInstance().isNewUser && readCfg.getTurnPageCnt() == 0) {
            NewUserTracker.reportFirstRead(this, bookShelfItem.getBookId(), bookShelfItem.getBookName(), null);
            UserSession.setNewUserState(true, 0);
            EvveZaApplication.getInstance().isNewUser = false;
        }
        setNewUserReportNum(readCfg.getTurnPageCnt());
        VipInfo vipInfo = readCfg.getVipInfo();
        if (vipInfo != null) {
            // isBookFee is true when getBookIsFee() is 0. The download menu is hidden only for
            // books that are neither in that state nor VIP-free.
            isBookFee = vipInfo.getBookIsFee() == 0;
            boolean vipFree = vipInfo.getBookVipFree() == 1;
            isBookVipFree = vipFree;
            if (!isBookFee && !vipFree) {
                guideView.setIsDownloadMenuHide(true);
                YYHandler.getInstance().runOnUi(() -> refreshDownloadState());
            }
            // A VIP result closes a pending loading dialog and opens the TTS player right away.
            // When no dialog is showing, nothing is opened.
            if (UserSession.isVip()) {
                Dialog dialog = loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    loadingDialog.dismiss();
                    YYHandler.getInstance().runOnUi(() -> openTtsPlayer());
                }
            }
        }
        ttsConfig = readCfg.getTtsCfg();
        YYLog.logE("ttsSend", "赠送听书时长 == "
                + (ttsConfig != null ? (Object) Integer.valueOf(ttsConfig.getSendTime()) : "null"));
        // ttsBtnConfig is read right after updateTtsBtnConfig. That method assigns the field
        // synchronously, and only the view updates are posted to the UI thread.
        if (ttsConfig != null) {
            updateTtsBtnConfig(ttsConfig.transformTtsConfig(), false);
            guideView.setIsTtsBtnOpen(ttsBtnConfig.ttsBtnOpen());
        }
        // Unlocking by video stays enabled only when a TTS config exists and reward video is not
        // disabled. Otherwise the paying view switches that path off.
        if (ttsConfig != null && !AdManager.getInstance().isRewardVideoDisabled()) {
            UserSession.saveTtsConfig(ttsConfig);
            payingView.setIsCloseVideoUnlocking(false);
        } else {
            payingView.setIsCloseVideoUnlocking(true);
        }
        EndRecommendConfig readEndRecomCfg = readCfg.getReadEndRecomCfg();
        if (readCfg.chapterFlipCfgList != null) {
            readController.setEndRecomCfg(readEndRecomCfg);
        }
        if (readController != null) {
            readController.setFlipDuration(readCfg.getFlipDuration());
        }
        // This assigns a static field on ChapterApi, so the relocate mode applies process-wide and
        // not just to this activity.
        ChapterApi.RelocateMode = readCfg.getRelocateMode();
        if (readCfg.readShowVipList != null) {
            YYHandler.getInstance().runOnUi(() -> showReadVipList(readCfg));
        }
        updateUnlockState();
    }

    public static YYViewPager getViewPager(ReadActivity readActivity) {
        return readActivity.viewPager;
    }

    private void runCheckBookState() {
        checkBookState();
    }

    /**
     * This returns true to hide the TTS button. The checks run in order: ads disabled hides it;
     * VIP or free listening shows it; after that it hides only when no route to listening is left.
     */
    private boolean shouldHideTtsBtn(TtsBtnConfigBean btnConfig) {
        if (!isAdEnabled) {
            return true;
        }
        if (UserSession.isVip()) {
            return false;
        }
        if (isListenFree()) {
            return false;
        }
        CoinExcChangeBean bean = CoinExchangeManager.getInstance().getCoinExchange();
        // coins can be exchanged for listening time
        boolean canExchange = bean != null && bean.getExchangeListenBk() != null
                && bean.getExchangeListenBk().getListenBkPopupSw() == 1
                && bean.getExchangeListenBk().getLevelList() != null
                && bean.getExchangeListenBk().getLevelList().size() > 0;
        // With no VIP button, no reward-video button and no coin exchange, there is nothing to
        // offer, so the button is hidden.
        if (!btnConfig.ttsVipBtnOpen() && !btnConfig.ttsRewardVideoBtnOpen() && !canExchange) {
            return true;
        }
        // When reward video is the only option, the button is hidden if reward video is disabled
        // or if no reward ad is ready yet.
        if (!canExchange && btnConfig.ttsRewardVideoBtnOpen() && !btnConfig.ttsVipBtnOpen()
                && AdManager.getInstance().isRewardVideoDisabled()) {
            return true;
        }
        return !canExchange && btnConfig.ttsRewardVideoBtnOpen() && !btnConfig.ttsVipBtnOpen()
                && !JsonUtils.isRewardAdReady();
    }

    private void updateTtsBtnConfig(TtsBtnConfigBean btnConfig, boolean hideOnDetail) {
        // A null config is replaced with a default bean, so later calls to ttsBtnConfig never see
        // null.
        ttsBtnConfig = btnConfig == null ? new TtsBtnConfigBean() : btnConfig;
        YYHandler.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                ReadActivity activity = ReadActivity.this;
                // Adolescent state 3 hides the TTS button whatever the button config says.
                boolean showTtsBtn = !ReadActivity.isTtsBtnHidden(activity, ReadActivity.getTtsBtnConfig(activity))
                        && ReadActivity.getAdolescentState(ReadActivity.this) != 3;
                ReadActivity.getReadMenu(ReadActivity.this).setTtsBtnVisible(showTtsBtn);
                ReadActivity.getBookDetailView(ReadActivity.this).setTtsBtnVisible(showTtsBtn);
                ReadActivity.getCoverView(ReadActivity.this).setTtsBtnVisible(showTtsBtn);
                // hideOnDetail overrides the computed visibility, but only on the detail and cover
                // views. The menu keeps the computed value.
                if (hideOnDetail) {
                    ReadActivity.getBookDetailView(ReadActivity.this).setTtsBtnVisible(false);
                    ReadActivity.getCoverView(ReadActivity.this).setTtsBtnVisible(false);
                }
            }
        });
    }

    /**
     * Any nonzero code drops the response, and the previously applied config stays in effect. The
     * font data is pushed before the rest of the config is applied.
     */
    private void onInitReadConfigLoaded(int code, Object data) {
        if (code != 0) {
            return;
        }
        UserReadCfg cfg = (UserReadCfg) data;
        ReadFontCfg readFontCfg = cfg.readFontCfg;
        if (readFontCfg != null && readFontCfg.getFontData() != null) {
            ServiceLocator.INSTANCE.get(ReadFontCfg.class).update(cfg.readFontCfg.getFontData());
        }
        // applyUserReadCfg runs before applyReadConfig. The second call stamps the refresh timer
        // and also touches readController and recomView, so both must already exist.
        applyUserReadCfg(cfg);
        applyReadConfig(cfg, true);
        onReadConfigApplied();
        // The sign-in and red-packet dialogs are shown only in running modes 1 and 4. They are
        // posted 100 ms later on the main dispatcher instead of being shown inline.
        if (UserSettings.INSTANCE.getRunningMode() == 1 || UserSettings.INSTANCE.getRunningMode() == 4) {
            AsyncExecutor.postDelayed(Dispatcher.MAIN, () -> refreshReadViews(), 100L);
        }
    }

    /**
     * Reward video for unlocking uses loader type 22 with reward type 2. The listener receives the
     * unlock minutes, the type and whether the request came from the retry dialog.
     */
    private void loadUnlockRewardVideo(int finalUnlockMinute, int type, boolean fromAgainDlg) {
        String trace = AdTraceUtil.buildTrace(bookShelfItem.getBookId(), bookShelfItem.getChapterIndex());
        RewardVideoLoader loader = new RewardVideoLoader(22, bookShelfItem.getBookId(),
                bookShelfItem.getChapterIndex(), trace);
        loader.setRewardType(2);
        loader.setListener(new UnlockRewardListener(this, finalUnlockMinute, type, fromAgainDlg));
        loader.load(this);
    }
}
