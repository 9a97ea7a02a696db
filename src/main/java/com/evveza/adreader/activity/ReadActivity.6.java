package com.evveza.adreader.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.adreader.bean.app.TtsBtnConfigBean;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookProgress;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.bean.read.VipEndDlgBean;
import com.evveza.adreader.bean.user.VipInfo;
import com.evveza.adreader.cash.fourteen.FourteenSignDialog;
import com.evveza.adreader.cash.fourteen.ThirtySignDialog;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.dialogFragment.PullActDialog;
import com.evveza.adreader.ui.read.CoinExcDialog;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.end.EndDialogFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.BookDetailView;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.GuideView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.dlg.ListenPermissionExpireDlg;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.ui.base.IBaseDialog;
import com.evveza.common.ui.base.OnDismissListener;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import com.evveza.common.util.Util;
import java.util.HashMap;

import sdk.task.core.executor.AsyncExecutor;
import lib.core.task.result.AsyncTask2;
import ad.manager.AdManager;
import ad.popup.AdCacheManager;
import ad.popup.AdConfig;
import app.reward.ad.RewardVideoAd2;
import app.reader.ad.content.model.AdContent;
import ad.nativeutil.AdRequestBuilder;
import app.reader.adapter.ReadPageAdAdapter;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.reader.core.read.page.ReadPageHelper;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.core.read.page.turn.PageTurnHelper;
import app.reader.core.read.page.ui.control.ChapterLoader;
import app.reader.core.read.page.ui.control.PageControllerListener;
import app.reader.page.controller.ReadPageController;
import app.reader.core.read.page.unlock.PageTurnUnlockDialog;
import app.reader.core.read.setting.ReadSettingPanel;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.stat.event.InterstitialRefreshEvent;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.JsonUtils;
import app.reader.core.util.block.BlockConfigManager;
import app.reader.core.view.ToastUtil2;
import app.reader.dialog.ListenPermissionDialog;
import app.reader.dialog.ProgressJumpDialog;
import app.reader.dialog.TtsDownloadDialog;
import app.pay.event.PayFlow;
import app.reader.feature.FeatureSwitch;
import app.cache.UserSettings;

import qf.qa.q0.q8_2;

public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener, PageControllerListener,
        PayFlow.PayListener, CoverView.CoverListener, ReadBookDetailFragment.DetailListener,
        ReadAwardSheetFragment.AwardListener, ReadNewUserQuitSheetFragment.QuitListener,
        PageTurnHelper.Listener, ReadSettingPanel.Listener,
        ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreAdListener,
        ShareDialog.ShareListener, GuideRechargeVipDialog.RechargeListener, PullActView, BenefitApi {
    private static final String TAG = "ReadActivity";
    private static boolean isReadOpened;
    private static final int REQUEST_CODE = 0x0B;

    public boolean isAutoRead = false;

    private boolean isBookFee = true;
    private boolean isBookVipFree = false;

    public AdManager adManager;
    public PageTurnUnlockDialog adController;

    private ReadPageController readController;

    public boolean isAdEnabled = true;

    public boolean isAdShowing;

    private boolean hasBookUpdate;

    private String readDayToken;
    private String lastSource;
    private long lastConfigPullTime;
    private boolean pendingQuit;
    private View maskView;

    private TtsBtnConfigBean ttsBtnConfig;
    private TtsDownloadDialog listenController;

    private GuideView guideView;
    private ReadMenu readMenu;
    public ReadTimeTaskProcessView readTimeTaskView;

    private BookDetailView bookDetailView;
    private CoverView coverView;
    private PayingView payingView;
    public ImageView coverImage;

    private BookShelfItem bookShelfItem;

    private ChapterLoader chapterLoader2;
    private ReadPageHelper readPageHelper;

    private ProgressJumpDialog chapterJumpDlg;
    private CloudyBookProgress cloudyProgress;
    private UserReadCfg.CountdownLayerBean countdownLayer;
    private int adolescentState;
    private ListenPermissionDialog loadingDialog;
    private ListenPermissionExpireDlg listenPermissionDlg;
    public TtsConfigBean ttsConfig;
    private int pageLoadCount = 0;

    /**
     * Reports the grid ad click under "12-23-1" with the grid type and a live/other tag, then
     * offers the close-ad dialog for the clicked site. Assumes readController and its gridAd are
     * already set.
     */
    private void reportAdClick(AdContent adContent, int adSite, View view) {
        HashMap<String, String> map = new HashMap<>();
        int gridType = readController.gridAd.getGridType();
        String adType = readController.gridAd.isLive() ? "live" : "other";
        map.put("gridType", String.valueOf(gridType));
        map.put("adType", adType);
        StatTracker.getInstance().report("12-23-1", "click",
                StatTracker.getInstance().buildParams(0, "", map));
        showCloseAdDialog(adSite, 1);
    }

    public static int getAdolescentState(ReadActivity activity) {
        return activity.adolescentState;
    }

    public static int setPageLoadCount(ReadActivity activity, int pageLoadCount) {
        activity.pageLoadCount = pageLoadCount;
        return pageLoadCount;
    }

    /**
     * Returns false when running mode is 3 or 4, for VIP users, after a page-turn unlock
     * (hasBookUpdate) and when offline. Past those checks, the result is false only when the block
     * config denies normal-read VIP, ad site 55 is open, the ad switch is off and FeatureSwitch is
     * enabled.
     */
    private boolean shouldShowReadAd() {
        if (UserSettings.INSTANCE.getRunningMode() == 3) {
            return false;
        }
        if (UserSettings.INSTANCE.getRunningMode() == 4) {
            return false;
        }
        if (UserSession.isVip()) {
            return false;
        }
        if (hasBookUpdate) {
            return false;
        }
        if (!Util.Network.isConnected()) {
            return false;
        }
        // With no block config loaded, vipPermission defaults to true, so the method returns true
        // once the early checks pass.
        boolean vipPermission = BlockConfigManager.getInstance().getBlockConfig() == null;
        if (BlockConfigManager.getInstance().getBlockConfig() != null) {
            vipPermission = BlockConfigManager.getInstance().getBlockConfig().isNormalReadVip(UserSession.isVip());
        }
        boolean canShowAD = AdConfig.getInstance().isAdSiteOpen(55);
        boolean adSwitch = ReadSettingManager.getInstance().isAdSwitchOn();
        // When all three are false, !canShowAD is true, so the return expression below would also
        // be true; this branch is what makes the result false in that case.
        if (!vipPermission && !canShowAD && !adSwitch) {
            return false;
        }
        // Reached only when at least one of the three values allows it; !FeatureSwitch.isEnabled()
        // adds a way to get true while the block config denies, site 55 is open and the ad switch
        // is off.
        return vipPermission || adSwitch || !canShowAD
                || !FeatureSwitch.getInstance().isEnabled();
    }

    private void launchTtsPlayer() {
        startSpeech(this, bookShelfItem.getBookId(),
                bookShelfItem.getChapterIndex(), bookShelfItem.getBookName(), "ReadActivity",
                ttsConfig);
    }

    private void setDialogDismissListener(IBaseDialog newDlg) {
        newDlg.setOnDismissListener((OnDismissListener<Boolean>) this::onBookStateChanged);
    }

    private void showSignDialogs() {
        DialogJob job = DialogJob.Create(FourteenSignDialog.class,
                FourteenSignDialog.newInstance("13",
                        false), 16);
        DialogManagerCompat.getDialogManagerCompat(this).offer(job);

        DialogJob job1 = DialogJob.Create(ThirtySignDialog.class,
                ThirtySignDialog.newInstance("13",
                        false), 16);
        DialogManagerCompat.getDialogManagerCompat(this).offer(job1);
    }

    public static TtsBtnConfigBean getTtsBtnConfig(ReadActivity activity) {
        return activity.ttsBtnConfig;
    }

    public static String setLastSource(ReadActivity activity, String lastSource) {
        activity.lastSource = lastSource;
        return lastSource;
    }

    private boolean isTimeLimitActive() {
        long endTime = UserSession.getLimitEndTime();
        return System.currentTimeMillis() < endTime;
    }

    /**
     * Offers a jump to cloud-synced progress once. cloudyProgress is cleared before the dialog
     * shows, so a second call does nothing until new progress arrives. Skipped until guideStep
     * reaches 4.
     */
    private void showChapterJumpDialog() {
        if (cloudyProgress == null) {
            return;
        }
        if (EvveZaApplication.getInstance().guideStep < 4) {
            return;
        }
        String chapterName = cloudyProgress.getChapterName();
        int chapterId = cloudyProgress.getChapterId();
        int offset = cloudyProgress.getOffset();
        // Chapter id and offset are copied to locals first, because the callbacks run after the
        // field has been set to null.
        cloudyProgress = null;

        // Hide the cover and detail views while the jump dialog is shown
        if (coverView != null && coverView.isShowing()) {
            coverView.hide();
        }
        if (bookDetailView != null && bookDetailView.isShowing()) {
            bookDetailView.hide();
        }
        ProgressJumpDialog jumpDialog = ProgressJumpDialog.show(this,
                chapterName, new ProgressJumpDialog.ProgressJumpCallback() {
                    @Override
                    public void onCancel() {
                        // Both callbacks clear chapterJumpDlg and show the cover and detail views
                        // again only when isShowing() still reports them as showing.
                        setChapterJumpDlg(ReadActivity.this, null);
                        if (coverView != null && coverView.isShowing()) {
                            coverView.show();
                        }
                        if (bookDetailView != null && bookDetailView.isShowing()) {
                            bookDetailView.show();
                        }
                    }

                    @Override
                    public void onJump() {
                        // The jump runs before the dialog reference is cleared, so the controller
                        // moves to the stored chapter and offset first.
                        getReadController(ReadActivity.this).jumpTo(chapterId, offset);
                        setChapterJumpDlg(ReadActivity.this, null);
                        if (coverView != null && coverView.isShowing()) {
                            coverView.show();
                        }
                        if (bookDetailView != null && bookDetailView.isShowing()) {
                            bookDetailView.show();
                        }
                    }
                });
        chapterJumpDlg = jumpDialog;
    }

    public static boolean checkTtsButton(ReadActivity activity, TtsBtnConfigBean bean) {
        return activity.shouldShowTtsButton(bean);
    }

    public static void callRefreshReadState(ReadActivity activity) {
        activity.refreshReadState();
    }

    /**
     * Returns true only when a dialog job was queued. It is skipped if the dialog was ever shown,
     * if running mode is not 1, if it was already shown today (compared as yyyyMMdd), or if the
     * stored config is empty or fails to parse.
     */
    private boolean showPullActDialog() {
        if (UserSettings.INSTANCE.isPullActShown()) {
            return false;
        }
        if (UserSettings.INSTANCE.getRunningMode() != 1) {
            return false;
        }
        String lastShowDate = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_last_date_show_pull_act", "");
        // The stored date string is compared with today's date in the same yyyyMMdd format; an
        // empty stored value never matches.
        if (Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd").equals(lastShowDate)) {
            return false;
        }
        String pullActConfig = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_pull_act_config", "");
        if (TextUtils.isEmpty(pullActConfig)) {
            return false;
        }
        PullActBean bean = null;
        try {
            bean = Util.Gson.fromJson(pullActConfig, PullActBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A prize type of 0 means no dialog. The dialog is also held back while the guide view is
        // visible.
        if (bean != null && bean.getPrizeType() != 0) {
            if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                return false;
            }
            PullActBean pullAct = bean;
            DialogJob job = DialogJob.Create(PullActDialog.class, AsyncExecutor.of(new AsyncTask2<PullActBean>() {
                @Override
                public PullActBean submit() {
                    return pullAct;
                }
            }).thread(Dispatcher.MAIN), 64);
            // The shown flag and the "30-10-1" report are recorded only when the manager actually
            // builds a PullActDialog, not when the job is queued.
            job.setOnSuccessListener(dialog -> {
                if (!(dialog instanceof PullActDialog)) {
                    return;
                }
                UserSettings.INSTANCE.setPullActShown(true);
                HashMap<String, String> map = new HashMap<>();
                map.put("uType", String.valueOf(pullAct.getUserType()));
                map.put("time", String.valueOf(pullAct.getAmount()));
                map.put("startDay", String.valueOf(pullAct.getStartDay()));
                map.put("endDay", String.valueOf(pullAct.getEndDay()));
                map.put("type", String.valueOf(pullAct.getPrizeType()));
                StatTracker.getInstance().report("30-10-1", "show",
                        StatTracker.getInstance().buildParams(0, "", map));
            });
            DialogManagerCompat.getDialogManagerCompat(this).offer(job);
            return true;
        }
        return false;
    }

    /**
     * Only status 0 is handled; any other code is ignored. A parse failure is caught and printed,
     * so the reading state stays as it was.
     */
    private void handleVipInfoResponse(int statusCode,
                                       Object response) {
        switch (statusCode) {
            case 0:
                try {
                    VipInfo data =
                            (VipInfo) JsonUtils.fromJson(response, new TypeToken<VipInfo>() {
                            }.getType());
                    if (data == null) {
                        return;
                    }
                    if (UserSession.isVip()) {
                        YYHandler.getInstance().runOnUi(this::removeReadPageAd);
                    }
                    int rawBookFee = data.getBookIsFee();
                    boolean hasVipFree = true;
                    // isBookFee is true when the raw value is 0, and vip-free is true only when
                    // the value is 1. When both are false, the download button is hidden.
                    isBookFee = rawBookFee == 0;
                    if (data.getBookVipFree() != 1) {
                        hasVipFree = false;
                    }
                    isBookVipFree = hasVipFree;
                    if (!isBookFee && !isBookVipFree) {
                        readMenu.hideDownloadButton();
                    }
                    // After VIP is granted, the TTS permission dialog is closed and playback
                    // starts, the unlock dialog refreshes, and the coin-exchange and ignore-ad
                    // sheets are removed by tag. dismissAllowingStateLoss lets this run even after
                    // state has been saved.
                    if (UserSession.isVip()) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            YYHandler.getInstance().runOnUi(this::launchTtsPlayer);
                        }
                        if (adController != null && adController.isShowing()) {
                            adController.refresh();
                        }
                        Fragment coinExc = getSupportFragmentManager().findFragmentByTag("dlg_coin_exc");
                        if (coinExc instanceof CoinExcDialog && coinExc.isAdded()) {
                            CoinExcDialog excDialog = (CoinExcDialog) coinExc;
                            excDialog.dismissAllowingStateLoss();
                        }
                        Fragment ignoreAd = getSupportFragmentManager().findFragmentByTag("goldignoread");
                        if (ignoreAd instanceof IgnoreAdDialogFragment && ignoreAd.isAdded()) {
                            IgnoreAdDialogFragment dlg1 = (IgnoreAdDialogFragment) ignoreAd;
                            dlg1.dismissAllowingStateLoss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void bindEndDialog(IBaseDialog dialog) {
        EndDialogFragment newDlg = (EndDialogFragment) dialog;
        ReadPageAdAdapter adapter = new ReadPageAdAdapter(this);
        newDlg.setAdAdapter(adapter);
        AdCacheManager.getInstance().refresh();
    }

    /**
     * Builds the VIP landing URL for TTS. A jump URL containing "http" is used as is; otherwise it
     * is appended to the default domain. trace and book_id are added with "&" when the URL already
     * has a query, else with "?". For example, "/vip?a=1" becomes
     * ".../vip?a=1&trace=tts&book_id=…".
     */
    private void showTtsVipDialog(int type) {
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(this, "\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
            return;
        }

        // Unlock defaults to 20 minutes when ttsConfig is missing or gives a value of 0 or less.
        int unlockMinute = 20;
        String vipUrl = ActionUrl.URL_AD_VIP;
        if (ttsConfig != null) {
            if (ttsConfig.getUnlockMinute() > 0) {
                unlockMinute = ttsConfig.getUnlockMinute();
            }
            if (ttsConfig.getVipJumpUrl().length() > 0) {
                String domain = "https://reader2.reader.example";
                if (ttsConfig.getVipJumpUrl().contains("http")) {
                    domain = ttsConfig.getVipJumpUrl();
                } else {
                    domain += ttsConfig.getVipJumpUrl();
                }
                String sp = "?";
                if (domain.contains("?")) {
                    sp = "&";
                }
                vipUrl = domain + sp + "trace=tts&book_id=" + bookShelfItem.getBookId();
            }
        }

        // Without a button config, no dialog is shown, even though the URL was already built.
        if (ttsBtnConfig == null) {
            return;
        }

        final String finalVipUrl = vipUrl;
        final int finalUnlockMinute = unlockMinute;

        loadingDialog = ListenPermissionDialog.show(this, bookShelfItem, type, unlockMinute, ttsBtnConfig.ttsVipBtnOpen(), ttsBtnConfig.ttsRewardVideoBtnOpen(), new ListenPermissionDialog.ListenPermissionCallback() {
            @Override
            public void clickOpenVipButton() {
                // pendingQuit is set before opening the web page so the return from VIP purchase
                // can be handled.
                setPendingQuit(ReadActivity.this, true);
                WebViewActivity.showAndSetStatusBarColorWithTrace(ReadActivity.this, finalVipUrl, "privilegeAd", "", "3B3B3B", "12-38-3");
            }

            @Override
            public void clickRewardVideo(ListenPermissionDialog callbackDlg, int type) {
                requestRewardUnlock(ReadActivity.this, finalUnlockMinute, type, false);
            }

            @Override
            public void clickCoinExc() {
                CoinExcDialog dialog = CoinExcDialog.newInstance(4, "12-38-1");
                dialog.show(getSupportFragmentManager(), "dlg_coin_exc");
            }

            @Override
            public void onClose() {

            }
        });
        // Clearing the field on dismiss keeps handleVipInfoResponse from acting on a closed
        // dialog.
        loadingDialog.setOnDismissListener(dialog -> setLoadingDialog(ReadActivity.this, null));
    }

    public static BookDetailView getBookDetailView(ReadActivity activity) {
        return activity.bookDetailView;
    }

    public static TtsDownloadDialog getListenController(ReadActivity activity) {
        return activity.listenController;
    }

    private void clearReadPageAd() {
        removeReadPageAd();
    }

    /**
     * The reward ad is keyed to the current book and chapter. On reward, page ads are removed and,
     * if the listen-permission dialog is open, auto-read is set before dismissing it.
     */
    private void showUnlockDialog(int finalUnlockMinute, boolean fromAgainDlg) {
        String requestId = AdRequestBuilder.buildRequestId(bookShelfItem.getBookId(),
                bookShelfItem.getChapterIndex());
        RewardVideoAd2 rewardAd = new RewardVideoAd2(22,
                bookShelfItem.getBookId(),
                bookShelfItem.getChapterIndex(),
                requestId);
        rewardAd.setScene(2);
        rewardAd.setCallback(new RewardVideoAd2.Callback() {
            @Override
            public void onReward() {
                removeReadPageAd();
                if (listenPermissionDlg != null && listenPermissionDlg.isShowing()) {
                    isAutoRead = true;
                    listenPermissionDlg.dismiss();
                }
            }
        });
        rewardAd.load(this);
    }

    public static CoverView getCoverView(ReadActivity activity) {
        return activity.coverView;
    }

    public static boolean setHasBookUpdate(ReadActivity activity, boolean hasBookUpdate) {
        activity.hasBookUpdate = hasBookUpdate;
        return hasBookUpdate;
    }

    /**
     * Same fee parsing as handleVipInfoResponse. Here a VIP result only closes the
     * listen-permission dialog with auto-read on.
     */
    private void handleListenVipResponse(int statusCode,
                                         Object response) {
        switch (statusCode) {
            case 0:
                try {
                    VipInfo data =
                            (VipInfo) JsonUtils.fromJson(response, new TypeToken<VipInfo>() {
                            }.getType());
                    if (data == null) {
                        return;
                    }
                    int rawBookFee = data.getBookIsFee();
                    boolean hasVipFree = true;
                    isBookFee = rawBookFee == 0;
                    if (data.getBookVipFree() != 1) {
                        hasVipFree = false;
                    }
                    isBookVipFree = hasVipFree;
                    if (!isBookFee && !isBookVipFree) {
                        readMenu.hideDownloadButton();
                    }
                    if (UserSession.isVip()) {
                        if (listenPermissionDlg != null && listenPermissionDlg.isShowing()) {
                            isAutoRead = true;
                            listenPermissionDlg.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void applyReadShowVipList(UserReadCfg cfg) {
        readMenu.setReadShowVipList(cfg.readShowVipList);
    }

    /**
     * The dialog bean is built on the main thread when the job runs. It returns null when no book
     * is loaded or the activity has stopped running.
     */
    private void showVipEndDialog(int dialogType) {
        DialogJob job = DialogJob.Create(EndDialogFragment.class,
                AsyncExecutor
                .of(new AsyncTask2<VipEndDlgBean>() {
                    @Override
                    public VipEndDlgBean submit() {
                        if (bookShelfItem == null) {
                            return null;
                        }
                        if (!isRunning) {
                            return null;
                        }
                        VipEndDlgBean vipBean = new VipEndDlgBean();
                        vipBean.dialogType = dialogType;
                        vipBean.bookId = bookShelfItem.getBookId();
                        vipBean.chapterId = bookShelfItem.getChapterIndex();
                        return vipBean;
                    }
                })
                .thread(Dispatcher.MAIN), 1
        );
        // bindEndDialog casts to EndDialogFragment, which is the class this job is created with.
        job.setOnSuccessListener(this::bindEndDialog);
        DialogManagerCompat.getDialogManagerCompat(this).offer(job);
    }

    public static UserReadCfg.CountdownLayerBean getCountdownLayer(ReadActivity activity) {
        return activity.countdownLayer;
    }

    public static String setReadDayToken(ReadActivity activity, String readDayToken) {
        activity.readDayToken = readDayToken;
        return readDayToken;
    }

    private void dismissReadPageAd() {
        removeReadPageAd();
    }

    /**
     * The unlock dialog is created once and reused. Its callbacks set hasBookUpdate and stamp
     * today's readDayToken, which turns read ads off through shouldShowReadAd.
     */
    private void showCoinExcDialog() {
        if (adController == null) {
            adController = new PageTurnUnlockDialog(new PageTurnUnlockDialog.Callback() {
                @Override
                public void clickOpenVipButton() {
                    // The VIP page opens only when a VIP URL is configured.
                    if (!TextUtils.isEmpty(BlockConfigManager.getInstance().getVipUrl())) {
                        setPendingQuit(ReadActivity.this, true);
                        WebViewActivity.showAndSetStatusBarColorWithTrace(ReadActivity.this, BlockConfigManager.getInstance().getVipUrl(), "privilegeAd", "", "3B3B3B", "12-41-7");
                    }
                }

                @Override
                public void onVideoCompleted() {
                    hasBookUpdate = true;
                    readDayToken = DeviceInfo2.Day.today();
                }

                @Override
                public void onCoinExcSuccess(String coinNum) {
                    hasBookUpdate = true;
                    readDayToken = DeviceInfo2.Day.today();
                    ToastUtil2.show(ReadActivity.this, "\u4eca\u65e5\u7ffb\u9875\u529f\u80fd\u5df2\u5f00\u542f", Toast.LENGTH_SHORT);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("coin", coinNum);
                    StatTracker.getInstance().report("12-41-5", "click",
                            StatTracker.getInstance().buildParams(bookShelfItem == null ? 0 : bookShelfItem.getBookId(), "", map));
                }

                @Override
                public void onLogin(String traceId) {
                    userLoginEvent(traceId);
                }
            });
        }
        adController.show(this, bookShelfItem);
    }

    public static UserReadCfg.CountdownLayerBean setCountdownLayer(ReadActivity activity, UserReadCfg.CountdownLayerBean countdownLayer) {
        activity.countdownLayer = countdownLayer;
        return countdownLayer;
    }

    public static ReadPageHelper obtainReadPageHelper(ReadActivity activity) {
        return activity.getReadPageHelper();
    }

    /**
     * Posts an interstitial refresh event only while the current page has type 2; otherwise it
     * only logs.
     */
    private void onTaskReadAge() {
        if (readController != null && readController.getCurrentPage() != null
                && readController.getCurrentPage().pageType == 2) {
            YYLog.logE("ScreenReadTime", "\u63d2\u5c4f\u5237\u65b0  \u5f53\u524d\u5728\u63d2\u5c4f\u9875\u97622 == ");
            q8_2.qc().qn(new InterstitialRefreshEvent());
        } else {
            YYLog.logE("ScreenReadTime", "\u63d2\u5c4f\u5237\u65b0  \u5f53\u524d\u6ca1\u5728\u63d2\u5c4f\u9875\u97622 == ");
        }
    }
}
