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
import app.reader.ad.config.coin.CoinExchangeConfig;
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
import app.reader.main.page.listener.BookDetailLoader;
import app.bookstore.exchange.ReadAwardManager;
import app.reader.main.page.read.chapter.controller.ReadModeHelper;
import app.reader.page.controller.ReadPageController;
import app.reader.core.view.ToastUtil2;
import app.reader.dialog.ListenPermissionDialog;
import app.reader.dialog.ProgressJumpDialog;
import app.reader.dialog.TtsDownloadDialog;
import app.pay.event.PayFlow;
import app.benefit.api.PullActView;
import app.cache.UserSettings;
import app.conf.PullActDlg;
import lib.event.bus.EventDispatcher;
import android.view.ViewGroup;
import android.widget.Toast;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.ui.dialogFragment.PullActDialog;
import com.evveza.adreader.ui.teenager.TeenagerPasswordActivity;
import com.evveza.common.YYLog;
import com.evveza.common.lambda.FunctionGet1;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import java.util.HashMap;
import java.util.Random;
import app.benefit.api.BenefitApi;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.biz.common.event.SpeechFeeStateEvent;
import app.bookstore.exchange.ReadSettingManager;
import app.bookstore.exchange.bean.NextPageContentBean;
import app.reader.biz.ui.dialog.vip.VipExpireDialogManager;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.JsonUtils;
import app.reader.core.util.image.ImageLoader;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import com.evveza.ad.reader.bean.WaBaoCfg;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.cash.BenefitStyleBean;
import com.evveza.adreader.service.api.CloudyBookShelfApi;
import com.evveza.adreader.service.api.ShelfApi;
import com.evveza.adreader.view.dlg.ReadAddBookDialog;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import ad.popup.RewardCache;
import app.reader.bean.ReadIntroCfg;
import app.reader.bean.ReadTimeCfg;
import app.ad.model.ControlParams;
import module.reader.app.common.event.ScreenRefreshEvent;
import module.reader.app.common.event.WaBaoCfgEvent;
import module.reader.app.read.page.catalog.ChapterListHelper;
import module.reader.app.read.page.exit.NewUserExitHelper;
import app.reader.constants.ResourceUtil;
import module.reader.app.view.dialog.shelf.AddBookDialogHelper;
import org.greenrobot.eventbus.EventBus;
import android.content.res.ColorStateList;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.bean.read.NewUserExitDlgBean;
import com.evveza.adreader.cash.money.RedPackageDialog;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.view.dlg.NewUserExitBookDlg;
import java.util.ArrayList;
import java.util.Collections;
import ad.manager.AdManager;
import app.conf.SignConfig;
import android.content.DialogInterface;
import android.graphics.Typeface;
import androidx.viewpager.widget.ViewPager;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookReportBean;
import com.evveza.adreader.cash.newSeven.NewUserSignDialog;
import com.evveza.adreader.model.BookMarkItem;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.view.ViewPager.AdapterViewPager;
import com.evveza.common.ui.base.IBaseDialog;
import app.core.base.AppLogger;
import app.conf.ReadConfig;
import app.reader.core.data.event.AddBookshelfEvent;
import app.reader.constants.ChapterCache;
import lib.event.bus.EventCenter;
import com.evveza.adreader.bean.read.VipEndDlgBean;
import com.evveza.adreader.bean.user.VipInfo;
import com.evveza.adreader.cash.fourteen.FourteenSignDialog;
import com.evveza.adreader.cash.fourteen.ThirtySignDialog;
import com.evveza.adreader.ui.read.end.EndDialogFragment;
import com.evveza.common.ui.base.OnDismissListener;
import ad.popup.AdCacheManager;
import ad.nativeutil.AdRequestBuilder;
import app.reader.adapter.ReadPageAdAdapter;
import app.reader.core.read.page.turn.PageTurnHelper;
import app.reader.core.read.page.unlock.PageTurnUnlockDialog;
import app.reader.core.read.setting.ReadSettingPanel;
import app.reader.feature.FeatureSwitch;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.ui.read.CountdownLayerDialog;
import com.evveza.adreader.view.dlg.UnlockAutoPageDlg;
import com.evveza.common.ClickUtil;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import java.util.TimerTask;
import app.core.ad.sdk.reward.listener.RewardAdListener;
import app.core.floating.config.FloatConfigEvent;
import app.ad.config2.AdInitConfig;
import app.core.reader.util.ScreenLockHelper;
import app.core.reader.util.config.TtsManager;
import app.reader.dialog.TtsDownloadErrorDialog;
import app.ad.reward2.RewardToast;
import android.os.Bundle;
import com.evveza.adreader.bean.block.BlockConfig;
import com.evveza.adreader.service.api.AppApi;
import com.evveza.adreader.service.api.UserApi;
import app.base.common.config.recommend.EndRecommendConfig;
import app.ad.manager.AdSiteRegistry;
import app.ad.util.AdTraceUtil;
import app.conf.ReadFontCfg;
import app.reader.constants.ReadHistoryManager;
import app.reward.ad.RewardVideoLoader;
import app.sdk2.event.BookSelectEvent;
import app.sdk2.newuser.NewUserTracker;
import app.reader.main.data.shelf.BookShelfManager;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.widget.LinearLayout;
import com.evveza.common.base.YYBottomSheetDialogFragment;
import lib.app.reader.config.NotificationUtil;
import app.reader.constants.ReaderConstants;
import lib.app.reader.config.UserIdentity;
import lib.app.reader.page.core.ReadPushState;
import lib.app.settings.model.ReadFontItem;
import app.conf.PhoneDailyReadTime;
import app.conf.ReadSettingConf;
import app.conf.ReadTimeUtil;
import android.content.ComponentName;
import android.graphics.Color;
import android.os.IBinder;
import android.view.MotionEvent;
import androidx.annotation.ColorInt;
import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.common.io.YYFileUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import app.ad.core.AppContext;
import ad.common.InstrumentationHook;
import app.core.ad.read.event.ReadBookEvent;
import app.openbook.ad.BannerAdController;
import app.view.nativead.NativeView;
import app.reader.adapter.ReadPageRefreshAdapter;
import app.reader.ads.AdSdkSetup;
import androidx.annotation.Nullable;
import com.umeng.socialize.UMShareAPI;
import com.evveza.adreader.bean.book.BookDetailFull;
import com.evveza.adreader.model.UserVipInfo;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.ui.read.VipDialogFragment;
import com.evveza.common.eventbus.BusBooleanEvent;
import com.evveza.common.util.YYPhoneUtil;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.core.reader.data.event.BookIdEvent;
import androidx.annotation.RequiresApi;
import com.evveza.common.eventbus.BusStringEvent;
import modules.reading.ads.manager.event.IgnoreAdClickEvent;
import app.ad.model.VipEventInfo;
import app.ad.core.AdController;
import ad.view.event.AdCallbacks;
import ad.view.event.AdToasts;
import ad.request.AdRequest;
import modules.reading.app.data.event.ChapterContentDeletedEvent;
import modules.reading.app.data.event.ChapterVersionEvent;
import modules.reading.app.read.page.view.BookChapterData;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.view.WindowManager;
import com.evveza.adreader.bean.read.ReadCopyCoordBean;
import com.evveza.adreader.service.api.BookApi;
import com.evveza.common.ui.base.BaseDialogFragment;
import app.ad.request.ReadInitCallback;
import app.core.plugin.screen.ad.factory.ScreenAdFactory;
import app.sdk2.SessionState;
import app.reader.ads.LocalScreenAdFactory;
import app.core.reader.data.event.ReadStartEvent;
import app.db.entity.DbAnnotations;
import app.core.reader.page.read.chapter.control.ReadTaskTicker;
import app.core.reader.page.shelf.check.BookshelfChecker;
import app.pay.event.ViewStackManager;
import app.core.reader.util.ReadActivityCrashGuard;
import android.view.KeyEvent;
import com.evveza.adreader.service.event.JSMessageEvent;
import app.reader.common.event.reward.RewardDialogEvent;
import app.reader.core.module.event.CoinExchangeEvent;
import app.reader.core.module.event.ExchangeVipEvent;
import app.reader.core.module.event.FontDialogDismissEvent;
import app.reader.core.module.event.FontDownloadEvent;
import app.reader.core.module.event.FontSwitchEvent;
import app.reader.core.module.event.ForceDeleteBookEvent;
import app.reader.core.module.event.LoginRequestEvent;
import app.reader.core.read.page.ReadTimer;
import app.reader.core.read.page.view.control.ReadSession;
import app.reader.core.read.page.view.feature.ReadFeatureManager;
import app.ui.state.SearchState;
import app.reader.core.ui.listener.ListenerManager;
import app.reader.core.util.ReadStateHelper;
import app.reader.core.util.audio.AudioController;
import android.content.ClipData;
import android.content.ClipboardManager;
import app.conf.SignUtil;
import app.main.reader.data.event.RelieveLoadChapterErrorEvent;
import app.main.reader.data.event.ScreenReadTimeCfgEvent;
import app.main.reader.data.event.SpeechBookShelfItemEvent;
import app.main.reader.data.event.SpeechFloatingViewEvent;
import app.main.reader.data.event.SpeechRequestPermissionEvent;
import app.main.reader.util.AccountHelper;
import app.reader.constants.DialogManager;
import com.evveza.adreader.bean.read.ReadTaskExtra;
import com.evveza.adreader.share.ShareDetailActivity;
import com.evveza.common.eventbus.SignSuccessEvent;
import app.async.task.result.AsyncResult;
import app.benefit.api.NewerBenefitRequests;
import app.benefit.api.PullActRequests;
import app.reader.main.model.ShareInfo;
import app.reader.main.support.events.BusMessageEvent;
import app.reader.main.support.events.ClickAutoSignEvent;
import app.reader.main.support.events.SpeechStateEvent;
import app.reader.main.support.track.AdRewardTracker;
import app.reader.main.util.user.UserManager;
import app.reader.main.view.ToastUtil;
import app.reader.core.util.DisplayUtil;
import app.reader.main.util.config.ExposeTracker;
import app.reader.main.common.event.RelieveReadTimeEvent;
import app.reader.ui.read.page.paging.controller.PageViewHolder;
import com.evveza.adreader.bean.cash.BenefitActBean;
import app.reader.page.controller.ReadCallback;
import app.reader.page.controller.TxtPage;
import ad.config.AdSlotConfig;
import app.bookmark.BookmarkManager;
import app.reader.main.util.config.BlockConfigManager;
import app.reader.ui.read.page.paging.support.gate.ReadGateChecker;

/**
 * 阅读界面
 * Reading screen for one book. It relays menu, paging, payment, dialog and benefit callbacks, and
 * it keeps per-session state: shelf item, ad and VIP flags, TTS config and the read-config refresh
 * timer.
 * 阅读页
 * Reader screen: hosts the page controller, read menu, catalog pager and dialogs, and acts as the
 * listener for all of them, so callbacks from menu, ad helper, dialogs and event bus all land
 * here.
 * 阅读框架
 */
public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener, ReadCallback, PayFlow.BuySucceedListener, CoverView.CoverListener,
        ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.AwardListener, ReadNewUserQuitSheetFragment.OnQuitSheetListener,
        PageTurnHelper.Listener,
        ReadSettingPanel.Listener, ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreAdListener, ShareDialog.ShareListener, GuideRechargeVipDialog.RechargeListener, PullActView, BenefitApi {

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
    /**
     * Log tag for this activity.
     */
    private static final String TAG = "ReadActivity";
    private static boolean isReading;
    private static final int MSG_HIDE_VIEW = 11;

    private View topBarView;
    private ImageView backButton; // 返回按钮
    private List<NewUserExitCfg.ListBeanX.ListBean> exitBenefitList;
    private TextView markTabTv;
    private boolean isNewUserQuitShown;
    private TextView chapterTabTv;
    private NewUserExitHelper newUserExitHelper;
    private ReadCopySelectView copySelectView;
    private ImageView bookmarkIcon;
    public PageTurnUnlockDialog adController;
    public ReadNewUserQuitSheetFragment newUserQuitSheet;
    private DLBookService.DownloadBinder downloadService;
    private BookDetailLoader bookDetailLoader;
    private ListenPermissionDialog permissionDialog;
    // 当天累计阅读时长（秒）
    private int dailyReadAge = 0;
    private ListenPermissionExpireDlg listenPermissionDlg;
    private BookReadWordsEngine readWordsEngine;
    public CoinExchangeConfig coinExchangeConfig;
    private boolean isBookOff = false;
    public UserAcctBean userAcct;
    private int pageLoadCount = 0;
    public TtsConfigBean ttsConfig;
    private int flipCountDefault;
    private int chapterOffset;
    private int lastChapterIndex;
    private TimeTaskLoop.TaskListener adolescentListener;
    private long enterTime = 0L;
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
    private boolean isBookDetailOpening = false;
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
    private boolean isCoinRefreshed = false;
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
    public boolean mIsTmpBook = false;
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
    private int currentLockMode = 0;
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
    private boolean isAddBookPrompted = false;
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
    // 当天日期 yyyyMMdd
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
            if (msg.what == MSG_HIDE_VIEW && ReadActivity.getBottomBarView(ReadActivity.this) != null) {
                ReadActivity.callSetWidgetVisibility(ReadActivity.this, View.GONE);
            }
        }
    };

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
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
                    ReadActivity.getReadController(ReadActivity.this).setBrightnessLevel(level);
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

    public AdRemoveCoverView.RemoveAdListener removeDialogListener = new AdRemoveCoverView.RemoveAdListener() {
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
                    ToastUtil2.show(AppContext.getContext(),
                            String.format("\u89c2\u770b\u6210\u529f\uff0c%s\u5185\u9605\u8bfb\u9875\u514d\u5e7f\u544a",
                            timeDesc), Toast.LENGTH_SHORT);
                    ReadActivity.this.removeReadPageAd();
                }

                @Override
                public void onAdClose(boolean hasReward, boolean isInsert) {
                    RewardVideoListenerDefaults.onAdClose(this, hasReward, isInsert);
                }

                @Override
                public void onError(int code, String message) {
                    YYHandler.getInstance().weakHandler
                            .post(() -> ToastUtil2.show(AppContext.getContext(), "\u4f11\u606f\u4e00\u4e0b\u518d\u8bd5", Toast.LENGTH_SHORT));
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
                                && ReadActivity.getReadController(ReadActivity.this).getCurrentPage().type == ReadPageController.PAGE_AD) {
                            ReadActivity.getReadController(ReadActivity.this).chapterAdHelper.hideAds();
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
                    ReadActivity.getReadController(ReadActivity.this).bannerAdController.closeBanner(true);
                }
            } else if (ReadActivity.getReadController(ReadActivity.this) != null) {
                ReadActivity.getReadController(ReadActivity.this).delayAdReload(adSite, 0);
            }
        }

        @Override
        public void showRemovePopWindow(int adSite, AdSlotConfig adContent, View view) {
            ReadActivity.handleAdClick(ReadActivity.this, adContent, adSite, view);
        }
    };
    public boolean isFirstResume = true;
    public boolean isBackFromPause = false;
    public ListenStateListener listenStateListener = state -> onListenStateChanged(state);

    public static NewUserExitHelper getNewUserExitHelper(ReadActivity activity) {
        return activity.newUserExitHelper;
    }

    private void updateAdTagVisibility() {
        if (readController != null && readController.hasBookmark()) {
            adTagView.setVisibility(View.VISIBLE);
        } else {
            adTagView.setVisibility(View.GONE);
        }
    }

    private void dismissReadMenu() {
        if (readMenu == null) {
            return;
        }
        readMenu.setState(ReadMenu.STATE_HIDDEN);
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

    public static void callAddToBookShelf(ReadActivity activity, boolean isShowToast) {
        activity.addToBookShelf(isShowToast);
    }

    private void loadBookHistory() {
        AsyncExecutor.task(new AsyncTask2<BookReadHistoryItem>() {
            @Override
            public BookReadHistoryItem submit() {
                // The history lookup runs on the IO dispatcher, and the push state is updated on
                // MAIN with the result, which may be null when the book has no history.
                return AppDatabase.getInstance().bookReadHistoryDao().queryByBookId(ReadActivity.getBookShelfItem(ReadActivity.this).getBookId());
            }
        }).subscribe(Dispatcher.MAIN, item -> updatePushState(item)).execute(Dispatcher.IO);
    }

    private void exitReadPage() {
        removeReadPageAd();
        clearVipState();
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
        if (readController != null && readController.getCurrentPage() != null && readController.getCurrentPage().type == ReadPageController.PAGE_AD) {
            isAutoRead2 = true;
            return;
        }

        if (readMenu != null && readMenu.getVisibility() == View.VISIBLE) {
            isAutoRead2 = true;
            return;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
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
        if (autoPageView != null && (autoPageView.getState() == AutoPageView.STATE_RUNNING || autoPageView.getState() == AutoPageView.STATE_PAUSED)) {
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
        if (readController != null && readController.chapterAdHelper != null && readController.getCurrentPage() != null && readController.getCurrentPage().type == ReadPageController.PAGE_AD) {
            readController.chapterAdHelper.hideAds();
        }
    }


    private static boolean sFlag = false;
    private int displayMode;
    //记录当天精细化任务档位下标
    private int currentTierIndex = -1;
    // 自动关屏的截止时间
    private long lastReadTime;
    //青少年模式
    private int adolescentState;

    private int pageTurnCount;
    private int defaultSkinTheme = 2;
    public boolean isAutoRead = false;
    private Cancelable chapterLoader;
    private int dailyResetFlag;
    private ReadAwardManager adBridge;
    private ReadTaskTicker readTaskTicker;
    private BookChapterData bookChapterData;
    private int currentTtsState;
    private int dismissCounter;
    private String speechText;



    /**
     * 上报阅读进度及推送状态
     */
    private void reportPushState(boolean isFromPause) {
        // Reports only when the book detail page is not open and adolescentState is 1.
        if (this.isBookDetailOpening || adolescentState != 1) {
            return;
        }
        NextPageContentBean readNextPageContent = getReadPageInfo();
        if (readNextPageContent != null && !TextUtils.isEmpty(readNextPageContent.getContent()) && !TextUtils.isEmpty(readNextPageContent.getNextChapterId())) {
            Context context = EvveZaApplication.getContext();
            //获取通知权限
            boolean nofFlag = JsonUtils.isNotificationOn(EvveZaApplication.getContext());
            boolean readPush = DefaultKV.getInstance(context)
                    .getValue("key_user_agree_push", Boolean.FALSE).booleanValue();
            // Push state is 1 only when push mode is 1, notifications are enabled, the user agreed
            // to push, and the book is not temporary.
            int pushState = (ReadSettingManager.getInstance().pushMode == 1 && nofFlag && readPush && !mIsTmpBook) ? 1 : 0;
            readNextPageContent.setPushState(pushState);
            YYLog.logE("pushState", "readActivity BI上报 通知状态 == " + pushState);
            // When pausing below 80 percent of the page, only a chapter change triggers a report;
            // otherwise a change in either chapter or percent does.
            if (isFromPause && readNextPageContent.getCurPagePercent() < 80) {
                String lasePushReadContentChapterId = DefaultKV.getInstance(context)
                        .getValue("key_lase_push_read_content_chapter_id", "0");
                if (!TextUtils.isEmpty(readNextPageContent.getCurChapterId()) && !readNextPageContent.getCurChapterId().equals(lasePushReadContentChapterId)) {
                    DefaultKV.getInstance(context)
                            .putValue("key_lase_push_read_content_chapter_id", readNextPageContent.getCurChapterId());
                    DefaultKV.getInstance(context)
                            .putValue("key_lase_push_read_content_page_percent", readNextPageContent.getCurPagePercent());
                    //当前章节与上次上报的章节不同时上报
                    AdRewardTracker.reportReadProgress(getActivity(), readNextPageContent);
                }
            } else {
                String lasePushReadContentChapterId = DefaultKV.getInstance(context)
                        .getValue("key_lase_push_read_content_chapter_id", "0");
                int lasePushReadContentPagePercent = DefaultKV.getInstance(context)
                        .getValue("key_lase_push_read_content_page_percent", 0).intValue();
                // getCurChapterIdValue is not checked for empty here, unlike the pause branch; the
                // stored chapter id and percent are overwritten before each report so the same
                // position is not sent twice.
                if (!readNextPageContent.getCurChapterId().equals(lasePushReadContentChapterId) || lasePushReadContentPagePercent != readNextPageContent.getCurPagePercent()) {
                    DefaultKV.getInstance(context)
                            .putValue("key_lase_push_read_content_chapter_id", readNextPageContent.getCurChapterId());
                    DefaultKV.getInstance(context)
                            .putValue("key_lase_push_read_content_page_percent", readNextPageContent.getCurPagePercent());
                    //章节或进度与上次上报的不同时上报
                    AdRewardTracker.reportReadProgress(getActivity(), readNextPageContent);
                }
            }
        }


    }


    /**
     * 展示下载激励弹窗
     */
    public static void forwardRewardDownloadDlg(ReadActivity activity, RewardDownloadBookDlg dlg) {
        activity.showDownloadRewardAd(dlg);
    }


    /**
     * 阅读精细化
     */
    private void updateReadTimeTier() {
        // Picks the read-time tier from dailyReadAge; tier durations are minutes, so they are
        // multiplied by 60 before comparing with seconds.
        if (readAgeBean == null || readAgeBean.getList() == null || readAgeBean.getList().isEmpty()) {
            return;
        }
        currentTierIndex = -1;
        List<ReadTaskBean.ReadAgeBean.ListBean> list = readAgeBean.getList();
        //刚阅读的时候显示第一档
        if (list.get(0).getDuration() * 60 >= dailyReadAge) {
            currentTierIndex = 0;
            return;
        }
        //大于最后一个档位 return
        if (list.get(list.size() - 1).getDuration() * 60 < dailyReadAge) {
            return;
        }
        //中间档位
        for (int i = 0; i < readAgeBean.getList().size() - 1; i++) {
            ReadTaskBean.ReadAgeBean.ListBean listBean = readAgeBean.getList().get(i);
            ReadTaskBean.ReadAgeBean.ListBean nextTier = readAgeBean.getList().get(i + 1);
            YYLog.logE("readTimeTask", "获取配置  阅读时长任务档位状态 == " + listBean.getStatus());
            if (listBean.getDuration() * 60 < dailyReadAge && nextTier.getDuration() * 60 >= dailyReadAge) {
                //上一档时长 小于 阅读时长 && 当前档时长不小于 阅读时长
                currentTierIndex = i + 1;
                break;
            }
        }
        YYLog.logE("readTimeTask", "获取配置  阅读时长任务当前档位下标 == " + currentTierIndex);
    }

    /**
     * 阅读配置回调
     */
    private void onReadTimeConfigLoaded(int code, Object data) {
        // Any nonzero code is ignored; success exits the read page on the UI thread.
        if (code != 0) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> {
            exitReadPage();
        });
    }

    /**
     * 阅读模式展示打点，同一渠道同一模式只上报一次
     */
    private void reportReadTimeTierShown() {
        int type = getReadMode();
        String channelId = DeviceInfo2.Channel.getChannelId();
        // Skips when the same channel and mode were already reported in this activity instance,
        // without reading storage.
        if (channelId.equals(speechText) && type == currentTtsState) {
            return;
        }
        String[] strings = UserSession.getLastReported();
        // A stored record must have exactly two entries, channel and mode; any other length makes
        // the method return without reporting.
        if (strings != null && strings.length != 2) {
            return;
        }
        // Reports when nothing is stored, or when the stored channel or mode differs from the
        // current one; the in-memory copy is then updated.
        if (strings == null || !channelId.equals(strings[0]) || !("" + type).equals(strings[1])) {
            //展示统计
            HashMap<String, String> data = new HashMap<>();
            data.put("type", "" + type);
            StatTracker.getInstance().onEvent("12-41-1", "show", StatTracker.getInstance().buildParams(0, "", data));
            UserSession.setLastReportedType(type);
            speechText = channelId;
            currentTtsState = type;
        }
    }

    public static boolean setStaticPaused(boolean paused) {
        sFlag = paused;
        return paused;
    }

    /**
     * 阅读时长增加回调
     *
     * @param mTickInterval
     */
    private void onReadTimeTick(int mTickInterval) {
        mThisReadTime += mTickInterval;
        //跨天 处理阅读时长
        if (!lastToast.equals(Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd"))) {
            dailyReadAge = 0;
            //每天重置当前档位
            lastToast = Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd");
            currentTierIndex = 0;
            dailyResetFlag = 0;
            ReadSettingManager.getInstance().setDailyFlag(dailyResetFlag);
            //每天刷新当前档位状态为0，未达成
            if (readAgeBean != null && readAgeBean.getList() != null && readAgeBean.getList().size() > 0) {
                for (ReadTaskBean.ReadAgeBean.ListBean bo : readAgeBean.getList()) {
                    if (bo != null) {
                        bo.setStatus(0);
                    }
                }
            }
            int random;
            if (pageLoadCount != 0) {
                // nextInt needs a positive bound, so a zero pageLoadCount falls back to a
                // 180-second window; with pageLoadCount 2 the delay is drawn from 0 to 119999 ms.
                random = new Random().nextInt(pageLoadCount * 60 * 1000);
            } else {
                random = new Random().nextInt(180 * 1000);
            }
            // Adding one keeps the scheduled delay at least 1 ms, since nextInt can return 0.
            random = random + 1;
            long count = random;
            // The scheduled handle is stored in chapterLoader, replacing any earlier handle
            // without cancelling it.
            chapterLoader = AsyncExecutor.schedule(Dispatcher.MAIN, () -> {
                refreshUserReadConfig();
            }, count);
            if (readTimeTaskView != null) {
                readTimeTaskView.setTipVisible(false);
            }
        }
        // dailyReadAge is the day's accumulated reading seconds, compared against tier durations
        // given in minutes.
        dailyReadAge += mTickInterval;
        // readTimeTaskView is used without a null check here, unlike the guarded call in the
        // day-reset branch above.
        readTimeTaskView.setProgress(dailyReadAge);
        // State 2 stops after the progress update, so no read time is credited and no popups are
        // checked.
        if (adolescentState == 2) {
            return;
        }
        if (adolescentState == 3) {
            // 青少年模式累计阅读满2400秒后校验密码
            pageTurnCount += mTickInterval;
            // Once 2400 seconds (40 minutes) are reached, every later tick launches the check
            // again, because pageTurnCount is never reset here.
            if (pageTurnCount >= 2400) {
                TeenagerPasswordActivity.launchCheck(this, 4, displayMode);
            }
            return;
        } else {
            if (recomView != null) {
                recomView.setReadTime(mTickInterval);
            }
        }
        // Only reached outside states 2 and 3, so only those ticks add to the shared read time and
        // may trigger popups.
        ReadSettingManager.getInstance().addReadTime(mTickInterval);
        checkShowPopups();
    }

    private void showPullActDialog(String bookId) {
        // The dialog is queued with the manager at priority value 64 and shows only if
        // isGuideHidden accepts the bean.
        DialogJob job = DialogJob.Create(PullActDialog.class, getPullAct(bookId), 64);
        job.conditions((FunctionGet1<Boolean, PullActBean>) bean -> {
            return isGuideHidden(bean);
        });
        job.setOnSuccessListener(object -> {
            if (!(object instanceof PullActDialog)) {
                return;
            }
            // Shown state is recorded before the stats event; missing bean fields are left out of
            // the event.
            UserSettings.INSTANCE.setShowPullActDlg(true);
            PullActBean bean1 = ((PullActDialog) object).getBean();
            HashMap<String, String> data = new HashMap<>();
            if (bean1 != null) {
                data.put("uType", String.valueOf(bean1.getUserType()));
                data.put("time", String.valueOf(bean1.getAmount()));
                data.put("startDay", String.valueOf(bean1.getStartDay()));
                data.put("endDay", String.valueOf(bean1.getEndDay()));
                data.put("type", String.valueOf(bean1.getPrizeType()));
            }
            StatTracker.getInstance().onEvent("30-10-1", "show", StatTracker.getInstance().buildParams(0, "", data));
        });
        DialogManagerCompat.getDialogManagerCompat(this).offer(job);
    }

    public static BookShelfItem getBookShelfItem(ReadActivity activity) {
        return activity.bookShelfItem;
    }


    /**
     * 查看vip是否到期
     */
    private void checkVipExpired() {
        Long vipExpiration = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_last_date_act_vip_end_time", 0L);
        // A stored value of 0 means no end time is recorded; after the dialog is shown the key is
        // removed, so it appears only once per expiry.
        if (vipExpiration != 0 && vipExpiration < System.currentTimeMillis() && !UserSession.isVip()) {
            //如果vip到期了
            VipExpireDialogManager.getInstance().show(getSupportFragmentManager());
            DefaultKV.getInstance(EvveZaApplication.getContext()).remove("key_last_date_act_vip_end_time");
        }
    }


    private void showFirstTab(View view) {
        viewPager.setCurrentItem(0);
    }

    private void applyFeeState(SpeechFeeStateEvent event) {
        readMenu.setFeeState(event.getState());
    }

    private void applyCloseScreenTime() {

        int lockScreen = ReadSettingManager.getInstance().getReadSetting().getCloseScreenTime();
        applyLockScreen(lockScreen);
    }

    public static int getDismissCounter(ReadActivity activity) {
        return activity.dismissCounter;
    }

    /**
     * 应用亮屏设置
     *
     * @param LockScreenModel
     */
    private void applyLockScreen(int LockScreenModel) {
        // Computes the time left before the screen may turn off, subtracting the time the device
        // has already been idle from the chosen timeout.
        long sleepDuration = Util.Device.getSleepDuration();
        long lockMode = 0;
        switch (LockScreenModel) {
            case 0:
                lockMode = 0;
                break;
            case 1:
                // Modes 1 to 3 are 5, 15 and 30 minutes in ms; mode 0 and unknown values keep 0,
                // which always takes the release branch.
                lockMode = 5 * 60 * 1000; //5分钟 之后关屏
                break;
            case 2:
                lockMode = 15 * 60 * 1000;
                break;
            case 3:
                lockMode = 30 * 60 * 1000;
                break;
            case 4:
                // Mode 4 keeps the screen on with no deadline, so lastReadTime is 0.
                DeviceInfo2.acquireScreenLock(this);
                lastReadTime = 0;
                return;
        }
        //未到设定时长时保持亮屏并记录关屏时间
        if ((sleepDuration < lockMode)) {
            // Deadline is now plus the remaining timeout; with a 5-minute mode and 60 s already
            // idle it is now plus 240000 ms.
            lastReadTime = System.currentTimeMillis() + lockMode - sleepDuration;
            DeviceInfo2.acquireScreenLock(this);
        } else {
            DeviceInfo2.releaseScreenLock(this);
            lastReadTime = 0;
        }
    }

    public static boolean setDialogShowing(ReadActivity activity, boolean isDialogShowing) {
        activity.isDialogShowing = isDialogShowing;
        return isDialogShowing;
    }


    private void handlePendingActions() {
        try {
            // Each pending flag is cleared before its action runs, so an exception later in the
            // block cannot repeat that action on the next call.
            if (isPendingQuit) {
                isPendingQuit = false;
                refreshChapterState();
            }
            if (isDialogShowing) {
                isDialogShowing = false;
                refreshVipInfo();
            }
            if (isAddBookPrompted) {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                    // Speech starts only if the loading dialog still exists; otherwise
                    // isAddBookPrompted stays set.
                    startSpeech(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), bookShelfItem.getBookName(), "ReadActivity", ttsConfig);
                    isAddBookPrompted = false;
                }
            }
            // A VIP user or an active time limit dismisses the permission dialog and switches on
            // auto read.
            if (shouldSkipLock()) {
                if (listenPermissionDlg != null) {
                    isAutoRead = true;
                    listenPermissionDlg.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSecondTab(View view) {
        viewPager.setCurrentItem(1);
        StatTracker.getInstance().onEvent("12-46-4", "click", new HashMap<>());
    }

    /**
     * 书籍信息加载后打开书籍
     */
    private void onChapterReady(String bookId) {
        if (readController == null) {
            return;
        }
        // The last argument is true when lastChapterIndex is not -1.
        readController.openBook(bookShelfItem, bookId, lastChapterIndex != -1);
        initChapterPage();
        //绑定下载功能
        bindDLBookService();
        // The download service is bound before the chapter loads, then the loader refreshes if it
        // exists.
        bookChapterData.loadChapter(bookShelfItem.getChapterIndex(), false);
        if (readTaskTicker != null) {
            readTaskTicker.refresh();
        }
    }

    /**
     * 发送更新广播
     */
    private void sendUpdateBroadcasts() {
        Intent newIntent = new Intent("action_update");
        newIntent.setPackage(getPackageName());
        sendBroadcast(newIntent);
        Intent intent = new Intent("action_benefit_update");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 弹出解锁弹窗
     *
     * @param state
     * @param finalReadFromSharedPreferences
     */
    public static void callShowUnlockDialog(ReadActivity activity, int state, boolean finalReadFromSharedPreferences) {
        activity.showUnlockDialog(state, finalReadFromSharedPreferences);
    }

    private void setEyeshieldOverlay(boolean isOpen) {
        // The overlay works only when the decor view is a FrameLayout; opening adds a new dim view
        // each time without removing an earlier one.
        if (getWindow().getDecorView() instanceof FrameLayout) {
            FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            if (isOpen) {
                dimView = new View(getActivity());
                dimView.setBackgroundColor(getEyeshieldColor(30));
                decorView.addView(dimView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (dimView != null && dimView.getParent() != null) {
                decorView.removeView(dimView);
                dimView = null;
            }
        }
    }

    private void showLoadingBackground(int bgCr, boolean isNight) {
        if (isNight) {
            if (loadingImage != null) {

                ImageLoader.load(this, R.drawable.read_page_loading_night, loadingImage);
            }
        } else {
            if (loadingImage != null) {
                ImageLoader.load(this, R.drawable.read_page_loading, loadingImage);
            }
        }
    }

    public static ListenPermissionExpireDlg getListenPermissionDlg(ReadActivity activity) {
        return activity.listenPermissionDlg;
    }


    private void downloadBook() {
        // Nothing happens until the download service is bound or when offline; the book stops
        // being temporary before the download starts.
        if (downloadService == null) return;
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        mIsTmpBook = false;
        EventBus.getDefault().post(new AddBookshelfEvent(bookShelfItem.getBookId()));
        downloadService.startDownload(bookShelfItem.getBookId(), bookShelfItem.getBookName(), bookShelfItem.getChapterCount(), txtPageType());
    }

    private void checkTeenagerPassword() {
        if (DeviceInfo2.Teenager.isTeenager()) {
            // 青少年模式下跳转到密码输入
            TeenagerPasswordActivity.launchVerify(this, 5);
        }
    }

    private void onBookInfoLoaded(String bookId, int code, Object bookInfo) {
        if (bookInfo != null) {
            bookShelfItem.setBookName(((BookInfo) bookInfo).getName());
            bookShelfItem.setAuthor(((BookInfo) bookInfo).getAuthor());
            bookShelfItem.setCopyrightName(((BookInfo) bookInfo).getCopyrightName());
            bookShelfItem.setFeeState(((BookInfo) bookInfo).getIsFee());
        } else {
            bookShelfItem.setAuthor("");
            bookShelfItem.setCopyrightName("");
        }
        YYHandler.getInstance().runOnUi(() -> {
            onChapterReady(bookId);
        });
    }

    private void updateImmersionBarFull() {
        // 皮肤5、6使用浅色字体
        boolean isLightMode = (defaultSkinTheme != 5 && defaultSkinTheme != 6);

        // readMenu is dereferenced here before the null check that follows.
        if (readMenu.isShown()) {
            ImmersionBar.with(this)
                    .reset()
                    .fullScreen(true)
                    .statusBarDarkFont(isLightMode)      // 状态栏字体颜色(深色字体)
                    .navigationBarDarkIcon(isLightMode)
                    .navigationBarColor(getSkinColorRes(defaultSkinTheme), 0f)
                    .init();
            if (readMenu != null) {
                readMenu.setImmersive(true);
            }
        } else {
            ImmersionBar.with(this)
                    .reset()
                    .fullScreen(true)
                    .statusBarDarkFont(isLightMode) // 状态栏字体颜色(深色字体)
                    .navigationBarColor(getSkinColorRes(defaultSkinTheme), 0f)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }

    }

    public static ListenPermissionExpireDlg setListenPermissionDlg(ReadActivity activity, ListenPermissionExpireDlg dlg) {
        activity.listenPermissionDlg = dlg;
        return dlg;
    }

    /**
     * 加载书籍详情页
     */
    private void loadBookDetailUrl() {
        if (isBookDetailOpening) {
            return;
        }
        if (bookDetailLoader == null) {
            bookDetailLoader = new BookDetailLoader(this);
        }
        try {
            getIntent().getStringExtra("keyBookId");
            String tmpTrace = getIntent().getStringExtra("keyIsTmpBookTrace");
            // The query string carries the book id and the encoded temporary-book trace from the
            // launching intent.
            String url = BookDetailActivity.EXTRA_BOOK_ID + "=" + bookShelfItem.getBookId() + "&" + BookDetailActivity.EXTRA_TMP_TRACE + "=" + JsonUtils.encodeValue(tmpTrace);
            bookDetailLoader.load(url, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreStatusBar() {
        // 皮肤5、6使用浅色字体
        boolean isLightMode = (defaultSkinTheme != 5 && defaultSkinTheme != 6);

        ImmersionBar.with(this)
                .reset()
                .fullScreen(false)
                .statusBarDarkFont(isLightMode)
                .navigationBarDarkIcon(isLightMode)
                .navigationBarColor(getSkinColorRes(defaultSkinTheme), 0f)
                .init();
        if (readMenu != null) {
            readMenu.setImmersive(false);
        }
    }

    public static long getLastReadTime(ReadActivity activity) {
        return activity.lastReadTime;
    }

    private ReadAwardManager getOrCreateAdBridge() {
        if (adBridge == null) {
            adBridge = new ReadAwardManager();
        }
        return adBridge;
    }


    /**
     * 隐藏覆盖层，跳转到其标记的章节
     *
     * @param view
     */
    private void onHideTagLayer(View view) {
        adContainer.setVisibility(View.GONE);
        adContainer.setBackground(null);
        // The tag holds an Integer chapter index; jumping there resets the display offset to the
        // top before reloading the page.
        if (bookShelfItem != null && adContainer.getTag() != null) {
            bookShelfItem.setChapterIndex((Integer) adContainer.getTag());
            bookShelfItem.setDisplayOffset(0);
        }
        postLoadPage(null);
    }

    private boolean shouldSkipLock() {
        boolean isVip = UserSession.isVip();
        boolean isTimeLimit = isTimeLimitActive();
        return isVip || isTimeLimit;
    }

    //用于停靠底部的条
    private View bottomBarView;
    private TextView chapterTab;
    private boolean fullScreenRead;
    public ImageView floatImage;
    public ListenVideoAgainDlg listenVideoAgainDialog;
    private boolean isPageReady;
    private boolean isFirstEnter = true;

    private void loadBookData(String inBookId) {
        // With no shelf item there is neither a book id nor a chapter index to load, so the whole
        // load is skipped.
        if (null == bookShelfItem)
            return;
        if (bookShelfItem.getAuthor() != null && bookShelfItem.getCopyrightName() != null) {
            if (readController != null) {
                // The third argument is true unless lastChapterIndex is -1, so -1 acts as the "no
                // previous chapter" marker for opening the book.
                readController.openBook(bookShelfItem, inBookId, (lastChapterIndex != -1));
                // Chapter page setup and the download service binding run after openBook and
                // before loadChapter, so the chapter load sees an opened book in the controller.
                initChapterPage();
                bindDLBookService();
                bookChapterData.loadChapter(bookShelfItem.getChapterIndex(), false);
                if (readTaskTicker != null) {
                    readTaskTicker.load();
                }
            }
        } else {
            // 缺少作者或版权信息时先拉取书籍详情
            ShelfApi.instance().getBookDetail(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(),
                    (code, d) -> {
                        onBookInfoLoaded(inBookId, code, d);
                    });
        }
    }

    private void applyWidgetSkin(int theme) {
        // Skinning is skipped while the bar is hidden; setWidgetVisibility applies the skin again
        // when it shows the bar.
        if (bottomBarView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Themes 1 to 4, 7 and 8 keep this default coin icon; only 5 and 6 swap it. Unknown themes
        // also change no background or close icon.
        int drawbleId = R.drawable.icon_read_widget_coin_normal;
        switch (theme) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                bottomBarView.setBackgroundResource(R.drawable.icon_read_widget_bg_normal);
                backButton.setImageResource(R.drawable.icon_read_widget_close_normal);
                break;
            case 5:
                bottomBarView.setBackgroundResource(R.drawable.icon_read_widget_bg_brown);
                backButton.setImageResource(R.drawable.icon_read_widget_close_brown);
                drawbleId = R.drawable.icon_read_widget_coin_brown;
                break;
            case 6:
                bottomBarView.setBackgroundResource(R.drawable.icon_read_widget_bg_night);
                backButton.setImageResource(R.drawable.icon_read_widget_close_night);
                drawbleId = R.drawable.icon_read_widget_coin_night;
                break;
            default:
                break;
        }
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawbleId, null);
        if (drawable != null) {
            // setCompoundDrawables needs explicit bounds, so the intrinsic size is set first or
            // the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            chapterTab.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * This static accessor writes the field and returns the written value, so callers can use it
     * as an expression.
     */
    public static long setLastReadTime(ReadActivity activity, long lastReadTime) {
        activity.lastReadTime = lastReadTime;
        return lastReadTime;

    }


    private void fetchCloudyProgress() {
        if (!UserSession.isLoggedIn()) {
            // When logged out there is no cloud progress to compare, so the page is marked ready
            // for auto paging and the ad check is scheduled right away.
            isAutoPageShowing = true;
            scheduleAdCheck();
            return;
        }
        // 检查云书架该书进度
        CloudyBookShelfApi.instance().getCloudyBookProgress(bookShelfItem.getBookId(), new ApiListener() {
            private void applyCloudyProgress(CloudyBookProgress cache) {
                UserSession.setLoginStatus(4);
                getGuideView(ReadActivity.this).show();
                setCloudyProgress(ReadActivity.this, cache);
                setAutoPageShowing(ReadActivity.this, true);
                callShowChapterJumpDialog(ReadActivity.this);
            }

            @Override
            public void onFailure(int code, String msg) {
                setAutoPageShowing(ReadActivity.this, true);
                callScheduleAdCheck(ReadActivity.this);
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    try {
                        CloudyBookProgress cache = JsonUtils.fromJson(response.getData(), CloudyBookProgress.class);
                        // A chapter id of 0 is treated as "no cloud progress", the same as a
                        // missing or unparseable payload.
                        isCloudyBookProgress = cache != null && cache.getChapterId() != 0;
                        // The cloud progress is offered only when it differs from both the local
                        // chapter index and the reward type value, and cloud sync is enabled for
                        // this book; any other outcome falls through to the reset path.
                        if (isCloudyBookProgress
                                && cache.getChapterId() != getBookShelfItem(ReadActivity.this).getChapterIndex()
                                && cache.getChapterId() != getRewardType(ReadActivity.this)
                                && UserSession.isCloudyEnabled(getBookShelfItem(ReadActivity.this).getBookId())) {
                            // The network callback may arrive off the main thread, so the guide
                            // view and state changes are posted to the UI thread.
                            YYHandler.getInstance().runOnUi(() -> applyCloudyProgress(cache));
                            return;
                        }
                        // Every path that does not apply cloud progress, including parse errors
                        // and non-zero response codes, still sets auto page showing and resets
                        // state, so the page never waits on a missing result.
                        setAutoPageShowing(ReadActivity.this, true);
                        callScheduleAdCheck(ReadActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setAutoPageShowing(ReadActivity.this, true);
                        callScheduleAdCheck(ReadActivity.this);
                    }
                } else {
                    setAutoPageShowing(ReadActivity.this, true);
                    callScheduleAdCheck(ReadActivity.this);
                }
            }
        });
    }

    private void setWidgetVisibility(int visibility) {
        bottomBarView.setVisibility(visibility);
        backButton.setVisibility(visibility);
        chapterTab.setVisibility(visibility);
        ignoreAdContentTv.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            applyWidgetSkin(defaultSkinTheme);
        }
    }

    public static ProgressJumpDialog setChapterJumpDlg(ReadActivity activity, ProgressJumpDialog chapterJumpDlg) {
        activity.chapterJumpDlg = chapterJumpDlg;
        return chapterJumpDlg;
    }

    private int getSkinColorRes(int theme) {
        // Theme 0 means "use the current reading skin setting"; the returned resource then follows
        // that skin.
        if (theme == 0) {
            theme = ReadSettingManager.getInstance().getSettingInfo().getSkin();
        }
        if (theme == 1) {
            return R.color.color_E0EDD3;
        }
        if (theme == 2 || theme == 7) {
            return R.color.color_FCF1D8;
        }
        if (theme == 3) {
            return R.color.color_FFFFFF;
        }
        if (theme == 4 || theme == 8) {
            return R.color.color_FFEFED;
        }
        if (theme == 5) {
            return R.color.color_2B2623;
        }
        // Theme 6 and any value not listed fall back to black.
        return R.color.color_000000;
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void applyNoNetSkin(int theme) {
        if (null == adContainer)
            return;
        // Nothing is restyled while the ad container is hidden.
        if (adContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        Drawable drawable;
        int backResId;
        if (theme == 6) {
            drawable = ResourceUtil.getDrawable(getContext(), R.drawable.icon_no_net_night);
            bottomTextView.setTextColor(getResources().getColor(R.color.color_707070));
            backResId = R.drawable.vector_back_night;
        } else if (theme == 5) {
            drawable = ResourceUtil.getDrawable(getContext(), R.drawable.icon_no_net_brown);
            bottomTextView.setTextColor(getResources().getColor(R.color.color_B4A79F));
            backResId = R.drawable.vector_back_brown;
        } else {
            drawable = ResourceUtil.getDrawable(getContext(), R.drawable.icon_no_net_normal);
            bottomTextView.setTextColor(getResources().getColor(R.color.color_666666));
            backResId = R.drawable.vector_back_parchment;
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            bottomTextView.setCompoundDrawables(null, drawable, null, null);
        }
        // Themes 2 and 7 use a bitmap background; all other themes take the plain background color
        // from the reading settings.
        if (theme == 2 || theme == 7) {
            adContainer.setBackgroundResource(R.mipmap.yy_read_skin);
        } else {
            adContainer.setBackgroundColor(ReadSettingManager.getInstance().getSettingInfo().getBgColor());
        }

        closeButton.setImageResource(backResId);
    }


    public static boolean setPendingQuit(ReadActivity activity, boolean pendingQuit) {
        activity.isPendingQuit = pendingQuit;
        return pendingQuit;
    }

    private void applyLoadingImage() {
        ReadSettingInfo info = ReadSettingManager.getInstance().getSettingInfo();
        if (info != null && info.isNight()) {
            ImageLoader.load(this, R.drawable.read_page_loading_night, loadingImage);
        } else {
            ImageLoader.load(this, R.drawable.read_page_loading, loadingImage);
        }
    }

    public static void requestRewardUnlock(ReadActivity activity, int unlockMinute, int style, boolean delayed_return) {
        activity.loadUnlockRewardVideo(unlockMinute, style, delayed_return);
    }

    private NextPageContentBean getReadPageInfo() {
        if (readController != null) {
            return readController.getPageReportData();
        }
        return null;
    }

    private void onBenefitClick(View view) {
        // With no network the benefit page is not opened, and only a toast is shown.
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(ReadActivity.this, R.string.http_error, Toast.LENGTH_SHORT);
            return;
        }
        BenefitActivity2.startBenefitActivity(this, StatTracker.getInstance().
                buildTrace(null, "63-1-2"
                        , bookShelfItem != null ? String.valueOf(bookShelfItem.getBookId()) : ""
                        , new HashMap<>())
        );
        // The widget is hidden and any pending auto-hide message is removed so the handler cannot
        // change the menu after leaving for the benefit page.
        setWidgetVisibility(View.GONE);
        uiHandler.removeMessages(MSG_HIDE_VIEW);
        StatTracker.getInstance().track("63-1-2", "click", new HashMap<>());
    }

    private void onScreenRefresh() {
        // Refresh events are posted only while the current page is of type 2; on any other page,
        // or with no controller, nothing is sent.
        if (readController == null || readController.getCurrentPage() == null || !(readController.getCurrentPage().type == ReadPageController.PAGE_AD)) {
            YYLog.logE("ScreenReadTime", "插屏刷新  当前没在插屏页面3 == ");
            return;
        }
        YYLog.logE("ScreenReadTime", "插屏刷新  当前在插屏页面3 == ");
        ScreenRefreshEvent screenRefreshEvent = new ScreenRefreshEvent();
        EventBus.getDefault().post(screenRefreshEvent);
    }

    private void refreshReadState() {
        if (fullScreenRead) {
            updateImmersionBarFull();
        } else {
            restoreStatusBar();
        }
    }

    @SuppressLint("WrongConstant")
    private void handleQuitCondition(boolean isMeetQuitCondition) {
        // Quit handling is ignored once the activity is no longer running.
        if (!isRunning)
            return;
        // The exit benefit list depends on this session's read time; a non-empty list shows the
        // quit dialog in place of the normal exit flow.
        exitBenefitList = newUserExitHelper.getExitList(mThisReadTime);
        if (exitBenefitList != null && !exitBenefitList.isEmpty()) {
            showQuitDialog();
        } else {
            // An open catalog is closed first and the activity stays, so a back press dismisses
            // the catalog before leaving.
            if (catalogLayout.isShown()) {
                catalogLayout.hide();
                return;
            }
            // Only temporary books ask to be added to the shelf; books already on the shelf finish
            // at once.
            if (mIsTmpBook) {
                if (isMeetQuitCondition) {
                    finish();
                } else {
                    if (autoPageView != null) {
                        // Auto paging is stopped so pages do not turn behind the add-to-shelf
                        // dialog.
                        autoPageView.stop();
                    }
                    AddBookDialogHelper.getInstance().show(getSupportFragmentManager(),

                            "是否将《" + bookShelfItem.getBookName() + "》加入书架？", "", "", 0, new ReadAddBookDialog.AddBookListener() {
                                @Override
                                public void onCancel() {
                                    StatTracker.getInstance().track("12-22-3", "click", new HashMap<>());
                                    if (getBookShelfItem(ReadActivity.this) != null) {
                                        // Declining removes the temporary book from the shelf
                                        // manager and broadcasts a delete so other screens drop it
                                        // as well.
                                        BookShelfManager.getInstance().remove(getBookShelfItem(ReadActivity.this).getBookId(), false);
                                        try {
                                            EventBus.getDefault().post(new ControlParams("deleteBook", 0, getBookShelfItem(ReadActivity.this).getBookId()));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ReadActivity.this.finish();
                                }

                                @Override
                                public void onClose() {
                                    StatTracker.getInstance().track("12-22-4", "click", new HashMap<>());
                                }

                                @Override
                                public void onConfirm() {
                                    StatTracker.getInstance().track("12-22-2", "click", new HashMap<>());
                                    callAddToBookShelf(ReadActivity.this, false);
                                    ReadActivity.this.finish();
                                }

                                @Override
                                public void onViewCreate() {

                                    StatTracker.getInstance().track("12-22-1", "show", new HashMap<>());

                                }
                            });
                }
            } else {
                finish();
            }
        }
    }

    public static ListenPermissionDialog getPermissionDialog(ReadActivity activity) {
        return activity.permissionDialog;
    }

    private void loadWaBaoConfig() {
        // 运行模式为 2 或 3 时不加载挖宝配置
        if (UserSettings.INSTANCE.getRunningMode() == 2 || UserSettings.INSTANCE.getRunningMode() == 3) {
            return;
        }

        getActByTypeCached(18).subscribe(actBean -> {
            WaBaoCfg preCfg = RewardCache.getInstance().getWaBaoCfg();
            // The previous config's curEcpm is kept and carried into the new config; the cache is
            // then cleared, so if the new data is incomplete the cache stays null and no event is
            // posted.
            int cur = preCfg != null ? preCfg.curEcpm : 0;
            RewardCache.getInstance().setWaBaoCfg(null);
            WaBaoCfg cfg = new WaBaoCfg();
            // A usable config needs a non-empty style list, non-empty task extra and, below,
            // non-empty extra on the first style; only the first style is read.
            if (actBean != null && actBean.getStyleList() != null && actBean.getStyleList().size() > 0 && !TextUtils.isEmpty(actBean.getTaskExtra())) {
                BenefitStyleBean styleBean = actBean.getStyleList().get(0);
                if (styleBean != null && !TextUtils.isEmpty(styleBean.getExtra())) {
                    ReadIntroCfg readIntro = null;
                    ReadTimeCfg readTime = null;
                    // Both JSON blobs must parse; if either throws or yields null, nothing is
                    // cached or posted.
                    try {
                        readIntro = Util.Gson.fromJson(styleBean.getExtra(), ReadIntroCfg.class);
                        readTime = Util.Gson.fromJson(actBean.getTaskExtra(), ReadTimeCfg.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (readIntro != null && readTime != null) {
                        cfg.key = actBean.getKey();
                        cfg.times = readTime.hasTimes;
                        cfg.curEcpm = cur;

                        cfg.styleList = readIntro.items;
                        WaBaoCfg.Config config = new WaBaoCfg.Config();
                        config.readAge = readTime.readTime;
                        config.interval = readTime.interval;
                        config.rule = readIntro.intro;
                        cfg.config = config;

                        RewardCache.getInstance().setWaBaoCfg(cfg);
                        EventBus.getDefault().post(new WaBaoCfgEvent());
                    }
                }
            }
        });
    }
    public CoinExchangeConfig adManager;
    private boolean isPaused;

    private void applyReadTheme(int themeId) {
        markView.applyTheme(themeId, readMenu.getBgStyle());
        bookChapterData.applyTheme(themeId, readMenu.getBgStyle());
        setFloatViewTheme(themeId);
        applyWidgetSkin(themeId);
        autoPageView.setTheme(themeId);

        // Unknown theme ids keep -1 everywhere, which gives white (0xFFFFFFFF) as a color and an
        // invalid resource id for the images.
        int tabSelectedColor = -1;
        int tabUnselectedColor = -1;
        int overlayColor = -1;
        int bookmarkIconRes = -1;
        int menuIconRes = -1;
        int backIconRes = -1;
        switch (themeId) {
            case 1:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_262C1F);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_80867A);
                overlayColor = ContextCompat.getColor(this, R.color.color_EAF4DF);
                bookmarkIconRes = R.drawable.vector_mark_green;
                menuIconRes = R.drawable.vector_read_menu_green;
                backIconRes = R.drawable.vector_read_left_back_green;
                break;
            case 2:
            // Themes 2 and 7 share the parchment palette, and 4 and 8 share the pink one.
            case 7:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_462E0C);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_B9A685);
                overlayColor = ContextCompat.getColor(this, R.color.color_FFF7E6);
                bookmarkIconRes = R.drawable.vector_mark_parchment;
                menuIconRes = R.drawable.vector_read_menu_parchment;
                backIconRes = R.drawable.vector_read_left_back_parchment;
                break;
            case 3:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_222222);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_666666);
                overlayColor = ContextCompat.getColor(this, R.color.color_F6F6F6);
                bookmarkIconRes = R.drawable.vector_mark_gray;
                menuIconRes = R.drawable.vector_read_menu_gray;
                backIconRes = R.drawable.vector_read_left_back_gray;
                break;
            case 4:
            case 8:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_4D1A23);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_9F5F57);
                overlayColor = ContextCompat.getColor(this, R.color.color_FFF7F6);
                bookmarkIconRes = R.drawable.vector_mark_pink;
                menuIconRes = R.drawable.vector_read_menu_pink;
                backIconRes = R.drawable.vector_read_left_back_pink;
                break;
            case 5:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_B4A79F);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_988D88);
                overlayColor = ContextCompat.getColor(this, R.color.color_3E3936);
                bookmarkIconRes = R.drawable.vector_mark_brown;
                menuIconRes = R.drawable.vector_read_menu_brown;
                backIconRes = R.drawable.vector_read_left_back_brown;
                break;
            case 6:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_707070);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_565656);
                overlayColor = ContextCompat.getColor(this, R.color.color_222222);
                bookmarkIconRes = R.drawable.vector_mark_night;
                menuIconRes = R.drawable.vector_read_menu_night;
                backIconRes = R.drawable.vector_read_left_back_night;
                break;
            default:
                break;
        }
        // State order matters: ColorStateList uses the first matching entry, so selected and
        // pressed come before the empty catch-all state that gives the unselected color.
        int[][] tabSelectorStates = new int[][]{
            new int[]{android.R.attr.state_selected},
            new int[]{android.R.attr.state_pressed},
            new int[0]
        };
        int[] tabSelectorColors = new int[]{
            tabSelectedColor,
            tabSelectedColor,
            tabUnselectedColor
        };

        chapterTabTv.setTextColor(new ColorStateList(tabSelectorStates, tabSelectorColors));
        markTabTv.setTextColor(new ColorStateList(tabSelectorStates, tabSelectorColors));
        overlayView.setBackgroundColor(overlayColor);
        bottomBar.setBackgroundColor(overlayColor);
        // The bookmark drawable goes to adTagView and the menu drawable goes to bookmarkIcon;
        // those assignments stay as written.
        adTagView.setImageResource(bookmarkIconRes);
        bookmarkIcon.setImageResource(menuIconRes);
        backButtonIcon.setImageResource(backIconRes);
    }

    public static View getBottomBarView(ReadActivity activity) {
        return activity.bottomBarView;
    }

    public static ListenPermissionDialog setPermissionDialog(
        final ReadActivity activity,
        ListenPermissionDialog value
    ) {
        // Assigns the dialog to the field and returns the same value, so it can be used inline as
        // an expression.
        return activity.permissionDialog = value;
    }

    private void requestUserReadConfig(final int type) {
        ReadApi.instance().getUserReadTaskConfig(this, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                // The listener may be called off the main thread, so every view and field update
                // below is moved to the main dispatcher. A non-zero code or unparsable data drops
                // the whole update and keeps the previous values.
                AsyncExecutor.run(Dispatcher.MAIN, () -> {
                    if (response.getCode() != 0) {
                        return;
                    }
                    UserReadCfg userReadCfg = (UserReadCfg) JsonUtils.parseJson(response.getData(),
                        new TypeToken<UserReadCfg>() {
                        }.getType());
                    if (userReadCfg == null) {
                        return;
                    }
                    setCountdownLayer(ReadActivity.this, userReadCfg.getCountdownLayer());
                    // The daily read age set here is overwritten further down when getReadAge() is
                    // present, so the later value wins.
                    setDailyReadAge(ReadActivity.this, userReadCfg.getDailyReadAge());
                    couldSendTts = userReadCfg.getCouldSendTts();
                    // The setting manager and the recommendation view must read the page state
                    // after it was just set, not the raw config field.
                    ReadSettingManager.getInstance().setDailyReadAge(getDailyReadAge(ReadActivity.this));
                    if (getRecomView(ReadActivity.this) != null) {
                        getRecomView(ReadActivity.this).setDailyReadAge(getDailyReadAge(ReadActivity.this));
                    }
                    setPageLoadCount(ReadActivity.this, userReadCfg.getDelayTimeFactor());
                    // The first-login button text is applied only for request type 1; other types
                    // leave it unchanged.
                    if (type == 1) {
                        setLastSource(ReadActivity.this, userReadCfg.getFirstLoginButtonDesc());
                    }

                    //阅读任务
                    if (userReadCfg.getTaskReadAge() != null) {
                        readTask = userReadCfg.getTaskReadAge();
                    }
                    ReadSettingManager.getInstance().setCoinExchange(userReadCfg.getCoinExchange());
                    ReadSettingManager.getInstance().setSevenSignAdFeePopText(userReadCfg.getSevenSignAdFeePopText());
                    ServiceLocator.INSTANCE.get(SignConfig.class)
                        .setCofId(String.valueOf(userReadCfg.getSevenSignCfgId()));

                    if (userReadCfg.getCoinExchange() != null) {
                        if (userReadCfg.getCoinExchange().getExchangeFreeAds() != null) {
                            // Stores today's exchange count under a fixed key so it can be read
                            // outside this activity; the whole chain is null-checked because
                            // either level may be missing.
                            DefaultKV.getInstance(EvveZaApplication.getContext())
                                .putValue("key_coin_exc_ignore_ad_count",
                                    userReadCfg.getCoinExchange().getExchangeFreeAds()
                                        .getUserDailyExchangeCnt());
                        }
                    }
                    if (userReadCfg.getAcct() != null) {
                        DefaultKV.getInstance(EvveZaApplication.getContext())
                            .putValue("key_user_coin_num", userReadCfg.getAcct().getCoins());
                    }
                    if (userReadCfg.getCoinExchange() != null
                        && userReadCfg.getCoinExchange().getExchangeVip() != null) {
                        if (userReadCfg.getCoinExchange().getExchangeVip().getReadPopupSw() != null
                            && userReadCfg.getCoinExchange().getExchangeVip().getLevelList() != null
                            && userReadCfg.getCoinExchange().getExchangeVip().getLevelList()
                            .size() > 0) {
                            // cheapest level first
                            List<CoinExcChangeBean.LevelListBean> levelList = new ArrayList<>();
                            levelList.addAll(
                                userReadCfg.getCoinExchange().getExchangeVip().getLevelList());
                            // Sorts a copy so the server's list order is left alone, ascending by
                            // coin cost, so index 0 is the cheapest level; for coins 300, 100, 200
                            // the order becomes 100, 200, 300. Subtraction is only sound while
                            // coin values stay far from the int limits.
                            Collections.sort(levelList,
                                (bean1, bean2) -> bean1.getCoins() - bean2.getCoins());

                            CoinExcChangeBean.ExchangeVipBean.ReadPopupSwBean readPopupSwBean =
                                userReadCfg.getCoinExchange()
                                    .getExchangeVip()
                                    .getReadPopupSw();

                            adManager = new CoinExchangeConfig();
                            adManager.readAge = readPopupSwBean.getReadAge();
                            // Any status other than 1, including 0 or an unknown value, turns the
                            // popup off.
                            adManager.showPopup =
                                readPopupSwBean.getStatus() != 1 ? false : true; //0:否，1：是
                            // The popup shows the amount and name of the cheapest level only; the
                            // size check above guarantees index 0 exists.
                            adManager.amount = levelList.get(0).getAmount();
                            adManager.name = levelList.get(0).getName();
                            userAcct = userReadCfg.getAcct();
                            // The presenter may not exist yet; in that case the config is only
                            // kept in adManager for later use.
                            if (getReadPresenter(ReadActivity.this) != null) {
                                getReadPresenter(ReadActivity.this).setCoinVipCfg(adManager);
                            }
                        }
                    }

                    if (userReadCfg.getReadAge() != null) {
                        readAgeBean = userReadCfg.getReadAge();
                        setDailyReadAge(ReadActivity.this, readAgeBean.getDailyReadAge());
                        // Runs after the page state is updated so the refreshed display uses the
                        // new daily read age.
                        callRefreshReadState(ReadActivity.this);
                    }

                    if (userReadCfg.getSevenSignLayer() != null) {
                        sevenSignLayer = userReadCfg.getSevenSignLayer();
                    }

                });
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Marks the book as off the shelf, then hides the menu, the guide, the ad views and the
     * catalog, keeping only the root layout visible.
     */
    private void showBookOffState() {
        isBookOff = true;
        bookOffText.setText(getString(R.string.book_already_off));
        bookOffLayout.setVisibility(View.GONE);
        readMenu.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        catalogLayout.close();
        rootLayout.setVisibility(View.VISIBLE);
        adTagView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }

    public static void startTts(ReadActivity activity, Context context, int bookId, int pageId,
        String bookName, String chapterName, TtsConfigBean ttsConfigBean) {
        activity.startSpeech(context, bookId, pageId, bookName, chapterName, ttsConfigBean);
    }

    /**
     * The argument is not used; the guide counts as hidden when it is absent or not VISIBLE.
     */
    private Boolean isGuideHidden(PullActBean pullActBean) {
        return (guideView == null || guideView.getVisibility() != View.VISIBLE);
    }

    /**
     * Auto paging is paused while an exit dialog is up; the sheet's cancel callback resumes it.
     */
    private void showQuitDialog() {
        if (null == bookShelfItem) {
            return;
        }

        if (autoPageView != null) {
            autoPageView.pause();
        }

        // Exit type 3 goes through the dialog queue instead of a fragment sheet, so it does not
        // overlap other queued dialogs. The bean is built by an async task and dispatched on the
        // main thread.
        if (newUserExitHelper.getExitType() == 3) {
            DialogJob dialogJob = DialogJob.Create(NewUserExitBookDlg.class, AsyncExecutor.submit(
                new AsyncTask2<NewUserExitDlgBean>() {
                    @Override
                    public NewUserExitDlgBean submit() {
                        NewUserExitDlgBean newUserExitDlgBean = new NewUserExitDlgBean();

                        newUserExitDlgBean.bookName = getBookShelfItem(
                            ReadActivity.this).getBookName();
                        newUserExitDlgBean.isBookInBookshelf = !mIsTmpBook;
                        newUserExitDlgBean.id = getNewUserExitHelper(ReadActivity.this).getExitId();
                        newUserExitDlgBean.bookId = getBookShelfItem(
                            ReadActivity.this).getBookId();
                        // Only the first exit config entry supplies the activity id, source and
                        // image; with a null or empty list those fields keep their defaults.
                        if (getExitCfgList(ReadActivity.this) != null
                            && getExitCfgList(ReadActivity.this).size() > 0) {
                            newUserExitDlgBean.actId = ((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(
                                ReadActivity.this).get(
                                0)).getActId();
                            newUserExitDlgBean.source = ((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(
                                ReadActivity.this)
                                .get(0))
                                .getSource();
                            newUserExitDlgBean.imageUrl = ((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(
                                ReadActivity.this).get(0))
                                .getImageUrl();
                        }
                        // 列表可能为null

                        return newUserExitDlgBean;
                    }
                }).thread(Dispatcher.MAIN), 0x00000080);
            dialogJob.setOnSuccessListener(dialog -> bindNewUserExitDialog(dialog));

            DialogManagerCompat.getDialogManagerCompat(this).offer(dialogJob);

        } else {
            // The sheet is shown only while the activity is running, because a fragment
            // transaction on a stopped activity can throw.
            if (!isRunning) {
                return;
            }
            String title = "";
            // With no benefit entries the title stays an empty string.
            if (exitBenefitList != null && !exitBenefitList.isEmpty()) {
                title = exitBenefitList.get(0).getTitle();
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            newUserQuitSheet = ReadNewUserQuitSheetFragment.newInstance(
                bookShelfItem.getBookName(), bookShelfItem.getBookId(),
                newUserExitHelper.getExitId(),
                !mIsTmpBook, adExtra, exitBenefitList, title,
                newUserExitHelper.getExitStyle());

            newUserQuitSheet.setOnQuitListener(new ReadNewUserQuitSheetFragment.OnQuitConfirmListener() {
                @Override
                public void onCancel() {
                    if (null != getAutoPageView(ReadActivity.this)) {
                        getAutoPageView(ReadActivity.this).resume();
                    }
                }

                @Override
                public void onConfirm() {

                }
            });
            newUserQuitSheet.show(fragmentManager, "read_new_quit_tag");
        }
    }

    public static void callOnReadTimeTick(ReadActivity activity, int couldTts) {
        activity.onReadTimeTick(couldTts);
    }

    /**
     * Priority order: coin exchange showing gives 1, then the ad feature gives 2, then a book
     * update gives 3, and otherwise 4.
     */
    private int getReadMode() {
        if (isCoinExcShowing) {
            return 1;
        } else if (AdManager.getInstance().isFeatureOn()) {
            return 2;
        } else if (hasBookUpdate) {
            return 3;
        }
        return 4;
    }

    private void hideReadTimer(View view) {
        setWidgetVisibility(View.GONE);
        // Removes any pending hide-menu message so it cannot fire after the timer is already
        // hidden.
        uiHandler.removeMessages(MSG_HIDE_VIEW);
    }

    private void showRedPackageDialog() {
        DialogJob dialogJob = DialogJob.Create(RedPackageDialog.class, getRedPackageData(),
            0x00000080);
        DialogManagerCompat.getDialogManagerCompat(this).offer(dialogJob);
    }

    public static void callShowRewardAd(ReadActivity activity, String siteExtra, int siteId) {
        activity.showRewardAd(siteExtra, siteId);
    }

    /**
     * Returns the x position in window coordinates. The view must exist in this layout, because a
     * missing id makes findViewById return null and the next call throws.
     */
    private int getViewLocationX(int viewId) {
        int[] intArray = new int[2];
        View targetView = this.findViewById(viewId);
        targetView.getLocationInWindow(intArray);
        return intArray[0];
    }
    private boolean isBookFee = true;

    private boolean isLoading;
    private String animationFlag;

    private long lastConfigPullTime;

    private int adCountdown;

    private String pendingTrace;

    /**
     * Only exit dialogs of the new-user type get the listener; any other dialog is returned
     * untouched.
     */
    private void bindNewUserExitDialog(final IBaseDialog dialog) {
        if (!(dialog instanceof NewUserExitBookDlg)) return;
        NewUserExitBookDlg exitDialog = (NewUserExitBookDlg) dialog;
        exitDialog.setListener(new NewUserExitBookDlg.OnExitDialogListener() {
            @Override
            public void clickAddBookToBookshelf() {
                // The report bean is built before the shelf event is posted and captured by the
                // response callback, which uses it to read the book id to record.
                CloudyBookReportBean reportedBook = new CloudyBookReportBean(getBookShelfItem(ReadActivity.this));
                EventCenter.getDefault().post(new AddBookshelfEvent(getBookShelfItem(ReadActivity.this).getBookId()));
                CloudyBookShelfApi.instance().updateCloudyShelf(ReadActivity.this,
                        reportedBook,
                        getBookShelfItem(ReadActivity.this).getBookId(),
                        getBookShelfItem(ReadActivity.this).getChapterIndex(),
                        getBookShelfItem(ReadActivity.this).getDisplayOffset(),
                        Util.Time.millis2String(System.currentTimeMillis()),
                        getBookShelfItem(ReadActivity.this).getSource(),
                        new ApiListener() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                int code = response.getCode();
                                // Any non-zero response code leaves the local cloud-book record
                                // unchanged; failures are ignored as well.
                                if (code != 0) {
                                    return;
                                }
                                UserSession.addCloudBook(reportedBook.getBookId());

                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                // The book stops counting as temporary as soon as the add is requested, before the
                // server responds, so a later exit does not delete it.
                mIsTmpBook = false;
            }

            @Override
            public void clickExitCancel() {
                if (getAutoPageView(ReadActivity.this) != null) getAutoPageView(ReadActivity.this).resume();
            }

            @Override
            public void clickExitRead() {
                // A temporary book is removed from the shelf on exit, and a deleteBook event
                // carrying its id is posted so other listeners can drop it too.
                if (mIsTmpBook) {
                    BookShelfManager.getInstance().deleteBook(getBookShelfItem(ReadActivity.this).getBookId(),
                            false);
                    // A failure while posting the delete event is only printed, so finish() below
                    // still runs.
                    try {
                        EventCenter.getDefault().post(new ControlParams(
                                "deleteBook", 0, getBookShelfItem(ReadActivity.this).getBookId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }

            @Override
            public void clickJump(int jumpType, String trace) {
                JsonUtils.jump(ReadActivity.this,
                        ((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(ReadActivity.this).get(0)).getJumpUrl(),
                        "", trace);
                // The report is sent only when that entry carries no activity id but does carry a
                // non-zero book id.
                if (((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(ReadActivity.this).get(0)).getActId() == 0
                        && ((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(ReadActivity.this).get(0)).getBookId() != 0) {
                    ExposeTracker.INSTANCE.get("5005")
                            .addClick(((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(ReadActivity.this).get(0)).getBookId() + "");
                }
            }
        });
    }

    private void showListenPermissionDlg(long expireTime) {
        String ttsOpenUrl = ActionUrl.URL_AD_VIP;
        int time = 30;
        if (ttsConfig != null) {
            // A configured unlock minute of zero or less falls back to the same 30 minutes used
            // when there is no tts config at all.
            time = ttsConfig.getUnlockMinute() > 0 ? ttsConfig.getUnlockMinute() : 30;
            // a configured jump url replaces the default one and carries the tts trace and book id
            if (ttsConfig.getVipJumpUrl().length() > 0) {
                // A configured url that lacks "http" is treated as a path and prefixed with the
                // fixed h5 host; one that contains "http" anywhere is used as it stands.
                String vipJumpUrl = ttsConfig.getVipJumpUrl().contains("http") ? ttsConfig.getVipJumpUrl() : "https://h5.example" + ttsConfig.getVipJumpUrl();
                // The trace and book id are appended with "&" when the url already has a query
                // string and with "?" otherwise, so the result stays a single well-formed query.
                ttsOpenUrl = vipJumpUrl.contains("?") ? vipJumpUrl + "&trace=tts&book_id=" + bookShelfItem.getBookId() : vipJumpUrl + "?trace=tts&book_id=" + bookShelfItem.getBookId();
            }
        }
        // Only one permission dialog is shown at a time: a new one is built only when none exists
        // or the previous one is no longer showing.
        if (listenPermissionDlg == null || !listenPermissionDlg.isShowing()) {
            // Auto reading is switched off before the dialog is shown, so showing the dialog
            // always leaves isAutoRead false.
            isAutoRead = false;
            AppLogger.log("listenPermission", "show=");
            // The url and minute are copied into finals because the anonymous listener below can
            // only capture effectively final locals, and time and ttsOpenUrl are reassigned above.
            final String jumpUrl = ttsOpenUrl;
            final int minute = time;
            listenPermissionDlg = ListenPermissionExpireDlg.showDialog(this, bookShelfItem, time,
                    expireTime, new ListenPermissionExpireDlg.PermissionListener() {
                        @Override
                        public void clickRewardVideo(ListenPermissionExpireDlg dialog) {
                            callShowUnlockDialog(ReadActivity.this, minute,false);
                        }

                        @Override
                        public void clickOpenVipButton() {
                            // The pending-resume flag is set before leaving for the web page, so
                            // it is already in place when this activity comes back to the front.
                            setDialogShowing(ReadActivity.this, true);
                            WebViewActivity.showAndSetStatusBarColorWithTrace(ReadActivity.this,
                                    jumpUrl, "privilegeAd", "", "3B3B3B", "12-15-13");
                        }

                        @Override
                        public void onClose() {

                        }
                    });
            // Clearing the stored dialog on dismiss lets the next call build a fresh dialog
            // through the null check above.
            listenPermissionDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setListenPermissionDlg(ReadActivity.this, null);
                }
            });
        }
    }

    public static void callSetWidgetVisibility(ReadActivity activity, int visible) {
        activity.setWidgetVisibility(visible);
    }

    public static int getDailyReadAge(ReadActivity activity) {
        return activity.dailyReadAge;
    }

    private void initChapterPage() {
        viewPager = findViewById(R.id.chapter_view_pager);
        chapterTabTv.setOnClickListener((v) -> showFirstTab(v));
        markTabTv.setOnClickListener((v) -> showSecondTab(v));

        BookChapterData.CatalogListener catalogListener = new BookChapterData.CatalogListener() {
            @Override
            public int getDLCurrentChapterId() {
                if (null != getDownloadService(ReadActivity.this))
                    return getDownloadService(ReadActivity.this).getCurrentChapterId(
                            getBookShelfItem(ReadActivity.this).getBookId());
                return 0;
            }

            @Override
            public void changePushState() {
                String baseMsg = ReadSettingManager.getInstance().pushState == KEY_READ_BOOK_PUSH_STATE_OPEN ? "已开启更新通知" : "已关闭更新通知";
                ToastUtil2.show(ReadActivity.this, baseMsg, Toast.LENGTH_SHORT);
                if (getBookChapterData(ReadActivity.this) != null)
                    getBookChapterData(ReadActivity.this).refresh();
                if (getMarkView(ReadActivity.this) != null)
                    getMarkView(ReadActivity.this).refresh();

            }

            @Override
            public void checkTopMark() {
                onScrollAnimFinish();
            }

            @Override
            public BookmarkManager getMarkEngine() {
                return getReadPresenter(ReadActivity.this).getBookmarkManager();
            }

            @Override
            public void setChapterCount(int chapterCount) {
                if (getReadPresenter(ReadActivity.this) != null) {
                    getReadPresenter(ReadActivity.this).setChapterCount(chapterCount);
                    getReadPresenter(ReadActivity.this).bookShelfItem.chapterCount = chapterCount;
                }
                if (getReadMenu(ReadActivity.this) != null)
                    getReadMenu(ReadActivity.this).refreshChapterCount();
            }

            @Override
            public void setMarkState(String lastReadName, int readChapterCount, int openShortReview) {
                if (getMarkView(ReadActivity.this) != null)
                    getMarkView(ReadActivity.this).setMarkState(lastReadName, readChapterCount, openShortReview);
            }

            @Override
            public boolean isFinished() {
                return getBookShelfItem(ReadActivity.this).isFinished();
            }

            @Override
            public void gotoChapter(int chapterId) {
                // Auto paging in state 2 is paused before jumping so it does not keep flipping
                // pages across the chapter change.
                if (getAutoPageView(ReadActivity.this).getState() == AutoPageView.STATE_PAUSED) {
                    getAutoPageView(ReadActivity.this).pause();
                }
                boolean isCanFlipChapter = isCanFlipChapter(getBookShelfItem(ReadActivity.this).getBookId(), chapterId, getBookShelfItem(ReadActivity.this).getFeeState());
                // When the chapter may not be opened, a toast is shown and nothing else happens:
                // no jump, no cache write and no read-state update.
                if (!isCanFlipChapter) {
                    ToastUtil2.show(ReadActivity.this, "只有会员才可以离线看书", Toast.LENGTH_SHORT);
                    return;
                }

                final boolean willStartLoadNovel = getReadPresenter(ReadActivity.this).jumpChapter(chapterId, true);
                // The catalog is closed only when the presenter reports that loading will start.
                if (willStartLoadNovel) getCatalogLayout(ReadActivity.this).close();
                // chapter ids are numbered from the book id onwards
                if (getReadMenu(ReadActivity.this) != null) getReadMenu(ReadActivity.this).setCurChapterIndex(chapterId - getBookShelfItem(ReadActivity.this).getBookId() - 1);
                // The chosen chapter is saved per user and book, with both ids stored as strings.
                ChapterCache.INSTANCE.saveChapter(getViewPager(ReadActivity.this).getContext(),
                        UserSession.getUserId(), String.valueOf(getBookShelfItem(ReadActivity.this).getBookId()),
                        String.valueOf(chapterId));
                updateChapterReadState(chapterId);
            }

            @Override
            public void gotoMark(BookMarkItem mark) {
                getCatalogLayout(ReadActivity.this).close();
                getReadPresenter(ReadActivity.this).openBookmark(mark);
            }

            @Override
            public void toBookDetailPage() {
                // Page indexes 2 and 3 leave the catalog open and skip the detail refresh, as does
                // a started state below.
                if (getAdolescentState(ReadActivity.this) == 2 || getAdolescentState(ReadActivity.this) == 3) {
                    return;
                }
                if (isBookDetailOpening(ReadActivity.this))
                    return;
                getCatalogLayout(ReadActivity.this).close();
                callOnBookDetailClick(ReadActivity.this);
                StatTracker.getInstance().track("12-46-3", "click", new HashMap<>());
            }


        };
        bookChapterData.setBookData(bookShelfItem);
        bookChapterData.setCatalogListener(catalogListener);
        markView.setBookData(bookShelfItem);
        markView.setCatalogListener(catalogListener);

        ArrayList<View> views = new ArrayList<>();
        views.add(bookChapterData);
        views.add(markView);

        AdapterViewPager mAdapter = new AdapterViewPager(views);
        viewPager.setAdapter(mAdapter);
        // The offscreen limit equals the number of pages, so both the catalog and the mark page
        // stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(views.size());
        // Swiping is turned off, so the pages change only through the two tab clicks.
        viewPager.setDisableScroll(true);

        final ViewPager.OnPageChangeListener viewChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The current item, not the position argument, decides which tab title is bold and
                // selected: item 0 highlights the title, any other item the subtitle.
                if (ReadActivity.getViewPager(ReadActivity.this).getCurrentItem() == 0) {
                    getChapterTabTv(ReadActivity.this).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    getMarkTabTv(ReadActivity.this).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    getMarkTabTv(ReadActivity.this).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    getChapterTabTv(ReadActivity.this).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                getChapterTabTv(ReadActivity.this).setSelected(ReadActivity.getViewPager(ReadActivity.this).getCurrentItem() == 0);
                getMarkTabTv(ReadActivity.this).setSelected(ReadActivity.getViewPager(ReadActivity.this).getCurrentItem() == 1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };

        viewPager.addOnPageChangeListener(viewChangeListener);

        // The listener is called once by hand because registering it does not fire it, so the tabs
        // start styled for page 0.
        viewChangeListener.onPageSelected(0);
    }

    private void showNewUserSignDialog() {
        // The sign dialog is queued through the dialog manager rather than shown at once, so it
        // waits its turn behind other queued dialogs.
        DialogJob dialogJob = DialogJob.Create(NewUserSignDialog.class,getSignWelfare("13", true), 32);
        dialogJob.setOnSuccessListener(dialog -> setDialogDismissListener(dialog));
        DialogManagerCompat.getDialogManagerCompat(this).offer(dialogJob);
    }

    public static ReadTaskTicker getReadTaskTicker(ReadActivity activity) {
        return activity.readTaskTicker;
    }

    /**
     * The value passed in is also returned, so a caller can store and use it in one expression.
     */
    public static int setDailyReadAge(ReadActivity activity, int dailyReadAge) {
        activity.dailyReadAge = dailyReadAge;
        return dailyReadAge;
    }

    private void initTimeTask() {
        adolescentListener = () -> checkTeenagerPassword();

    }


    /**
     * Only code 113008 changes the screen, to the book-off state; every other code is ignored.
     */
    private void handleErrorCode(int code) {
        switch (code) {
            case 113008:
                showBookOffState();
                break;
            default:
                return;
        }
    }

    private void onBookStateChanged(Boolean isOnShelf) {
        showSignDialogs();
    }

    private void refreshMenuState() {
        // Users with a level below 4 never get their menu state refreshed.
        if (UserSession.getLevel() < 4) {
            return;
        }

        // The refresh needs the menu, the controller and loaded content; until then it is skipped.
        if (readMenu != null && readController != null && readController.isOpened()) {
            // Auto paging counts as on in states 1 and 2.
            readMenu.setAutoPageState(autoPageView.getState() == AutoPageView.STATE_RUNNING
                    || autoPageView.getState() == AutoPageView.STATE_PAUSED);
            if (bookDetailView != null) {
                bookDetailView.refresh();
            }
            autoPageView.refresh();
        }
    }

    public static ReadCopySelectView getCopySelectView(ReadActivity activity) {
        return activity.copySelectView;
    }

    public static RecomView getRecomView(ReadActivity activity) {
        return activity.recomView;
    }

    private void initViews() {
        bookOffLayout = findViewById(R.id.content_layout);
        readMenu = findViewById(R.id.read_menu);
        guideView = findViewById(R.id.read_guide);
        catalogLayout = findViewById(R.id.catalog_root);
        rootLayout = findViewById(R.id.tips_layout);
        menuButton = findViewById(R.id.back_btn);
        bookOffText = findViewById(R.id.title_tv);
        overlayView = findViewById(R.id.footer_bg_v);
        bottomBar = findViewById(R.id.view_chapter_holder);
        chapterTabTv = findViewById(R.id.chapter_tab);
        markTabTv = findViewById(R.id.mark_tab);
        adTagView = findViewById(R.id.added_mark_iv);
        bottomBarView = findViewById(R.id.ignore_ad_widget_bg);
        backButton = findViewById(R.id.iv_ignore_ad_close);
        chapterTab = findViewById(R.id.tv_ignore_ad_widget_title);
        ignoreAdContentTv = findViewById(R.id.tv_ignore_ad_widget_content);
        autoPageView = findViewById(R.id.view_auto_page);
        adContainer = findViewById(R.id.fl_load_error_container);
        bottomTextView = findViewById(R.id.tv_load_error);
        closeButton = findViewById(R.id.iv_load_error_back);
        // Only a positive configured duration replaces the auto page view's own default.
        int autoPageTime = ServiceLocator.instance.get(ReadConfig.class).getAutoPageTime();
        if (autoPageTime > 0)
            autoPageView.setDuration(autoPageTime);
        adContainer.setOnClickListener((v) -> onHideTagLayer(v));
        closeButton.setOnClickListener((v) -> onCloseClick(v));
        bottomBarView.setOnClickListener((v) -> onBenefitClick(v));
        menuButton.setOnClickListener((v) -> onCloseClicked(v));
        backButton.setOnClickListener((v) -> hideReadTimer(v));

        autoPageView.setOnNextPageListener(new AutoPageView.OnNextPageListener() {
            @Override
            public boolean onNext() {
                // A non-zero auto page state that the presenter handles flips the next page and
                // keeps auto paging running.
                int state = getReadPresenter(ReadActivity.this).getAutoPageState();
                if (state != 0 && getReadPresenter(ReadActivity.this).handleAutoPage(state)) {
                    getPageView(ReadActivity.this).startNextPage();
                    return true;
                }
                // Otherwise the presenter is asked to stop. If nothing was stopped, paging still
                // goes on; only a real stop returns false and ends the run.
                boolean hasStopAutoPage = getReadPresenter(ReadActivity.this).stopAutoPage();
                if (!hasStopAutoPage) {
                    getPageView(ReadActivity.this).startNextPage();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }
    private static boolean isReadOpened;
    private boolean isBookVipFree = false;

    public boolean isAdShowing;

    private String readDayToken;
    private String lastSource;
    private boolean pendingQuit;
    private View maskView;
    private TtsDownloadDialog listenController;

    /**
     * Reports the grid ad click under "12-23-1" with the grid type and a live/other tag, then
     * offers the close-ad dialog for the clicked site. Assumes readController and its chapter ad helper are
     * already set.
     */
    private void reportAdClick(AdSlotConfig adContent, int adSite, View view) {
        HashMap<String, String> map = new HashMap<>();
        NativeView shownAd = readController.chapterAdHelper.adManager.adView;
        int gridType = shownAd == null || shownAd.getResponse() == null ? 0 : shownAd.getResponse().getLayout();
        String adType = shownAd != null && shownAd.containsLive() ? "live" : "other";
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
        boolean canShowAD = AdConfig.getInstance().isSiteReady(55);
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
                FourteenSignDialog.fetchSignBean("13",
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
                        getReadController(ReadActivity.this).openChapterIfOnline(chapterId, offset);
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

    public static boolean isTtsBtnHidden(ReadActivity activity, TtsBtnConfigBean bean) {
        return activity.shouldHideTtsBtn(bean);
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
        if (UserSettings.INSTANCE.isShowPullActDlg()) {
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
                UserSettings.INSTANCE.setShowPullActDlg(true);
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
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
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
        AdCacheManager.getInstance().resetState();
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

        permissionDialog = ListenPermissionDialog.show(this, bookShelfItem, type, unlockMinute, ttsBtnConfig.ttsVipBtnOpen(), ttsBtnConfig.ttsRewardVideoBtnOpen(), new ListenPermissionDialog.ListenPermissionCallback() {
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
        permissionDialog.setOnDismissListener(dialog -> setPermissionDialog(ReadActivity.this, null));
    }

    public static BookDetailView getBookDetailView(ReadActivity activity) {
        return activity.bookDetailView;
    }

    public static TtsDownloadDialog getTtsDownloadDialog(ReadActivity activity) {
        return activity.ttsDownloadDialog;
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
        rewardAd.setRewardType(2);
        rewardAd.setListener(new AdCallbacks() {
            @Override
            public void onReward(Context context, AdRequest slot) {
                removeReadPageAd();
                if (listenPermissionDlg != null && listenPermissionDlg.isShowing()) {
                    isAutoRead = true;
                    listenPermissionDlg.dismiss();
                }
            }

            @Override
            public void onAdReady(AdController adController) {
                AdToasts.onLoadResult(this, adController);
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
            public void onAdClose(boolean isReward, boolean isColdRead) {
                AdToasts.showDurationToast(this, isReward, isColdRead);
            }

            @Override
            public void onError(int code, String message) {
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

    public static ReadAwardManager getAdBridge(ReadActivity activity) {
        return activity.getOrCreateAdBridge();
    }

    /**
     * Posts an interstitial refresh event only while the current page has type 2; otherwise it
     * only logs.
     */
    private void onTaskReadAge() {
        if (readController != null && readController.getCurrentPage() != null
                && readController.getCurrentPage().type == ReadPageController.PAGE_AD) {
            YYLog.logE("ScreenReadTime", "\u63d2\u5c4f\u5237\u65b0  \u5f53\u524d\u5728\u63d2\u5c4f\u9875\u97622 == ");
            EventBus.getDefault().post(new ScreenRefreshEvent());
        } else {
            YYLog.logE("ScreenReadTime", "\u63d2\u5c4f\u5237\u65b0  \u5f53\u524d\u6ca1\u5728\u63d2\u5c4f\u9875\u97622 == ");
        }
    }
    private int rewardType;
    private String sourceTag;
    public Timer timer;
    private boolean isAdShowing2;
    private int readTimeSeconds;

    private void setAutoPageDurations(ArrayList<Integer> points, int lastDuration) {
        autoPageView.setPoints(points);
        int saved = ServiceLocator.INSTANCE.get(ReadConfig.class).getAutoPageTime();
        // Keep the current auto-page duration only if it is one of the new points and a saved time
        // above zero exists. Otherwise fall back to the point at index lastDuration, which must be
        // a valid index into points.
        if (points.contains(autoPageView.getDuration()) && saved > 0) return;
        autoPageView.setDuration(points.get(lastDuration));
    }

    private void clearVipState() {
        if (readController != null) readController.refreshRecommendView();
    }

    public static void handleAdClick(ReadActivity readActivity, AdSlotConfig adContent, int from, View view) {
        readActivity.reportAdClick(adContent, from, view);
    }

    public static void callApplyCloseScreenTime(ReadActivity readActivity) {
        readActivity.applyCloseScreenTime();
    }

    private void onReadCfgLoaded(int status, Object data) {
        // The auto-page flag is cleared before the status check, so a failed load (status not 0)
        // still leaves auto paging off.
        isAutoPage = false;
        if (status != 0) return;
        applyReadConfig((UserReadCfg) data, false);
    }

    private void startSpeech(Context context, int autoPage, int voice, String noteText, String speechText, TtsConfigBean ttsConfigBean) {
        if (TtsManager.getInstance().isSpeechReady(this)) {
            SpeechActivity2.start(context, autoPage, voice, noteText, speechText, isInBookShelf(), ttsConfigBean);
            overridePendingTransition(com.evveza.adreader.R.anim.anim_activity_in_from_up, 0);
        } else {
            // With no network the toast is shown, but the download below is still attempted.
            if (!Util.Network.isConnected())
                ToastUtil2.show(context, "插件准备失败，请检查网络", Toast.LENGTH_SHORT);
            // Repeated taps are dropped after the toast, so a second tap does not open a second
            // download dialog or start a second download.
            if (ClickUtil.isFastDoubleClick(0x01)) return;
            // A one-element array acts as a mutable flag. The dialog's close callback and the
            // background runnable both capture it, and a close sets it to true.
            boolean[] isCanceled = {false};
            ttsDownloadDialog = TtsDownloadDialog.show(this, new TtsDownloadDialog.TtsDownloadListener() {
                @Override
                public void clickClose() {
                    isCanceled[0] = true;
                }
            });
            // The voice package download runs off the UI thread at IMMEDIATE priority. Its outcome
            // comes back through the download callback or the returned code.
            DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.IMMEDIATE) {
                private void startSpeechAfterCheck(boolean[] canceled, Context context, int autoPage, int voice, String noteText, String speechText, TtsConfigBean ttsConfigBean, String result, String message) {
                    // prepare() runs before the readiness check below, so a freshly downloaded
                    // package can be detected as ready.
                    TtsManager.getInstance().prepare();
                    final HashMap<String, String> hashMap = new HashMap<String, String>() {{
                        put("result", "1");
                    }};
                    // This uses a separate click-guard key (0x02) from the tap guard (0x01), so
                    // the earlier tap does not block this check.
                    if (ClickUtil.isFastDoubleClick(0x02)) return;
                    // Speech starts only if the engine is ready, the user has not closed the
                    // download dialog, and that dialog is still showing. In every other case,
                    // result "1" is tracked instead.
                    if (TtsManager.getInstance().isSpeechReady(ReadActivity.this) && !canceled[0] && getTtsDownloadDialog(ReadActivity.this).isShowing()) {
                        SpeechActivity2.start(context, autoPage, voice, noteText, speechText, ReadActivity.this.isInBookShelf(), ttsConfigBean);
                        ReadActivity.this.overridePendingTransition(com.evveza.adreader.R.anim.anim_activity_in_from_up, 0);
                        // Dismissal is posted to the UI thread because this callback may arrive on
                        // the download thread.
                        YYHandler.getInstance().runOnUi(getTtsDownloadDialog(ReadActivity.this)::dismiss);
                    } else
                        StatTracker.getInstance().track("12-32-1", "show", StatTracker.getInstance().buildParams(0, "", hashMap));
                }

                private void showReloadDialog(Context context, int autoPage, int voice, String noteText, String speechText, TtsConfigBean ttsConfigBean) {
                    try {
                        ReadActivity readActivity = ReadActivity.this;
                        // The error dialog is shown only while the activity is running, which
                        // avoids showing a dialog on a finishing activity. Any exception raised
                        // while showing it is caught and printed.
                        if (readActivity.isRunning) {
                            getTtsDownloadDialog(readActivity).dismiss();
                            TtsDownloadErrorDialog.show(ReadActivity.this, new TtsDownloadErrorDialog.TtsDownloadErrorListener() {
                                @Override
                                public void clickReload() {
                                    // Reload starts the whole speech flow again through startTts
                                    // with the same arguments.
                                    startTts(ReadActivity.this, context, autoPage, voice, noteText, speechText, ttsConfigBean);
                                }

                                @Override
                                public void clickClose() {
                                }
                            });
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void run() {
                    AppBasicInfo info = BlockConfigManager.getInstance().getAppBasicInfo();
                    // A non-empty voicePkgDlUrl from the app basic info takes precedence. When
                    // that info is null or its URL is empty, the URL comes from TtsManager.
                    String url = info != null && !TextUtils.isEmpty(info.voicePkgDlUrl)
                            ? BlockConfigManager.getInstance().getAppBasicInfo().voicePkgDlUrl
                            : TtsManager.getInstance().getVoicePkgUrl();
                    // When the returned code is 0, result "2" is tracked and the reload dialog is
                    // posted to the UI thread. Any other code leaves the outcome to the callback.
                    if (ChapterApi.instance().downloadBdTtsGzip(ReadActivity.this, url, (result, message) -> {
                        startSpeechAfterCheck(isCanceled, context, autoPage, voice, noteText, speechText, ttsConfigBean, result, message);
                    }).code == 0) {
                        final HashMap<String, String> hashMap = new HashMap<String, String>() {{
                            put("result", "2");
                        }};
                        StatTracker.getInstance().track("12-32-1", "show", StatTracker.getInstance().buildParams(0, "", hashMap));
                        YYHandler.getInstance().runOnUi(() -> showReloadDialog(context, autoPage, voice, noteText, speechText, ttsConfigBean));
                    }
                }
            });
        }
    }

    public static int getRewardType(ReadActivity readActivity) {
        return readActivity.rewardType;
    }

    public static void callTrackCountdownShow(ReadActivity readActivity) {
        readActivity.trackCountdownShow();
    }

    /**
     * The book's ad config came in: it holds the float dialogs' tactics (RewardCache's overlay
     * configs), so the dialogs shown under the old one are hidden and the check starts again.
     */
    private void applyFloatConfig(AdInitConfig adConfig) {
        getFloatDialogController().hideAll();
        getFloatDialogController().restartCheck();
    }

    private void applyFloatConfig(FloatConfigEvent floatConfig) {
        // All floating dialogs are hidden before the new float config is handed to readBusiness.
        getFloatDialogController().hideAll();
        readBusiness.updateFloatConfig(floatConfig.configType, floatConfig.configValue);
    }

    private void resetReadMenu() {
        if (readMenu != null) readMenu.setState(ReadMenu.STATE_MAIN, true);
    }

    private void showDownloadRewardAd(RewardDownloadBookDlg dlg) {
        if (dlg == null) return;
        // bookShelfItem must be non-null here, because its book id and chapter index are read
        // without a check. A null dialog returns before any ad is created.
        RewardVideoAd2 ad = new RewardVideoAd2(48, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), "");
        ad.setLoadPolicy(2);
        ad.setListener(new RewardAdListener() {
            @Override
            public void onAdClose(boolean hasReward, boolean isInsert) {
                RewardAdListener.super.onAdClose(hasReward, isInsert);
                // After a rewarded close, the static paused flag is set before onResume is called
                // directly, so the resume logic sees it. Nothing happens if the activity is no
                // longer running.
                if (hasReward && ReadActivity.this.isRunning) {
                    ReadActivity.setStaticPaused(true);
                    ReadActivity.this.onResume();
                }
            }

            @Override
            public void onReward(Context context, AdSlot slot) {
                // The paused flag is set again on reward, since the reward can arrive before the
                // close. The reward is recorded only when a book is loaded.
                ReadActivity.setStaticPaused(true);
                if (ReadActivity.getBookShelfItem(ReadActivity.this) != null)
                    UserSession.recordReward(ReadActivity.getBookShelfItem(ReadActivity.this).getBookId());
                // The toast is posted to the UI thread because onReward may be called off it.
                YYHandler.getInstance().runOnUi(() -> ToastUtil2.show(EvveZaApplication.getContext(), "视频观看成功", Toast.LENGTH_SHORT));
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        ad.attachActivity(this);
    }

    public static ReadPageController getReadPresenter(ReadActivity readActivity) {
        return readActivity.readController;
    }

    public static AutoPageView getAutoPageView(ReadActivity readActivity) {
        return readActivity.autoPageView;
    }

    private void onPageIndexChanged(int index) {
        showVipEndDialog(index);
    }

    private void showRewardAd(String adId, int from) {
        // adId and from are passed straight through. As above, bookShelfItem must be non-null.
        RewardVideoAd2 ad = new RewardVideoAd2(from, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), adId);
        ad.setLoadPolicy(2);
        ad.setListener(new RewardAdListener() {
            @Override
            public void onAdClose(boolean hasReward, boolean isInsert) {
                RewardAdListener.super.onAdClose(hasReward, isInsert);
                // This resumes directly only for a rewarded close while the activity is running.
                // Unlike the download reward, it does not touch the static paused flag.
                if (hasReward && ReadActivity.this.isRunning) ReadActivity.this.onResume();
            }

            @Override
            public void onReward(Context context, AdSlot slot) {
                // The event tracked depends on the menu state. State 1 and state 2 each send a
                // different event, and any other state tracks nothing. The reward toast is shown
                // in every case.
                if (ReadActivity.getDismissCounter(ReadActivity.this) == 1) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("levelId", "");
                    StatTracker.getInstance().track("12-30-10", "show", StatTracker.getInstance().buildParams(0, ReadActivity.getAdExtra(ReadActivity.this), hashMap));
                } else if (ReadActivity.getDismissCounter(ReadActivity.this) == 2)
                    StatTracker.getInstance().track("12-33-5", "show", new HashMap<>());
                RewardToast.showRewardToast();
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        ad.attachActivity(this);
    }

    public static boolean setAutoPageShowing(ReadActivity readActivity, boolean isAutoPageShowing) {
        readActivity.isAutoPageShowing = isAutoPageShowing;
        // The argument is returned unchanged, so callers can set and test the value in one
        // expression.
        return isAutoPageShowing;
    }

    public static ReadMenu getReadMenu(ReadActivity readActivity) {
        return readActivity.readMenu;
    }

    private void dismissUnlockDialog() {
        // The read-page ad is removed even when no unlock dialog is present.
        removeReadPageAd();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("UnlockAutoPageDlg");
        // The dialog is closed only if the tag resolves to an attached UnlockAutoPageDlg. A
        // missing or detached fragment is ignored.
        if (fragment instanceof UnlockAutoPageDlg && fragment.isAdded())
            ((UnlockAutoPageDlg) fragment).closeDialog();
    }

    private void refreshReadMenu() {
        readMenu.refresh();
    }

    private void startReadTimeTask() {
        // Each call creates a new Timer. A caller that starts the task twice keeps the earlier
        // timer running unless it is cancelled.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // A deadline of 0 or less means no lock is pending. Once the deadline has passed,
                // the screen lock is applied and the last read time is reset to 0. This runs on
                // the timer thread, not the UI thread.
                if (getLastReadTime(ReadActivity.this) > 0L && System.currentTimeMillis() > getLastReadTime(ReadActivity.this)) {
                    ScreenLockHelper.applyScreenLock(ReadActivity.this);
                    setLastReadTime(ReadActivity.this, 0L);
                }
            }
        };
        // The first check runs after 1 second, then every 3 seconds.
        timer.schedule(task, 1000L, 3000L);
    }

    public static void callScheduleAdCheck(ReadActivity readActivity) {
        readActivity.scheduleAdCheck();
    }

    public static String getAdExtra(ReadActivity readActivity) {
        return readActivity.adExtra;
    }

    private void setupCountdownDialog(IBaseDialog dialog) {
        CountdownLayerDialog countdownLayerDialog = (CountdownLayerDialog) dialog;
        countdownLayerDialog.setCountdownListener(new CountdownLayerDialog.CountdownListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onClickBtn() {
                // A tap with no countdown layer, or with no network, does nothing beyond the
                // toast.
                if (getCountdownLayer(ReadActivity.this) == null) return;
                if (!Util.Network.isConnected()) {
                    ToastUtil2.show(Util.getApp(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
                    return;
                }
                // Award way 1 claims the daily VIP reward and way 2 requests a reward video. Any
                // other value is ignored. Both result callbacks refresh the countdown tracking.
                if (getCountdownLayer(ReadActivity.this).getAwardWay() == 1)
                    getAdBridge(ReadActivity.this).claimVipRewardDaily(() -> onRewardSuccess());
                else if (getCountdownLayer(ReadActivity.this).getAwardWay() == 2)
                    getAdBridge(ReadActivity.this).requestRewardVideo(ReadActivity.this, getCountdownLayer(ReadActivity.this), () -> onRewardFailed());
            }

            private void onRewardSuccess() {
                callTrackCountdownShow(ReadActivity.this);
            }

            private void onRewardFailed() {
                callTrackCountdownShow(ReadActivity.this);
            }
        });
    }

    private void onBookDetailClick() {
        try {
            // Fast repeated taps and a missing book are ignored before any shelf change.
            if (ClickUtil.isFastDoubleClick()) return;
            if (bookShelfItem == null) return;
            // The 5-second rule compares session time against readTimeSeconds. For example, with
            // 120 session seconds and readTimeSeconds at 117, the difference is 3. That goes to
            // the else branch, where a temporary book asks before being kept.
            if (UserSession.getSessionSeconds() - readTimeSeconds >= 5) {
                if (mIsTmpBook) {
                    // After at least 5 seconds, a temporary book is added to the shelf without
                    // asking. The cloud record is marked uploaded only when the response code is
                    // 0. Failures are silent.
                    EventDispatcher.getDefault().post(new AddBookshelfEvent(bookShelfItem.getBookId()));
                    CloudyBookReportBean cloudyBookReportBean = new CloudyBookReportBean(bookShelfItem);
                    CloudyBookShelfApi.instance().updateCloudyShelf(this, cloudyBookReportBean, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), bookShelfItem.getDisplayOffset(), Util.Time.millis2String(System.currentTimeMillis()), bookShelfItem.getSource(), new ApiListener() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            if (response.getCode() != 0) return;
                            UserSession.onBookUploaded(cloudyBookReportBean.getBookId());
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                    // The flag is cleared before the launch, so the detail page receives false for
                    // a book that has just been kept.
                    mIsTmpBook = false;
                }
                hideReadMenu();
                BookDetailActivity.launch(this, bookShelfItem.getBookId(), "12", mIsTmpBook);
            } else {
                // The dialog path is taken when an ad is showing, a text page is shown, or the
                // book is opened. In every other case a temporary book is removed from the shelf
                // instead.
                if (isAdShowing2 || readController.isTextPage() || (!isAdShowing2 && readController.isOpened())) {
                    if (mIsTmpBook) {
                        AddBookDialogHelper.getInstance().show(getSupportFragmentManager(),
                                "是否将《" + bookShelfItem.getBookName() + "》加入书架？",
                                "", "", 0, new ReadAddBookDialog.AddBookListener() {
                                    @Override
                                    public void onCancel() {
                                        StatTracker.getInstance().track("12-22-3", "click", new HashMap<>());
                                        if (getBookShelfItem(ReadActivity.this) != null) {
                                            hideReadMenu();
                                            BookDetailActivity.launch(ReadActivity.this,
                                                    getBookShelfItem(ReadActivity.this).getBookId(),
                                                    "12", mIsTmpBook);
                                        }
                                    }

                                    @Override
                                    public void onClose() {
                                        StatTracker.getInstance().track("12-22-4", "click", new HashMap<>());
                                    }

                                    @Override
                                    public void onConfirm() {
                                        StatTracker.getInstance().track("12-22-2", "click", new HashMap<>());
                                        if (getBookShelfItem(ReadActivity.this) != null) {
                                            EventDispatcher.getDefault().post(new AddBookshelfEvent(
                                                    getBookShelfItem(ReadActivity.this).getBookId()));
                                            CloudyBookReportBean cloudyBookReportBean =
                                                    new CloudyBookReportBean(getBookShelfItem(ReadActivity.this));
                                            CloudyBookShelfApi.instance().updateCloudyShelf(ReadActivity.this, cloudyBookReportBean,
                                                    getBookShelfItem(ReadActivity.this).getBookId(),
                                                    getBookShelfItem(ReadActivity.this).getChapterIndex(),
                                                    getBookShelfItem(ReadActivity.this).getDisplayOffset(),
                                                    Util.Time.millis2String(System.currentTimeMillis()),
                                                    getBookShelfItem(ReadActivity.this).getSource(), new ApiListener() {
                                                        @Override
                                                        public void onResponse(ApiResponse response) {
                                                            if (response.getCode() != 0) return;
                                                            UserSession.onBookUploaded(cloudyBookReportBean.getBookId());
                                                        }

                                                        @Override
                                                        public void onFailure(int code, String msg) {
                                                        }
                                                    });
                                            // The flag is cleared before hiding the menu and
                                            // launching, matching the 5-second path above.
                                            mIsTmpBook = false;
                                            hideReadMenu();
                                            BookDetailActivity.launch(ReadActivity.this,
                                                    getBookShelfItem(ReadActivity.this).getBookId(), "12", mIsTmpBook);
                                        }
                                    }

                                    @Override
                                    public void onViewCreate() {
                                        StatTracker.getInstance().track("12-22-1", "show", new HashMap<>());
                                    }
                                });
                    } else if (bookShelfItem != null) {
                        hideReadMenu();
                        BookDetailActivity.launch(this, bookShelfItem.getBookId(), "12", mIsTmpBook);
                    }
                } else {
                    if (bookShelfItem != null) {
                        if (mIsTmpBook) {
                            // A temporary book left early, with no text page shown, is removed
                            // from the shelf. A delete event is then posted, and any exception
                            // from that post is printed and does not stop the launch.
                            BookShelfManager.getInstance().remove(bookShelfItem.getBookId(), false);
                            try {
                                EventDispatcher.getDefault().post(new ControlParams("deleteBook", 0, bookShelfItem.getBookId()));
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        hideReadMenu();
                        BookDetailActivity.launch(this, bookShelfItem.getBookId(), "12", mIsTmpBook);
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception in this handler is printed, and the tap then has no further effect.
            exception.printStackTrace();
        }
    }

    public static GuideView getGuideView(ReadActivity readActivity) {
        return readActivity.guideView;
    }
    private boolean isImmersive;
    private int autoBuyState;
    private String traceInfo;
    private boolean isQuitting = false;
    public boolean isFirstShow = true;
    public boolean needRefresh = false;
    public ReadInitCallback readFinishListener = response -> applyFloatConfig(response);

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
        EventBus.getDefault().post(new BookSelectEvent(bookShelfItem.getBookId()));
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

    private void handleBackPress() {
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
                            EventBus.getDefault().post(new ControlParams("deleteBook", 0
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
                                    EventBus.getDefault().post(new ControlParams("deleteBook", 0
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

                    EventBus.getDefault().post(new BookSelectEvent(bookShelfItem.getBookId()));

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

    public static void callShowChapterJumpDialog(ReadActivity activity) {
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
                -> handleVipInfoResponse(code, obj));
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
                -> handleListenVipResponse(code, obj));
    }

    private void applyUserReadCfg(UserReadCfg readCfg) {
        if (readCfg.getChapterAdsCfg() != null) {
            // Ads stay enabled unless showType is 2. A config without chapter ads settings leaves
            // the current flag untouched.
            isAdEnabled = readCfg.getChapterAdsCfg().toggleStatus != 2;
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
                YYHandler.getInstance().runOnUi(() -> setAutoPageDurations(autoPagingLevelList, index));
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
                YYHandler.getInstance().runOnUi(() -> readMenu.hideDownloadButton());
            }
            // A VIP result closes a pending loading dialog and opens the TTS player right away.
            // When no dialog is showing, nothing is opened.
            if (UserSession.isVip()) {
                Dialog dialog = permissionDialog;
                if (dialog != null && dialog.isShowing()) {
                    permissionDialog.dismiss();
                    YYHandler.getInstance().runOnUi(() -> openTtsPlayer());
                }
            }
        }
        ttsConfig = readCfg.getTtsCfg();
        YYLog.logE("ttsSend", "赠送听书时长 == "
                + (ttsConfig != null ? (Object) Integer.valueOf(ttsConfig.getSendTime()) : "null"));
        // ttsBtnConfig is read right after applyTtsButtonConfig. That method assigns the field
        // synchronously, and only the view updates are posted to the UI thread.
        if (ttsConfig != null) {
            applyTtsButtonConfig(ttsConfig.transformTtsConfig(), false);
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
            readController.setReadEndRecomCfg(readEndRecomCfg);
        }
        if (readController != null) {
            readController.setFlipDuration(readCfg.getFlipDuration());
        }
        // This assigns a static field on ChapterApi, so the relocate mode applies process-wide and
        // not just to this activity.
        ChapterApi.RelocateMode = readCfg.getRelocateMode();
        if (readCfg.readShowVipList != null) {
            YYHandler.getInstance().runOnUi(() -> applyReadShowVipList(readCfg));
        }
        updateUnlockState();
    }

    public static YYViewPager getViewPager(ReadActivity readActivity) {
        return readActivity.viewPager;
    }

    private void runCheckBookState() {
        checkVipFont();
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
        if (isTimeLimitActive()) {
            return false;
        }
        CoinExcChangeBean bean = ReadSettingManager.getInstance().getCoinExchange();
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

    private void applyTtsButtonConfig(TtsBtnConfigBean btnConfig, boolean hideOnDetail) {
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
        if (readFontCfg != null && readFontCfg.getList() != null) {
            ServiceLocator.INSTANCE.get(ReadFontCfg.class).setList(cfg.readFontCfg.getList());
        }
        // applyUserReadCfg runs before applyReadConfig. The second call stamps the refresh timer
        // and also touches readController and recomView, so both must already exist.
        applyUserReadCfg(cfg);
        applyReadConfig(cfg, true);
        reportReadTimeTierShown();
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
    private String startType;
    private boolean userMatched;
    private String recordedUserId;
    private String pendingSource;
    private int pendingCount;

    // 音量键翻页，返回是否已处理
    private boolean handleVolumeKey(int keyCode) {
        // Only the volume up and down keys are handled. Every other key returns false so the
        // system can process it.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            return false;
        }
        if (checkAndShowBaseModeDilog()) {
            return false;
        }
        // A change of user only clears userMatched. Paging still goes ahead.
        if (recordedUserId != null && !UserIdentity.Holder.getUserId().equals(recordedUserId)) {
            userMatched = false;
        }
        if (UserSession.isPageLocked()) {
            return false;
        }
        LinearLayout menu = readMenu;
        // While the menu is visible the key is left to the menu or system.
        if (menu != null && menu.isShown()) {
            return false;
        }
        if (isAutoReading()) {
            // A key press while auto reading stops it and does not turn a page.
            onAutoPageOff();
            return false;
        }
        // Volume up turns back and volume down turns forward. The inner true return cannot be
        // reached after the first check.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
            readController.flipNextPage();
            onPageTurned();
            return true;
        }
        readController.flipPrevPage(true);
        onPageTurned();
        return true;
    }

    /**
     * Static accessors give outside code access to private fields. They have no side effects
     * beyond the get or set.
     */
    public static DLBookService.DownloadBinder getDownloadService(ReadActivity readActivity) {
        return readActivity.downloadService;
    }

    // 首次进入时跳过，之后再回到阅读页时检查到期弹窗
    private void showEndDialogIfNeeded() {
        // isFirstResume starts true, so the first call only clears it. Later calls then check for
        // the resume dialog.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        int dialogType = AdCacheManager.getInstance().resolveDialogType();
        YYLog.logD("EndDlgTag", "dialogType: " + dialogType);
        if (dialogType == 0) {
            return;
        }
        YYLog.logD("EndDlgTag", "进入阅读页，当前满足到期弹窗: ");
        // The short delay lets the page settle before onPageIndexChanged receives the dialog type.
        AsyncExecutor.runDelayed(Dispatcher.MAIN, () -> onPageIndexChanged(dialogType), 60L);
    }

    private void tryShowAdDialog() {
        if (guideView == null) {
            return;
        }
        if (!isAutoPageShowing) {
            return;
        }
        if ("warmStart".equals(startType)) {
            return;
        }
        if (isBookDetailOpening) {
            return;
        }
        if (isAdShowing2) {
            return;
        }
        if (showPullActDialog()) {
            return;
        }
        // Running modes 2 and 3 skip every check below, so the guide view is not hidden in those
        // modes.
        if (UserSettings.INSTANCE.getRunningMode() != 2 && UserSettings.INSTANCE.getRunningMode() != 3) {
            // Users from their fourth launch day onward do not get the guide hidden.
            if (UserSession.getLaunchDays() >= 4) {
                return;
            }
            // A dialog in the dialog manager blocks this. So does any showing DialogFragment,
            // checked below.
            if (DialogManagerCompat.getDialogManagerCompat(this).getShowingDlg() != null) {
                return;
            }
            // 有其他弹窗正在展示时不处理
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    Dialog dialog = ((DialogFragment) fragment).getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                }
            }
            // Hiding is posted to the UI thread because this can run from a delayed task.
            YYHandler.getInstance().runOnUi(() -> hideGuideView());
        }
    }

    private void trackCountdownShow() {
        // The read-page ad is removed before the layer is reported. The report needs a countdown
        // layer config.
        AsyncExecutor.run(Dispatcher.MAIN, this::removeReadPageAd);
        if (countdownLayer != null) {
            HashMap map = new HashMap<>();
            map.put("id", "" + countdownLayer.getId());
            map.put("type", "" + countdownLayer.getAwardWay());
            StatTracker.getInstance().report(ReaderConstants.COUNTDOWN_LAYER_EVENT, "show", StatTracker.getInstance().buildParams(0, "", map));
        }
    }

    /**
     * Returns the binder it was given, so the call can be chained.
     */
    public static DLBookService.DownloadBinder setDownloadService(ReadActivity readActivity, DLBookService.DownloadBinder binder) {
        readActivity.downloadService = binder;
        return binder;
    }

    private void showCloseAdDialog(int adSite, int from) {
        // The ignore-ad sheet is offered only without ad-free rights and when the block config is
        // absent or allows it. Otherwise the ad is closed straight away.
        if (!readController.chapterAdHelper.isFreeTimeActive()
                && (BlockConfigManager.getInstance().getConfig() == null || BlockConfigManager.getInstance().getConfig().isShowIgnoreAdDlg())) {
            // An existing fragment under the same tag is reused, so repeated taps do not stack
            // sheets.
            YYBottomSheetDialogFragment fragment = (IgnoreAdDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("goldignoread");
            (fragment == null ? IgnoreAdDialogFragment.newInstance(adSite, from) : fragment)
                    .show(getSupportFragmentManager(), "goldignoread");
        } else {
            onClickCloseAd(adSite);
        }
    }

    private void onMenuClick(View view) {
        ReadPageController controller = readController;
        // Menu taps are ignored during auto paging.
        if (controller != null && controller.isAutoPaging()) {
            return;
        }
        toggleMenu();
        HashMap<String, String> map = new HashMap<>();
        StatTracker.getInstance().report("12-39-1", "click", StatTracker.getInstance().buildParams(0, "", map));
    }

    private void postLoadPage(String from) {
        // Posted to the page view so it runs after the view's pending layout work.
        pageView.post(() -> loadBookData(from));
    }

    public static void setStatusNavBarColor(Activity activity, int color_status, int color_nav) {
        Window window = activity.getWindow();
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 21 the bar colors are set directly. API 19–20 only gets the translucent flags,
        // and earlier versions are untouched.
        if (sdkInt >= 21) {
            window.clearFlags(201326592);
            window.getDecorView().setSystemUiVisibility(1792);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(color_status);
            window.setNavigationBarColor(color_nav);
            return;
        }
        if (sdkInt >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static boolean isBookDetailOpening(ReadActivity readActivity) {
        return readActivity.isBookDetailOpening;
    }

    // 章节位置超出最后一章时修正到最后一章
    private void fixChapterIndex() {
        BookShelfItem item = bookShelfItem;
        if (item != null && item.getChapterCount() > 0
                && bookShelfItem.getChapterIndex() > bookShelfItem.getBookId() + bookShelfItem.getChapterCount()) {
            BookShelfItem shelfItem = bookShelfItem;
            shelfItem.setChapterIndex(shelfItem.getBookId() + bookShelfItem.getChapterCount());
        }
    }

    private void updatePushState(BookReadHistoryItem item) {
        int pushState;
        if (item != null) {
            // With no history item the book counts as subscribed (state 1).
            pushState = item.pushState;
        } else {
            pushState = KEY_READ_BOOK_PUSH_STATE_OPEN;
        }
        ReadPushState.getInstance().bookPushState = pushState;
        boolean notificationEnabled = NotificationUtil.isNotificationEnabled(EvveZaApplication.getContext());
        boolean userAgreePush = DefaultKV.getInstance(EvveZaApplication.getContext())
                .getValue("key_user_agree_push", Boolean.FALSE).booleanValue();
        // When push was not just enabled and the current state is not already 1, a temporary book
        // (mIsTmpBook) forces 0. Otherwise the book state, the system notification switch and the
        // user's consent decide alone.
        int pushEnabled = (!ReadPushState.getInstance().pushJustEnabled && ReadPushState.getInstance().pushEnabled != 1
                ? pushState == KEY_READ_BOOK_PUSH_STATE_OPEN && notificationEnabled && userAgreePush && !mIsTmpBook
                : pushState == KEY_READ_BOOK_PUSH_STATE_OPEN && notificationEnabled && userAgreePush) ? 1 : 0;
        ReadPushState.getInstance().pushEnabled = pushEnabled;
        YYLog.logE("pushState",
                "阅读页查询当前书籍通知状态 == " + pushState
                + "    设置通知开关状态 == " + notificationEnabled
                + "    用户是否已经同意打开push == " + userAgreePush
                + "    是否在书架 == " + !mIsTmpBook);
        // Pages and bookmarks are refreshed so they pick up the new push state.
        BookChapterData pageLoader = this.bookChapterData;
        if (pageLoader != null) {
            pageLoader.refresh();
        }
        MarkView markView = this.markView;
        if (markView != null) {
            markView.refresh();
        }
        // The flag is cleared here so the "enabled" toast shows once per enable.
        if (ReadPushState.getInstance().pushJustEnabled) {
            ReadPushState.getInstance().pushJustEnabled = false;
            if (ReadPushState.getInstance().pushEnabled == 1) {
                ToastUtil2.show(this, "已开启更新通知", Toast.LENGTH_SHORT);
            }
        }
    }

    private void reportReadEvent59() {
        AdConfig.getInstance().showIfAllowed(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 59);
    }

    public static void callOnBookDetailClick(ReadActivity readActivity) {
        readActivity.onBookDetailClick();
    }

    private boolean showCountdownLayerDialog() {
        if (!ReadTimeUtil.isReadTimeNormal()) {
            return false;
        }
        UserReadCfg.CountdownLayerBean bean = this.countdownLayer;
        // An id of 0 means there is no countdown layer to show.
        if (bean != null && bean.getId() != 0) {
            // 今天已展示过
            if (Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
                    .equals(ServiceLocator.INSTANCE.get(PhoneDailyReadTime.class).getLastShowTime())) {
                return false;
            }
            // Shown only once today's read time has reached readAge.
            if (dailyReadAge < this.countdownLayer.getReadAge()) {
                return false;
            }
            // The layer bean is loaded on the main dispatcher and offered to the dialog manager
            // with priority value 4. The manager, not this method, decides when it shows.
            DialogJob job = DialogJob.Create(CountdownLayerDialog.class,
                    AsyncExecutor.submit(new AsyncTask2<UserReadCfg.CountdownLayerBean>() {
                @Override
                public UserReadCfg.CountdownLayerBean submit() {
                    return ReadActivity.getCountdownLayer(ReadActivity.this);
                }
            }).thread(Dispatcher.MAIN), 4);
            job.setOnSuccessListener(dialog -> setupCountdownDialog(dialog));
            DialogManagerCompat.getDialogManagerCompat(this).offer(job);
            return true;
        }
        return false;
    }

    private void refreshScreenReadTime() {
        ReadPageController controller = readController;
        // Only an interstitial page (pageType 2) gets the refresh event.
        if (controller != null && controller.getCurrentPage() != null && readController.getCurrentPage().type == ReadPageController.PAGE_AD) {
            YYLog.logE("ScreenReadTime", "插屏刷新  当前在插屏页面1 == ");
            EventBus.getDefault().post(new ScreenRefreshEvent());
        } else {
            YYLog.logE("ScreenReadTime", "插屏刷新  当前没在插屏页面1 == ");
        }
    }

    private void reportReadEvent61() {
        AdConfig.getInstance().showRewardAd(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 61);
    }

    public static PageView getPageView(ReadActivity readActivity) {
        return readActivity.pageView;
    }

    private void showPendingDialog() {
        int dialogType = AdCacheManager.getInstance().resolveDialogType();
        YYLog.logD("EndDlgTag", "dialogType: " + dialogType);
        if (dialogType == 0) {
            return;
        }
        YYLog.logD("EndDlgTag", "进入阅读页，当前满足到期弹窗: ");
        // Same 60 ms delay as the resume path, but the enter dialog type goes to applyPagingMode.
        AsyncExecutor.runDelayed(Dispatcher.MAIN, () -> applyPagingMode(dialogType), 60L);
    }

    private void refreshUserReadConfig() {
        requestUserReadConfig(2);
    }

    private void reportReadEvent48() {
        AdConfig.getInstance().showIfAllowed(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 48);
    }

    public static MarkView getMarkView(ReadActivity readActivity) {
        return readActivity.markView;
    }

    // 当前字体为会员字体且会员已过期时切回系统字体
    private void checkVipFont() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        int font = locator.get(ReadSettingConf.class).getFontType();
        List<ReadFontItem> list = locator.get(ReadFontCfg.class).getList();
        // An empty or missing font list leaves the font and menu unchanged.
        if (list != null && list.size() > 0) {
            int vipOnly = 0;
            // No break is used, so the last matching entry decides vipOnly.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).fontId == font) {
                    vipOnly = list.get(i).vipOnly == 1 ? 1 : 0;
                }
            }
            if (vipOnly != 0) {
                // VIP users keep the VIP font. Others are switched to font 0, and the switch is
                // broadcast and reported.
                if (UserSession.isVip()) {
                    ReadMenu menu = readMenu;
                    if (menu != null) {
                        menu.setFont(font);
                    }
                } else {
                    ToastUtil2.show(this, "vip已到期，切换为系统字体", Toast.LENGTH_SHORT);
                    ServiceLocator.INSTANCE.get(ReadSettingConf.class).setFontType(0);
                    EventBus.getDefault().post(new FontSwitchEvent(0, 0));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("action", "1");
                    StatTracker.getInstance().report("12-69-4", "click", StatTracker.getInstance().buildParams(0, adExtra, map));
                }
            } else {
                ReadMenu menu = readMenu;
                if (menu != null) {
                    menu.setFont(font);
                }
            }
        }
    }

    /**
     * The controller, menu and saved setting are updated together so they agree on the font. Null
     * views are skipped.
     */
    private void setFontAndReport(int font) {
        ReadPageController controller = readController;
        if (controller != null) {
            controller.setFontType(font);
        }
        ReadMenu menu = readMenu;
        if (menu != null) {
            menu.setFont(font);
        }
        ServiceLocator.INSTANCE.get(ReadSettingConf.class).setFontType(font);
        HashMap map = new HashMap<>();
        map.put("type", "" + font);
        map.put("action", "1");
        StatTracker.getInstance().report("12-69-4", "click", StatTracker.getInstance().buildParams(font, adExtra, map));
    }

    private void reportReadEvent78() {
        AdConfig.getInstance().showRewardAd(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 78);
    }

    public static BookChapterData getBookChapterData(ReadActivity readActivity) {
        return readActivity.bookChapterData;
    }

    private void scheduleAdCheck() {
        // The 1.1 s delay lets entry dialogs appear first, so the checks in tryShowAdDialog see
        // them.
        AsyncExecutor.runDelayed(Dispatcher.MAIN, () -> tryShowAdDialog(), 1100L);
    }

    private void reportReadEvent49() {
        AdConfig.getInstance().showIfAllowed(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 49);
    }

    public static TextView getChapterTabTv(ReadActivity readActivity) {
        return readActivity.chapterTabTv;
    }

    private void maybeShowNewAwardConfig() {
        long time = DefaultKV.getInstance(EvveZaApplication.getContext())
                .getValue("key_pull_act_new_book_dlg_time", 0L).longValue();
        // 距上次展示不足 24 小时
        if (System.currentTimeMillis() - time < 86400000L) {
            int bookId = ServiceLocator.INSTANCE.get(ReadConfig.class).getLastReadBookId();
            // Only book ids below 60000000 that differ from the open book qualify.
            if (bookId < 60000000 && bookId != bookShelfItem.getBookId()) {
                getReaderNewAwardConfig();
            }
        }
    }

    private void onFontSelected(int font, String s1, String s2) {
        // Applied on the UI thread, since the views are touched.
        YYHandler.getInstance().runOnUi(() -> setFontAndReport(font));
    }

    private void reportReadEvent64() {
        AdConfig.getInstance().showRewardAd(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 64);
    }

    public static TextView getMarkTabTv(ReadActivity readActivity) {
        return readActivity.markTabTv;
    }

    // 按金币数选出两档中较大或较小的一档
    private CoinExcChangeBean.LevelListBean pickLevel(CoinExcChangeBean.LevelListBean bean1,
            CoinExcChangeBean.LevelListBean bean2, boolean isReturnBigger) {
        // bean2 is returned without a check when bean1 is null. bean2 itself is dereferenced
        // below, so it must not be null when bean1 is set.
        if (bean1 == null) {
            return bean2;
        }
        // Coins are compared with the first-time amount when isFirst is 1, and the normal amount
        // otherwise.
        if ((bean1.getIsFirst() == 1 ? bean1.getFirstCoins() : bean1.getCoins())
                < (bean2.getIsFirst() == 1 ? bean2.getFirstCoins() : bean2.getCoins())) {
            return isReturnBigger ? bean2 : bean1;
        }
        // When the amounts are equal this branch is taken, so bean1 wins if isReturnBigger is set
        // and bean2 wins if it is not.
        return !isReturnBigger ? bean2 : bean1;
    }

    private void registerLifecycleObserver() {
        getLifecycle().addObserver(floatDialogController);
    }

    private void reportReadEvent24() {
        AdConfig.getInstance().showIfAllowed(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 24);
    }

    @Override
    public void CheckReadAwardDlg() {
        // The flag is consumed once, so popups are checked only on the first call after it was
        // set.
        if (isAutoRead2) {
            isAutoRead2 = false;
            checkShowPopups();
        }
    }

    public void LoadingShowOrHide(boolean isShow) {
        ImageView view = loadingImage;
        if (view != null) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addBookInShelf(NewUserExitCfg.ListBeanX.ListBean bean) {
        BookInfo info = new BookInfo();
        info.setName(bean.getBookName());
        info.setSiteBookID(bean.getBookId());
        info.setImageUrl(bean.getImageUrl());
        info.setCopyrightName(bean.getCopyrightName());
        info.setAuthor(bean.getAuthorName());
        // Source 1 is labeled as manual and any other value as recommended.
        info.setSource(bean.getSource() == 1 ? "人工" : "推荐");
        // A missing first chapter id becomes 0. A non-numeric id throws NumberFormatException.
        int firstChapterId = Integer.parseInt(bean.getFirstChapterId() != null ? bean.getFirstChapterId() : "0");
        BookShelfManager.getInstance().addBook(info, firstChapterId, true, true, true);
        // The exit helper is refreshed so its list reflects the shelf change.
        newUserExitHelper.refresh();
    }

    /**
     * Binds at most once per activity: a non-null serviceConnection means a bind is already in
     * flight or done, so repeated calls do not register a second connection or listener.
     */
    public void bindDLBookService() {
        if (serviceConnection != null) {
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                // A binder of any other type is ignored, so the download state in the menu is only
                // driven once a DownloadBinder is received.
                if (!(service instanceof DLBookService.DownloadBinder))
                    return;
                setDownloadService(ReadActivity.this, (DLBookService.DownloadBinder) service);
                getDownloadService(ReadActivity.this).addDownloadListener(ReadActivity.this,
                        getBookShelfItem(ReadActivity.this).getBookId(), new DLBookService.DownloadListener() {
                            @Override
                            public void onDownloadChange(int setBookId, int chapterCount, int downloadedCount, int status) {
                                // The service reports progress for every book it downloads; events
                                // for other book ids are dropped so the menu only reflects the
                                // book open here.
                                if (setBookId != getBookShelfItem(ReadActivity.this).getBookId()) {
                                    return;
                                }
                                boolean fullyCached = getDownloadService(ReadActivity.this).isAllDownloaded(
                                        getBookShelfItem(ReadActivity.this).getBookId(),
                                        getBookShelfItem(ReadActivity.this).getChapterCount());
                                String tip = getDownloadService(ReadActivity.this).getDownloadText(
                                        getBookShelfItem(ReadActivity.this).getBookId(),
                                        getBookShelfItem(ReadActivity.this).getChapterCount());
                                getReadMenu(ReadActivity.this).updateDownloadState(status, fullyCached, tip);
                            }

                            @Override
                            public void onDownloadResponse(int setBookId, int chapterCount, int downloadedCount, int status, String toast) {
                                if (setBookId != getBookShelfItem(ReadActivity.this).getBookId()) {
                                    return;
                                }
                                boolean fullyCached = getDownloadService(ReadActivity.this).isAllDownloaded(
                                        getBookShelfItem(ReadActivity.this).getBookId(),
                                        getBookShelfItem(ReadActivity.this).getChapterCount());
                                String tip = getDownloadService(ReadActivity.this).getDownloadText(
                                        getBookShelfItem(ReadActivity.this).getBookId(),
                                        getBookShelfItem(ReadActivity.this).getChapterCount());
                                getReadMenu(ReadActivity.this).updateDownloadState(status, fullyCached, tip);

                                // The toast is shown only while the activity is running, so
                                // responses that arrive after leaving the screen update state
                                // silently.
                                if (isRunning) {
                                    ToastUtil.show(ReadActivity.this, toast, Toast.LENGTH_SHORT);
                                }
                            }
                        });

                // Pulls the current status once right after binding, because the listener only
                // fires on later changes and the menu would otherwise show stale state until the
                // next event.
                int status = getDownloadService(ReadActivity.this).getTaskStatus(getBookShelfItem(ReadActivity.this).getBookId());
                boolean fullyCached = getDownloadService(ReadActivity.this).isAllDownloaded(
                        getBookShelfItem(ReadActivity.this).getBookId(),
                        getBookShelfItem(ReadActivity.this).getChapterCount());
                String tip = getDownloadService(ReadActivity.this).getDownloadText(
                        getBookShelfItem(ReadActivity.this).getBookId(),
                        getBookShelfItem(ReadActivity.this).getChapterCount());
                getReadMenu(ReadActivity.this).updateDownloadState(status, fullyCached, tip);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        Intent intent = new Intent(this, DLBookService.class);
        intent.putExtra("source", "ReadActivity");
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void buySucceed(int bizType) {
        mIsTmpBook = false;
        if (bizType == 1) {
            AsyncExecutor.post(Dispatcher.MAIN, () -> dismissReadPageAd());
        } else {
            if (bizType == 3) {
                AsyncExecutor.post(Dispatcher.MAIN, () -> resetReadState());
            }
            // Only the bizType 1 path skips the book-changed event and the page refresh.
            EventBus.getDefault().post(new AddBookshelfEvent(bookShelfItem.getBookId()));
            if (readController != null) {
                readController.refreshPageView();
                EventBus.getDefault().post(new ReadBookEvent("buySucceed",
                        readController.getCurrentChapterId(), bookShelfItem.getBookId()));
            }
        }
    }

    /**
     * Same branching as buySucceed, but removes the page ad directly on the current thread and
     * posts no ReadBookEvent, so callers must already be on the main thread.
     */
    public void buySucceedWithoutSpeechEvent(int bizType) {
        mIsTmpBook = false;
        if (bizType == 1) {
            removeReadPageAd();
        } else {
            if (bizType == 3) {
                removeReadPageAd();
            }
            EventBus.getDefault().post(new AddBookshelfEvent(bookShelfItem.getBookId()));
            if (readController != null) {
                readController.refreshPageView();
            }
        }
    }

    @Override
    public boolean canShowMenuExcVip() {
        if (ReadSettingManager.getInstance().getCoinExchange() == null
                || ReadSettingManager.getInstance().getCoinExchange().getExchangeVip() == null
                || ReadSettingManager.getInstance().getCoinExchange().getExchangeVip().getMenuTipsHungUpSw() == null
                || ReadSettingManager.getInstance().getCoinExchange().getExchangeVip().getLevelList() == null
                || ReadSettingManager.getInstance().getCoinExchange().getExchangeVip().getLevelList().size() <= 0) {
            return false;
        }
        int status = ReadSettingManager.getInstance().getCoinExchange().getExchangeVip().getMenuTipsHungUpSw().getStatus();
        if (2 == status)
            return false;

        if (UserSettings.INSTANCE.getRunningMode() == 3 || UserSettings.INSTANCE.getRunningMode() == 2) {
            return false;
        }

        // dailyReadAge is compared against getReadAge, so the tip stays hidden until the reader has
        // read that long today.
        if (dailyReadAge < ReadSettingManager.getInstance().getCoinExchange().getExchangeVip().getMenuTipsHungUpSw().getReadAge())
            return false;

        if (UserSession.isVip()) {
            return false;
        }

        List<CoinExcChangeBean.LevelListBean> data = ReadSettingManager.getInstance().getCoinExchange().getExchangeVip().getLevelList();
        int coin = DefaultKV.getInstance(this).getValue("key_user_coin_num", 0);//金币

        CoinExcChangeBean.LevelListBean min = null;
        // Null entries are skipped; first-recharge levels are priced by getFirstCoins and others
        // by getCoins, and a level qualifies when its price is at most the stored coin balance
        // (e.g. 300 coins covers a 300-coin level).
        for (int i = 0; i < data.size(); i++) {
            CoinExcChangeBean.LevelListBean levelBean = data.get(i);

            if (levelBean != null) {
                if (levelBean.getIsFirst() == 1) {//首充
                    if (levelBean.getFirstCoins() <= coin)//小于等于，钱满足
                        min = pickLevel(min, levelBean, true);
                } else {
                    if (levelBean.getCoins() <= coin)//余额满足
                        min = pickLevel(min, levelBean, true);
                }
            }
        }

        // Only whether any level qualified matters here; which level pickLevel kept is not used.
        return min != null;
    }

    @Override
    public void changeFullScreenReadState(boolean state) {
        fullScreenRead = state;
        hideAutoPageMenu();
    }

    @Override
    public boolean checkAndShowBaseModeDilog() {
        return adolescentState == 2;
    }

    @Override
    public void clickExitRead() {
        // A temporary book was added to the shelf only for this reading session, so leaving
        // removes it and tells listeners it was deleted.
        if (mIsTmpBook) {
            BookShelfManager.getInstance().deleteBook(bookShelfItem.getBookId(), false);

            try {
                EventBus.getDefault().post(new ReadBookEvent("deleteBook",
                        0, bookShelfItem.getBookId()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        finish();
    }

    @Override
    public void clickJump(int bId, String trace, String url) {
        if (!TextUtils.isEmpty(url))
            JsonUtils.openUrl(this, url, "", trace);
        else
            JsonUtils.openBook(this, false, bId, 0, trace);

        ExposeTracker.INSTANCE.get("5005").addClick(String.valueOf(bId));
    }

    @Override
    public void clickListenButton() {
        clickTtsButton(1);
    }

    public void clickTtsButton(int type) {
        boolean vip = UserSession.isVip();
        boolean isTtsValid = isTimeLimitActive();

        YYLog.logE("ttsSend", "是否是vip == " + vip);
        YYLog.logE("ttsSend", "是否有听书时长 == " + isTtsValid);

        // The free listening trial is granted once: couldSendTts moves from 1 to 2, and it is
        // skipped for VIP users, a zero send time, or while a trial is still active.
        if (!vip && couldSendTts == 1 && ttsConfig != null && ttsConfig.getSendTime() != 0 && !isTtsValid) {
            YYLog.logE("ttsSend", "符合条件   赠送" + ttsConfig.getSendTime() + "分钟试听时长");
            couldSendTts = 2;
            // getSendTime is in minutes; e.g. 30 minutes gives an end time 1,800,000 ms from now.
            long trialEndTime = ttsConfig.getSendTime() * 60000L + System.currentTimeMillis();
            UserSession.setTrialEndTime(trialEndTime);
            // Re-read after setting the end time so the check below starts speech straight away
            // with the new trial.
            isTtsValid = isTimeLimitActive();
            ToastUtil.show(ReadActivity.this, "赠送您" + ttsConfig.getSendTime() + "分钟试听时长", Toast.LENGTH_SHORT);
            //上报
            ReadApi.instance().sendTTs(ReadActivity.this);
        } else {
            YYLog.logE("ttsSend", "不符合赠送听书时长条件");
        }
        AdRewardTracker.report(this, bookShelfItem.getBookId(), bookShelfItem.getBookType(), 1, "click", "", bookShelfItem.getSource());
        if (vip || isTtsValid) {
            // Speech is blocked only when both the network is down and the plugin is not ready;
            // with either one available it proceeds.
            if (!Util.Network.isConnected() && !TtsManager.getInstance().isSpeechReady(this)) {
                ToastUtil.show(this, "插件准备失败，请检查网络", Toast.LENGTH_SHORT);
                return;
            } else {
                autoPageView.showMessage("听书已开启，自动翻页已关闭");
                startSpeech(ReadActivity.this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex()
                        , bookShelfItem.getBookName(), TAG, ttsConfig);
                if (readMenu != null) {
                    readMenu.hide();
                }
            }
        } else {
            showTtsVipDialog(type);
        }
    }


    @Override
    public void closeCopyMode() {
        if (copySelectView != null) {
            copySelectView.close();
        }
    }

    /**
     * 关闭更多设置
     */
    @Override
    public void closeMoreOption() {
        isPaused = false;
        hideAutoPageMenu();
    }


    @Override
    public void closeReadMenu() {
        hideAutoPageMenu();

        if (bookDetailView != null) {
            bookDetailView.close();
        }
    }

    @Override
    public void confirmDialogResult(String tag, boolean isOk) {
        // Switching back to normal mode restarts from SplashActivity and clears the task so no
        // screen built under the old mode survives.
        if ("tag_change_mode_normal".equals(tag) && isOk){
            StatTracker.getInstance().report("59-4-2","click",new HashMap<>());
            UserSettings.INSTANCE.setRunningMode(1);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void currentBookAddToBookshelf(int srcChapterId) {
        CloudyBookReportBean cloudyBookReportBean = new CloudyBookReportBean(bookShelfItem);
        EventBus.getDefault().post(
                new AddBookshelfEvent(bookShelfItem.getBookId()));
        CloudyBookShelfApi.instance().updateCloudyShelf(
                this, cloudyBookReportBean, bookShelfItem.getBookId(),
                bookShelfItem.getChapterIndex(), bookShelfItem.getDisplayOffset(),
                Util.Time.millis2String(System.currentTimeMillis()),
                bookShelfItem.getSource(), new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // The book is marked as shelved locally only when the server answers with
                        // code 0; failures leave it unmarked.
                        if (response.getCode() != 0) {
                            return;
                        }
                        UserSession.markBookShelved(cloudyBookReportBean.getBookId());
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
        // Once added to the shelf the book is no longer temporary, so clickExitRead will not
        // delete it.
        mIsTmpBook = false;
    }

    @Override
    public void dismiss() {
        dismissCounter = 0;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and up events are checked; raw screen coordinates are used because the ad
        // rectangles are compared in screen space.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            float x = ev.getRawX();
            float y = ev.getRawY();
            if (readController != null) {
                if (readController.chapterAdHelper != null) {
                    if (readController.getCurrentPage() != null) {
                        // 2: interstitial ad page
                        if (readController.getCurrentPage().type == ReadPageController.PAGE_AD) {

                            if (readController.chapterAdHelper.getAdBounds()
                                    .contains(x, y)) {

                                // Touches inside an interstitial ad area turn the instrumentation
                                // hook off before the event reaches the views.
                                InstrumentationHook.disableHook();

                                if (AdSdkSetup.isTestMode()) {
                                    String action = ev.getAction() == MotionEvent.ACTION_DOWN ? "按下" : "抬起";
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"
                                            , Locale.CHINA);
                                    String sign = "插屏区域内发生广告触控，事件为: " +
                                            action + " 时间: " + simpleDateFormat.format(new Date(System.currentTimeMillis()))
                                            + " -------------------->";
                                    // The test-mode log line is built on the touch thread so the
                                    // timestamp reflects the touch, while the file write runs on
                                    // the IO dispatcher to keep it off the UI thread.
                                    AsyncExecutor.post(
                                            Dispatcher.IO,
                                            () -> {
                                                File hookFile = YYFileUtils.getFile(AppContext.getContext(),"YYHook/start_activity_hook.log");
                                                if (hookFile != null) {
                                                    YYFileUtils.writeStrFile(hookFile, "\n" + sign);
                                                }
                                            }
                                    );
                                }

                            }
                        }
                    }
                }
                // The banner check runs independently of the interstitial check and only while the
                // banner is shown.
                if (readController.bannerAdController != null && readController.bannerAdController.isShown()) {
                    if (readController.bannerAdController.getClickArea().contains(x, y)) {
                        InstrumentationHook.disableHook();
                        if (AdSdkSetup.isTestMode()) {
                            String action = ev.getAction() == MotionEvent.ACTION_DOWN ? "按下" : "抬起";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"
                                    , Locale.CHINA);
                            String sign = "Banner区域内发生广告触控，事件为: " +
                                    action + " 时间: " + simpleDateFormat.format(new Date(System.currentTimeMillis()))
                                    + " -------------------->";

                            AsyncExecutor.post(
                                    Dispatcher.IO,
                                    () -> {
                                        File hookFile = YYFileUtils.getFile(AppContext.getContext(),"YYHook/start_activity_hook.log");
                                        if (hookFile != null) {
                                            YYFileUtils.writeStrFile(hookFile, "\n" + sign);
                                        }
                                    }
                            );
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override must come after super.finish() to replace the default close
        // animation when the activity was opened with the animation flag "true".
        if ("true".equals(animationFlag))
            overridePendingTransition(0, 0);
    }

    public String getBannerAdInfo() {
        if (readController != null) {
            BannerAdController adController = readController.bannerAdController;
            if (adController != null)
                return adController.getAdTitle();
        }
        return null;
    }


    @Override
    public ChapterInfo getChapterInfoFromList(int bookId, int chapterIndex) {
        return bookChapterData.getChapterInfo(bookId, chapterIndex);
    }

    @Override
    public List<ChapterInfo> getChapterList() {
        return bookChapterData.getChapterList();
    }

    @Override
    public ChapterInfo getChapterProgress(int percent) {
        if (bookChapterData == null)
            return null;

        // The value is capped at the chapter count before lookup, so a value above the count
        // resolves to the chapter at the count.
        percent = Math.min(bookChapterData.getChapterCount(), percent);
        return bookChapterData.getChapterAt(percent);
    }

    public ProgressJumpDialog getCloudyProgressDlg() {
        return chapterJumpDlg;
    }

    @Override
    public int getDownloadTaskStatus() {
        // Returns 0 until the download service has been bound.
        if (downloadService == null)
            return 0;

        return downloadService.getTaskStatus(bookShelfItem.getBookId());
    }

    /**
     * Maps an eye-shield level to an overlay color; the input is clamped to 10..80 and scaled by p
     * = alpha/80. For example 40 gives p = 0.5 and ARGB(90, 105, 95, 30); 80 gives ARGB(180, 10,
     * 10, 0).
     */
    public
    @ColorInt
    int getEyeshieldColor(int alpha) {
        if (alpha < 10) {
            alpha = 10;
        }
        if (alpha > 80) {
            alpha = 80;
        }

        float p = alpha / 80f;
        int newAlpha = (int) (180 * p);

        int newColorRed = (int) (200 - 190 * p);
        int newColorGreen = (int) (180 - 170 * p);
        int newColorBlue = (int) (60 - 60 * p);
        return Color.argb(newAlpha, newColorRed, newColorGreen, newColorBlue);
    }

    public FloatDialogController getFloatDialogController() {
        // Created lazily once; the float dialog loads in a posted task so it does not run inside
        // this getter.
        if (floatDialogController == null) {
            floatDialogController = new FloatDialogController(this);
            YYHandler.getInstance().weakHandler.post(() -> {
                registerLifecycleObserver();
            });
            floatDialogController.setPopDialogListener(new FloatDialogController.PopDialogListener() {
                @Override
                public boolean canPopDialog() {
                    // A floating dialog is allowed only when the menu is hidden, the app mode
                    // state is 1, the current page is not of type 2 or 6, and no other dialog
                    // fragment is showing.
                    if (getReadMenu(ReadActivity.this).isShown()) {
                        return false;
                    }

                    if (UserSettings.INSTANCE.getRunningMode() != 1) {
                        return false;
                    }

                    if (getReadPresenter(ReadActivity.this) != null) {
                        if (getReadPresenter(ReadActivity.this).getCurrentPage() != null) {
                            if (getReadPresenter(ReadActivity.this).getCurrentPage().type == ReadPageController.PAGE_AD
                                    || getReadPresenter(ReadActivity.this).getCurrentPage().type == ReadPageController.PAGE_SCREEN_AD
                            ) {
                                return false;
                            }
                        }
                    }

                    // 判断dialog是否显示
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof DialogFragment) {
                            DialogFragment dialogFragment = (DialogFragment) fragment;
                            Dialog dialog = dialogFragment.getDialog();
                            if (dialog != null && dialog.isShowing()) {
                                return false;
                            }
                        }
                    }

                    return true;
                }

                @Override
                public int getBookId() {
                    // Falls back to id 0 when the book item or page controller is not available
                    // yet.
                    if (getBookShelfItem(ReadActivity.this) != null)
                        return getBookShelfItem(ReadActivity.this).getBookId();
                    return 0;
                }

                @Override
                public int getChapterId() {
                    if (getReadPresenter(ReadActivity.this) != null)
                        return getReadPresenter(ReadActivity.this).getCurrentChapterId();
                    return 0;
                }
            });
            floatDialogController.setRewardListener(new ReadPageRefreshAdapter(this));
        }
        return floatDialogController;
    }
    private String savedText;
    private boolean savedFlag;
    public ImageView imageView;
    private String savedTrace;
    private boolean isCountingRead;
    private long onCreateTime = 0;
    private int savedCount = 0;
    private String savedExtra = "";


    public long getJumpOnNewIntentTime() {
        return lastActiveTime;
    }


    public int getLatestChapterCount() {
        return currentLockMode;
    }

    public int getNewUserReportNum() {
        return newUserReportNum;
    }




    public long getOnCreateTime() {
        return openTimeMillis;
    }

    @Override
    public BookShelfItem getReadBook() {
        return bookShelfItem;
    }

    // 返回当前书籍的章节数
    @Override
    public int getReadBookChapterCount() {
        // With no chapter data loaded yet this reports 100 chapters rather than 0, so callers
        // never see an empty count before loading finishes.
        if (bookChapterData != null)
            return bookChapterData.getChapterCount();
        else
            return 100;
    }

    // 截止到当前记录阅读的累计字数：
    @Override
    public int getReadCumulativeWords() {
        return mBookReadWords;
    }

    @Override
    public int getReadProgress() {
        if (readController == null) {
            return 0;
        }
        if (bookShelfItem == null) {
            return 0;
        }
        if (bookChapterData == null || bookChapterData.getChapterCount() <= 0) {
            return 0;
        }
        int chapterId = readController.getCurrentChapterId();
        if (chapterId > 0) {
            // Progress is the controller's chapter id minus the book id minus one, so chapter ids
            // are taken to be numbered on top of the book id. For example, book 1000 with chapter
            // id 1003 gives 2. A non-positive chapter id reports 0.
            return chapterId - bookShelfItem.getBookId() - 1;
        }
        return 0;
    }

    public void getReaderNewAwardConfig() {
        String pullActConfig = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_pull_act_config", "");
        if (TextUtils.isEmpty(pullActConfig)) {
            return;
        }
        PullActBean temp = null;
        try {
            temp = JsonUtils.parseObject(pullActConfig, PullActBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp == null) {
            return;
        }
        PullActBean pullActBean = temp;
        // Prize type 2 is never requested here. The response is also checked for type 1 again
        // before anything is granted.
        if (pullActBean.getPrizeType() == 2) {
            return;
        }
        String value = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_last_date_act_vip_day", "");
        // The stamp uses the same yyyyMMdd format it is compared with, so the request goes out at
        // most once per calendar day after a grant.
        if (value.equals(Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd"))) {
            // 今日已赠送过，不再重复赠送。
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("ua", YYPhoneUtil.getUserAgent(EvveZaApplication.getContext(), UserSettings.INSTANCE.getRunningMode()));
        params.put("aid", JsonUtils.getAid());
        params.put("oaid", JsonUtils.getOaid());
        params.put("imei", JsonUtils.getImei());
        params.put("confId", String.valueOf(pullActBean.getId()));
        params.put("isGotDIdAward", String.valueOf(2));
        String actionUrl = ActionUrl.getUrl(EvveZaApplication.getContext(), 111, new HashMap<>());
        ApiEngine.postFormASyncWithTag("readerNewAward",
                actionUrl, params, new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.getCode() == 0) {
                            try {
                                PullActBean bean = JsonUtils.convertObject(response.getData(), PullActBean.class);
                                if (bean == null) {
                                    return;
                                }
                                // An amount of 0 or a prize other than type 1 grants nothing and
                                // shows no toast.
                                if (bean.getPrizeType() != 1 || bean.getAmount() == 0) // 没有领取到新人的VIP, 不显示奖励弹窗。
                                    return;
                                String userVipInfo = JsonUtils.getString("user_vip_info", "");
                                Date date = new Date();
                                // The grant is added on top of the current VIP end time when one
                                // is stored, and on top of now otherwise. A stored end time that
                                // fails to parse throws into the catch below, and nothing is
                                // saved.
                                if (TextUtils.isEmpty(userVipInfo)) {
                                    // 没有账户信息 表示没有开通过VIP。
                                    date.setTime(System.currentTimeMillis());
                                } else {
                                    // 查询当期VIP到期时间。
                                    UserVipInfo userInfo = JsonUtils.fromJson(userVipInfo, UserVipInfo.class);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date userVipEndTime = sdf.parse(userInfo.getVipEndTime());
                                    date.setTime(userVipEndTime.getTime());
                                }

                                // 在原来用户VIP到期时间上增加新人VIP时长。
                                long givenTime = 0;
                                if (bean.getUnit() == 1) {
                                    // Unit 1 is days, converted straight to milliseconds. For
                                    // example, an amount of 3 gives 3 * 86,400,000 = 259,200,000
                                    // ms.
                                    givenTime = 24 * 60 * 60 * 1000L * bean.getAmount();
                                } else {
                                    // Unit 3 is hours, first turned into minutes. Any other unit,
                                    // including 2, is taken as minutes already. Both then share
                                    // the minute-to-millisecond step below, so 2 hours becomes 120
                                    // minutes, which is 7,200,000 ms.
                                    if (bean.getUnit() == 3) {
                                        // 是小时，转分钟，统一到分钟计算
                                        givenTime = 60 * bean.getAmount();
                                    } else {
                                        givenTime = bean.getAmount();
                                    }
                                    
                                    givenTime = 60 * 1000L * givenTime;
                                }
                                date.setTime(date.getTime() + givenTime);

                                UserSession.setVipEndTime(date);

                                // The separate end-time key is written only for grants of at least
                                // one day, and it is measured from now, not from the extended VIP
                                // end.
                                if(givenTime >= 24 * 60 * 60 * 1000L)  // 当前至少有1天的VIP
                                    DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_last_date_act_vip_end_time", System.currentTimeMillis() + givenTime);


                                // 记录下当前的VIP日期
                                DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_last_date_act_vip_day", Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd"));

                                // The network callback may not run on the UI thread, so the toast
                                // is posted there. A unit outside 1 to 3 leaves the unit text
                                // empty.
                                YYHandler.getInstance().runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        String title = "";
                                        if (bean.getPrizeType() == 1)
                                            title = "VIP";
                                        else if (bean.getPrizeType() == 2)
                                            title = "免广告";
                                        String send_alert_text = "";
                                        if (bean.getUnit() == 1) {
                                            send_alert_text = "天";
                                        } else if (bean.getUnit() == 2) {
                                            send_alert_text = "分钟";
                                        } else if (bean.getUnit() == 3) {
                                            send_alert_text = "小时";
                                        }

                                        String msg = getString(R.string.dialog_new_award_content, String.valueOf(bean.getAmount())
                                                , send_alert_text, title);

                                        ToastUtil2.showWithIcon(ReadActivity.this, 1, msg);
                                    }
                                });

                                HashMap<String, String> param = new HashMap<>();
                                param.put("type", "1");
                                StatTracker.getInstance().report( "30-10-4", "show",
                                        StatTracker.getInstance().buildMapExtra(0, "", param));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }, true);
    }

    public String getScreenAdInfo() {
        if(readController != null && readController.chapterAdHelper != null){
            return readController.chapterAdHelper.getAdKey();
        }
        return null;
    }

    public int getThisValidChapterNo()
    {
        int validChapterNum = UserSession.getValidChapterNo();

        // If the session's valid chapter number has fallen below the stored offset, the offset is
        // reset to 0. This keeps the result from going negative, though the offset is then lost
        // for later calls.
        if (validChapterNum < chapterOffset) {
            chapterOffset = 0;
        }

        return (validChapterNum - chapterOffset);
    }

    @Override
    public int getValidChapterNum() {
        return getThisValidChapterNo();
    }

    @Override
    public void goRechargeVip() {
        StatTracker.getInstance().report("30-10-6", "click", new HashMap<>());
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(this, "当前无网络，请稍后再试", Toast.LENGTH_SHORT);
            return;
        }
        String speechText = "购买会员";

        // 跳转到会员的商品界面
        ChapterApi.instance().startRechargeWebView(ReadActivity.this, 1, speechText, ActionUrl.URL_AD_VIP_WITH_CALLBACK, this, "12-29-3");
    }

    @Override
    public void goRecommend() {
        int mode = UserSettings.INSTANCE.getRunningMode();
        // Running modes 2 and 3, or a book detail that is already opening, only show the last-page
        // toast instead of the recommend page.
        if(mode == 2 || mode == 3){
            ToastUtil2.show(ReadActivity.this, "已到最后一页", Toast.LENGTH_SHORT);
            return;
        }
        if(isBookDetailOpening){
            ToastUtil2.show(ReadActivity.this, "已到最后一页", Toast.LENGTH_SHORT);
            return;
        }

        // Fast repeated taps are dropped so the page is not opened twice.
        if (ClickUtil.isFastDoubleClick())
            return;

        StatTracker.getInstance().report("12-6-1", "show"
                , StatTracker.getInstance().buildBookExtra(bookShelfItem.getBookId(), adExtra, ""));

        HashMap<String, String> params = new HashMap<>();
        params.put("is_tmp_book", String.valueOf(mIsTmpBook));
        params.put("book_id", String.valueOf(bookShelfItem.getBookId()));
        YYLog.logE("pushState", "webViewActivity mBookId1 == " + bookShelfItem.getBookId());
        WebViewActivity.show(ReadActivity.this, DeviceInfo2.format("https://h5.books.example/endpage?YYFullScreen=1&book_id=%d", bookShelfItem.getBookId()), "recommend_end_page", "", isNight(), StatTracker.getInstance().appendTrace(adExtra, "12-6-1", ""), params);
    }

    public void hideMenu() {
        if (readMenu != null)
            readMenu.hide();
        // Auto paging resumes even when readMenu is null.
        autoPageView.resume();

    }

    public boolean hideReadMenu() {
        // This returns true only when a shown menu was hidden. Auto paging resumes in that case,
        // so callers can tell whether the event was consumed. It expects readMenu to be non-null,
        // unlike hideMenu.
        if (readMenu.isShown()) {
            readMenu.hide();
            hideAutoPageMenu();
            autoPageView.resume();
            return true;
        } else {
            return false;
        }
    }

    /// 阅读页面的自动购买开关
    public int isAutoBuy() {
       return autoBuyState;
    }



    @Override
    public boolean isCanFlipChapter(int bookId, int chapterId, int freeState) {
        if (Util.Network.isConnected())
            return true;

        // VIP用户
        if (UserSession.isVip())
            return true;

        if (UserSession.isBookAvailable(bookId))
            return true;

        // 已下载的书：章节ID超过已下载的章节ID时可翻
        if(downloadService == null){
            return true;
        }
        // When offline, not VIP and the book is not available, flipping is allowed only past the
        // last downloaded chapter id. With no download service bound, flipping is always allowed.
        return chapterId > downloadService.getDownloadedChapterId(bookId);
    }

    /// 是否显示阅读页的下载菜单
    @Override
    public boolean isDLBookMenuCanShow() {
        return isBookFee || isBookVipFree;
    }


    @Override
    public boolean isFistCoverPage() {
        return readController.isFirstChapterCover();
    }

    @Override
    public boolean isInBookShelf() {
        return !mIsTmpBook;
    }

    @Override
    public boolean isLocalBook() {
        return isLocalBook;
    }

    @Override
    public boolean isMark() {
        boolean result = false;
        try {
            result = readController.hasBookmark();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /// 判断是否为夜间模式
    @Override
    public boolean isNight() {
        return readMenu.isNightMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isSameReadActivityByBookIdEvent(BookIdEvent event) {
        isAdShowing = false;
        if (event == null || bookShelfItem == null) {
            return;
        }
        YYLog.logE("readActivity", "event.getBookId() == " + event.getBookId());
        YYLog.logE("readActivity", "bookShelfItem.getBookId() == " + bookShelfItem.getBookId());
        YYLog.logE("readActivity", "event.getHashCode() == " + event.getHashCode());
        YYLog.logE("readActivity", "hashCode() == " + hashCode());

        // The same book open in another ReadActivity instance closes this one. Events from this
        // instance are told apart by hash code, so the sender's own event never finishes it. The
        // flag is cleared first on every event.
        if (event.getBookId() == bookShelfItem.getBookId() && event.getHashCode() != hashCode()) {
            isAdShowing = true;
            ReadActivity.this.finish();
            YYLog.logE("readActivity", "检测到相同书籍id阅读页 关闭");
        }
    }

    public boolean isTmpBook() {
        return mIsTmpBook;
    }

    @Override
    public void isVoiceButtonEffect(boolean isVoiceButtonEffect) {
        this.hasBookUpdate = isVoiceButtonEffect;
    }

    // mode 为 2 时打开VIP浮层，否则打开会员充值页面；index 为入口位置
    @Override
    public void launchOpenVip(int mode, int index) {

        if (!Util.Network.isConnected()) {
            showToast("网络异常，请检查网络");
            return;
        }
        if(readMenu != null){
            readMenu.hide();
        }

        String extra = StatTracker.getInstance().buildPosExtra( "", "12-21-27", String.valueOf(index));

        // Mode 2 opens the VIP overlay dialog and returns. Every other mode falls through to the
        // recharge page with the same stat extra.
        if (mode == 2) {
            String url = "https://h5.books.example/privilegeVIP?YYFullScreen=0&page=read";
            VipDialogFragment vipDialog = VipDialogFragment.newInstance(url,extra);
            vipDialog.show(getSupportFragmentManager(), "vipDialog");
            return;
        }


        String speechText = "购买会员";
        // 跳转到会员的商品界面
        ChapterApi.instance().startRechargeWebView(ReadActivity.this, 1, speechText, ActionUrl.URL_AD_VIP_WITH_CALLBACK, this, extra);
    }

    // 书籍详情加载成功后，同步书籍的连载状态
    @Override
    public void loadDetailSuccess(BookDetailFull detail, String trace) {
        YYLog.logE("pushState", "阅读页查询书籍连载状态 == " + detail.getBook().getFullFlag());
        YYHandler.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                int fullFlag = 0;
                // The log line above already dereferences detail.getBook(), so this null guard
                // only covers the posted block. A missing book there sends state 0.
                if(detail.getBook() != null){
                    fullFlag = detail.getBook().getFullFlag();
                }
                if (bookChapterData != null) {
                    bookChapterData.setBookState(fullFlag);
                }
            }
        });
    }

    //加载章节数据 出错页面
    @Override
    public void loadErrorPage(int errorCode, String bookInfo) {
        YYHandler.getInstance().runOnUi(() -> {
            handleErrorCode(errorCode);
        });
    }

    @Override
    public void login(String trace) {
        isCountingRead = true;
        userLoginEvent(trace);
    }


    public void loginSuccess() {
        this.isLoading = true;
        if(recomView != null) recomView.onLoginSuccess();
        if(readTimeTaskView != null) readTimeTaskView.refresh(false);
        // Ads and VIP state are cleared only for VIP users. Chapter state, the page view and the
        // read config are refreshed on every login.
        if (UserSession.isVip()) {
            // 登录成功，如果是VIP的情况，直接删除掉广告
            clearVipState();
            removeReadPageAd();
            if(readMenu != null){
                readMenu.refreshVipState();
            }
        }
        refreshChapterState();

        if (readController != null) {
            readController.resetView();
        }

        ReadApi.instance().getFirstLoginInfo(new ApiListener() {
            private void showCoinToast(ApiResponse response) {
                ToastUtil2.show(ReadActivity.this, "恭喜您获得" + ((Double) response.getData()).intValue() + "金币", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() != 0)
                    return;

                // The data is read as a Double coin count. It is truncated to an int for the toast
                // and shown only when it is positive.
                if (response.getData() != null && (Double) response.getData() > 0) {
                    YYHandler.getInstance().runOnUi(() -> showCoinToast(response));
                    StatTracker.getInstance().report("12-31-2",  "show", new HashMap<>());
                    EventBus.getDefault().post(new BusBooleanEvent(1104, true));
                }


            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });


        requestUserReadConfig(2);
        loadWaBaoConfig();

        // This stat is reported once per login started from login(trace), which sets the flag.
        if (isCountingRead) {
            isCountingRead = false;
            // 登录成功
            StatTracker.getInstance().report("12-35-3", "show", new HashMap<>());
        }

        if (ReadTimeUtil.isReadTimeNormal()) {
            // 满足的用户，拉取插页阅读时长数据
            YYLog.logE("ScreenReadTime", "登录成功 满足条件的用户，拉取插页阅读时长数据2 == ");
            ReadApi.instance().getTaskReadAge(() -> onTaskReadAge());
        } else {
            YYLog.logE("ScreenReadTime", "不满足插页阅读时长条件2 == ");
        }
    }


    /// 登出成功
    public void logoutSuccess() {
        this.isLoading = false;
        if (readController != null) {
            readController.resetView();
        }
        loadWaBaoConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded only after the user agreement flag is set.
        if (JsonUtils.getBoolean("user_agreement", false))
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (readController != null)
            readController.onActivityResult(requestCode, resultCode, data);

        // Request code 23 is treated as the return from recharge. Chapter state and the read
        // config are refreshed so new purchases take effect.
        if (requestCode == 23) {
            refreshChapterState();
            requestUserReadConfig(2);
            if(recomView != null) {
                recomView.onRechargeBack();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddBookshelf(AddBookshelfEvent event) {
        if (event == null || bookShelfItem == null) {
            return;
        }
        if (event.getBookId() == bookShelfItem.getBookId()) {
            // Once this book is added to the shelf, it stops counting as a temporary book.
            mIsTmpBook = false;
        }
    }

    @Override
    public void onAutoPageOff() {
        autoPageView.stop();
        StatTracker.getInstance().report("12-53-5", "click",
                StatTracker.getInstance().buildMapExtra(0 , adExtra, new HashMap<>()));

    }

    @Override
    public void onAutoPageOffForVipExpire() {
        autoPageView.stopForVipExpire();
        StatTracker.getInstance().report("12-53-5", "click",
                StatTracker.getInstance().buildMapExtra(0 , adExtra, new HashMap<>()));
    }

    @Override
    public void onAutoPageOn() {
        // 检测基础模式
        if(checkAndShowBaseModeDilog()){
            return;
        }

        // Listening and auto paging are not run together. Unless playback is already stopped,
        // listening is stopped first and a tip says so.
        if (EvveZaApplication.playState.equals("iflyStop") || readMenu == null) {
            autoPageView.start();
        } else {
            // 开启自动翻页时关闭听书
            readMenu.stopListen();
            autoPageView.startWithTip("自动翻页已开启，听书已关闭");
        }

        if (bookShelfItem != null) {
            HashMap<String,String> param = new HashMap<>();
            param.put("bookId", String.valueOf(bookShelfItem.getBookId()));
            StatTracker.getInstance().report("12-53-2", "show", StatTracker.getInstance().buildMapExtra(bookShelfItem.getBookId(), adExtra, param));
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Priority 80 with POSTING runs this on the poster's thread ahead of lower-priority
     * subscribers; cancelEventDelivery is only legal from a POSTING subscriber, so the thread mode
     * must not change.
     */
    @Subscribe(priority = 80, threadMode = ThreadMode.POSTING)
    public void onBusStringEvent(BusStringEvent event) {
        // Consume the event so lower-priority subscribers do not handle it again
        if (event.code == 200) {
            EventBus.getDefault().cancelEventDelivery(event);
            loginByWeChat(event.code, event.event);
        } else if (event.code == 1100) {
            EventBus.getDefault().cancelEventDelivery(event);
            openVipPage(event.event, this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipEvent(VipEventInfo buyVipEvent) {
        if (buyVipEvent.isVip()) {
            ChapterApi.instance()
                    .startRechargeWebView(this, 1, "购买会员", ActionUrl.URL_AD_VIP_WITH_CALLBACK,
                            this, buyVipEvent.getEventId());
        }
    }

    @Override
    public void onBuyVipSucceed() {
        // Purchase callback may arrive on any thread; the refresh touches views, so it is run on
        // the UI thread.
        YYHandler.getInstance().runOnUi(() -> rechargeSuccess());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipSuccessEvent(ExchangeVipEvent event) {
        if (event.isSuccess()) {
            removeReadPageAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChapterContDeleted(ChapterContentDeletedEvent chapterContEvent) {
        // Events for other books, or arriving before the book is set, are ignored.
        if (null == chapterContEvent || null == bookShelfItem || chapterContEvent.getBookId() != bookShelfItem.getBookId())
            return;
        YYLog.logD(TAG, String.format("onChapterContDeleted:  book: %d", bookShelfItem.getBookId()));
        try {
            // Showing a toast from a destroyed activity is skipped, and the method returns so the
            // download restart below is skipped too.
            if (isDestroyed()) return;
            ToastUtil2.show(getApplicationContext(), "章节内容有更新, 已为您重新加载内容", Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A state above zero means the book is downloading; the task is stopped and restarted so
        // the new chapter content is fetched instead of the deleted copy.
        if (downloadService != null && downloadService.getDownloadingState(bookShelfItem.getBookId()) > 0) {
            downloadService.stopDownload(bookShelfItem.getBookId());
            downloadService.startDownload(bookShelfItem.getBookId(), bookShelfItem.getBookName(), bookShelfItem.getChapterCount(), txtPageType());
            YYLog.logD(TAG, String.format("onChapterContDeleted:  restart download book task: %d, %s",
                    bookShelfItem.getBookId(), bookShelfItem.getBookName()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChapterVersionChange(ChapterVersionEvent chapterVerEvent) {
        if (null == chapterVerEvent || null == bookShelfItem || chapterVerEvent.getBookId() != bookShelfItem.getBookId())
            return;
        try {
            // Returns before the position update, so a destroyed activity never reloads a page.
            if (isDestroyed()) return;
            ToastUtil2.show(getApplicationContext(), "章节内容有更新, 已为您重新加载内容", Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reader jumps to the chapter and offset carried by the event; offset type 1 is set
        // with it so postLoadPage reads the offset the same way the event supplies it.
        bookShelfItem.setChapterIndex(chapterVerEvent.getChapterIndex());
        bookShelfItem.setOffsetType(1);
        bookShelfItem.setDisplayOffset(chapterVerEvent.getDisplayOffset());
        postLoadPage(null);
    }

    @Override
    public void onClickAddBookShelf() {
        addToBookShelf(true);
    }

    @Override
    public void onClickBack() {
        handleBackPress();
    }

    @Override
    public void onClickBookDetail() {
        // Prevents a second detail screen opening while one is already on its way.
        if (isBookDetailOpening) return;
        onBookDetailClick();
    }

    @Override
    public void onClickChapter() {
        hideAutoPageMenu();
        // Catalog tab is page 0 of the pager; the current chapter is selected before the layout
        // shows so the list opens on it.
        isChapterTabActive = false;
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            bookChapterData.selectChapter(bookShelfItem.getChapterIndex(), true);
            // Posted so the catalog is shown after the pager has switched to page 0.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ReadActivity.getCatalogLayout(ReadActivity.this).show();
                }
            });
        }
        setFloatingViewVisibility(View.GONE);
    }

    @Override
    public void onClickCloseAd(int adSite) {
        // Sites 15, 42 and 3 close through the controller; site 5 only flags the ad view manager
        // as closed, and that branch assumes readController is set.
        if (adSite == 15 || adSite == 42 || adSite == 3) {
            if (readController != null) {
                readController.delayAdReload(adSite, 0);
            }
        } else if (adSite == 5) {
            readController.bannerAdController.closeBanner(true);
        }
    }

    @Override
    public void onClickDownloadBook(boolean isUserVip) {
        // Both the download service binding and the current book are required; the later null
        // checks on bookShelfItem in this method therefore never fail.
        if (null == downloadService || null == bookShelfItem) return;
        HashMap<String, String> map = new HashMap<>();
        if (bookShelfItem != null)
            map.put("bookId", String.valueOf(bookShelfItem.getBookId()));
        StatTracker.getInstance().report("12-29-1", "click", StatTracker.getInstance().buildParams(0, adExtra, map));

        // Coin-exchanged download credits are spent before any switch or VIP check, one per
        // download; e.g. a stored count of 3 becomes 2 and the download starts with no dialog.
        int coinExcNum = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_coin_exc_download_num", 0);
        // A count of zero or less skips this path entirely, so the value never goes below zero
        // here.
        if (coinExcNum > 0) {
            if (null != bookShelfItem)
                UserSession.markCoinExcDownload(bookShelfItem.getBookId());
            downloadBook();
            DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_coin_exc_download_num", coinExcNum - 1);
            return;
        }
        boolean adSwitch0 = AdConfig.getInstance().isSiteReady(48);
        boolean adSwitch1 = AdConfig.getInstance().isRewardLimitOk(48);
        boolean dlVipSwitch = BlockConfigManager.getInstance().getConfig() == null ? true : BlockConfigManager.getInstance().getConfig().isNormalDownloadVip(isUserVip);
        boolean downloadFree = (ReadSettingManager.getInstance().getCoinExchange() != null && ReadSettingManager.getInstance().getCoinExchange().getOffLineDlPopupSw() == 1);
        // Download goes straight through only when the offline-download popup switch is off and no
        // gate applies: site 48 is not both configured and enabled, and the block config does not
        // ask for VIP. With no block config loaded, dlVipSwitch defaults to true, so the gate is
        // kept.
        if (!downloadFree && ((!adSwitch0 || !adSwitch1) && !dlVipSwitch)) {
            downloadBook();
            return;
        }
        // Non-VIP users on a book that still needs unlocking never reach the plain download below;
        // they get either the reward dialog or the VIP page, and both branches return.
        if (!isUserVip && UserSession.needsUnlockForDownload(bookShelfItem.getBookId())) {
            // The reward dialog is offered only for books with fee state 1 and when either the
            // popup switch is on or site 48 is fully enabled; otherwise the user is sent to the
            // VIP page.
            if ((downloadFree || (adSwitch0 && adSwitch1)) && bookShelfItem.getFeeState() == 1) {
                // The reward option is shown only when site 48 is both configured and enabled and
                // the running mode is not 4; the dialog can still open without it when only the
                // popup switch allowed it.
                rewardDownloadDlg = RewardDownloadBookDlg.newInstance(adSwitch0 && adSwitch1 && UserSettings.INSTANCE.getRunningMode() != 4, true);
                rewardDownloadDlg.setListener(new RewardDownloadBookDlg.Listener() {
                    @Override
                    public void onClickVipButton() {
                        if (!Util.Network.isConnected()) {
                            ToastUtil2.show(ReadActivity.this, "当前无网络，请稍后再试", Toast.LENGTH_SHORT);
                            return;
                        }
                        ChapterApi api = ChapterApi.instance();
                        ReadActivity activity = ReadActivity.this;
                        api.startRechargeWebView(activity, 1, "购买会员", ActionUrl.URL_AD_VIP_WITH_CALLBACK, activity, "12-29-3");

                        HashMap<String, String> map = new HashMap<>();
                        if (ReadActivity.getBookShelfItem(ReadActivity.this) != null)
                            map.put("bookId", String.valueOf(ReadActivity.getBookShelfItem(ReadActivity.this).getBookId()));
                        map.put("pageType", String.valueOf(txtPageType()));
                        StatTracker.getInstance().report("12-29-3", "click",
                                StatTracker.getInstance().buildParams(0, ReadActivity.getAdExtra(ReadActivity.this), map));
                    }

                    @Override
                    public void onClickCoinExc() {
                        CoinExcDialog.newInstance(5, "12-29-7").show(getSupportFragmentManager(), "dlg_coin_exc");
                    }

                    @Override
                    public void onClickRewardButton() {
                        if (!Util.Network.isConnected()) {
                            ToastUtil2.show(ReadActivity.this, "当前无网络，请稍后再试", Toast.LENGTH_SHORT);
                            return;
                        }
                        ReadActivity activity = ReadActivity.this;
                        ReadActivity.forwardRewardDownloadDlg(activity, ReadActivity.getRewardDownloadDlg(activity));
                        HashMap<String, String> map = new HashMap<>();
                        if (ReadActivity.getBookShelfItem(ReadActivity.this) != null)
                            map.put("bookId", String.valueOf(ReadActivity.getBookShelfItem(ReadActivity.this).getBookId()));
                        map.put("pageType", String.valueOf(txtPageType()));
                        StatTracker.getInstance().report("12-29-4", "click",
                                StatTracker.getInstance().buildParams(0, ReadActivity.getAdExtra(ReadActivity.this), map));
                    }

                    @Override
                    public void onClose() {
                        StatTracker.getInstance().report("12-29-5", "click",
                                StatTracker.getInstance().buildSimpleParams(0, ReadActivity.getAdExtra(ReadActivity.this), ""));
                    }
                });
                rewardDownloadDlg.show(getSupportFragmentManager(), RewardDownloadBookDlg.TAG);

                HashMap<String, String> map1 = new HashMap<>();
                if (bookShelfItem != null)
                    map1.put("bookId", String.valueOf(bookShelfItem.getBookId()));
                map1.put("pageType", String.valueOf(txtPageType()));
                StatTracker.getInstance().report("12-29-2", "show", StatTracker.getInstance().buildParams(0, adExtra, map1));
                return;
            } else {
                HashMap<String, String> map1 = new HashMap<>();
                if (bookShelfItem != null)
                    map1.put("bookId", String.valueOf(bookShelfItem.getBookId()));
                map1.put("pageType", String.valueOf(txtPageType()));
                StatTracker.getInstance().report("12-29-6", "click", StatTracker.getInstance().buildParams(0, adExtra, map1));
                openVipPage(StatTracker.getInstance().appendTrace(adExtra, "12-29-6", ""), this);
                return;
            }
        }

        if (!Util.Network.isConnected()) {
            ToastUtil2.show(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
        } else {
            // Once a real download starts the book is no longer treated as temporary.
            mIsTmpBook = false;
            // Posting the event before startDownload lets subscribers react to the book being
            // downloaded before the service begins work.
            EventBus.getDefault().post(new AddBookshelfEvent(bookShelfItem.getBookId()));
            downloadService.startDownload(bookShelfItem.getBookId(), bookShelfItem.getBookName(),
                    bookShelfItem.getChapterCount(), txtPageType());
        }
    }

    @Override
    public void onClickExcVip() {
        CoinExcDialog.newInstance(2, "12-56-1").show(getSupportFragmentManager(), "dlg_coin_exc");
    }

    @Override
    public void onClickEyeshield(boolean isOpen) {
        if (isOpen) setEyeshieldOverlay(true);
        else setEyeshieldOverlay(false);
    }

    @Override
    public void onClickFont(int value) {
        if (readController != null)
            readController.setFontSize(value);
    }

    @Override
    public void onClickGoto(float progress) {
        readController.setProgress(progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickIgnoreAdEvent(IgnoreAdClickEvent event) {
        showCloseAdDialog(event.getAdSite(), 2);
    }

    @Override
    public void onClickLine(float value) {
        readController.setLineSpacing(value);
    }

    @Override
    public void onClickListenBook() {
        clickTtsButton(2);
    }

    @Override
    public void onClickMark() {
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }

        // Page types 2, 7 and 3 cannot hold bookmarks.
        if (txtPageType() == 2 || txtPageType() == 7 || txtPageType() == 3) {
            ToastUtil2.show(this, "当前页面不支持添加书签", Toast.LENGTH_LONG);
            return;
        } else {
            readController.toggleBookmark();
            if (readMenu != null) {
                readMenu.refreshMarkState();
            }

            markView.refresh();
        }
    }

    @Override
    public void onClickNextChapter() {
        // The base-mode check runs first; when it shows its dialog, chapter navigation is
        // cancelled.
        if (checkAndShowBaseModeDilog())
            return;
        if (readController != null) {
            // On the first cover page, "next chapter" turns one page instead, so the reader lands
            // on the book's opening rather than skipping it.
            if (isFistCoverPage()) {
                readController.flipNextPage();
            } else {
                readController.jumpToNextChapter();
            }
        }
    }

    @Override
    public void onClickPreChapter() {
        if (checkAndShowBaseModeDilog())
            return;
        readController.jumpToPrevChapter();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClickSkin(int bgColor, int textColor, int barBgColor, boolean parchment, int skinTheme) {
        try {
            // The chosen theme is stored first so it holds even if a later step throws and the
            // rest of the skin update is skipped by the catch.
            defaultSkinTheme = skinTheme;
            readController.applyTheme(barBgColor, bgColor, textColor, readMenu.isNightMode(), parchment, skinTheme);
            ((TextView) findViewById(R.id.chapter_tab)).setTextColor(textColor);
            ((TextView) findViewById(R.id.mark_tab)).setTextColor(textColor);
            // The webview mask is shown only in night mode so embedded web content is darkened
            // along with the page.
            if (readMenu.isNightMode()) {
                findViewById(R.id.webview_mask).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.webview_mask).setVisibility(View.GONE);
            }
            if (readController != null) {
                readController.bannerAdController.setSkinImage(skinTheme).applySkin(skinTheme, barBgColor);
            }
            showLoadingBackground(barBgColor, readMenu.isNightMode());
            refreshReadState();
            applyReadTheme(skinTheme);
            applyNoNetSkin(skinTheme);
            if (readTimeTaskView != null) {
                readTimeTaskView.setSkinTheme(skinTheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickVideoIgnoreAd(int adSite) {
        // Reward ad for ad site 14, tied to the current book and chapter; this method assumes
        // bookShelfItem is set.
        RewardVideoAd2 rewardAd = new RewardVideoAd2(14, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), "");
        rewardAd.setLoadPolicy(2);
        rewardAd.setListener(new AdCallbacks() {
            // The following overrides keep the listener's default behaviour
            @Override
            public void onAdReady(AdController adController) {
                AdToasts.onLoadResult(this, adController);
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
            public void onAdClose(boolean isReward, boolean isColdRead) {
                AdToasts.showDurationToast(this, isReward, isColdRead);
            }

            @Override
            public void onError(int code, String message) {
                YYHandler.getInstance().weakHandler.post(() ->
                        ToastUtil2.show(AppContext.getAppContext(), "休息一下再试", Toast.LENGTH_SHORT));
            }

            @Override
            public void onReward(Context context, AdRequest slot) {
                // The reward is dropped silently if the presenter or its chapter ad helper is gone
                // by the time the video finishes.
                if (ReadActivity.getReadPresenter(ReadActivity.this) == null
                        || ReadActivity.getReadPresenter(ReadActivity.this).chapterAdHelper == null)
                    return;
                // Chapter ads are removed at once when the request came from site 15 or the
                // current page is of type 2.
                if (adSite == 15 || (ReadActivity.getReadPresenter(ReadActivity.this).getCurrentPage() != null
                        && ReadActivity.getReadPresenter(ReadActivity.this).getCurrentPage().type == ReadPageController.PAGE_AD)) {
                    ReadActivity.getReadPresenter(ReadActivity.this).chapterAdHelper.hideAds();
                }
                // Reward callbacks may arrive off the main thread, so the toast and page-ad
                // removal are switched to the main dispatcher.
                AsyncExecutor.runOn(Dispatcher.MAIN, () -> showRewardToast(rewardAd));
            }

            private void showRewardToast(RewardVideoAd2 rewardAd) {
                // The toast names the free-reading period from the ad's reward time, then page ads
                // are removed for that period.
                String timeDesc = Util.Time.getTimeDesc(rewardAd.getRewardFreeTime());
                ToastUtil2.show(AppContext.getAppContext(), String.format("观看成功，%s内阅读页免广告", timeDesc), Toast.LENGTH_SHORT);
                ReadActivity.this.removeReadPageAd();
            }
        });
        rewardAd.load(this);
    }

    @Override
    public void onCloseScreenTime(int model) {
        applyLockScreen(model);
    }
    private static boolean sActive;
    private String openType;
    private int goldTaskType;
    private int adolescentTipState;
    private boolean rewardDialogFlag;
    private String readTrace;
    private boolean isBackPressed;
    private long openTimeMillis = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so it is in place for the restore work the base class
        // runs with savedInstanceState.
        ReadActivityCrashGuard.init(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Gate checking starts disabled for the new session; onBookOpened is called on the same
        // checker once the book is known.
        ReadGateChecker.getInstance().setEnabled(false);

        AppBasicInfo basicInfo = BlockConfigManager.getInstance().getBasicInfo();
        // Adolescent mode is applied only when the basic info and its behaviorConf are both
        // present and forbid "bookRead"; a missing config counts as not forbidden.
        setScreenRecordForbidden(
                basicInfo != null && basicInfo.behaviorConf != null && basicInfo.behaviorConf.isForbid("bookRead"));

        // Held for as long as a reading session is open; the matching release is not in onCreate.
        InstrumentationHook.setUnknownEvokeHoldInReadActivity(true);
        // The local screen ad factory must be registered before AdManager.openRead and the read
        // controller can ask for screen ads.
        ScreenAdFactory.registry().register(new LocalScreenAdFactory());
        // Running mode decides the branches below: 2 only turns auto-buy off, 3 also hides award,
        // ad and share views and loads the stored teen reading time.
        adolescentState = UserSettings.INSTANCE.getRunningMode();
        openTimeMillis = System.currentTimeMillis();
        DeviceInfo2.init(this);
        // Display cutout fields exist only from API 28, so older devices keep the default layout.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //配置可延伸进刘海屏区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Bar colours are set before setContentView so the first frame already uses them.
        setStatusNavBarColor(this, 0, 0);

        setContentView(R.layout.activity_read);
        // Views are looked up here, so every later use of readMenu, overlayView, bottomBar,
        // guideView and autoPageView depends on this call coming first.
        initViews();

        newUserExitHelper = new NewUserExitHelper(this);

        // With no user id, any leftover session token is cleared so requests do not go out with a
        // stale token.
        if (TextUtils.isEmpty(SessionState.userId)) {
            SessionState.sessionToken = "";
        }
        AdRewardTracker.init(this);


        final String bookId = getIntent().getStringExtra("keyBookId");
        String mFrom = getIntent().getStringExtra("keyFrom");
        // Only the exact string "1" counts as opened from listening; null or any other value is
        // false.
        boolean mIsListenerOpenBook = "1".equals(getIntent().getStringExtra("isListenerOpenBook"));
        readTrace = getIntent().getStringExtra("keyIsTmpBookTrace");
        animationFlag = getIntent().getStringExtra("keyOpenBookAnim");
        ReadSettingManager.getInstance().isTmpBookTrace = readTrace;
        String feeState = getIntent().getStringExtra("keyBookFreeState");
        final String showCover = getIntent().getStringExtra("showCover");
        // Only the upper-case "TRUE" enables auto open; "true" or null leaves it off.
        final boolean isAutoOpen = "TRUE".equals(getIntent().getStringExtra("keyAutoOpenBook"));
        String isTmpBook = getIntent().getStringExtra("keyIsTmpBook");
        openType = getIntent().getStringExtra("openType");
        // Unlike keyAutoOpenBook, these two flags match lower-case "true" only.
        mIsTmpBook = !TextUtils.isEmpty(isTmpBook) && "true".equals(isTmpBook);
        isAdShowing2 = !TextUtils.isEmpty(showCover) && "true".equals(showCover);
        // -1 means the book was not opened through a shortcut bundle; it is compared with -1 and 3
        // below.
        lastChapterIndex = getIntent().getIntExtra("shortcut_bundle_type", -1);


        // Stays 0 if the id fails to parse, so the setBookId and restriction checks below would
        // see 0; in that case bookShelfItem also stays null and the activity finishes first.
        int bId = 0;
        // A null or non-numeric keyBookId throws here and is swallowed, which leaves bookShelfItem
        // null.
        try {
            bId = Integer.parseInt(bookId);
            bookShelfItem = BookShelfManager.instance().getBook(bId);
            // Marks the book as read once; the database is written only when the flag actually
            // changes.
            if (bookShelfItem != null && bookShelfItem.isRead() != 1) {
                bookShelfItem.setRead(1);
                DbAnnotations.getInstance(this).updateBook(bookShelfItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing below can run without a shelf item, so the activity closes itself and returns
        // before any view or listener setup.
        if (bookShelfItem == null) {
            finish();
            return;
        }
        isLocalBook = bookShelfItem.isLocal();

        fixChapterIndex();

        showPullActivityIfNeeded();

        maybeShowNewAwardConfig();

        ReadSettingManager.getInstance().setBookId(bId);

        // The activity hash code marks this instance; ReadSessionEvent at the end of onCreate is
        // sent with the same value.
        displayMode = hashCode();

        if (adolescentState == 2) {
            isAdShowing2 = false;
        } else if (adolescentState == 3) {
            isAdShowing2 = false;
            hasShownDetail = true;
            readMenu.hideAwardViews();
            readMenu.hideAdViews();
            readMenu.hideShareViews();

            overlayView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);

            // Teen mode carries on from the stored reading time, with 0 when nothing was stored.
            pageTurnCount = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_read_time_in_teen", 0).intValue();
        }

        // Restricted books show no award or ad views and turn auto-buy off, whatever the running
        // mode.
        if (BookshelfChecker.isRestricted(bId)) {
            isBookDetailOpening = true;
            hasShownDetail = true;
            readMenu.hideAwardViews();
            readMenu.hideAdViews();
            isAdShowing2 = false;
        }

        readWordsEngine = new BookReadWordsEngine(this);
        mBookReadWords = readWordsEngine.getReadWords(bId);

        JsonUtils.putBoolean("shortcut_last_book_is_in_book_shelf", mIsTmpBook);
        // The saved display offset is restored only for a temporary book that was opened from a
        // shortcut.
        if (mIsTmpBook && lastChapterIndex != -1) {
            int offset = getIntent().getIntExtra("shortcut_last_book_Offset", 0);
            bookShelfItem.setDisplayOffset(offset);
        }

        //添加shortcut_last_book_id、shortcut_last_book_name、shortcut_last_book_is_in_book_shelf三个字段
        ReadHistoryManager.getInstance().lastBookId = bookId;
        JsonUtils.putString("shortcut_last_book_id", bookId);
        ReadHistoryManager.getInstance().lastBookName = bookShelfItem.getBookName();
        JsonUtils.putString("shortcut_last_book_name", bookShelfItem.getBookName());
        // Only temporary books are serialised in full, because they cannot be found again on the
        // shelf.
        if (mIsTmpBook) {
            JsonUtils.putString("shortcut_last_book", Util.Gson.toJson(bookShelfItem));
        }
        //创建Shortcut
        if (android.os.Build.VERSION.SDK_INT >= 25 && ReadHistoryManager.getInstance().lastBookInShelf) {
            createReadShortcut();
        }

        if (lastChapterIndex == 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bookId", bookId);
            StatTracker.getInstance().trackEvent("53-3-2", "show", StatTracker.getInstance().buildParams(0, readTrace, map));
        }

        ReadGateChecker.getInstance().onBookOpened(bookShelfItem.getBookId());
        //广告数据埋点 start
        StatTracker.getInstance().trackOpenBook(bookShelfItem.getBookId(), isAutoOpen, readTrace);
        // Counts as a continued read when any of these holds: auto-buy is on, there is a saved
        // offset, the chapter index is more than 1 past the book id, or the book was auto-opened.
        // For example, book id 1000 with chapter index 1002 qualifies.
        if (isAdShowing2 || bookShelfItem.getDisplayOffset() > 0
                || ((bookShelfItem.getChapterIndex() - bookShelfItem.getBookId()) > 1) || isAutoOpen) {
            // bookId is parsed again here; a parse failure only skips this event.
            try {
                StatTracker.getInstance().trackEvent("12-1-1", "show",
                        StatTracker.getInstance().buildBookParams(Integer.parseInt(bookId), readTrace, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadingImage = findViewById(R.id.loading_img);
        applyLoadingImage();

        // Seeded with the current chapter index, not with a time value.
        readTimeSeconds = bookShelfItem.getChapterIndex();
        // The back path and getThisValidChapterNo count the chapters read since this book opened.
        chapterOffset = UserSession.getValidChapterNo();

        BookApi.instance().setFirstBook(this, bookId + "");
        String state1500 = UserSession.getBookFeeState(bookId + "");
        // A fee state beginning with "1" is reported once and then rewritten to "2", so the report
        // is not sent again.
        if (state1500 != null && state1500.startsWith("1")) {
            AdRewardTracker.report(this, "102", "reader", bookShelfItem.getBookId(), "0");
            UserSession.setBookFeeState(bookId + "", "2", "");
        }
        // A book's tip is shown at most once; the had_show_tips flag is stored per book id.
        if (!TextUtils.isEmpty(bookShelfItem.getTips()) && !JsonUtils.getBoolean("had_show_tips" + bookId, false)) {
            ToastUtil2.showToast(this, bookShelfItem.getTips(), Toast.LENGTH_LONG);
            JsonUtils.putBoolean("had_show_tips" + bookId, true);
        }

        coverView = findViewById(R.id.book_cover);
        coverView.setTrace(readTrace);
        containerView = findViewById(R.id.read_dl_slide);
        containerView.setListener(new ContainerView.Listener() {
            @Override
            public RectF bannerRect() {
                // With no presenter, or no banner being shown, an empty rect is returned, so no
                // area is taken out for a banner.
                if (getReadPresenter(ReadActivity.this) != null && getReadPresenter(ReadActivity.this).bannerAdController != null
                        && getReadPresenter(ReadActivity.this).bannerAdController.isShown()) {
                    return getReadPresenter(ReadActivity.this).bannerAdController.getClickArea();
                }
                return new RectF();
            }

            @Override
            public RectF screenRect() {
                // Only page type 2 has a screen ad rect; every other page type returns an empty
                // rect.
                if (getReadPresenter(ReadActivity.this) != null && getReadPresenter(ReadActivity.this).chapterAdHelper != null && getReadPresenter(ReadActivity.this).getCurrentPage() != null && getReadPresenter(ReadActivity.this).getCurrentPage().type == ReadPageController.PAGE_AD) {
                    return getReadPresenter(ReadActivity.this).chapterAdHelper.getAdBounds();
                }
                return new RectF();
            }
        });
        readMenu.setTrace(readTrace);
        autoPageView.setTrace(readTrace);
        autoPageView.setBookId(bookShelfItem.getBookId());
        // The menu starts hidden and is only shown through toggleMenu on a centre tap.
        readMenu.setVisibility(View.GONE);

        guideView.setGuidViewListener(() -> {

        });
        coverImage = findViewById(R.id.header_bg);
        rightArrowView = findViewById(R.id.tail_bg);
        this.bookmarkIcon = findViewById(R.id.iv_menu_icon);
        this.backButtonIcon = findViewById(R.id.image_back);
        pageView = findViewById(R.id.read_view);
        screenAdView = findViewById(R.id.ad_container);
        this.payingView = findViewById(R.id.chapter_paying);
        recomView = findViewById(R.id.chapter_end_recommend);
        bookDetailView = findViewById(R.id.book_detail);
        // The overlay views pass touches on to the page view, so page turning still works while
        // they cover it.
        screenAdView.setTouchEventListener(pageView);
        payingView.setTouchEventListener(pageView);
        recomView.setTouchEventListener(pageView);
        recomView.requestChapterEndConfig(this, bookShelfItem.getBookId());
        readTimeTaskView = findViewById(R.id.view_read_time_task);
        readTimeTaskView.setVisibility(View.GONE);
        copySelectView = findViewById(R.id.view_read_copy_select);
        copySelectView.setClickListener(new ReadCopySelectView.Listener() {
            @Override
            public void onClickCopy() {
                if (getReadPresenter(ReadActivity.this) != null) {
                    setContentToClipboard(getReadPresenter(ReadActivity.this).getCopyText());
                    getPageView(ReadActivity.this).abortCopyMode();
                    ToastUtil2.showToast(ReadActivity.this, "复制成功", Toast.LENGTH_SHORT);

                    HashMap<String, String> map = new HashMap<>();
                    StatTracker.getInstance().trackEvent("12-59-2", "click", StatTracker.getInstance().buildParams(getBookShelfItem(ReadActivity.this).getBookId(), "", map));

                }
            }

            @Override
            public void onClickShare() {
                if (getReadPresenter(ReadActivity.this) != null) {
                    showShareWithQr(getReadPresenter(ReadActivity.this).getCopyText(), getReadPresenter(ReadActivity.this).getChapterName());
                    getPageView(ReadActivity.this).abortCopyMode();
                    HashMap<String, String> map = new HashMap<>();
                    StatTracker.getInstance().trackEvent("12-59-3", "click", StatTracker.getInstance().buildParams(getBookShelfItem(ReadActivity.this).getBookId(), "", map));
                }
            }
        });

        // The menu and back button are pushed down by the status bar height, since the window may
        // draw under the bar and cutout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.ll_menu).getLayoutParams();
        params.topMargin = params.topMargin + ReaderConstants.statusBarHeight;
        findViewById(R.id.ll_menu).setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) backButtonIcon.getLayoutParams();
        params2.topMargin = params2.topMargin + ReaderConstants.statusBarHeight;
        backButtonIcon.setLayoutParams(params2);

        backButtonIcon.setOnClickListener(view -> {
            onBackClicked(view);
        });
        // The ticker is created only once; bookId and chapterId give 0 while there is no shelf
        // item.
        if (readTaskTicker == null) {
            readTaskTicker = new ReadTaskTicker(this, new ReadTaskTicker.Listener() {
                @Override
                public int bookId() {
                    if (getBookShelfItem(ReadActivity.this) == null) {
                        return 0;
                    }
                    return getBookShelfItem(ReadActivity.this).getBookId();
                }

                @Override
                public int chapterId() {
                    if (getBookShelfItem(ReadActivity.this) == null) {
                        return 0;
                    }
                    return getBookShelfItem(ReadActivity.this).getChapterIndex();
                }

                @Override
                public void onTickForReadTask(int mTickInterval) {
                    callOnReadTimeTick(ReadActivity.this, mTickInterval);
                }
            });
        }


        bookDetailView.bindBook(bookShelfItem, readTrace);
        bookDetailView.setDetailInterface(new BookDetailView.Listener() {
            @Override
            public void clickBookDetailListenButton() {
                clickTtsButton(1);
            }

            @Override
            public void detailMoreClick(BookDetailFull bookDetail, int skinTheme) {
                // Showing a dialog fragment after the activity has stopped running could fail, so
                // the click is ignored then.
                if (!isRunning) {
                    return;
                }
                BaseDialogFragment fragment = ReadBookDetailFragment.newInstance("tag_book_detail", bookDetail.getBook().getIntro(), skinTheme);
                ReadBookDetailFragment bookDetailFragment = (ReadBookDetailFragment) getSupportFragmentManager().findFragmentByTag("tag_book_detail");
                // The tag lookup stops a second detail sheet from opening on repeated clicks.
                if (bookDetailFragment == null) {
                    fragment.show(getSupportFragmentManager(), "tag_book_detail");
                }
            }

            @Override
            public void rankClick(BookDetailFull bookDetail, String bookDetaiTrance) {
                JsonUtils.openRankPage(ReadActivity.this, bookDetail.bookRank.rankId, "", bookDetaiTrance);
            }

            @Override
            public void loadBookDetailError() {

            }

            @Override
            public void setChapterCount(int chapterCount) {
                if (getReadPresenter(ReadActivity.this) != null) {
                    getReadPresenter(ReadActivity.this).setChapterCount(chapterCount);
                    getReadPresenter(ReadActivity.this).bookShelfItem.chapterCount = chapterCount;
                }
            }
        });


        AdSiteRegistry.getInstance().loadBook(bookShelfItem.getBookId());
        PageViewHolder refs = new PageViewHolder();
        refs.contentLayout = findViewById(R.id.read_container);
        refs.coverView = coverView;
        refs.bookDetailView = bookDetailView;
        refs.screenAdLayout = screenAdView;
        refs.payingView = payingView;
        refs.recomView = recomView;
        refs.headerImage = coverImage;
        refs.tailImage = rightArrowView;
        refs.adContentLayout = bookOffLayout;
        refs.bannerLayout = findViewById(R.id.view_banner);
        // Every ref must be filled before this call, since the controller is built with the refs
        // object.
        readController = pageView.initPageDelegate(bookShelfItem, isAutoOpen, readWordsEngine, refs, mIsListenerOpenBook);
        readController.setRemoveDialogListener(removeDialogListener);
        readController.setAutoBuy(isAdShowing2);
        readController.setTrace(readTrace);
        pageView.setTouchListener(new PageView.PageTouchListener() {
            @Override
            public boolean onTouchPage() {
                // State 1 means auto paging is on. Touching the page resumes it and returns false,
                // so the touch is not used up.
                if (getAutoPageView(ReadActivity.this).getState() == AutoPageView.STATE_RUNNING) {
                    getAutoPageView(ReadActivity.this).resumeAuto();
                }
                return false;
            }

            @Override
            public void copyModeOpenListener(boolean open) {
            }

            @Override
            public boolean isMenuShow() {
                return getReadMenu(ReadActivity.this).getVisibility() == View.VISIBLE;
            }

            @Override
            public void hideMenu() {
                if (getReadMenu(ReadActivity.this) != null) {
                    getReadMenu(ReadActivity.this).hide();
                }
            }

            @Override
            public void center() {
                // A centre tap pauses auto paging when it is running; otherwise it toggles the
                // menu, but never on an ad page.
                if (getAutoPageView(ReadActivity.this).getState() == AutoPageView.STATE_RUNNING) {
                    if (getBookShelfItem(ReadActivity.this) != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("bookId", String.valueOf(getBookShelfItem(ReadActivity.this).getBookId()));
                        StatTracker.getInstance().trackEvent("12-53-3", "show",
                                StatTracker.getInstance().buildParams(getBookShelfItem(ReadActivity.this).getBookId(), getAdExtra(ReadActivity.this), map));
                    }
                    getAutoPageView(ReadActivity.this).pauseAuto();
                } else {
                    if (!getReadPresenter(ReadActivity.this).isAdPage()) {
                        toggleMenu();
                    }
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void hideCopySelectView() {
                if (getCopySelectView(ReadActivity.this) != null) {
                    getCopySelectView(ReadActivity.this).hide();
                }
            }

            @Override
            public void showCopySelectView(ReadCopyCoordBean copyCoordBean) {
                if (getCopySelectView(ReadActivity.this) != null && copyCoordBean != null && getBookShelfItem(ReadActivity.this) != null) {
                    getCopySelectView(ReadActivity.this).show(copyCoordBean, getPageView(ReadActivity.this), getBookShelfItem(ReadActivity.this).getBookId());
                }
            }

            @Override
            public boolean canEnterCopyMode() {
                // Page index 2 or 3, running auto paging, and flip mode 4 all block copy mode.
                if (getAdolescentState(ReadActivity.this) == 3
                        || getAdolescentState(ReadActivity.this) == 2) {
                    return false;
                }
                if (getAutoPageView(ReadActivity.this).getState() == AutoPageView.STATE_RUNNING) {
                    return false;
                }

                if (getReadPresenter(ReadActivity.this) != null && getReadPresenter(ReadActivity.this).getFlipModeValue() == 4) {
                    return false;
                }
                if (getReadPresenter(ReadActivity.this) != null) {
                    TxtPage pageInfo = getReadPresenter(ReadActivity.this).getCurrentPage();
                    if (pageInfo != null) {
                        // 只有正文类页面可进入复制模式
                        return pageInfo.type == ReadPageController.PAGE_TEXT || pageInfo.type == ReadPageController.PAGE_PAYING
                                || pageInfo.type == ReadPageController.PAGE_RECOM;
                    }
                }
                return false;
            }

            @Override
            public boolean onTouch() {
                callApplyCloseScreenTime(ReadActivity.this);
                return hideReadMenu();
            }

            @Override
            public void nextPage() {
                if (getReadTaskTicker(ReadActivity.this) != null) {
                    getReadTaskTicker(ReadActivity.this).turnNextPage();
                }
            }

            @Override
            public void prePage() {
                if (getReadMenu(ReadActivity.this) != null) {
                    getReadMenu(ReadActivity.this).hide();
                }
                if (getReadTaskTicker(ReadActivity.this) != null) {
                    // This also calls turnNextPage, the same call nextPage makes.
                    getReadTaskTicker(ReadActivity.this).turnNextPage();
                }
            }
        });
        setFeeState(1);
        loadWaBaoConfig();

        if (UserSettings.INSTANCE.getRunningMode() == 3) {
            if (readMenu != null) {
                readMenu.refreshState();
            }
        }

        ReadApi.instance().getUserReadConfig(this, bookShelfItem.getBookId(), (code, config) -> onInitReadConfigLoaded(code, config));

        AdManager.getInstance().openRead(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), readFinishListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("android.intent.action.TIME_TICK");
        // BATTERY_CHANGED and TIME_TICK are sticky or system broadcasts that only work with a
        // receiver registered at runtime, so the receiver must be unregistered when the activity
        // is destroyed.
        registerReceiver(batteryReceiver, intentFilter);

        bookChapterData = new BookChapterData(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex());
        bookChapterData.setTrace(readTrace);
        markView = new MarkView(this);
        markView.setTrace(readTrace);
        readMenu.applySavedSkin();

        // When the intent carries no fee state, the shelf item's fee state is used; a value that
        // does not parse falls back to 0.
        if (feeState == null) {
            feeState = "" + bookShelfItem.getFeeState();
        }
        try {
            readMenu.setFeeState(Integer.parseInt(feeState));
        } catch (Exception e) {
            e.printStackTrace();
            readMenu.setFeeState(0);
        }

        postLoadPage(mFrom);
        ViewStackManager.getInstance().pushView(this);
        fetchCloudyProgress();
        startReadTimeTask();
        applyCloseScreenTime();
        hasBookUpdate = UserSession.getBookUpdateSwitch();
        isPaused = UserSession.getPauseSwitch();
        AdSiteRegistry.getInstance().preloadChapter(bookShelfItem.getBookId(), bookShelfItem.getChapterIndex());
        initAllOperations();
        dailyResetFlag = UserSession.getDailyResetFlag();
        chapterListHelper = new ChapterListHelper(bookShelfItem);
        String isNewBook = getIntent().getStringExtra("isNewBook");
        // A new book sets the isBackPressed flag, which is then passed on as the new-book marker.
        if (!TextUtils.isEmpty(isNewBook) && "true".equals(isNewBook)) {
            isBackPressed = true;
        }
        chapterListHelper.setNewBook(isBackPressed);

        bookmarkIcon.setOnClickListener(view1 -> {
            onMenuClick(view1);
        });

        HashMap<String, String> mapData = new HashMap<>();
        StatTracker.getInstance().trackEvent("12-39-1", "show", StatTracker.getInstance().buildParams(0, "", mapData));
        newUserExitHelper.init(bookShelfItem.getBookId());
        // Today's date in yyyyMMdd form, used to track things once per day.
        lastToast = Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        loadBookDetailUrl();
        initTimeTask();
        goldTaskType = ReadSettingManager.getInstance().getGoldTaskType();
        YYLog.logE("goldTask", "当前金币任务类型 == " + goldTaskType);
        setEyeshieldOverlay(ReadSettingManager.getInstance().getReadSetting().isOpenEye());
        //阅读开始通知
        EventBus.getDefault().post(new ReadStartEvent());
        // Screen read time is fetched only for users who qualify; the refresh runs from the
        // callback once the data is back.
        if (ReadTimeUtil.isReadTimeNormal()) {
            YYLog.logE("ScreenReadTime", "满足条件的用户，拉取插页阅读时长数据1 == ");
            ReadApi.instance().getTaskReadAge(() -> {
                refreshScreenReadTime();
            });
        } else {
            YYLog.logE("ScreenReadTime", "不满足插页阅读时长条件1 == ");
        }
        //用户进阅读
        EventBus.getDefault().post(new BookIdEvent(bookShelfItem.getBookId(), hashCode()));
        // Pending dialogs are shown last, after the session events have been sent and all views
        // are in place.
        showPendingDialog();
        readTimeTaskView.setTrace(readTrace);
        readTimeTaskView.setVisibleState(true);
    }
    private ReadSession sessionTracker;
    private int watchVideoType;

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReadGateChecker.getInstance().setEnabled(false);
        ReadFeatureManager.getInstance().release();

        reportPushState(false);
        // 归零
        SearchState.getInstance().setShowVipIndex(0);

        if (null != bookDetailView) {
            bookDetailView.release();
        }

        if (null != autoPageView) {
            autoPageView.release();
        }

        // Releases the controller with the ad-showing flag, then drops the reference so later
        // callbacks skip it through their null checks.
        if (readController != null) {
            readController.release(isAdShowing);

            readController = null;
        }

        // The receiver may never have been registered; the exception is swallowed so the rest of
        // teardown still runs.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the download service was never bound, downloadService is null and this throws. The
        // catch keeps the remaining cleanup going.
        try {
            downloadService.removeListener(this);
            unbindService(serviceConnection);
            serviceConnection = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        // The tracker is released first; when its changed flag is set, listeners are told through
        // bus event 1103.
        if (sessionTracker != null) {
            sessionTracker.release();
            if (sessionTracker.changed) {
                EventBus.getDefault().post(
                        new BusBooleanEvent(1103, Boolean.TRUE));
            }
        }
        ListenerManager.getInstance().removeListener(this);

        if (timer != null) {
            timer.cancel();
        }

        AudioController.getInstance().stop();
        if (ttsDownloadDialog != null && ttsDownloadDialog.isShowing()) {
            ttsDownloadDialog.dismiss();
        }
        if (uiHandler != null) {
            // Removes every pending message, including the delayed menu hide, so none runs after
            // destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (chapterLoader != null) {
            chapterLoader.cancel();
            chapterLoader = null;
        }
        adController = null;
        //记录阅读 时间
        long readTime = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_user_read_total_time", 0L);
        DefaultKV.getInstance(EvveZaApplication.getContext()).putValue(
                "key_user_read_total_time", readTime + mThisReadTime);
        ReadTimer.getInstance().sessionTime = 0;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResult(BusBooleanEvent event) {
        // 1101, 1102 and 1104 go to the base class. Every other code is handled only when the
        // event reports success, and any such success refreshes the read state.
        switch (event.code) {
            case 1001:
                onRefreshEvent();
                break;
            case 1004:
                // The reward route depends on the kind of video started: type 1 is a reward video,
                // type 2 is a plain watch. Any other value ignores the completion.
                if (watchVideoType == 1) {
                    handleVideoReward(1);
                } else if (watchVideoType == 2) {
                    handleWatchVideo(1);
                }
                break;
            case 1101:
            case 1104:
            case 1102:
                super.onEventResult(event);
                break;

            default:
                if (event.success) {
                    switch (event.code) {
                        case 102:
                        case 100:
                        case 104:
                        case 105:
                            loginSuccess();
                            break;
                        case 106:
                            logoutSuccess();
                            break;
                    }
                    ReadStateHelper.update(this, 3);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeVipEvent(ExchangeVipEvent event) {
        if (event.isSuccess()) {// 兑换VIP
            removeReadPageAd();
            clearVipState();
        }
    }

    @Override
    public void onFlipPageMode(int mode, int skinTheme) {
        try {
            readController.setFlipMode(mode, skinTheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontDialogDismiss(FontDialogDismissEvent event) {
        if (event == null) return;
        hideReadMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontDownload(FontDownloadEvent event) {
        if (event == null) return;

        final List<ReadFontItem> fonts = ServiceLocator.INSTANCE.get(ReadFontCfg.class).getList();

        if (fonts == null || fonts.size() == 0) {
            ToastUtil2.show(EvveZaApplication.getContext(), "当前无网络，请稍后再试", Toast.LENGTH_SHORT);
            return;
        }

        int position = event.getPosition();
        // A position past the end of the list is treated like an empty list: the same no-network
        // toast, and no download.
        if (position >= fonts.size()) {
            ToastUtil2.show(EvveZaApplication.getContext(), "当前无网络，请稍后再试", Toast.LENGTH_SHORT);
            return;
        }

        String fontUrl = fonts.get(position).url;
        int fontId = fonts.get(position).id;

        // After the download finishes, postSetFont is called with the id captured here, not the
        // menu's current selection.
        ReadApi.instance().downloadFontGzip(this, fontUrl, fontId, (text, msg) -> onFontSelected(fontId, text, msg));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSwitch(FontSwitchEvent event) {
        if (event == null) return;
        int font = event.getFontId();
        int access = event.getFontPosition();
        if (null != readController) {
            readController.setFontType(font);
        }
        if (readMenu != null) {
            readMenu.setFont(access);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceDeleteBookEvent(ForceDeleteBookEvent event) {
        if (event == null) return;
        // Only a forced delete of the book now open switches the reader to the off-shelf state.
        if (bookShelfItem != null && event.getBookId() == bookShelfItem.getBookId()) {
            showBookOffState();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onJSMessageEvent(JSMessageEvent jsMessageEvent) {
        try {
            if (jsMessageEvent.getEvent() == JSMessageEvent.JSEvent.UPDATE_NIGHT_MODE) {
                // This subscriber runs on a background thread, so the menu hide is posted to the
                // UI thread.
                YYHandler.getInstance().runOnUi(()-> dismissReadMenu());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are handled first. While paused with a menu, any other key only closes the
        // menu. Back is swallowed while the guide is shown.
        if (handleVolumeKey(keyCode))
            return true;
        if (isPaused && null != readMenu) {
            readMenu.closeMenu();
            return true;
        }

        if (guideView != null && guideView.isShown() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLogin(String trace) {
        userLoginEvent(trace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginRequestEvent event) {
        if (event != null) {
            String sourceFrom = event.getTrace();

            if (!TextUtils.isEmpty(sourceFrom)) {
                YYLog.logE("ScreenReadTime", "发起登录 == ");
                userLoginEvent(sourceFrom);
            }
        }
    }

    @Override
    public void onMenuHeightChange(boolean isFirShow, boolean isSecShow, boolean isThreedShow) {
        // Only a visible bottom bar is moved. Its margin follows the first open panel in order
        // first, second, third, else the base height, plus 40dp when a navigation bar exists.
        if (bottomBarView.getVisibility() != View.VISIBLE) return;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
        int llNavAdHeight = 0;
        if (ImmersionBar.hasNavigationBar(this)) {
            llNavAdHeight = DisplayUtil.dp2px(40.0F);
        }
        if (isFirShow)
            layoutParams.bottomMargin = DisplayUtil.dp2px(194.0F) + llNavAdHeight;
        else if (isSecShow)
            layoutParams.bottomMargin = DisplayUtil.dp2px(403.0F) + llNavAdHeight;
        else {
            if (isThreedShow) {
                layoutParams.bottomMargin = DisplayUtil.dp2px(300.0F) + llNavAdHeight;
            } else {
                layoutParams.bottomMargin = DisplayUtil.dp2px(148.0F) + llNavAdHeight;
            }
        }
        bottomBarView.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessageEvent event) {
        if (bookChapterData != null) {
            this.bookChapterData.handleMessage(event.getMessage());
        }
        // The TTS stop message updates the menu only outside running mode 3.
        if (TextUtils.equals(event.getMessage(), "iflyStop") && adolescentState != 3) {
            readMenu.onTtsStopped();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the activity timestamp so reading picks up from this new intent.
        lastActiveTime = System.currentTimeMillis();
        String bid = intent.getStringExtra("keyBookId");
        String from = intent.getStringExtra("keyFrom");
        String isTmpBookTrace = intent.getStringExtra("keyIsTmpBookTrace");

        String isTmpBook = intent.getStringExtra("keyIsTmpBook");

        String freeState = intent.getStringExtra("keyBookFreeState");
        String showCover = intent.getStringExtra("showCover");
        // The flag is changed only when the extra is present; any value other than the exact
        // string "false" marks the book as temporary.
        if (isTmpBook != null) {
            if ("false".equals(isTmpBook)) {
                mIsTmpBook = false;
            } else {
                mIsTmpBook = true;
            }
        }
        // A new intent can arrive before any book is bound; with nothing to reload, the activity
        // closes.
        if (bookShelfItem == null) {
            finish();
        } else {
            if (!TextUtils.isEmpty(bid)) {
                try {
                    // A different numeric id means the intent is for another book: the extras are
                    // forwarded as they came and this instance finishes. A non-numeric id throws
                    // here and falls through to the reload below.
                    if (Integer.parseInt(bid) != bookShelfItem.getBookId()) {
                        // another book: restart the reader for it
                        Intent newIntent = new Intent(this, ReadActivity.class);
                        newIntent.putExtra("keyBookId", "" + bid);
                        newIntent.putExtra("keyFrom", from);
                        newIntent.putExtra("keyIsTmpBook", isTmpBook);
                        newIntent.putExtra("keyIsTmpBookTrace", isTmpBookTrace);
                        newIntent.putExtra("keyBookFreeState", freeState);
                        newIntent.putExtra("showCover", showCover);
                        startActivity(newIntent);
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isDigitsOnly(bid)) {
                    // Only a purely numeric book id is looked up on the shelf; a non-numeric id
                    // skips this block, since parseInt would throw.
                    BookShelfItem shelfItem = BookShelfManager.getInstance().getBook(Integer.parseInt(bid));
                    // Copies only the shelf's chapter index into the current item, so a reopen
                    // from the shelf resumes at the chapter saved there.
                    bookShelfItem.setChapterIndex(shelfItem.getChapterIndex());
                }
            }

            // The position is reloaded before the page and detail reloads below, so they start
            // from the updated chapter index.
            readController.reloadPosition();

            postLoadPage(from);
            loadBookDetailUrl();
        }

    }

    @Override
    public void onOpenChapter(int chapterId) {
        if (readController != null) {
            readController.jumpChapter(chapterId, true);
        }
    }

    @Override
    public void onPageAnimationFinish() {
        if (readMenu != null) {
            readMenu.refreshProgress();
            if (autoPageView != null && autoPageView.getState() != AutoPageView.STATE_OFF) {
                readMenu.onAutoPageRunning();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        InstrumentationHook.disableHook();
        autoPageView.pause();
        if (bookShelfItem != null) {
            HashMap map = new HashMap<String, String>() {
                {
                    put("cid", "" + getBookShelfItem(ReadActivity.this).getChapterIndex());
                }
            };
            StatTracker.getInstance().report("12-1-4", "show", StatTracker.getInstance().buildParams(bookShelfItem.getBookId(), adExtra, map));
        }
        // Marks that the next resume follows a pause, so dismiss handling on resume can tell the
        // two apart.
        dismissedOnResume = true;
        ReadTimer.getInstance().pause();
        // Pausing comes before saving, so the saved state matches the page on which reading
        // stopped.
        readController.pause();
        readController.saveReadProgress();
        if (sessionTracker != null) {
            sessionTracker.pause();
        }

        if (guideView != null)
            guideView.hideGuide();

        // Only a temporary book, one not on the shelf, saves its offset and a serialized copy for
        // the shortcut; the flag below is written for every book.
        if (mIsTmpBook) {
            ReadHistoryManager.getInstance().lastBookOffset = bookShelfItem.getDisplayOffset();
            JsonUtils.putInt("shortcut_last_book_Offset", bookShelfItem.getDisplayOffset());
            JsonUtils.putString("shortcut_last_book", Util.Gson.toJson(bookShelfItem));
        }

        JsonUtils.putBoolean("shortcut_last_book_is_in_book_shelf", !mIsTmpBook);

        sendUpdateBroadcasts();

        // The threshold is in seconds: 5 * 60 = 300, so only a session longer than five minutes is
        // marked as a long read.
        if (mThisReadTime > 5 * 60) {
            ReadHistoryManager.getInstance().setLongRead(true);
        }

        // In teen mode, the page-turn count is saved under the teen read-time key and the loop
        // listener is dropped, so it does not fire while paused.
        if (adolescentState == 3) {//青少年模式
            DefaultKV.getInstance(EvveZaApplication.getContext()).putValue(
                    "key_read_time_in_teen", pageTurnCount);
            TimeTaskLoop.getInstance().setAdolescentListener(null);
        }
        reportPushState(true);

        if (chapterListHelper != null) {
            chapterListHelper.saveReadTime(mThisReadTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseAd(RewardDialogEvent event) {
        if (event.shouldRemoveAd()) {
            removeReadPageAd();
        } else if (event.shouldReloadPage()) {
            if (readController != null) {
                readController.reloadPayingChapter();
            }
        }

        if (event.shouldClearVip()) {
            clearVipState();
        }

        if (event.refreshPage) {
            if (readController != null) {
                readController.refreshPageView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelieveH5CoinExc(CoinExchangeEvent event) {
        if (event == null) return;
        int access = event.getType();
        int code = event.getState();

        // State 3 only closes the matching exchange dialog, and state 2 only shows a failure
        // toast. Neither runs the success handling below.
        if (code == 3) {
            Fragment coinExcExitDialog = getSupportFragmentManager().findFragmentByTag("dlg_coin_exc");
            if (coinExcExitDialog instanceof CoinExcDialog && coinExcExitDialog.isAdded()) {
                CoinExcDialog excDialog = (CoinExcDialog) coinExcExitDialog;
                if (excDialog.getExchangeType() == access) {
                    excDialog.dismissAllowingStateLoss();
                }
            }
            return;
        } else if (code == 2) {
            ToastUtil2.show(EvveZaApplication.getContext(), "兑换失败", Toast.LENGTH_LONG);
            return;
        }
        Fragment coinExcExitDialog = getSupportFragmentManager().findFragmentByTag("dlg_coin_exc");
        if (coinExcExitDialog instanceof CoinExcDialog && coinExcExitDialog.isAdded()) {
            CoinExcDialog excDialog = (CoinExcDialog) coinExcExitDialog;
            // A dialog is closed only when its exchange type matches this event, so an event for
            // one type leaves a dialog for another type open.
            if (excDialog.getExchangeType() == access) {
                excDialog.dismissAllowingStateLoss();
                // Type 5 shows no success toast here; its result shows through the refresh that
                // follows.
                if (access != 5) {
                    ToastUtil2.show(EvveZaApplication.getContext(), "兑换成功", Toast.LENGTH_LONG);
                }
            }
        }
        // On any success, the ignore-ad dialog is closed whatever its type, since the exchange
        // replaces the choice it offered.
        Fragment ignoreReadDialog = getSupportFragmentManager().findFragmentByTag("goldignoread");
        if (ignoreReadDialog instanceof IgnoreAdDialogFragment && ignoreReadDialog.isAdded()) {
            IgnoreAdDialogFragment ignoreAdDialog = (IgnoreAdDialogFragment) ignoreReadDialog;
            ignoreAdDialog.dismissAllowingStateLoss();
        }
        // Type 1 removes the page ads and resets VIP state right away. Type 2 instead waits for
        // fresh VIP info from the server.
        if (access == 1) {
            removeReadPageAd();
            clearVipState();
        } else if (access == 4) {
            isAddBookPrompted = true;
            // Calls onResume directly so the resume-time checks run again with the new flag set;
            // the activity lifecycle is not changed.
            onResume();
        } else if (access == 2) {
            //提交请求，获取新会员信息，并刷新
            UserApi.instance().getUserVipInfo(this, 0, (resultCode, result) -> onReadTimeConfigLoaded(resultCode, result));
        } else if (access == 5) {
            if (bookShelfItem != null) {
                UserSession.markBookExchanged(bookShelfItem.getBookId());
            }
            isCoinRefreshed = true;
            // Same as above: the coin flag is raised first, then the resume logic runs again to
            // pick it up.
            onResume();
        }
    }
    private TextView tvChapterTitle;
    private long lastTouchTime;
    public ReadTimeTaskProcessView readTimeTaskProcessView;
    private TextView tvChapterProgress;
    private TextView tvChapterStatus;
    private int lastLatestChapterCount = 0;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelieveLoadChapterError(RelieveLoadChapterErrorEvent event) {
        // The error view is only built when the event and the container exist. It is skipped while
        // rootLayout is visible.
        if (event != null && adContainer != null) {
            if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            Drawable drawableNotNet;
            int backDrawableId;
            ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
            // The night setting wins over skin 5. Every other skin falls through to the normal
            // icon, text color and back arrow.
            if (readSettingInfo.isNight()) {
                drawableNotNet = ResourceUtil.getDrawable(getContext(), com.evveza.adreader.R.drawable.icon_no_net_night);
                bottomTextView.setTextColor(getResources().getColor(com.evveza.adreader.R.color.color_707070));
                backDrawableId = com.evveza.adreader.R.drawable.vector_back_night;
            } else if (readSettingInfo.getSkin() == 5) {
                drawableNotNet = ResourceUtil.getDrawable(getContext(), com.evveza.adreader.R.drawable.icon_no_net_brown);
                bottomTextView.setTextColor(getResources().getColor(com.evveza.adreader.R.color.color_B4A79F));
                backDrawableId = com.evveza.adreader.R.drawable.vector_back_brown;
            } else {
                drawableNotNet = ResourceUtil.getDrawable(getContext(), com.evveza.adreader.R.drawable.icon_no_net_normal);
                bottomTextView.setTextColor(getResources().getColor(com.evveza.adreader.R.color.color_666666));
                backDrawableId = com.evveza.adreader.R.drawable.vector_back_parchment;
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size first.
            drawableNotNet.setBounds(0, 0, drawableNotNet.getIntrinsicWidth(), drawableNotNet.getIntrinsicHeight()); //设置边界
            bottomTextView.setCompoundDrawables(null, drawableNotNet, null, null);
            adContainer.setVisibility(View.VISIBLE);
            // The chapter id is stored on the container so a later handler can tell which chapter
            // failed to load.
            adContainer.setTag(event.chapterId);
            // Skins 2 and 7 use a bitmap background; every other skin uses the plain background
            // color from the settings.
            if (readSettingInfo.getSkin() == 2 || readSettingInfo.getSkin() == 7) {
                adContainer.setBackgroundResource(com.evveza.adreader.R.mipmap.yy_read_skin);
            } else {
                adContainer.setBackgroundColor(readSettingInfo.getBgColor());
            }
            closeButton.setImageResource(backDrawableId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelieveReadTime(RelieveReadTimeEvent relieveReadTimeEvent) {
        // The turn counter resets only when the event's mode matches the current display mode. An
        // event for another mode leaves the count unchanged.
        if (displayMode == relieveReadTimeEvent.getResultType()) {
            pageTurnCount = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The skin is compared against defaultSkinTheme, so the menu repaints only when the saved
        // skin differs from it.
        if (defaultSkinTheme != ReadSettingManager.getInstance().getReadSettingInfo().getSkin()) {
            if (readMenu != null) {
                readMenu.refreshSkin();
            }
        }
        // The flip mode and font size are re-read on every resume and pushed into the controller
        // only when they changed. A redundant call could re-layout the pages.
        if (readController != null) {
            final int flipPageMode = ReadSettingManager.getInstance().getReadSettingInfo().getFlipPageMode();
            if (readMenu != null) {
                readMenu.setFlipPageMode(flipPageMode, false);
            }
            if (readController.getFlipModeValue() != flipPageMode) {
                readController.setFlipMode(flipPageMode, defaultSkinTheme);
            }
            final int fontSize = ReadSettingManager.getInstance().getReadSettingInfo().getFontSize();
            if (readController.getTextSize() != fontSize) {
                readController.setFontSize(fontSize);
            }
        }
        AdConfig.getInstance().showForSite(this, 78);
        if (SignUtil.hasSignedToday(UserSession.getUserId())) {
            if (readController != null) {
                readController.refreshSignState();
            }
        }
        InstrumentationHook.enableHook();
        if (bookShelfItem != null) {
            // This anonymous HashMap subclass holds a reference to the activity. It is built fresh
            // for each report.
            HashMap<String, String> args = new HashMap<String, String>() {{
                put("cid", getBookShelfItem(ReadActivity.this).getChapterIndex() + "");
            }};
            StatTracker.getInstance().report("12-1-5", "show", StatTracker.getInstance().buildParams(bookShelfItem.getBookId(), "12", args));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment vipDialogFragment = fragmentManager.findFragmentByTag("vipDialog");
        if (vipDialogFragment instanceof VipDialogFragment) {
            if (vipDialogFragment.isVisible()) {
                if (EvveZaApplication.mSuccessionSignState) {
                    ((VipDialogFragment) vipDialogFragment).refreshSignState();
                }
            }
        }
        Fragment goldReadDialog = fragmentManager.findFragmentByTag("goldignoread");
        if (goldReadDialog instanceof IgnoreAdDialogFragment) {
            if (goldReadDialog.isVisible()) {
                if (EvveZaApplication.mSuccessionSignState) {
                    ((IgnoreAdDialogFragment) goldReadDialog).refreshSignState();
                }
            }
        }
        // This flag is cleared before any pending actions run, so anything that dismisses during
        // them can set it again for this resume.
        dismissedOnResume = false;
        if (UserSession.getLoginState() == 4) {
            AccountHelper.check(this, 3);
        }

        handlePendingActions();

        // Everything below needs an open book; without a shelf item, resume stops after the global
        // checks above.
        if (bookShelfItem == null) {
            return;
        }

        if (readController != null) {
            readController.onResume();
        }
        if (readTaskTicker != null) {
            readTaskTicker.resume();
        }

        if (readMenu != null)
            readMenu.refresh();

        DialogManager.getInstance().showPending(this, 50);

        if (UserSession.isVip()) {
            if (rewardDownloadDlg != null)
                rewardDownloadDlg.dismiss();
        }

        // This runs when either sFlag or isCoinRefreshed is set. Only the coin path takes one from
        // the stored download count, which can go below zero if the count is already 0. Both flags
        // are cleared afterwards, so the download runs once per trigger.
        if (sFlag || isCoinRefreshed) {
            if (rewardDownloadDlg != null)
                rewardDownloadDlg.dismiss();
            if (isCoinRefreshed) {
                int count = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_coin_exc_download_num", 0);
                count--;
                DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_coin_exc_download_num", count);
            }
            downloadBook();
            sFlag = false;
            isCoinRefreshed = false;
        }

        if (adController != null) {
            adController.attach(this);
        }

        isCoinExcShowing = UserSession.isVip();

        hasBookUpdate = UserSession.hasBookUpdate();
        if (hasBookUpdate) {
            bookIdTemp = DeviceInfo2.Current.getId();
        }
        hideFloatingView();
        // readMenu is used here without a null check, unlike earlier in this method, so it must be
        // set before resume gets this far with a book open.
        readMenu.collapseListenEntry();
        //启动青少年模式计时
        if (adolescentState == 3) {
            TimeTaskLoop.getInstance().setAdolescentListener(adolescentListener);
        }
        autoPageView.refreshState();

        // A permission request that arrived while the activity was not running is saved in
        // lastTouchTime and shown here, then cleared. With no saved request, an open dialog is
        // dismissed only during auto read.
        if (lastTouchTime > 0) {
            showListenPermissionDlg(lastTouchTime);
            lastTouchTime = 0;
        }else if(listenPermissionDlg!=null&&isAutoRead){
            AppLogger.log("listenPermission","dismiss=");
            listenPermissionDlg.dismiss();
        }

        loadBookHistory();
        checkVipFont();
        showEndDialogIfNeeded();
    }

    @Override
    public void onScrollAnimFinish() {
        refreshReadConfigIfDue();
        updateAdTagVisibility();
        // The VIP expiry check runs only while auto hide is off. Auto hide is then turned off, so
        // after the first scroll animation the check runs on every later one.
        if (!isAutoHideEnabled) {
            checkVipExpired();
        }
        getFloatDialogController().restartCheck();
        isAutoHideEnabled = false;
    }

    @Override
    public void onShowOptionMenu() {
        hideAutoPageMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechBookShelfItemEvent(SpeechBookShelfItemEvent speechEvent) {
        BookShelfItem bookShelfItem = speechEvent.getBookShelfItem();
        // No null check is made here: the event must carry a shelf item and the controller must
        // already exist.
        readController.onSpeechProgress(
                bookShelfItem.getBookId(),
                bookShelfItem.getListenChapterIndex(), bookShelfItem.getListenOffset(),
                speechEvent.getStart(), speechEvent.getEnd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechEvent(SpeechFeeStateEvent changeFeeStateEvent) {
        try {
            if (changeFeeStateEvent != null) {
                // Book ids are compared with ==, so this holds only while getBookId returns a
                // primitive. The fee state is applied on the UI thread, and only when it is for
                // the open book.
                if (bookShelfItem != null && changeFeeStateEvent.getBookId() == bookShelfItem.getBookId()) {
                    if (readMenu != null) {
                        YYHandler.getInstance().runOnUi(() -> applyFeeState(changeFeeStateEvent));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechFloatingEvent(SpeechFloatingViewEvent event) {
        boolean showFlag = event.isShow();
        if (readMenu != null) {
            if (showFlag) {
                readMenu.collapseListenEntry();
            } else {
                readMenu.expandListenEntry();
            }
        }
    }

    @Override
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onSpeechGetPermissionEvent(SpeechRequestPermissionEvent event) {
        try {
            String getPermission = event.getAction();
            // A non-null action is required here; a null action throws inside the try and is only
            // logged.
            if (getPermission.equals("requestPermission")) {
                applyTtsButtonConfig(ttsBtnConfig, false);
                // When the activity is not running, the code is kept and shown later from
                // onResume.
                if (isRunning) {
                    showListenPermissionDlg(event.getCode());
                } else {
                    lastTouchTime = event.getCode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideAutoPageMenu();
        }
    }

    @Override
    public void openBookDetail(int bookId) {
        hideReadMenu();
        // From the fifth valid chapter on, the book is no longer passed on as temporary.
        if (getThisValidChapterNo() >= 5) {
            mIsTmpBook = false;
        }
        BookDetailActivity.start(this, bookShelfItem.getBookId(), "12", mIsTmpBook);
    }

    @Override
    public int readTime() {
        return ReadSettingManager.getInstance().getReadTime();
    }

    @Override
    public void rechargeSuccess() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment vipDialogFragment = fragmentManager.findFragmentByTag("vipDialog");
        if (vipDialogFragment instanceof VipDialogFragment) {
            ((VipDialogFragment) vipDialogFragment).close();
        }
        Fragment endVipDialog = fragmentManager.findFragmentByTag("endVipDialog");
        if (endVipDialog instanceof EndDialogFragment) {
            StatTracker.getInstance().report("12-80-5", "show", new HashMap<>());
            ((EndDialogFragment) endVipDialog).dismissDialog();
        }
        Fragment goldIgnoreDialog = fragmentManager.findFragmentByTag("goldignoread");
        if (goldIgnoreDialog instanceof IgnoreAdDialogFragment) {
            ((IgnoreAdDialogFragment) goldIgnoreDialog).dismissAllowingStateLoss();
        }
        Fragment coinExcDialog = getSupportFragmentManager().findFragmentByTag("dlg_coin_exc");
        // Only an attached coin exchange dialog is refreshed, and the refresh waits until the
        // account info request completes.
        if (coinExcDialog instanceof CoinExcDialog && coinExcDialog.isAdded()) {
            UserApi.instance().getUserAccountInfo(EvveZaApplication.getContext(), (code, response) -> {
                ((CoinExcDialog) coinExcDialog).refreshAccount();
            }, 31);
        }
        UserApi.instance().getUserVipInfo(this, 0, (code, response) -> {
            // A VIP state change is posted only on a successful response where the user is now
            // VIP; a failed request posts nothing.
            if (code != 0) {
                return;
            }
            if (UserSession.isVip()) {
                EventBus.getDefault().post(new ExchangeVipEvent(true));
            }
        });
    }

    @Override
    public void refreshChapterCount() {
        // A zero count means none has been set yet, and no update is sent.
        if (lastLatestChapterCount > 0) {
            BookShelfManager.getInstance().updateChapterCount(bookShelfItem.getBookId(), lastLatestChapterCount, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshScreenReadTimeCfg(ScreenReadTimeCfgEvent event) {
        // The task read time is fetched only for users meeting the read time condition, and the
        // screen is refreshed once it returns.
        if (ReadTimeUtil.isReadTimeNormal()) {
            YYLog.logE("ScreenReadTime", "满足条件的用户，拉取插页阅读时长数据3 == ");
            ReadApi.instance().getTaskReadAge(() -> {
                onScreenRefresh();
            });
        } else {
            YYLog.logE("ScreenReadTime", "不满足插页阅读时长条件3 == ");
        }
    }

    public void removeReadPageAd() {
        if (readController != null) {
            readController.closeAllAds();
            readController.postHideBanner();
        }
    }

    @Override
    public void rightGet(int thisType) {
        if (thisType == 1) {
            handleVideoReward(0);
        } else {
            handleWatchVideo(0);
        }
    }

    public void saveSuperUnlockRange(int chapterId, int chapterCount, boolean superUnLock, boolean showAd) {
        if (readController != null) {
            // A super unlock records stats only. Otherwise the chapter list is reset from
            // bookChapterData, which must not be null.
            if (superUnLock) {
                readController.recordChapterCount(chapterId, chapterCount);
            } else {
                readController.setNewReadInfo(bookChapterData.getChapterList(), chapterId, chapterCount, showAd);
            }
        }
    }

    @Override
    public void sendFlipPageEvent(boolean flipNext) {
        // x1 is never read; only x2 sets the tap position. With a 1080-pixel-wide page, a
        // previous-page tap lands at 216 and a next-page tap at 864, which is a fifth in from the
        // left or right edge.
        float x1 = pageView.getWidth() / 5;
        float x2 = x1;
        if (flipNext) {
            x2 = pageView.getWidth() * 4 / 5;
        }

        // The tap is synthesized as a DOWN followed by an UP at the same point, 10 pixels from the
        // top. It goes through dispatchTouchEvent, so it passes the same handling path as a real
        // touch on the page.
        MotionEvent event1 = MotionEvent.obtain(
                System.currentTimeMillis(),
                System.currentTimeMillis() + 100,
                MotionEvent.ACTION_DOWN,
                x2, 10, 0);
        dispatchTouchEvent(event1);
        MotionEvent event2 = MotionEvent.obtain(
                System.currentTimeMillis(),
                System.currentTimeMillis() + 100,
                MotionEvent.ACTION_UP,
                x2, 10, 0);
        dispatchTouchEvent(event2);
        // Both events come from MotionEvent.obtain and are recycled only after both have been
        // dispatched, so the pool objects are not reused while still in flight.
        event1.recycle();
        event2.recycle();
    }

    public void setContentToClipboard(String content) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("", content);

        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    public void setIsAutoBuy(int isAutoBuy) {
        // The state is stored before the request is sent, and both callbacks are empty. A failed
        // update is not rolled back, and setting the same value again sends nothing.
        if (autoBuyState == isAutoBuy) {
            return;
        }
        autoBuyState = isAutoBuy;
        BookApi.instance().updateAutoBuyState(ReadActivity.this,
                UserSession.getUserId(), bookShelfItem.getBookId(),
                isAutoBuy, new ApiListener() {
                    @Override
                    public void onFailure(int errCode, String message) {

                    }

                    @Override
                    public void onResponse(ApiResponse response) {

                    }
                });
    }

    public void setLatestChapterCount(int latestChapterCount) {
        lastLatestChapterCount = latestChapterCount;
    }

    public void setNewUserReportNum(int newUserReportNum) {
        this.newUserReportNum = newUserReportNum;
    }
    private int videoType;
    private boolean isLocalBook = false;


    @Override
    public void share() {
        // Imported local books have no server-side book id, so sharing stops here before any
        // request is built.
        if (isLocalBook) {
            showToast("本地导入书籍暂不支持分享");
            return;
        }

        String WXToken = UserManager.getInstance().getToken();
        // Sharing needs both a loaded book and a logged-in token; a missing token starts login
        // instead, while a missing book with a token does nothing.
        if (bookShelfItem != null && !TextUtils.isEmpty(WXToken)) {
            // The book id is the only form field, and the same map is used both to build the
            // action URL and as the post body.
            HashMap<String, String> params = new HashMap<String, String>() {
                {
                    put("bookId", String.valueOf(getBookShelfItem(ReadActivity.this).getBookId()));
                }
            };
            ApiEngine.postFormASyncWithTag("", ActionUrl.getUrl(EvveZaApplication.getContext(), 103, params), params, new ApiListener() {
                @Override
                public void onFailure(int code, String msg) {
                    YYHandler.getInstance().runOnUi(() -> {
                        showNetworkError();
                    });
                }

                @Override
                public void onResponse(ApiResponse response) {

                    if (response.getCode() == 0) {

                        // The activity may have finished while the request was in flight, so the
                        // response is dropped rather than opening a dialog on a dead window.
                        if (!ReadActivity.this.isRunning) {
                            return;
                        }
                        ShareInfo shareBean = JsonUtils.jsonToObject(response.getData(),
                                ShareInfo.class);
                        // The listener may be called off the main thread, so the dialog is shown
                        // through the UI handler; parsing stays on the calling thread.
                        YYHandler.getInstance().runOnUi(() -> {
                            showShareDialog(shareBean);
                        });
                    }

                }

                private void showShareDialog(ShareInfo shareBean) {
                    final String ShareTag = "share_dialog";
                    // A share dialog already attached under this tag means one is showing, so a
                    // second response does not stack another on top.
                    ShareDialog shareDialog = (ShareDialog) getSupportFragmentManager().findFragmentByTag(ShareTag);
                    if (shareDialog != null) {
                        return;
                    }
                    String sourceTag = getAdExtra(ReadActivity.this);
                    // An empty source tag falls back to "12-1-1", the same default showShareWithQr
                    // uses.
                    if (TextUtils.isEmpty(sourceTag))
                        sourceTag = "12-1-1";
                    YYBottomSheetDialogFragment fragment = ShareDialog.Companion.newInstance(1, shareBean.getTitle(),
                            shareBean.getContent(), TextUtils.isEmpty(shareBean.getNickName()) ? "你阅读的朋友" : shareBean.getNickName(),
                            shareBean.getImageUrl(), UserManager.getInstance().getToken(),
                            getBookShelfItem(ReadActivity.this).getAuthor(), sourceTag);
                    // Even after the tag check, a rapid repeat within the double-click window is
                    // ignored so show() is not called twice before the first fragment attaches.
                    if (!ClickUtil.isFastDoubleClick(0)) {
                        fragment.show(getSupportFragmentManager(), ShareTag);
                    }
                }

                private void showNetworkError() {
                    ToastUtil2.show(ReadActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                }
            }, false);
        } else {
            // Login is started only when the token is empty, not when bookShelfItem is null.
            if (TextUtils.isEmpty(WXToken))
                UserManager.getInstance()
                        .login();
        }
    }

    @Override
    public void showEndRewardDlg(int type) {
        YYLog.logD("EndDlgTag", "弹窗满足条件，开始排队: ");
        showVipEndDialog(type);
    }

    public void updateChapterReadState(int chapterIdKey) {
        if (bookChapterData != null) {
            bookChapterData.markChapterRead(chapterIdKey);
        }
    }

    @Override
    public void showMoreOption() {
        hideAutoPageMenu();
        // Opening more options pauses reading after the auto-page menu is hidden.
        isPaused = true;
    }

    @Override
    public void showReadMenu() {
        // The floating view is hidden and the TTS button refreshed before the menu show is
        // tracked; bookShelfItem must be non-null here.
        getFloatingView().hide();
        applyTtsButtonConfig(ttsBtnConfig, true);
        hideAutoPageMenu();
        AdRewardTracker.report(this, bookShelfItem.getBookId(), bookShelfItem.getBookType(),
                                                1, "show", "", bookShelfItem.getSource());
    }

    public void toggleMenu() {
        // While the read gate is blocking, the menu never toggles, so taps cannot open or close it
        // over the gate.
        if (ReadGateChecker.getInstance().isBlocking()) {
            return;
        }

        if (readMenu == null) {
            return;
        }

        if (readMenu.isShown()) {
            readMenu.hide();
        } else {
            // The menu is told whether auto paging was running (state 1 or 2) before auto paging
            // is paused, so it can reflect that prior state.
            readMenu.show(autoPageView.getState() == AutoPageView.STATE_RUNNING || autoPageView.getState() == AutoPageView.STATE_PAUSED);
            autoPageView.pause();
        }

        // The cover and detail overlays are dismissed on every toggle, whether the menu opened or
        // closed.
        if (coverView != null && coverView.isShowing()) {
            coverView.dismiss();
        }

        if (bookDetailView != null && bookDetailView.isShowing()) {
            bookDetailView.dismiss();
        }

        // Download progress is refreshed only when the menu ends up visible, and only if the
        // download service is bound.
        if (readMenu.isShown() && downloadService != null) {
            int downloadCount = downloadService.getDownloadCount(bookShelfItem.getBookId());
            boolean all = downloadService.isAllDownloaded(bookShelfItem.getBookId(), bookShelfItem.getChapterCount());
            String downloadInfo = downloadService.getDownloadInfo(bookShelfItem.getBookId(), bookShelfItem.getChapterCount());
            readMenu.updateDownloadState(downloadCount, all, downloadInfo);
        }
    }

    public void showMenu() {
        if (readMenu != null) {
            // Unlike toggleMenu, this ignores the read gate, and autoPageView.pause() runs even
            // when readMenu is null.
            readMenu.show(autoPageView.getState() == AutoPageView.STATE_RUNNING || autoPageView.getState() == AutoPageView.STATE_PAUSED);
        }

        if (coverView != null && coverView.isShowing()) {
            coverView.dismiss();
        }

        if (bookDetailView != null && bookDetailView.isShowing()) {
            bookDetailView.dismiss();
        }

        autoPageView.pause();
    }

    @Override
    public void showReadMenuForDetail() {
        int mode = adolescentState;
        // Only running modes 2 and 3 show the book detail view's top menu
        if (mode != 2 && mode != 3) {
            if (!hasShownDetail) {
                hasShownDetail = true;
                refreshMenuState();
            }
            return;
        }
        if (bookDetailView != null) {
            bookDetailView.showTopMenu();
            // The top menu auto-hides after 5000 ms; the detail view is fetched again at that time
            // because it may have been cleared meanwhile.
            YYHandler.getInstance().runOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getBookDetailView(ReadActivity.this) != null) {
                        getBookDetailView(ReadActivity.this).hideTopMenu();
                    }
                }
            }, 5000L);
        }
    }

    public void showShareWithQr(String content, String chapter) {
        if (isLocalBook) {
            showToast("本地导入书籍暂不支持分享");
            return;
        }

        String WXToken = UserManager.getInstance().getToken();
        if (bookShelfItem != null && !TextUtils.isEmpty(WXToken)) {
            // The source tag uses adExtra when set, otherwise "12-1-1", matching the share dialog
            // default.
            String adset = "";

            if (!TextUtils.isEmpty(adExtra)) {
                adset = adExtra;
            } else {
                adset = "12-1-1";
            }

            ShareDetailActivity.Companion.start(this, 1, bookShelfItem.getBookId(), bookShelfItem.getBookName(),
                    chapter, content, bookShelfItem.getBookCover(), UserManager.getInstance().getToken(),
                    bookShelfItem.getAuthor(), adset);
            // The share screen slides in from below; no exit animation is given for this activity.
            overridePendingTransition(com.evveza.adreader.R.anim.anim_activity_in_from_up, 0);
        } else {
            if (TextUtils.isEmpty(WXToken))
                UserManager.getInstance().login();
        }
    }

    @Override
    public void showVideo(final int type) {
        // Without a loaded read task there is no read-age id for the request, so the click is
        // neither reported nor sent.
        if (readTask == null)
            return;

        // The video type is stored before the request so later callbacks can tell which kind was
        // requested.
        videoType = type;

        int actId;
        // Type 1 reports "12-30-9" with an empty levelId and requests act 5; any other type
        // reports "12-33-4" and requests act 15.
        if (type == 1) {
            HashMap<String, String> args = new HashMap<>();
            args.put("levelId", "");
            StatTracker.getInstance().report("12-30-9", "click", StatTracker.getInstance().buildParams(0, adExtra, args));
            actId = 5;
        } else {
            StatTracker.getInstance().report("12-33-4", "click", new HashMap<>());
            actId = 15;

        }

        ReadApi.instance().getTaskReadExtr(actId, readTask.getReadAge().getId(), 0, 0,
                new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // Only a zero response code is handled; failures and non-zero codes leave
                        // the screen unchanged.
                        if (response.getCode() != 0)
                            return;

                        try {
                            ReadTaskExtra dataType = (ReadTaskExtra) JsonUtils.jsonToType(response.getData(), new TypeToken<ReadTaskExtra>() {
                            }.getType());
                            if (dataType != null) {
                                // The site passed to callShowRewardAd follows the same type split: 24
                                // for type 1, 49 otherwise.
                                if (type == 1) {
                                    callShowRewardAd(ReadActivity.this, dataType.getExtra(), 24);
                                } else {
                                    callShowRewardAd(ReadActivity.this, dataType.getExtra(), 49);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public int txtPageType() {
        // The field is read once into a local so both null checks and the page lookup see the same
        // controller.
        ReadPageController controller = readController;
        // Returns 0 when there is no controller or no current page.
        int pageType = 0;
        if (controller != null) {
            TxtPage page = controller.getCurrentPage();
            if (page != null) {
                pageType = page.type;
            }
        }
        return pageType;
    }

    @Override
    public void onClickExcVip(int adSite, String trace) {
        CoinExcDialog.newInstance(2, trace).show(getSupportFragmentManager(), "dlg_coin_exc");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechEvent(SpeechStateEvent speechStateEvent) {
        try {
            // The event may arrive before the menu or its TTS animator exists, so both are checked
            // first.
            ReadMenu menu = readMenu;
            if (menu == null || menu.ttsAnimator == null) {
                return;
            }
            String state = speechStateEvent.getState();
            // The TTS button is refreshed only when speech begins while the app-wide play state is
            // "iflyPlaying" and the animator is paused, which brings the button out of its paused
            // look.
            if (state.equals("onSpeakBegin") && EvveZaApplication.playState.equals("iflyPlaying") && readMenu.ttsAnimator.isPaused()) {
                String logMessage = "ReadActivity 更新听书按钮状态 state== " + state;
                applyTtsButtonConfig(ttsBtnConfig, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleVideoReward(int watchVideo) {
    }

    private void handleWatchVideo(int watchVideo) {
    }

    public void resetReadState() {

        // Resetting the read state only removes the read page ad, through the main-thread variant.
        removeReadPageAdOnMain();

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AsyncResult getBlockList(boolean needLogin) {
        return NewerBenefitRequests.loadNewerPopBlocks(this, needLogin);
    }

    @Override
    public AsyncResult getActByType(int taskType) {
        return NewerBenefitRequests.findActByTaskType(this, taskType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickAutoSignEvent(ClickAutoSignEvent event) {

    }

    @Override
    public void onDlgClose() {

    }

    @Override
    public void closeDetail(String userTag) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSignSuccessEvent(SignSuccessEvent event) {
    }

    @Override
    public AsyncResult<BenefitActBean> getActByTypeCached(int taskType) {
        // The cached-named method delegates to the uncached request, and getBlockListCached below
        // does the same.
        return NewerBenefitRequests.findActByTaskTypeUncached(this, taskType);
    }

    @Override
    public AsyncResult getPopFirstOpenItem() {
        return NewerBenefitRequests.fetchFirstOpenPop(this);
    }

    @Override
    public AsyncResult getSignWelfare(String days, boolean isLogin) {
        return NewerBenefitRequests.fetchNewerSignWelfare(this, days, isLogin);
    }

    @Override
    public AsyncResult getBlockListCached() {
        return NewerBenefitRequests.loadBlocksUncached(this);
    }

    @Override
    public AsyncResult getPullAct(String tag) {
        return PullActRequests.fetchPullAct(this, tag);
    }

    @Override
    public AsyncResult getBlockListRemote(boolean needLogin) {
        return NewerBenefitRequests.loadBlocks(this, needLogin);
    }

    @Override
    public AsyncResult getBlockListByFlag(boolean isLogin) {
        return NewerBenefitRequests.fetchReadCfg(this, isLogin);
    }

    @Override
    public AsyncResult getPopFirstOpenLoginItem() {
        return NewerBenefitRequests.fetchFirstOpenLogin(this);
    }

    public static ReadPageController getReadController(ReadActivity readActivity) {
        return readActivity.readController;
    }

    private void showToast(String msg) {
        ToastUtil2.show(this, msg, Toast.LENGTH_SHORT);
    }

    private void openVipPage(String trace, Activity activity) {
        ChapterApi.instance().startRechargeWebView(activity, 1, "购买会员", ActionUrl.URL_AD_VIP_WITH_CALLBACK, this, trace);
    }

    // 自动翻页进行中（状态 1 或 2）
    private boolean isAutoReading() {
        return autoPageView != null && (autoPageView.getState() == AutoPageView.STATE_RUNNING || autoPageView.getState() == AutoPageView.STATE_PAUSED);
    }

    // 音量键翻页后计入阅读任务，与点击翻页相同
    private void onPageTurned() {
        if (readTaskTicker != null) {
            readTaskTicker.turnNextPage();
        }
    }

    /**
     * The red package is the new user's first-open activity (type 15), offered while the sign
     * config shows the red package; otherwise the dialog gets no data and does not show.
     */
    private AsyncResult<BenefitActBean> getRedPackageData() {
        return ((AsyncResult<BenefitActBean>) getActByType(15))
                .map(act -> ServiceLocator.instance.get(SignConfig.class).isShowRedPackage() ? act : null);
    }

    /**
     * Bus code 1001: something the reading page rests on changed elsewhere; the VIP state is
     * fetched again and the page drawn again.
     */
    private void onRefreshEvent() {
        if (bookShelfItem != null) {
            refreshChapterState();
        }
        if (readController != null) {
            readController.refreshPageView();
        }
    }

    /** The fee state the menu shows (the book's own state follows once it is known). */
    private void setFeeState(int state) {
        if (readMenu != null) {
            readMenu.setFeeState(state);
        }
    }

    /**
     * The read layer is the seven-day sign layer of the read config: with status 1 it is offered
     * once a day, through the seven-day sign dialog. True when it was offered.
     */
    private boolean showReadLayerIfNeeded() {
        UserReadCfg.SevenSignLayer layer = sevenSignLayer;
        if (layer == null || layer.getStatus() != 1) {
            return false;
        }
        String today = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        DefaultKV kv = DefaultKV.getInstance(EvveZaApplication.getContext());
        if (today.equals(kv.getValue("key_seven_sign_layer_day", ""))) {
            return false;
        }
        kv.putValue("key_seven_sign_layer_day", today);
        showNewUserSignDialog();
        return true;
    }

    /**
     * The read config may change how chapters unlock (chapter gate, video unlocking): a paying
     * page on screen is built again with it.
     */
    private void updateUnlockState() {
        if (readController != null) {
            readController.reloadPayingChapter();
        }
    }

    /** The listening state changed; 0 is stopped, and the menu's listen button goes back to rest. */
    private void onListenStateChanged(int state) {
        if (state == 0 && readMenu != null) {
            readMenu.onTtsStopped();
        }
    }
}
