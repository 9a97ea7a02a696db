package com.evveza.adreader.activity;

import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.book.BookDetailFull;
import com.evveza.adreader.bean.read.ReadCopyCoordBean;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.BookApi;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.service.readwords.BookReadWordsEngine;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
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
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.util.Util;
import java.util.HashMap;
import ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import ad.common.InstrumentationHook;
import app.ad.request.ReadInitCallback;
import app.core.plugin.screen.ad.factory.ScreenAdFactory;
import app.sdk2.SessionState;
import app.reader.ads.LocalScreenAdFactory;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.core.reader.data.event.ReadSessionEvent;
import app.core.reader.data.event.ReadStartEvent;
import app.core.reader.data.report.AdRewardTracker;
import app.core.reader.data.shelf.BookShelfManager;
import app.db.entity.DbAnnotations;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.bookstore.exchange.ReadSettingManager;
import app.core.reader.page.read.catalog.ChapterListHelper;
import app.core.reader.page.read.chapter.BookChapterData;
import app.core.reader.page.read.chapter.control.ReadLayoutRefs;
import app.reader.page.controller.ReadPageController;
import app.core.reader.page.read.chapter.control.ReadPageHost;
import app.core.reader.page.read.chapter.control.ReadPageInfo;
import app.core.reader.page.read.chapter.control.ReadTaskTicker;
import app.core.reader.page.read.chapter.gate.check.ReadGateChecker;
import app.core.reader.page.read.exit.NewUserExitHelper;
import app.core.reader.page.read.exit.ReadEventCallbacks;
import app.core.reader.page.shelf.check.BookshelfChecker;
import app.core.reader.page.widget.BookDetailLoader;
import app.core.reader.page.widget.ReadWidgetCallbacks;
import app.reader.core.view.ToastUtil2;
import app.pay.event.PayFlow;
import app.pay.event.ViewStackManager;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.JsonUtils;
import app.core.reader.util.ReadActivityCrashGuard;
import app.reader.constants.ReadHistoryManager;
import app.reader.constants.ReaderConstants;
import app.core.reader.util.config.BlockConfigManager;
import app.cache.UserSettings;
import app.conf.ReadTimeUtil;
import qf.qa.q0.q8_2;

public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener,
        ReadPageHost, PayFlow.BuySucceedListener, CoverView.Listener,
        ReadBookDetailFragment.Listener, ReadAwardSheetFragment.Listener,
        ReadNewUserQuitSheetFragment.Listener, ReadEventCallbacks.Listener,
        ReadWidgetCallbacks.Listener, ConfirmDialogFragment.Listener,
        IgnoreAdDialogFragment.Listener, ShareDialog.Listener,
        GuideRechargeVipDialog.Listener, PullActView, BenefitApi {
    /**
     * Log tag for this activity.
     */
    private static final String TAG = "ReadActivity";
    private static boolean sActive;
    private static final int REQUEST_CODE = 11;
    private TextView markTabTv;
    private NewUserExitHelper newUserExitHelper;
    private ReadCopySelectView copySelectView;
    private ImageView loadingImage;
    public ReadNewUserQuitSheetFragment newUserQuitSheet;
    private BookDetailLoader bookDetailLoader;
    private int lastChapterIndex;
    private BookReadWordsEngine readWordsEngine;
    private boolean hasShownDetail;
    private int adolescentState;
    private int pageTurnCount;
    private int displayMode;
    private int readTimeSeconds;
    private String openType;
    private AutoPageView autoPageView;
    private int goldTaskType;
    private int adolescentTipState;
    private boolean hasBookUpdate;
    private long lastConfigPullTime;
    private boolean isPaused;
    private PageView pageView;
    private boolean rewardDialogFlag;
    private UserReadCfg.CountdownLayerBean countdownLayer;
    public ScreenAdView screenAdView;
    private PayingView payingView;
    private CoverView coverView;
    private RecomView recomView;
    private boolean isAdShowing2;
    public ImageView coverImage;
    private BookDetailView bookDetailView;
    public ImageView rightArrowView;
    private String animationFlag;
    private ChapterListHelper chapterListHelper;
    private ReadPageController readController;
    private String readTrace;
    public ReadTimeTaskProcessView readTimeTaskView;
    private ImageView backButtonIcon;
    private YYViewPager viewPager;
    private BookChapterData bookChapterData;
    private MarkView markView;
    public int mBookReadWords;
    public boolean mIsTmpBook;
    private ImageView bookmarkIcon;
    private View overlayView;
    private View bottomBar;
    private boolean isLoading;
    private TextView chapterTabTv;
    private AppCompatTextView bookOffText;
    private ContainerView containerView;
    private RelativeLayout bookOffLayout;
    private CatalogGestureLayout catalogLayout;
    private BookShelfItem bookShelfItem;
    private ReadMenu readMenu;
    private GuideView guideView;
    private ConstraintLayout rootLayout;
    public AppCompatImageButton menuButton;
    private TextView ignoreAdContentTv;
    private int dailyResetFlag;
    private FrameLayout adContainer;
    private int currentTtsState;
    private TextView bottomTextView;
    private boolean isBackPressed;
    private ReadTaskTicker chapterLoader2;
    private long openTimeMillis = 0L;
    private int pageLoadCount = 0;
    private boolean isBookDetailOpening = false;
    private String lastToast = "";
    public boolean isAutoRead = false;
    public ReadInitCallback readFinishListener = response -> applyFloatConfig(response);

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
        applyAdolescentMode(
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
        ReadSettingManager.getInstance().trace = readTrace;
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

        clampChapterIndex();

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
                        && getReadPresenter(ReadActivity.this).bannerAdController.isShowing()) {
                    return getReadPresenter(ReadActivity.this).bannerAdController.getBannerRect();
                }
                return new RectF();
            }

            @Override
            public RectF screenRect() {
                // Only page type 2 has a screen ad rect; every other page type returns an empty
                // rect.
                if (getReadPresenter(ReadActivity.this) != null && getReadPresenter(ReadActivity.this).chapterAdHelper != null && getReadPresenter(ReadActivity.this).getCurrentPage() != null && getReadPresenter(ReadActivity.this).getCurrentPage().pageType == 2) {
                    return getReadPresenter(ReadActivity.this).chapterAdHelper.getScreenRect();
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
        recomView.init(this, bookShelfItem.getBookId());
        readTimeTaskView = findViewById(R.id.view_read_time_task);
        readTimeTaskView.setVisibility(View.GONE);
        copySelectView = findViewById(R.id.view_read_copy_select);
        copySelectView.setClickListener(new ReadCopySelectView.Listener() {
            @Override
            public void onClickCopy() {
                if (getReadPresenter(ReadActivity.this) != null) {
                    setContentToClipboard(getReadPresenter(ReadActivity.this).getSelectText());
                    getPageView(ReadActivity.this).clearSelection();
                    ToastUtil2.showToast(ReadActivity.this, "复制成功", Toast.LENGTH_SHORT);

                    HashMap<String, String> map = new HashMap<>();
                    StatTracker.getInstance().trackEvent("12-59-2", "click", StatTracker.getInstance().buildParams(getBookShelfItem(ReadActivity.this).getBookId(), "", map));

                }
            }

            @Override
            public void onClickShare() {
                if (getReadPresenter(ReadActivity.this) != null) {
                    showShareWithQr(getReadPresenter(ReadActivity.this).getSelectText(), getReadPresenter(ReadActivity.this).getShareExtra());
                    getPageView(ReadActivity.this).clearSelection();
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
        if (chapterLoader2 == null) {
            chapterLoader2 = new ReadTaskTicker(this, new ReadTaskTicker.Listener() {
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
                    updateTickInterval(ReadActivity.this, mTickInterval);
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
                    getReadPresenter(ReadActivity.this).bannerAdController.chapterCount = chapterCount;
                }
            }
        });


        AdSiteRegistry.getInstance().loadBook(bookShelfItem.getBookId());
        ReadLayoutRefs refs = new ReadLayoutRefs();
        refs.readContainer = findViewById(R.id.read_container);
        refs.coverView = coverView;
        refs.bookDetailView = bookDetailView;
        refs.screenAdView = screenAdView;
        refs.payingView = payingView;
        refs.recomView = recomView;
        refs.headerBg = coverImage;
        refs.tailBg = rightArrowView;
        refs.menuLayout = bookOffLayout;
        refs.bannerContainer = findViewById(R.id.view_banner);
        // Every ref must be filled before this call, since the controller is built with the refs
        // object.
        readController = pageView.createReadController(bookShelfItem, isAutoOpen, readWordsEngine, refs, mIsListenerOpenBook);
        readController.setRemoveDialogListener(removeDialogListener);
        readController.setAutoBuy(isAdShowing2);
        readController.setTrace(readTrace);
        pageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouchPage() {
                // State 1 means auto paging is on. Touching the page resumes it and returns false,
                // so the touch is not used up.
                if (getAutoPageView(ReadActivity.this).getState() == 1) {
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
                if (getAutoPageView(ReadActivity.this).getState() == 1) {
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
                if (getPageIndex(ReadActivity.this) == 3
                        || getPageIndex(ReadActivity.this) == 2) {
                    return false;
                }
                if (getAutoPageView(ReadActivity.this).getState() == 1) {
                    return false;
                }

                if (getReadPresenter(ReadActivity.this) != null && getReadPresenter(ReadActivity.this).getFlipModeValue() == 4) {
                    return false;
                }
                if (getReadPresenter(ReadActivity.this) != null) {
                    ReadPageInfo pageInfo = getReadPresenter(ReadActivity.this).getCurrentPage();
                    if (pageInfo != null) {
                        // 只有正文类页面可进入复制模式
                        return pageInfo.pageType == 1 || pageInfo.pageType == 4
                                || pageInfo.pageType == 5;
                    }
                }
                return false;
            }

            @Override
            public boolean onTouch() {
                invokeRefresh(ReadActivity.this);
                return hideReadMenu();
            }

            @Override
            public void nextPage() {
                if (getReadEngine(ReadActivity.this) != null) {
                    getReadEngine(ReadActivity.this).turnNextPage();
                }
            }

            @Override
            public void prePage() {
                if (getReadMenu(ReadActivity.this) != null) {
                    getReadMenu(ReadActivity.this).hide();
                }
                if (getReadEngine(ReadActivity.this) != null) {
                    // This also calls turnNextPage, the same call nextPage makes.
                    getReadEngine(ReadActivity.this).turnNextPage();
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

        ReadApi.instance().getUserReadConfig(this, bookShelfItem.getBookId(), (code, config) -> onReadConfigLoaded(code, config));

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
        AdSiteRegistry.getInstance().preload();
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
        setEyeshieldOverlay(ReadSettingManager.getInstance().getSettings().isOpenEye());
        //阅读开始通知
        q8_2.qc().qn(new ReadStartEvent());
        // Screen read time is fetched only for users who qualify; the refresh runs from the
        // callback once the data is back.
        if (ReadTimeUtil.canPullScreenReadTime()) {
            YYLog.logE("ScreenReadTime", "满足条件的用户，拉取插页阅读时长数据1 == ");
            ReadApi.instance().getTaskReadAge(() -> {
                refreshScreenReadTime();
            });
        } else {
            YYLog.logE("ScreenReadTime", "不满足插页阅读时长条件1 == ");
        }
        //用户进阅读
        q8_2.qc().qn(new ReadSessionEvent(bookShelfItem.getBookId(), hashCode()));
        // Pending dialogs are shown last, after the session events have been sent and all views
        // are in place.
        showPendingDialog();
        readTimeTaskView.setTrace(readTrace);
        readTimeTaskView.setVisibleState(true);
    }

}
