package com.evveza.adreader.activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookReportBean;
import com.evveza.adreader.bean.read.NewUserExitCfg;
import com.evveza.adreader.bean.read.UserAcctBean;
import com.evveza.adreader.cash.newSeven.NewUserSignDialog;
import com.evveza.adreader.model.BookMarkItem;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.CloudyBookShelfApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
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
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.ui.read.readPage.paging.RecomView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.CatalogGestureLayout;
import com.evveza.adreader.view.ReadCopySelectView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.ViewPager.AdapterViewPager;
import com.evveza.adreader.view.ViewPager.YYViewPager;
import com.evveza.adreader.view.dlg.ListenPermissionExpireDlg;
import com.evveza.adreader.view.dlg.NewUserExitBookDlg;
import com.evveza.common.TimeTaskLoop;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.ui.base.IBaseDialog;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import com.evveza.common.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import app.core.base.AppLogger;
import app.base.service.ServiceLocator;
import app.ad.model.ControlParams;
import app.conf.ReadConfig;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.reader.core.view.ToastUtil2;
import app.pay.event.PayFlow;
import app.reader.core.data.event.AddBookshelfEvent;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.data.mark.MarkEngine;
import app.reader.core.data.shelf.BookShelfManager;
import app.reader.core.ui.dialog.ReadTipsDialog;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.core.ui.read.page.CatalogView;
import app.reader.core.ui.read.page.controller.ChapterLoader;
import app.reader.page.controller.ReadPageController;
import app.reader.core.ui.read.page.controller.ReadPageListener;
import app.reader.core.ui.read.tts.TtsController;
import app.reader.constants.ChapterCache;
import app.reader.constants.JsonUtils;
import app.reader.core.util.stat.EventReporter;
import lib.event.bus.EventCenter;

public class ReadActivity extends BaseActivity
        implements ReadMenu.ReadMenuListener, ReadPageListener, PayFlow.BuySucceedListener,
        CoverView.CoverListener, ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.AwardListener,
        ReadNewUserQuitSheetFragment.QuitListener, TtsController.Callback, ReadTipsDialog.OnActionListener,
        ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreAdListener, ShareDialog.ShareListener,
        GuideRechargeVipDialog.RechargeListener, PullActView, BenefitApi {
    private static final String TAG = "ReadActivity";
    private static boolean sFlag;

    private RelativeLayout bookOffLayout;
    private CatalogGestureLayout catalogLayout;
    private GuideView guideView;

    private ImageView backButton;
    public FloatDialogController floatDialogController;
    private ImageView closeButton;
    private TimeTaskLoop.TaskListener adolescentListener;

    private AppCompatTextView bookOffText;
    private View overlayView;
    private View bottomBar;
    private ConstraintLayout rootLayout;
    private View bottomBarView;
    private boolean isBookFee = true;

    private FrameLayout adContainer;
    public ReadTimeTaskProcessView readTimeTaskView;
    private AutoPageView autoPageView;

    private TextView bottomTextView;

    public AppCompatImageButton menuButton;
    private ReadPageController readController;

    private TextView chapterTabTv;
    private TextView markTabTv;

    public ImageView coverImage;
    private YYViewPager viewPager;

    private CatalogView bookChapterData;
    private MarkView markView;

    private ReadMenu readMenu;

    private AppCompatImageView adTagView;

    public boolean mIsTmpBook;
    private boolean isDialogShowing = false;
    private long lastActiveTime = 0;

    private boolean isLoading;
    private boolean isPaused;
    private String speechText;
    private ReadCopySelectView copySelectView;
    private RecomView recomView;

    private BookDetailView bookDetailView;
    public UserAcctBean userAcct;
    private ListenPermissionExpireDlg listenPermissionDlg;
    private int currentTtsState;


    public TtsConfigBean ttsConfig;
    private String animationFlag;

    private long lastConfigPullTime;
    private PayingView payingView;

    private BookShelfItem bookShelfItem;

    private int adCountdown;

    private int dailyResetFlag;
    private int flipCount = 0;

    private String lastToast="";
    private ChapterLoader chapterLoader2;
    private TextView chapterTab;

    private String pendingTrace;

    public boolean isAutoRead = false;

    private TextView ignoreAdContentTv;

    /**
     * Only exit dialogs of the new-user type get the listener; any other dialog is returned
     * untouched.
     */
    private void bindNewUserExitDialog(final IBaseDialog dialog) {
        if (!(dialog instanceof NewUserExitBookDlg)) return;
        NewUserExitBookDlg exitDialog = (NewUserExitBookDlg) dialog;
        exitDialog.setExitListener(new NewUserExitBookDlg.ExitListener() {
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
                    EventReporter.instance.create("5005")
                            .report(((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(ReadActivity.this).get(0)).getBookId() + "");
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
                            forwardChangeState(ReadActivity.this, minute,false);
                        }

                        @Override
                        public void clickOpenVipButton() {
                            // The pending-resume flag is set before leaving for the web page, so
                            // it is already in place when this activity comes back to the front.
                            setPendingResume(ReadActivity.this, true);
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

    public static void setMenuVisible(ReadActivity activity, int visible) {
        activity.setWidgetVisibility(visible);
    }

    public static int getPageState(ReadActivity activity) {
        return activity.flipCount;
    }

    private void initChapterPage() {
        viewPager = findViewById(R.id.chapter_view_pager);
        chapterTabTv.setOnClickListener((v) -> showFirstTab(v));
        markTabTv.setOnClickListener((v) -> showSecondTab(v));

        CatalogView.CatalogListener catalogListener = new CatalogView.CatalogListener() {
            @Override
            public int getDLCurrentChapterId() {
                if (null != getBookService(ReadActivity.this))
                    return getBookService(ReadActivity.this).getCurrentChapterId(
                            getBookShelfItem(ReadActivity.this).getBookId());
                return 0;
            }

            @Override
            public void changePushState() {
                String baseMsg = ReadSettingManager.getInstance().pushState == 1 ? "已开启更新通知" : "已关闭更新通知";
                ToastUtil2.show(ReadActivity.this, baseMsg, Toast.LENGTH_SHORT);
                if (getPageLoader(ReadActivity.this) != null)
                    getPageLoader(ReadActivity.this).refresh();
                if (getMarkView(ReadActivity.this) != null)
                    getMarkView(ReadActivity.this).refresh();

            }

            @Override
            public void checkTopMark() {
                onScrollAnimFinish();
            }

            @Override
            public MarkEngine getMarkEngine() {
                return getReadPresenter(ReadActivity.this).getMarkEngine();
            }

            @Override
            public void setChapterCount(int chapterCount) {
                if (getReadPresenter(ReadActivity.this) != null) {
                    getReadPresenter(ReadActivity.this).setChapterCount(chapterCount);
                    getReadPresenter(ReadActivity.this).chapterInfo.chapterCount = chapterCount;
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
                if (getAutoPageView(ReadActivity.this).getState() == 2) {
                    getAutoPageView(ReadActivity.this).pause();
                }
                boolean isCanFlipChapter = isCanFlipChapter(getBookShelfItem(ReadActivity.this).getBookId(), chapterId, getBookShelfItem(ReadActivity.this).getFeeState());
                // When the chapter may not be opened, a toast is shown and nothing else happens:
                // no jump, no cache write and no read-state update.
                if (!isCanFlipChapter) {
                    ToastUtil2.show(ReadActivity.this, "只有会员才可以离线看书", Toast.LENGTH_SHORT);
                    return;
                }

                final boolean willStartLoadNovel = getReadPresenter(ReadActivity.this).gotoChapter(chapterId, true);
                // The catalog is closed only when the presenter reports that loading will start.
                if (willStartLoadNovel) getCatalogLayout(ReadActivity.this).close();
                // chapter ids are numbered from the book id onwards
                if (getReadMenu(ReadActivity.this) != null) getReadMenu(ReadActivity.this).setCurChapterIndex(chapterId - getBookShelfItem(ReadActivity.this).getBookId() - 1);
                // The chosen chapter is saved per user and book, with both ids stored as strings.
                ChapterCache.instance.saveChapter(getViewPager(ReadActivity.this).getContext(),
                        UserSession.getUserId(), String.valueOf(getBookShelfItem(ReadActivity.this).getBookId()),
                        String.valueOf(chapterId));
                updateChapterReadState(chapterId);
            }

            @Override
            public void gotoMark(BookMarkItem mark) {
                getCatalogLayout(ReadActivity.this).close();
                getReadPresenter(ReadActivity.this).gotoMark(mark);
            }

            @Override
            public void toBookDetailPage() {
                // Page indexes 2 and 3 leave the catalog open and skip the detail refresh, as does
                // a started state below.
                if (getPageIndex(ReadActivity.this) == 2 || getPageIndex(ReadActivity.this) == 3) {
                    return;
                }
                if (isStarted(ReadActivity.this))
                    return;
                getCatalogLayout(ReadActivity.this).close();
                refreshFromActivity(ReadActivity.this);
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
                    getTitleView(ReadActivity.this).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    getSubtitleView(ReadActivity.this).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    getSubtitleView(ReadActivity.this).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    getTitleView(ReadActivity.this).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                getTitleView(ReadActivity.this).setSelected(ReadActivity.getViewPager(ReadActivity.this).getCurrentItem() == 0);
                getSubtitleView(ReadActivity.this).setSelected(ReadActivity.getViewPager(ReadActivity.this).getCurrentItem() == 1);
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

    public static ChapterLoader getReadEngine(ReadActivity activity) {
        return activity.chapterLoader2;
    }

    /**
     * The value passed in is also returned, so a caller can store and use it in one expression.
     */
    public static int setPageState(ReadActivity activity, int pageState) {
        activity.flipCount = pageState;
        return pageState;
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
        if (readMenu != null && readController != null && readController.isContentReady()) {
            // Auto paging counts as on in states 1 and 2.
            readMenu.setAutoPageState(autoPageView.getState() == 1
                    || autoPageView.getState() == 2);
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
        int autoPageTime = ServiceLocator.instance.get(ReadConfig.class).getAutoPageDuration();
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
                    getPageView(ReadActivity.this).flipNext();
                    return true;
                }
                // Otherwise the presenter is asked to stop. If nothing was stopped, paging still
                // goes on; only a real stop returns false and ends the run.
                boolean hasStopAutoPage = getReadPresenter(ReadActivity.this).stopAutoPage();
                if (!hasStopAutoPage) {
                    getPageView(ReadActivity.this).flipNext();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }
}
