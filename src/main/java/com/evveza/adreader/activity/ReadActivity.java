package com.evveza.adreader.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.TtsBtnConfigBean;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookProgress;
import com.evveza.adreader.bean.read.NewUserExitCfg;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.adreader.bean.read.UserAcctBean;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.adreader.service.readwords.BookReadWordsEngine;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.main.welfare.child.web.BookWelfareDialog;
import com.evveza.adreader.ui.read.CoinExcDialog;
import com.evveza.adreader.ui.read.GoldVipDialog;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.daily.FloatDialogController;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.BookDetailView;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.GuideView;
import com.evveza.adreader.ui.read.readPage.MarkView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PageView;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.ui.read.readPage.paging.RecomView;
import com.evveza.adreader.ui.read.readPage.paging.ScreenAdView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.CatalogGestureLayout;
import com.evveza.adreader.view.ContainerView;
import com.evveza.adreader.view.ReadCopySelectView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.ViewPager.YYViewPager;
import com.evveza.adreader.view.dlg.ListenPermissionExpireDlg;
import com.evveza.adreader.view.dlg.ListenVideoAgainDlg;
import com.evveza.adreader.view.dlg.RewardDownloadBookDlg;
import com.evveza.adreader.view.dlg.base.BaseDialog;
import com.evveza.common.TimeTaskLoop;
import com.evveza.common.YYHandler;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.util.Util;
import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;
import java.util.List;
import java.util.Timer;

import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;
import lib.core.task.result.AsyncTask2;
import app.base.service.ServiceLocator;
import app.ad.sdk.AdSdk;
import app.reader.ad.config.coin.CoinExchangeConfig;
import app.reader.ad.core.content.AdContent;
import app.reader.ad.core.info.AdInfo;
import app.reader.ad.core.load.reward.RewardVideoListener;
import app.reader.ad.core.load.reward.RewardVideoListenerDefaults;
import app.reader.ad.core.slot.AdSlot;
import app.reader.ad.manager.event.OpenVipEvent;
import ad.popup.AdConfig;
import app.reader.ad.manager.request.AdTimerManager;
import app.reward.ad.RewardVideoAd2;
import app.reader.listen.callback.ListenStateListener;
import app.reader.ads.ReadTimeLevelManager;
import app.reader.main.config.block.BlockConfigManager;
import app.reader.main.page.listener.AutoPageListener;
import app.reader.main.page.listener.BookDetailLoader;
import app.bookstore.exchange.ReadAwardManager;
import app.reader.main.page.read.ad.ReadAdController;
import app.reader.main.page.read.buy.BuyCallback;
import app.reader.main.page.read.buy.PageController;
import app.reader.main.page.read.catalog.ChapterListHelper;
import app.reader.main.page.read.chapter.BookChapterData;
import app.reader.main.page.read.chapter.controller.ReadActionListener;
import app.reader.main.page.read.chapter.controller.ReadModeHelper;
import app.reader.page.controller.ReadPageController;
import app.reader.core.view.ToastUtil2;
import app.reader.dialog.ListenPermissionDialog;
import app.reader.dialog.ProgressJumpDialog;
import app.reader.dialog.TtsDownloadDialog;
import app.pay.event.PayFlow;
import app.reader.main.welfare.BenefitView;
import app.benefit.api.PullActView;
import app.cache.UserSettings;
import app.conf.PullActDlg;
import lib.event.bus.EventDispatcher;

public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener, ReadActionListener, PayFlow.BuySucceedListener, CoverView.CoverListener,
        ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.SheetListener, ReadNewUserQuitSheetFragment.QuitListener,
        BuyCallback.Listener,
        AutoPageListener.Listener, ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreListener, ShareDialog.ShareListener, GuideRechargeVipDialog.VipDialogListener, PullActView, BenefitView {

    public static final String Banner_Tag = "read_banner";
    public static final String Chapter_Tag = "read_chapter";
    public static final String DLG_COIN_EXC = "dlg_coin_exc";
    public static final String DLG_STYLE_IGNORE_AD = "goldignoread";
    public static final String END_POP_STYLE_VIP = "endVipDialog";
    /**
     * 新人退出福利弹框使用的 frag-tag
     */
    public static final String FRAGMENT_READ_NEW_QUIT_TAG = "read_new_quit_tag";
    public static final String KEY_AUTO_OPEN_BOOK = "keyAutoOpenBook";
    public static final String KEY_BOOK_FREE_STATE = "keyBookFreeState";
    public static final String KEY_BOOK_ID = "keyBookId";
    public static final String KEY_BOOK_TMP = "keyIsTmpBook";
    public static final String KEY_BOOK_TRACE = "keyIsTmpBookTrace";
    public static final String KEY_CHAPTER_ID = "keyChapterId";
    public static final String KEY_FROM = "keyFrom";
    public static final String KEY_IS_NEW_BOOK = "isNewBook";
    public static final String KEY_LISTEN_OPEN_BOOK = "isListenerOpenBook";
    public static final String KEY_OPEN_BOOK_ANIM = "keyOpenBookAnim";
    public static final String KEY_OPEN_TYPE = "openType";
    // 关闭推送
    public static final int KEY_READ_BOOK_PUSH_STATE_CLOSE = 0;
    // 开启推送
    public static final int KEY_READ_BOOK_PUSH_STATE_OPEN = 1;
    public static final int KEY_READ_TIME_CASH_TYPE = 0x02;
    public static final int KEY_READ_TIME_GOLD_TYPE = 0x01;
    public static final String KEY_SHOW_COVER = "showCover";
    public static final String NEW_QUIT_ITEM_TAG = "read_new_quit_item";
    public static final String POP_READ_PERMISSION = "POP_READ_PERMISSION";
    public static final String POP_READ_PRIVACY = "POP_READ_PRIVACY";
    public static final String POP_STYLE_GOLD_VIP = "goldvipDialog";
    public static final String POP_STYLE_VIP = "vipDialog";
    public static final String Screen_Tag = "read_screen";
    public static final String VALUE_AUTO_OPEN_BOOK = "TRUE";
    private static final String TAG = "ReadActivity";
    private static boolean isReading;
    private static final int MSG_HIDE_VIEW = 11;

    private View topBarView;
    private ImageView backButton; // 返回按钮
    private List<NewUserExitCfg.ListBeanX.ListBean> exitBenefitList;
    private TextView markTabTv;
    private boolean isNewUserQuitShown;
    private TextView chapterTabTv;
    private PageController newUserExitHelper;
    private ReadCopySelectView copySelectView;
    private ImageView bookmarkIcon;
    public ReadAdController adController;
    public ReadNewUserQuitSheetFragment newUserQuitSheet;
    private DLBookService.DownloadBinder downloadService;
    private BookDetailLoader bookDetailLoader;
    private ListenPermissionDialog loadingDialog;
    private int flipCount;
    private ListenPermissionExpireDlg listenPermissionDlg;
    private BookReadWordsEngine readWordsEngine;
    public CoinExchangeConfig coinExchangeConfig;
    private boolean isBookOff;
    public UserAcctBean userAcct;
    private int pageLoadCount;
    public TtsConfigBean ttsConfig;
    private int flipCountDefault;
    private int chapterOffset;
    private int lastChapterIndex;
    private TimeTaskLoop.TaskListener adolescentListener;
    private long enterTime;
    private String bookIdTemp;
    public Timer readTimer;
    private AutoPageView autoPageView;
    private long resumeTime;
    private ProgressJumpDialog chapterJumpDlg;
    private int readChapterCount;
    private CloudyBookProgress cloudyProgress;
    private int readPageCount;
    private boolean isFromCloudy;
    private long pauseTime;
    private String adExtra;
    private boolean isBookStartShown;
    private boolean hasShownDetail;
    private View dimView;
    /**
     * 视图容器
     */
    private PageView pageView;
    private boolean isBookDetailOpening;
    private UserReadCfg.CountdownLayerBean countdownLayer;
    public ScreenAdView screenAdView;
    private int adStyle;
    private ReadAwardManager readAwardManager;
    /**
     * 前景的付费界面
     */
    private PayingView payingView;
    /**
     * 前景的CoverView
     */
    private CoverView coverView;
    public boolean hasBookUpdate;
    /**
     * 前景的Recom界面
     */
    private RecomView recomView;
    private boolean isCoinRefreshed;
    public ImageView rightArrowView;
    private BookDetailView bookDetailView;
    public ImageView closeButton;
    private String bookName;
    private ChapterListHelper chapterListHelper;
    private ReadPageController readController;
    private String bookCover;
    public ReadTimeTaskProcessView readTimeTaskView;
    private ImageView loadingImage;
    private String bookAuthor;
    public int couldSendTts;
    private YYViewPager viewPager;
    private RewardDownloadBookDlg rewardDownloadDlg;
    public ListenVideoAgainDlg listenVideoAgainDlg;
    private BookChapterData chapterData;
    public ReadTaskBean readTask;
    private MarkView markView;
    public ReadTaskBean.ReadAgeBean readAgeBean;
    public int mBookReadWords;
    public boolean mIsTmpBook;
    private ImageView coverImage;
    public UserReadCfg.SevenSignLayer sevenSignLayer;
    private View overlayView;      // 中间区域
    private boolean dismissedOnResume;
    private View bottomBar;         //底部工具栏
    // 有待展示的阅读页弹窗
    private boolean isAutoRead2;
    private boolean isListenMode;
    private TextView bottomTextView;
    private AppCompatTextView bookOffText;
    private ContainerView containerView;
    private RelativeLayout bookOffLayout;
    private CatalogGestureLayout catalogLayout;
    private BookShelfItem bookShelfItem;
    private ReadMenu readMenu; // 菜单布局
    private GuideView guideView;
    private ConstraintLayout rootLayout;
    public AppCompatImageButton menuButton; // 设置按钮
    private TextView bottomBarText;
    private int currentLockMode;
    public FloatDialogController floatDialogController;
    private AppCompatImageView adTagView;
    private String fromSource;
    private FrameLayout adContainer;
    private Cancelable pendingTask;
    private int screenOffTime;
    private TextView ignoreAdContentTv;//忽略广告内容TV
    private ImageView backButtonIcon;
    private boolean isCoinExcShowing;
    private int autoPageSpeed;
    private TtsBtnConfigBean ttsBtnConfig;
    private TtsDownloadDialog ttsDownloadDialog;
    private ReadModeHelper readModeHelper;
    private boolean isAddBookPrompted;
    private boolean isAutoHideEnabled = true;
    private boolean isAutoPage = false;
    private boolean isChapterTabActive = true;
    private ServiceConnection serviceConnection = null;
    private boolean isPendingQuit = false;
    private boolean isDialogShowing = false;
    private long lastActiveTime = 0L;
    private long lastStateTime = 0L;
    private int readPageNum = 0;
    private int readWordNum = 0;
    public int mThisReadTime = 0;
    private int newUserReportNum = 0;
    private int listenTime = 0;
    private int pageTurnMode = 2;
    public boolean isCloudyBookProgress = false;
    private boolean isExitDialogShown = false;
    private boolean hasReportedRead = false;
    private boolean isTtsStarted = false;
    private boolean isFirstPageShown = false;
    private boolean isAutoPageShowing = false;
    private int lastToastIndex = -1;
    private String lastToast = "";

    public final ReadTimeLevelManager readBusiness = new ReadTimeLevelManager();
    public boolean isAdEnabled = true;
    public boolean isChapterAdsOn = true;

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the content view is gone, so the menu is hidden only while
            // a content view still exists; any other message code is ignored.
            if (msg.what == MSG_HIDE_VIEW && ReadActivity.getContentView(ReadActivity.this) != null) {
                ReadActivity.setMenuVisible(ReadActivity.this, View.GONE);
            }
        }
    };

    public BroadcastReceiver batteryTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both branches need the read controller, so a broadcast that arrives before the
            // controller exists, or after it is cleared, is dropped.
            if (intent != null && ReadActivity.getReadController(ReadActivity.this) != null) {
                // The action is compared with equals on the value getAction returns, so an intent
                // that passes the null check but carries no action would throw here.
                if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                    // The battery level falls back to 0 when the extra is missing, and the page
                    // then shows an empty battery rather than keeping the previous value.
                    int level = intent.getIntExtra("level", 0);
                    ReadActivity.getReadController(ReadActivity.this).setBatteryLevel(level);
                } else if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                    ReadActivity activity = ReadActivity.this;
                    // On every minute tick the read-time business is advanced with the chapter ad
                    // helper, and then the shared ad timer is ticked, in that order.
                    activity.readBusiness.onTimeTick(ReadActivity.getReadController(activity).chapterAdHelper);
                    AdTimerManager.getInstance().onTimeTick();
                }
            }
        }
    };

    public AdRemoveCoverView.RemoveListener removeDialogListener = new AdRemoveCoverView.RemoveListener() {
        private void showGoldVipDialog() {
            try {
                // If a dialog is already attached under the gold VIP tag, no second copy is shown.
                if (ReadActivity.this.getSupportFragmentManager().findFragmentByTag(POP_STYLE_GOLD_VIP) instanceof BaseDialog) {
                    return;
                }
                GoldVipDialog.newInstance(BlockConfigManager.getInstance().getConfig().goldVipData)
                        .show(ReadActivity.this.getSupportFragmentManager(), POP_STYLE_GOLD_VIP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void clickExchangeVip(int adSite, Object adContent) {
            // The gold VIP dialog needs both a config and a non-empty goldVipData; without either,
            // the click does nothing.
            if (BlockConfigManager.getInstance().getConfig() != null
                    && !TextUtils.isEmpty(BlockConfigManager.getInstance().getConfig().goldVipData)) {
                // The dialog is shown on the UI thread, so this callback may be invoked from any
                // thread.
                YYHandler.getInstance().runOnUi(() -> showGoldVipDialog());
            }
        }

        @Override
        public void clickOpenVipButton(int adSite, Object adContent, String eventId) {
            EventDispatcher.getDefault().post(new OpenVipEvent(true, eventId));
        }

        @Override
        public void clickRewardVideo(int adSite, Object adContent) {
            // The reward ad is built for the current book and chapter; slot 14 is the same slot
            // that requestRewardAd preloads.
            RewardVideoAd2 rewardAd = new RewardVideoAd2(14, ReadActivity.getBookShelfItem(ReadActivity.this).getBookId(),
                    ReadActivity.getBookShelfItem(ReadActivity.this).getChapterIndex(), "");
            rewardAd.setRewardType(2);
            rewardAd.setListener(new RewardVideoListener() {
                private void showRewardToast(RewardVideoAd2 ad) {
                    String timeDesc = Util.Time.getTimeDesc(ad.getNoAdTime());
                    ToastUtil2.show(AdSdk.getContext(),
                            String.format("\u89c2\u770b\u6210\u529f\uff0c%s\u5185\u9605\u8bfb\u9875\u514d\u5e7f\u544a",
                            timeDesc), 0);
                    ReadActivity.this.removeReadPageAd();
                }

                @Override
                public void onAdClose(boolean hasReward, boolean isInsert) {
                    RewardVideoListenerDefaults.onAdClose(this, hasReward, isInsert);
                }

                @Override
                public void onError(int code, String message) {
                    YYHandler.getInstance().weakHandler
                            .post(() -> ToastUtil2.show(AdSdk.getContext(), "\u4f11\u606f\u4e00\u4e0b\u518d\u8bd5", 0));
                }

                @Override
                public void onReward(Context context, AdSlot slot) {
                    // The reward is applied only while the controller and its chapter ad helper
                    // exist; otherwise no ad is cleared and no toast is shown.
                    if (ReadActivity.getReadController(ReadActivity.this) != null
                            && ReadActivity.getReadController(ReadActivity.this).chapterAdHelper != null) {
                        // The && binds tighter than ||, so chapter ads are cleared when the site
                        // is 15, or when the current page exists and has page type 2.
                        if (adSite == 15 || ReadActivity.getReadController(ReadActivity.this).getCurrentPage() != null
                                && ReadActivity.getReadController(ReadActivity.this).getCurrentPage().pageType == 2) {
                            ReadActivity.getReadController(ReadActivity.this).chapterAdHelper.clear();
                        }
                        // The toast and the ad removal are posted to the main thread because
                        // onReward may arrive off the UI thread.
                        AsyncExecutor.post(Dispatcher.MAIN, () -> showRewardToast(rewardAd));
                    }
                }

                @Override
                public void onAdExposed() {
                    RewardVideoListenerDefaults.onAdExposed(this);
                }

                @Override
                public void onAdClicked() {
                    RewardVideoListenerDefaults.onAdClicked(this);
                }

                @Override
                public void onAdLoaded(AdInfo info) {
                    RewardVideoListenerDefaults.onAdLoaded(this, info);
                }
            });
            rewardAd.load(ReadActivity.this);
        }

        @Override
        public void clickUnInterested(int adSite) {
            // Sites 15, 42 and 3 close the ad through the controller. Site 5 only marks the screen
            // ad as uninterested, and any other site is ignored.
            if (adSite != 15 && adSite != 42 && adSite != 3) {
                if (adSite == 5) {
                    // Unlike the closeAd branch, this path does not null-check the read
                    // controller.
                    ReadActivity.getReadController(ReadActivity.this).screenAdHelper.setUninterested(true);
                }
            } else if (ReadActivity.getReadController(ReadActivity.this) != null) {
                ReadActivity.getReadController(ReadActivity.this).closeAd(adSite, 0);
            }
        }

        @Override
        public void showRemovePopWindow(int adSite, AdContent adContent, View view) {
            ReadActivity.showAdRemovePopWindow(ReadActivity.this, adContent, adSite, view);
        }
    };
    public boolean isFirstResume = true;
    public boolean isBackFromPause = false;
    public ListenStateListener listenStateListener = state -> onListenStateChanged(state);

    public static PageController getPageController(ReadActivity activity) {
        return activity.newUserExitHelper;
    }

    private void updateAdTagVisibility() {
        if (readController != null && readController.isBookmarked()) {
            adTagView.setVisibility(View.VISIBLE);
        } else {
            adTagView.setVisibility(View.GONE);
        }
    }

    private void hideReadMenu2() {
        if (readMenu == null) {
            return;
        }
        readMenu.setState(0);
    }

    /**
     * These requests and reports all read bookShelfItem, so this must run only after the book item
     * is set.
     */
    private void initAllOperations() {
        requestRewardAd();
        reportReadEvent48();
        reportReadEvent24();
        reportReadEvent49();
        requestBannerAd();
        reportReadEvent59();
        reportReadEvent61();
        reportReadEvent64();
        reportReadEvent78();
    }

    public static List getExitCfgList(ReadActivity activity) {
        return activity.exitBenefitList;
    }

    private void showPullActivityIfNeeded() {
        if (bookShelfItem == null) {
            return;
        }
        // The pull-activity dialog is offered only in running mode 1 and only for the first book
        // opened.
        if (UserSettings.INSTANCE.getRunningMode() != 1) {
            return;
        }
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        if (!TextUtils.isEmpty(serviceLocator.get(PullActDlg.class).getFirstBookId())) {
            return;
        }
        // The first book id is stored before the date check. A later book can therefore never
        // trigger the dialog, even if the dialog was skipped today because it had already been
        // shown.
        serviceLocator.get(PullActDlg.class).setFirstBookId(String.valueOf(bookShelfItem.getBookId()));

        String lastDate = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_last_date_show_pull_act", "");
        // Dates are compared as yyyyMMdd strings, so the dialog is shown at most once per calendar
        // day; for example, 20240105 equal to the stored value means it has already been shown
        // today.
        String curDate = Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        if (curDate.equals(lastDate)) {
            return;
        }

        showPullActDialog(String.valueOf(bookShelfItem.getBookId()));
    }

    private void clearReadPageAd() {
        removeReadPageAd();
    }

    private void requestRewardAd() {
        AdConfig.getInstance().requestAd(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 14);
    }

    public static void setMenuState(ReadActivity activity, boolean b) {
        activity.addToBookShelf(b);
    }

    private void loadBookHistory() {
        AsyncExecutor.task(new AsyncTask2<BookReadHistoryItem>() {
            @Override
            public BookReadHistoryItem submit() {
                // The history lookup runs on the IO dispatcher, and the push state is updated on
                // MAIN with the result, which may be null when the book has no history.
                return AppDatabase.getInstance().bookHistoryDao().queryByBookId(ReadActivity.getBookShelfItem(ReadActivity.this).getBookId());
            }
        }).subscribe(Dispatcher.MAIN, item -> updatePushState(item)).execute(Dispatcher.IO);
    }

    private void exitReadPage() {
        removeReadPageAd();
        refreshPage();
    }

    private void requestBannerAd() {
        AdConfig.getInstance().requestAd(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 55);
    }

    public static RewardDownloadBookDlg getRewardDownloadDlg(ReadActivity activity) {
        return activity.rewardDownloadDlg;
    }

    // 菜单、对话框、广告等正在显示时不弹出，只记下有待展示的弹窗
    private void checkShowPopups() {
        // Each check below that blocks a popup sets isAutoRead2, so the popup stays pending and
        // can be tried again later. The order matters: cheap state checks come first, then the
        // visible dialogs and fragments, and only when nothing blocks are the layers actually
        // shown.
        if (dismissedOnResume) {
            isAutoRead2 = true;
            return;
        }
        if (!isChapterTabActive) {
            isAutoRead2 = true;
            return;
        }
        if (UserSettings.INSTANCE.getDisplayMode() != 1) {
            isAutoRead2 = true;
            return;
        }
        // Page type 2 is the same type whose chapter ad is cleared elsewhere; no popup is shown
        // over it.
        if (readController != null && readController.getCurrentPage() != null && readController.getCurrentPage().pageType == 2) {
            isAutoRead2 = true;
            return;
        }

        if (readMenu != null && readMenu.getVisibility() == View.VISIBLE) {
            isAutoRead2 = true;
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            isAutoRead2 = true;
            return;
        }
        if (listenPermissionDlg != null && listenPermissionDlg.isShowing()) {
            isAutoRead2 = true;
            return;
        }
        if (chapterJumpDlg != null && chapterJumpDlg.isShowing()) {
            isAutoRead2 = true;
            return;
        }
        // Any DialogFragment whose dialog is currently showing blocks the popup, including dialogs
        // that are not listed by tag below.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                final DialogFragment dialog = (DialogFragment) fragment;
                Dialog dlg = dialog.getDialog();
                if (dlg != null && dlg.isShowing()) {
                    isAutoRead2 = true;
                    return;
                }
            }
        }

        if (adController != null && adController.isAdVisible()) {
            isAutoRead2 = true;
            return;
        }
        // Auto-page states 1 and 2 block the popup; any other state allows it.
        if (autoPageView != null && (autoPageView.getState() == 1 || autoPageView.getState() == 2)) {
            isAutoRead2 = true;
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(DLG_STYLE_IGNORE_AD) instanceof IgnoreAdDialogFragment) {
            isAutoRead2 = true;
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(DLG_COIN_EXC) instanceof CoinExcDialog) {
            isAutoRead2 = true;
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(BookWelfareDialog.class.getName()) instanceof BookWelfareDialog) {
            isAutoRead2 = true;
            return;
        }
        // At most one layer is shown per call: the read layer first, and the countdown layer only
        // if the read layer was not shown.
        if (showReadLayerIfNeeded()) {
            return;
        }
        if (showCountdownLayerDialog()) {
            return;
        }
    }

    private void removeReadPageAdOnMain() {
        // The removal is posted to MAIN, but the chapter-ad clear below runs at once on the
        // calling thread, so the clear can happen before the removal.
        AsyncExecutor.post(Dispatcher.MAIN, () -> clearReadPageAd());
        if (readController != null && readController.chapterAdHelper != null && readController.getCurrentPage() != null && readController.getCurrentPage().pageType == 2) {
            readController.chapterAdHelper.clear();
        }
    }
}
