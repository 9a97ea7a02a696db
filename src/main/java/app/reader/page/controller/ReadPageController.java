/*
 * Drives an Android paged book reader: it loads chapters, splits them into pages through
 * TxtEngine, and decides which page is shown, drawn and flipped to next. It keeps three chapter
 * windows (previous, current, next), each holding a page list and a map of ad pages keyed by the
 * index of the text page they follow. Flips shift pages between these windows, and
 * chapterIndexCache is swapped with the shelf item's chapter index so a cancelled flip can be
 * undone. The constructor wires the page views and the ad controllers (banner, in-chapter ad,
 * open-book screen ad, chapter-end ad), and those controllers are told about every flip, settle,
 * resume and theme change. Background draw and preload tasks read this state, so loadChapter,
 * drawBitmapPage and release are synchronized, and preload results are applied on the UI thread.
 */
package app.reader.page.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import anim.page.PageSlot;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.reader.view.AdBannerLayout;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.adreader.bean.chapter.DLChapterPayInfo;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookReportBean;
import com.evveza.adreader.bean.read.ReadCopyCoordBean;
import com.evveza.adreader.bean.read.SuperUnlockCfg;
import com.evveza.adreader.model.BookMarkItem;
import com.evveza.adreader.model.BookReadWords;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.CloudyBookShelfApi;
import com.evveza.adreader.service.readwords.BookReadWordsEngine;
import com.evveza.adreader.service.speech.SpeechService;
import com.evveza.adreader.ui.read.readPage.BookDetailView;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;
import com.evveza.adreader.ui.read.readPage.paging.PageView;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.ui.read.readPage.paging.RecomView;
import com.evveza.adreader.ui.read.readPage.paging.ScreenAdView;
import com.evveza.adreader.ui.read.readPage.paging.TxtEngine;
import com.evveza.adreader.util.LRUCache;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;
import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.core.AppContext;
import ad.chapterend.config.AdShowInfo;
import ad.chapterend.config.ChapterEndAdLoader;
import app.reader.ad.config.coin.CoinExchangeConfig;
import app.base.common.config.recommend.EndRecommendConfig;
import ad.local.store.AdLocalStore;
import ad.popup.AdConfig;
import ad.popup.ReadRewardChecker;
import ad.state.PageTurnState;
import app.api.ReadReportApi;
import app.api.UserReportApi;
import app.bookmark.BookmarkManager;
import app.bookmark.ChapterRecord;
import app.bookshelf.contract.BookContract;
import app.cache.UserSettings;
import app.conf.ReadSettingConf;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.duration.ReadDurationManager;
import app.openbook.ad.BannerAdCallback;
import app.openbook.ad.BannerAdController;
import app.openbook.ad.ChapterAdHost;
import app.openbook.ad.OpenBookAdView;
import app.openbook.ad.PageAdController;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.bean.ChapterReadState;
import app.reader.constants.DialogManager;
import app.reader.constants.ChapterCache;
import app.reader.constants.ReaderConstants;
import app.reader.font.FontManager;
import app.reader.ui.read.page.paging.support.gate.ReadGateChecker;
import app.reader.page.progress.ReadProgressRecorder;
import app.bookstore.exchange.bean.NextPageContentBean;
import app.reader.main.data.shelf.BookShelfManager;
import app.view.nativead.NativeView;
import app.reader.core.view.ToastUtil2;
import app.reader.dialog.ProgressJumpDialog;
import sdk.task.core.executor.AsyncExecutor;
import app.base.service.ServiceLocator;

public abstract class ReadPageController {
    /**
     * Page type codes stored in TxtPage.type. They also key pageViewMap, which maps each type to
     * the view that shows it; PAGE_AD and PAGE_SCREEN_AD share the paging layout. PAGE_AD and
     * PAGE_SCREEN_AD pages never sit in a page list: they live in the ad maps, in
     * pendingScreenAdPage or as pages built on the fly.
     */
    public static final int PAGE_TEXT = 1;
    public static final int PAGE_COVER = 3;
    public static final int PAGE_AD = 2;
    public static final int PAGE_PAYING = 4;
    public static final int PAGE_RECOM = 5;
    public static final int PAGE_SCREEN_AD = 6;
    public static final int PAGE_DETAIL = 7;
    /**
     * Used as pageStatus values (STATUS_ONE when a chapter has no page list, STATUS_TWO when it
     * paginated normally) and as speechState values. For speechState, STATUS_TWO means the page
     * follows speech progress, and almost every user flip or jump drops it back to STATUS_ONE.
     */
    public static final int STATUS_ONE = 1, STATUS_TWO = 2;
    /**
     * Shared by every controller in the process. initReadState reloads it from UserSession, and
     * setSuperUnlockCfg writes both copies. loadChapter and loadChapterAsync pass it to
     * PayableChapter.load.
     */
    private static SuperUnlockCfg superUnlockCfg;
    /**
     * Static, so it outlives a single controller. reportChapterRead keys it by "bookId:chapterId"
     * and passes the reporting API whether that key was already present, so a chapter reported
     * again is flagged as a repeat. The capacity is 1000 keys.
     */
    public static final LRUCache<String, Boolean> shownAdCache = new LRUCache<>(1000);
    /**
     * Last position reported by onSpeechProgress. It is handed to TxtEngine.drawContent together
     * with speechState and speechChapterId each time a text, paying or recommendation page is
     * drawn.
     */
    private int speechNaturalOffset;
    private int speechEndOffset;
    private int speechChapterId;
    private ChapterReadState chapterAdsCfg;
    private EndRecommendConfig readEndRecomCfg;
    private ChapterRecord bookReadStats;
    /**
     * Set by loadChapter for chapters that carry pay info. The current chapter's id is stored
     * directly; background loads store the previous background paying chapter instead.
     */
    public int lastAdChapterId;
    /**
     * Id of the last paying chapter loaded in the background. loadChapter moves it into
     * lastAdChapterId when the next background paying chapter is loaded.
     */
    private int preChapterId;
    private boolean chapterOpened;
    /**
     * Type of the first page ever drawn; 0 means nothing has been drawn yet. onPageSettled opens
     * the detail menu only when the book first opened on a PAGE_DETAIL page.
     */
    private int firstPageType;
    /**
     * Chooses which first page buildCurrentPage prepends: the PAGE_COVER page when true, the
     * PAGE_DETAIL page when false. reportChapterRead reports read mode 2 when true and 1
     * otherwise.
     */
    public boolean autoBuy;
    /**
     * When set, onPageSettled removes the ad page that was just left from all three ad maps, so it
     * is not met again. The ad host callbacks and delayAdReload set it before flipping away from
     * an ad page.
     */
    public boolean refreshPending;
    /**
     * Cleared by drawPage and drawSimplePage and set by onPageSettled, so the settle logic runs
     * once per drawn page even when several settle events follow one draw.
     */
    public boolean pageDirty;
    public OpenBookAdView pageAdController;
    public PageAdController chapterAdHelper;
    public BannerAdController bannerAdController;
    public ChapterEndAdLoader stayAdHelper;
    /**
     * The three chapter windows. Each chapter is paired with a page list and an ad map.
     * loadNextChapter, switchToPrevChapterCache, resetPageLists and rollbackOrSwitch shift all
     * three fields of a window together, and openChapter and openBook clear them all.
     */
    private PayableChapter prevChapter;
    public PayableChapter currentChapter;
    private PayableChapter nextChapter;
    private List<TxtPage> prevPages;
    private HashMap<Integer, TxtPage> prevAdPages;
    /**
     * Volatile because background draw and preload tasks read it while the UI thread replaces it
     * on every chapter move.
     */
    private volatile List<TxtPage> currentPages;
    // 记录 AD_PAGE 真正位于目录中的位置
    private HashMap<Integer, TxtPage> currentAdPages;
    /**
     * Filled either by loadChapterAsync in the background or by moving the current window forward.
     * A null value means the next chapter has not been paged yet.
     */
    private List<TxtPage> nextPages;
    private HashMap<Integer, TxtPage> nextAdPages;
    /**
     * The page on screen. previousPage holds the page before the last flip; cancelPage restores
     * it, and onPageSettled compares the two to report chapters and drop ad pages the reader has
     * left.
     */
    private TxtPage currentPage;
    private TxtPage previousPage;
    /**
     * While this is set, nextPage returns it ahead of every other candidate, so the next forward
     * flip always lands on the screen ad. It is cleared once a screen ad page settles, when a
     * different chapter is built, or when onScreenAdResult finds the screen ad no longer current.
     */
    public TxtPage pendingScreenAdPage;
    public String trace;
    /**
     * Reward level handed to the ad host through getRewardLevel. setChapterCount writes it and
     * also passes the count to TxtEngine.
     */
    public int adCount;
    /**
     * 书签管理
     */
    private BookmarkManager bookmarkManager;
    /**
     * Last ad interval read from chapterAdHelper.getAdMode in tryShowRecommendAd. onPageSettled
     * reads it to lower its reload threshold, and the next-chapter placement uses it as the
     * minimum gap from the previous ad.
     */
    private int adPageInterval;
    /**
     * Counts flips since the last ad page. A forward flip onto a non-ad page adds one, a backward
     * flip subtracts one, and landing on or skipping an ad page sets it to 0. tryShowRecommendAd
     * places the next ad (interval - pendingFlipCount) pages ahead, and a negative value stops ad
     * insertion.
     */
    private int pendingFlipCount;
    /**
     * Value of pendingFlipCount before the last flip. cancelPage restores it when a flip is
     * cancelled.
     */
    private int lastFlipCount;
    /**
     * onSizeChanged repaginates the chapter windows only after a chapter has been opened once.
     */
    public boolean bookOpened;
    /**
     * Flip mode handed to PageView. Mode 4 is the one configListener reports as vertical
     * scrolling; in that mode the header and tail images are shown, views get full page height,
     * and in-chapter ad insertion is skipped.
     */
    private int flipMode;
    private int textSize;
    public boolean volumeFlag;
    public int lastChapterId;
    public boolean volumeUpFlag;
    public int coverTheme;
    private int speechState;
    /**
     * 已经读过的 章节缓存
     */
    public LRUCache<Integer, Boolean> chapterReadCache = new LRUCache<>(100);
    public LRUCache<Integer, Boolean> chapterShownCache = new LRUCache<>(100);
    /**
     * 记录上一次读的章节ID
     */
    public int chapterIndexCache = 0;
    /**
     * canLoadAdFor skips the chapter-ad block check until tryShowRecommendAd has run once, so the
     * first ad placement after opening is not held back by it.
     */
    private boolean firstLoad = true;
    /**
     * Position of the last ad inserted into the current chapter. An ad that falls into the next
     * chapter is placed only when it is at least adPageInterval positions past this one.
     */
    private int lastPageIndex = -1;
    /*当前页面状态 1-章节不分页，2-章节正常分页，3-正文解析错误，4-章节没数据*/
    public int pageStatus = 1;
    /**
     * Set by cancelPage and cleared by each successful flip. onPageSettled then only re-shows the
     * current page's view, and onPageShown skips the leave callbacks for the page the reader never
     * really left.
     */
    private boolean flipCancelled = false;
    /**
     * Default flip animation length, in milliseconds as the 600 value suggests. setFlipDuration
     * accepts only positive values.
     */
    private int flipDuration = 600;
    /**
     * Set when an ad is dismissed while an ad page is still showing. applyPendingAdClose closes
     * the ads only after the reader has settled on a non-ad page.
     */
    public boolean chapterRead = false;
    /**
     * Draw version counter. Each drawPage call takes a new number and stamps it on the visible
     * slot and both neighbours, so a background prefetch can tell whether its slot is still
     * wanted.
     */
    public AtomicInteger bitmapCounter = new AtomicInteger(0);
    /**
     * Maps each page type to the view that shows it. moveTranslate, setPageVisibility and
     * onPageSettled look views up here, and release clears it.
     */
    public HashMap<Integer, View> pageViewMap = new HashMap<>();
    /**
     * Wall-clock time before which tryShowRecommendAd inserts no ad page, unless the ad container
     * is visible. delayAdReload sets it.
     */
    private long delayUntil = 0L;
    /**
     * Set by switchToPrevChapterCache when the banner state check is deferred. onPageAnimationEnd
     * then runs updateBottomAdStatus once and clears the flag.
     */
    public boolean bannerCheckPending = false;
    /**
     * Set when an ad page becomes visible. onPageSettled clears it and resets the chapter's
     * ad-inserted flag on the next settle.
     */
    public boolean pendingAdFlip = false;
    /**
     * The open-book screen ad is decided at most once. After chapterDecided becomes true,
     * decideOpenAction always returns 0, and firstEvaluate makes the display rule run only on the
     * first evaluation.
     */
    public boolean chapterDecided = false;
    public boolean firstEvaluate = true;
    /**
     * Index of the page a screen ad page stands in front of. Going forward from a screen ad opens
     * pages[adPageIndex + 1], and going back opens pages[adPageIndex]. onScreenAdResult treats -1
     * as having no page behind the ad.
     */
    public int adPageIndex = 0;
    /**
     * The banner preload and the chapter ad resume in onPageSettled run only once for the life of
     * this controller.
     */
    private boolean adPreloaded = false;
    /**
     * Shared by the recommendation view and the screen ad layout. It lets those views ask for
     * flip, touch and ad state without holding a reference to this controller.
     */
    public ScreenAdView.ConfigListener configListener = new ScreenAdView.ConfigListener() {
        private void resetFullScreenOnClick(NativeView nativeAd) {
            BannerAdController bannerAdController = ReadPageController.this.bannerAdController;
            if (bannerAdController != null) {
                bannerAdController.resetFullScreen();
            }
        }

        @Override
        public boolean onDownTouch(MotionEvent event) {
            PageAdController adController = ReadPageController.this.chapterAdHelper;
            if (adController == null) {
                return false;
            }
            return adController.dispatchTouch(event);
        }

        @Override
        public boolean isTouchEnabled() {
            return ReadPageController.this.canFlipOnTap();
        }

        // On a screen ad page this reports whether the open-book ad has finished; on every other
        // page, or with no open-book view, it returns true.
        @Override
        public boolean isAdEnabled() {
            if (getCurrentPageOf(ReadPageController.this) != null
                    && getCurrentPageOf(ReadPageController.this).type == PAGE_SCREEN_AD) {
                OpenBookAdView openBookView = ReadPageController.this.pageAdController;
                if (openBookView != null) {
                    return openBookView.isFinished();
                }
            }
            return true;
        }

        @Override
        public void onDragEnd() {
            PageAdController adController = ReadPageController.this.chapterAdHelper;
            if (adController != null) {
                adController.onPageEnd();
            }
        }

        @Override
        public boolean isVerticalScroll() {
            return ReadPageController.this.getFlipModeValue() == 4;
        }

        // Touches for site 15 go to the in-chapter ad helper, which resets the banner's full
        // screen state when an ad is clicked. Every other site goes to the open-book ad view.
        @Override
        public void forwardTouch(MotionEvent event, int width, int height, int siteId) {
            ReadPageController controller = ReadPageController.this;
            PageAdController adController = controller.chapterAdHelper;
            if (adController == null) {
                return;
            }
            if (siteId == 15) {
                adController.handleTouch(event, width, height, nativeAd -> resetFullScreenOnClick(nativeAd));
            } else {
                controller.pageAdController.onTouchEvent(event, width, height);
            }
        }

        @Override
        public boolean isActive() {
            return ReadPageController.this.isRecommendShowing();
        }

        // True only while the banner container is visible.
        @Override
        public boolean isScrollable() {
            ViewGroup bannerContainer = ReadPageController.this.bannerContainer;
            return bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE;
        }
    };
    private String pageHintText = "";
    public boolean autoOpenFlag;
    public boolean autoOpenBook;
    public PageView pageView;
    private ViewGroup contentLayout;
    private CoverView coverView;
    private BookDetailView bookDetailView;
    public ImageView leftImage;
    public ImageView rightImage;
    private ViewGroup pagingLayout;
    public PayingView payingView;
    public RecomView recomView;
    public ViewGroup bannerContainer;
    public Context context;
    public BookReadWordsEngine bookWordsEngine;
    public ReadCallback readCallback;
    public BookShelfItem bookShelfItem;
    private volatile TxtEngine txtEngine;

    /**
     * The order here matters. The views come first, the context comes from pageView and is cast to
     * ReadCallback (so a context that does not implement it throws), and TxtEngine must exist
     * before applyFlipMode reads its background colour. Ad controllers are built last because they
     * need the paging layout and the Activity.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ReadPageController(
            BookShelfItem bookShelfItem,
            boolean autoOpenBook,
            BookReadWordsEngine bookReadWordsEngine,
            ReadPageViews readPageViews,
            boolean isPlayer
    ) {
        this.autoOpenFlag = isPlayer;
        this.autoOpenBook = autoOpenBook;
        this.pageView = readPageViews.pageView;
        this.contentLayout = readPageViews.contentLayout;
        this.coverView = (CoverView) readPageViews.coverView;
        this.bookDetailView = (BookDetailView) readPageViews.bookDetailView;
        this.leftImage = readPageViews.headerImage;
        this.rightImage = readPageViews.tailImage;
        this.pagingLayout = readPageViews.screenAdLayout;
        this.payingView = (PayingView) readPageViews.payingView;
        this.recomView = (RecomView) readPageViews.recomView;
        this.bannerContainer = readPageViews.bannerLayout;

        this.context = pageView.getContext();
        this.bookWordsEngine = bookReadWordsEngine;
        this.readCallback = (ReadCallback) this.context;

        this.bookShelfItem = bookShelfItem;

        this.txtEngine = new TxtEngine(context);

        // Touches on every overlay page view are passed to pageView, so flip gestures work
        // whichever view is on top.
        this.pagingLayout.setOnTouchListener(pageView);

        this.coverView.setOnTouchListener(pageView);

        this.bookDetailView.setOnTouchListener(pageView);

        this.payingView.setOnTouchListener(pageView);

        this.recomView.setOnTouchListener(pageView);

        pageViewMap.put(PAGE_TEXT, this.pageView);
        pageViewMap.put(PAGE_SCREEN_AD, this.pagingLayout);
        pageViewMap.put(PAGE_AD, this.pagingLayout);
        pageViewMap.put(PAGE_COVER, this.coverView);
        pageViewMap.put(PAGE_DETAIL, this.bookDetailView);
        pageViewMap.put(PAGE_PAYING, this.payingView);
        pageViewMap.put(PAGE_RECOM, this.recomView);
        // Runs with flipMode still at its default of 0, so the header and tail images start
        // hidden.
        applyFlipMode();
        this.initReadState();

        // The controllers receive the ad content layout and banner layout from readPageViews,
        // separate from contentLayout.
        this.initControllers(readPageViews.adContentLayout, readPageViews.bannerLayout);
    }

    /**
     * Works out the page after the current one for the background prefetch in drawPage. When the
     * current chapter runs out it falls back to the first page of the next chapter. An ad page
     * that is ready or already shown is skipped and marked shown, so a prefetch can itself mark
     * ads as shown.
     */
    private PageAndChapter nextPageAndChapter() {
        TxtPage page = nextPage(this.currentPages, currentAdPages, currentPage);
        PayableChapter chapter = this.currentChapter;
        List<TxtPage> pages = this.currentPages;
        HashMap<Integer, TxtPage> adPages = currentAdPages;
        if (page == null) {
            List<TxtPage> nextPages = this.nextPages;
            if (nextPages != null && nextPages.size() > 0) {
                page = firstPage(this.nextPages);
                chapter = nextChapter;
                pages = this.nextPages;
                adPages = nextAdPages;
            }
        }
        // The skip calls nextPage on the list the ad belongs to, so an ad at the start of the next
        // chapter steps into the next chapter's own pages.
        if (page != null && page.type == PAGE_AD && (chapterAdHelper.isReady() || page.adShown)) {
            page.adShown = true;
            page = nextPage(pages, adPages, page);
        }
        return new PageAndChapter(page, chapter);
    }

    /**
     * Builds preview text for reports. Starting at titleLineIndex, it appends lines once the first
     * title line is found, stopping when 50 characters are reached. Whole lines are appended, so
     * two 30-character lines give 60. When no title line is found, it takes the text after the
     * first fixed separator character in the first line that contains one, then the following
     * lines. A null page gives an empty string.
     */
    private String extractPreviewText(TxtPage page) {
        if (page == null) {
            return "";
        }
        int quanIndex = page.titleLineIndex;

        StringBuilder stringBuilder = new StringBuilder();
        int length = 0, index2 = 0;
        while (stringBuilder.length() < 50 && page.lines.size() > quanIndex) {
            if (index2 == 0 && page.lines.get(quanIndex).isTitle()) {
                index2 = 1;
            }
            if (index2 != 0) {
                stringBuilder.append(page.lines.get(quanIndex).text);
            }
            quanIndex++;
        }
        if (stringBuilder.length() == 0) {
            int index = 0;
            while (stringBuilder.length() < 50 && page.lines.size() > length) {
                if (index == 0) {
                    String text = page.lines.get(length).text;
                    if (!TextUtils.isEmpty(text) && text.contains("\u3002")) {
                        String endText = text.substring(text.indexOf("\u3002") + 1);
                        stringBuilder.append(endText);
                        index = 1;
                    }
                } else {
                    stringBuilder.append(page.lines.get(length).text);
                }
                length++;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Finds the page before currentPage. From a PAGE_AD page it returns the text page the ad was
     * keyed on; from a screen ad it returns pages[adPageIndex]. From any other page at index k it
     * returns the ad keyed at k-1 if there is one, otherwise page k-1. For example, with an ad
     * keyed at 4, going back from page 5 gives the ad and going back again gives page 4. It
     * returns null at the start of the list.
     */
    private TxtPage resolveAdPage(List<TxtPage> pages, HashMap<Integer, TxtPage> adPages, TxtPage currentPage) {
        if (currentPage == null || pages == null) {
            return null;
        }
        if (currentPage.type == PAGE_AD || currentPage.type == PAGE_SCREEN_AD) {
            // Ad pages carry the index of the text page they follow, so pages.get(index) is the
            // page shown just before the ad.
            int index = currentPage.type == PAGE_AD ? currentPage.index : adPageIndex;
            if (index >= 0 && index < pages.size()) {
                return pages.get(index);
            }
            return null;
        }
        int index = currentPage.index - 1;
        if (index >= 0 && index < pages.size()) {
            TxtPage tempPage = pages.get(index);
            TxtPage absPage = adPages.get(tempPage.index);
            if (absPage != null) {
                return absPage;
            }
            return tempPage;
        }
        return null;
    }

    /**
     * For the same book only the banner's full screen state and the chapter ad are reset and the
     * controllers are kept. Otherwise every ad controller is released and nulled, so later calls
     * through the null-checked paths do nothing.
     */
    private void releaseResources(boolean sameBook) {
        if (sameBook) {
            bannerAdController.resetFullScreen();
            this.chapterAdHelper.onPageReset();
            return;
        }
        bannerAdController.release();
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null) {
            chapterAdHelper.onDestroy();
            this.chapterAdHelper = null;
        }
        OpenBookAdView pageAdController = this.pageAdController;
        if (pageAdController != null) {
            pageAdController.release();
            this.pageAdController = null;
        }
        ChapterEndAdLoader stayAdHelper = this.stayAdHelper;
        if (stayAdHelper != null) {
            stayAdHelper.release();
            this.stayAdHelper = null;
        }
    }

    /**
     * The backward counterpart of nextPageAndChapter, also used only for the drawPage prefetch.
     * When the current chapter has nothing before the current page, it takes the last page of the
     * previous chapter, which is that chapter's final ad page if one is keyed there.
     */
    private PageAndChapter prevPageAndChapter() {
        TxtPage page = resolveAdPage(this.currentPages, currentAdPages, currentPage);
        PayableChapter chapter = this.currentChapter;
        List<TxtPage> pages = this.currentPages;
        HashMap<Integer, TxtPage> adPages = currentAdPages;
        if (page == null) {
            List<TxtPage> prevPages = this.prevPages;
            if (prevPages != null && prevPages.size() > 0) {
                page = lastPage(this.prevPages, prevAdPages);
                chapter = prevChapter;
                pages = this.prevPages;
                adPages = prevAdPages;
            }
        }
        if (page != null && page.type == PAGE_AD && (chapterAdHelper.isReady() || page.adShown)) {
            page.adShown = true;
            page = resolveAdPage(pages, adPages, page);
        }
        return new PageAndChapter(page, chapter);
    }

    /**
     * Reports the ads currently on screen: the chapter ad list (adType "15") on a PAGE_AD page,
     * otherwise the banner list (adType "5"). The list is serialized with Gson, and an empty list
     * sends nothing. It then pauses the banner and open-book ads and starts the chapter ad's page
     * state. reportAdShowNow is its public entry.
     */
    private void reportAdShow() {
        TxtPage page = currentPage;
        if (page != null && page.type == PAGE_AD) {
            PageAdController chapterAdHelper = this.chapterAdHelper;
            if (chapterAdHelper != null) {
                // The ad list is copied into a new ArrayList before serialization.
                List<AdShowInfo> showInfos = new ArrayList<>(chapterAdHelper.getAdList());
                if (showInfos.size() > 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("adType", "15");
                    map.put("adData", new Gson().toJson(showInfos));
                    AppContext.reportEvent("4-4-1", "show", 0, "", map);
                }
            }
        } else {
            BannerAdController bannerAdController = this.bannerAdController;
            if (bannerAdController != null) {
                List<AdShowInfo> showInfos = new ArrayList<>(bannerAdController.getAdItems());
                if (showInfos.size() > 0) {
                    HashMap<String, String> bannerMap = new HashMap<>();
                    bannerMap.put("adType", "5");
                    bannerMap.put("adData", new Gson().toJson(showInfos));
                    AppContext.reportEvent("4-4-1", "show", 0, "", bannerMap);
                }
            }
        }

        if (bannerAdController != null) {
            bannerAdController.onPause();
        }
        if (chapterAdHelper != null) {
            chapterAdHelper.onPageStart();
        }
        if (pageAdController != null) {
            pageAdController.pauseAd();
        }
    }

    /**
     * Sets the process-wide config and persists it through UserSession, so the next initReadState
     * reads the same value.
     */
    public static void setSuperUnlockCfg(SuperUnlockCfg cfg) {
        superUnlockCfg = cfg;
        UserSession.setSuperUnlockCfg(cfg);
    }

    /**
     * Resumes the banner, the chapter ad and the open-book ad; onResume calls it. It is the
     * counterpart of the pauses at the end of reportAdShow.
     */
    private void onPageHidden() {
        bannerAdController.onResume();
        if (chapterAdHelper != null) {
            chapterAdHelper.onPageEnter();
        }
        if (pageAdController != null) {
            pageAdController.resumeAd();
        }
    }

    /**
     * The banner controller decides whether it can show for this page. The result is ignored by
     * onPageAnimationEnd and returned by shouldPadAdOf.
     */
    private boolean shouldPadAd(boolean isAdPage, int paddingTop) {
        return bannerAdController.canShowAd(isAdPage, paddingTop);
    }

    public static SuperUnlockCfg getSuperUnlockCfg() {
        return superUnlockCfg;
    }

    /**
     * 是否需要加载章节广告
     */
    private boolean canLoadAdFor(PayableChapter chapter) {
        // The checks run in a fixed order: no chapter or an ad-free chapter means no ad. After the
        // first placement, the helper's block rule applies unless the ad container is already
        // visible. A chapter with pay info gets none. Last, a gated chapter gets ads only once it
        // has been unlocked.
        if (chapter == null) {
            return false;
        }
        if (chapter.isAdFree()) {
            return false;
        }
        if (!firstLoad) {
            // The chapter's distance from the book id. isFirstChapterCover treats 1 as the first
            // chapter, and onPageShown counts a distance of 1 or more.
            int offset = chapter.getChapterId() - bookShelfItem.getBookId();
            if (!isCurrentPageAd() && chapterAdHelper.isChapterAdBlocked(chapter.isLocked(), offset, chapterAdsCfg)) {
                return false;
            }
        }
        if (chapter.getPayInfo() != null) {
            return false;
        }
        return !ReadGateChecker.getInstance().isGated(bookShelfItem.getBookId(), chapter.getChapterId())
                || ReadGateChecker.getInstance().isUnlocked(chapter.getChapterId());
    }

    /**
     * chapterNo returns 0 when no next chapter id can be found, so any positive id means a next
     * chapter exists.
     */
    private boolean hasNextChapter() {
        return chapterNo(currentChapter) > 0;
    }

    private boolean hasPrevChapter(PayableChapter chapter) {
        return chapter != null && chapter.getPrevChapterId() > 0;
    }

    /**
     * Taken from the visibility of the chapter ad container, not from the current page's type.
     */
    private boolean isCurrentPageAd() {
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper == null) {
            return false;
        }
        return chapterAdHelper.isContainerVisible();
    }

    private void notifyBannerChange() {
        bannerAdController.showAdContainer(false);
    }

    /**
     * Reads the last chapter from the shelf item and the ad and recommendation configs from
     * storage. It also starts fresh chapter statistics for this book, which loadChapter passes to
     * every chapter it loads.
     */
    private void initReadState() {
        this.chapterIndexCache = this.bookShelfItem.getChapterIndex();
        superUnlockCfg = UserSession.getSuperUnlockCfg();
        this.chapterAdsCfg = UserSession.getChapterAdsCfg();
        this.readEndRecomCfg = AdLocalStore.getReadEndRecomCfg();
        bookReadStats = new ChapterRecord(this.bookShelfItem.getBookId());
    }

    /**
     * Site 3 with no delay: on a recommendation page this hides its ad; on any other page it does
     * nothing.
     */
    private void triggerAdRefresh() {
        delayAdReload(3, 0);
    }

    /**
     * Runs the gate checker for the chapter first, so that happens for every chapter, paid or not.
     * After that, a chapter with pay info or lock info is cut down to a single PAGE_PAYING page.
     * needsReload records that it was locked, so onResume, setTextSize and setFontType reopen or
     * unlock it.
     */
    private void fixPageList(PayableChapter chapter, List<TxtPage> pageList, boolean isPageAnimFinish) {
        configureAdPreload(chapter, isPageAnimFinish);
        if (chapter.getPayInfo() == null && chapter.lockInfo == null) {
            return;
        }
        if (pageList == null || pageList.size() <= 0) {
            return;
        }
        // 付费章节只保留第一页作为付费页
        int index = 0;
        // Pages are removed through the iterator, so the caller's list object is cut down in place
        // and other windows holding it see the same single page.
        for (Iterator<TxtPage> it = pageList.iterator(); it.hasNext(); ) {
            it.next();
            if (index >= 1) {
                it.remove();
            }
            index++;
        }
        TxtPage page = pageList.get(0);
        page.type = PAGE_PAYING;
        page.needsReload = chapter.lockInfo != null;
    }

    /**
     * Makes the last page of any chapter with more than one page the recommendation page, with
     * recomIndex 0. Single-page chapters, such as a cut-down paying chapter, are left as they are.
     */
    private void markLastPage(PayableChapter chapter, List<TxtPage> pageList) {
        if (txtEngine != null && chapter != null && pageList != null && pageList.size() > 1) {
            try {
                TxtPage page = pageList.get(pageList.size() - 1);
                page.type = PAGE_RECOM;
                page.recomIndex = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the mode and the engine's background colour to PageView and brings it to the front.
     * The header and tail images are shown and raised only in mode 4.
     */
    private void applyFlipMode() {
        this.pageView.setFlipMode(this.flipMode);
        this.pageView.setBgColor(txtEngine.getBgColor());
        this.pageView.bringToFront();
        if (this.flipMode == 4) {
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);

            leftImage.bringToFront();
            rightImage.bringToFront();
        } else {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the gate checker all three windows and the book before checking the chapter. The third
     * argument is always true from here, and isPageAnimFinish is true only when onPageSettled
     * re-runs fixPageList for the next chapter.
     */
    private void configureAdPreload(PayableChapter chapter, boolean isPageAnimFinish) {
        ReadGateChecker adLoadChecker = ReadGateChecker.getInstance();
        adLoadChecker.setPrevChapter(prevChapter).setCurrentChapter(currentChapter).setNextChapter(nextChapter)
                .setBook(bookShelfItem);
        adLoadChecker.checkChapter(chapter, isPageAnimFinish, true);
    }

    /**
     * Both the recommendation view and the screen ad layout share one configListener. The
     * open-book ad view is built on the paging layout and starts preloading at once. The banner
     * and chapter ad controllers receive callbacks that read this controller's live state, so they
     * always see the current chapter.
     */
    private void initControllers(ViewGroup contentLayout, View viewBanner) {
        recomView.setConfigListener(configListener);
        ((ScreenAdView) pagingLayout).setConfigListener(configListener);
        Activity activity = (Activity) context;
        pageAdController = new OpenBookAdView(pagingLayout);
        pageAdController.preloadAd();
        bannerAdController = new BannerAdController(activity);
        bannerAdController.initBanner(contentLayout, viewBanner, new BannerAdCallback() {
            @Override
            public int bookId() {
                return ReadPageController.this.bookShelfItem.getBookId();
            }

            @Override
            public int chapterId() {
                // The shelf item's chapter index holds a chapter id; openChapter and
                // loadNextChapter store ids in it.
                return ReadPageController.this.bookShelfItem.getChapterIndex();
            }

            @Override
            public ChapterReadState getAdConfig() {
                return ReadPageController.this.getChapterAdsCfg();
            }

            @Override
            public void onAdSkipped() {
                refreshAdConfigOf(ReadPageController.this, false);
            }

            @Override
            public boolean hasCommerce() {
                return ReadPageController.this.isChapterLocked();
            }

            // Closing or finishing the banner closes every ad and then hides the banner on the
            // next frame of its container.
            @Override
            public void onAdFinished() {
                ReadPageController.this.closeAllAds();
                ReadPageController.this.postHideBanner();
            }

            @Override
            public void onAdClosed() {
                onAdFinished();
            }

            @Override
            public void onAdError() {
                refreshAdConfigOf(ReadPageController.this, true);
            }

            @Override
            public void onAdAvailable() {
                ReadPageController.this.showBannerLater();
            }

            // Reports whether the chapter ad helper is blocking; false once the helper has been
            // released.
            @Override
            public boolean isAdEnabled() {
                PageAdController adHelper = ReadPageController.this.chapterAdHelper;
                if (adHelper != null) {
                    return adHelper.isBlocking();
                }
                return false;
            }

            @Override
            public void onAdTap() {
                PageAdController adHelper = ReadPageController.this.chapterAdHelper;
                if (adHelper != null) {
                    adHelper.onPageStop();
                }
            }

            @Override
            public void onPageLoaded() {
                ReadPageController.this.postHideBanner();
            }
        });
        chapterAdHelper = new PageAdController(activity);
        // Host callbacks for the in-chapter ad. Several of them flip pages: resumeFreeTime and
        // onDirtChanged set refreshPending before flipping, so the ad page is dropped when the
        // flip settles.
        chapterAdHelper.setAdContainer(pagingLayout, new ChapterAdHost() {
            private void closeAdAndHideBanner() {
                ReadPageController.this.closeAllAds();
                ReadPageController.this.postHideBanner();
            }

            @Override
            public int bookId() {
                return ReadPageController.this.bookShelfItem.getBookId();
            }

            @Override
            public int chapterId() {
                return ReadPageController.this.bookShelfItem.getChapterIndex();
            }

            @Override
            public ChapterReadState gBookReadState() {
                return getChapterAdsCfgOf(ReadPageController.this);
            }

            @Override
            public void onAdClosed() {
                refreshAdConfigOf(ReadPageController.this, false);
            }

            @Override
            public boolean hasActiveReward() {
                PayableChapter chapter = ReadPageController.this.currentChapter;
                if (chapter == null) {
                    return false;
                }
                return chapter.isLocked();
            }

            // Runs on the main dispatcher because it touches views and may be called from another
            // thread; refreshRewardState reuses it.
            @Override
            public void pauseFreeTime() {
                AsyncExecutor.run(Dispatcher.MAIN, () -> closeAdAndHideBanner());
            }

            @Override
            public boolean isParchmentEnabled() {
                return getFlipModeOf(ReadPageController.this) == 4;
            }

            @Override
            public void onChapterChanged() {
                refreshAdConfigOf(ReadPageController.this, true);
            }

            @Override
            public void refreshRewardState() {
                pauseFreeTime();
            }

            // Hides the chapter ad and the recommendation page's ad. The recommendation ad is held
            // off until dislikeTime (added to the current time in milliseconds) has passed.
            @Override
            public void setFreeTimeEnd(long dislikeTime) {
                ReadPageController.this.closeChapterAd();
                RecomView recomView = ReadPageController.this.recomView;
                if (recomView != null) {
                    recomView.hideAd();
                    long delayTime = System.currentTimeMillis() + dislikeTime;
                    ReadPageController.this.recomView.setChapterDelayTime(delayTime);
                }
            }

            @Override
            public void onFreeTimeTick() {
                ReadPageController.this.bannerAdController.updateReadTime(false, 0);
            }

            @Override
            public int getRewardLevel() {
                return ReadPageController.this.adCount;
            }

            // On a PAGE_AD page that the helper reports as current and ready, it flips back off
            // the ad. refreshPending makes onPageSettled remove the page afterwards.
            @Override
            public void resumeFreeTime() {
                if (getCurrentPageOf(ReadPageController.this) == null) {
                    return;
                }
                ReadPageController controller = ReadPageController.this;
                if (controller.pageView != null && getCurrentPageOf(controller).type == PAGE_AD) {
                    if (controller.chapterAdHelper.isCurrentPage(getCurrentPageOf(controller).index)
                            && controller.chapterAdHelper.isReady()) {
                        controller.refreshPending = true;
                        controller.pageView.prepareBitmaps();
                        controller.flipPrevPage(false);
                    }
                }
            }

            @Override
            public void onPageShown() {
                ReadPageController.this.bannerAdController.onPageHidden();
            }

            @Override
            public void setRewardVisible(boolean isAdPage, int paddingTop) {
                shouldPadAdOf(ReadPageController.this, isAdPage, paddingTop);
            }

            @Override
            public boolean isTimeRunning() {
                TxtPage page = getCurrentPageOf(ReadPageController.this);
                if (page == null) {
                    return false;
                }
                return getCurrentPageOf(ReadPageController.this).type == PAGE_AD;
            }

            // Bitmaps are reset before the flip so the neighbours are redrawn without the ad.
            // Other direction values only mark the refresh and prepare bitmaps.
            @Override
            public void onDirtChanged(int dirt) {
                ReadPageController controller = ReadPageController.this;
                PageView pageView = controller.pageView;
                if (pageView == null) {
                    return;
                }
                controller.refreshPending = true;
                pageView.prepareBitmaps();
                // Direction 1 flips forward. Direction 2 goes back through flipPrevPage.
                if (dirt == 1) {
                    ReadPageController.this.flipNextPage();
                } else if (dirt == 2) {
                    ReadPageController.this.flipPrevPage(false);
                }
            }
        });
        // Built with the book and the shelf chapter at construction time. Later chapter changes
        // reach it through onChapterChanged in onPageSettled.
        stayAdHelper = new ChapterEndAdLoader(bookShelfItem.getBookId(), bookShelfItem.getChapterIndex());
        stayAdHelper.setListener(new ChapterEndAdLoader.AdStateListener() {
            @Override
            public ChapterReadState getAd() {
                return getChapterAdsCfgOf(ReadPageController.this);
            }

            @Override
            public boolean isReady() {
                PayableChapter chapter = ReadPageController.this.currentChapter;
                if (chapter == null) {
                    return false;
                }
                return chapter.isLocked();
            }
        });
    }

    /**
     * In mode 4 the overlay views take the full page height, and the paying, recommendation and
     * paging views are offset below the header. The recommendation view and paging layout are
     * hidden in that mode. Other modes use the plain page height with no offset, and the paying
     * view's top margin changes from 15 to 40 dp.
     */
    private void updateViewHeights() {
        ViewGroup.LayoutParams paramsPaying = payingView.getLayoutParams();
        if (flipMode == 4) {
            paramsPaying.height = txtEngine.getFullPageHeight();
            payingView.setLayoutParams(paramsPaying);
            payingView.setY(txtEngine.getHeaderHeight());
            payingView.updateTopMargin((int) ScreenUtils.dpToPx(context, 15.0F));

            ViewGroup.LayoutParams paramsCover = coverView.getLayoutParams();
            paramsCover.height = txtEngine.getFullPageHeight();
            coverView.setLayoutParams(paramsCover);
            coverView.setY(0.0F);

            ViewGroup.LayoutParams paramsDetail = bookDetailView.getLayoutParams();
            paramsDetail.height = txtEngine.getFullPageHeight();
            bookDetailView.setLayoutParams(paramsDetail);
            bookDetailView.setY(0.0F);

            ViewGroup.LayoutParams paramsRecommendView = recomView.getLayoutParams();
            paramsRecommendView.height = txtEngine.getFullPageHeight();
            recomView.setLayoutParams(paramsRecommendView);
            recomView.setY(txtEngine.getHeaderHeight());
            recomView.setVisibility(View.GONE);
            pagingLayout.setY(txtEngine.getHeaderHeight());
            pagingLayout.setVisibility(View.GONE);
        } else {
            paramsPaying.height = txtEngine.getPageHeight();
            payingView.setLayoutParams(paramsPaying);
            payingView.setY(0.0F);
            payingView.updateTopMargin((int) ScreenUtils.dpToPx(context, 40.0F));

            ViewGroup.LayoutParams paramsCover = coverView.getLayoutParams();
            paramsCover.height = txtEngine.getPageHeight();
            coverView.setLayoutParams(paramsCover);
            coverView.setY(0.0F);

            ViewGroup.LayoutParams paramsDetail = bookDetailView.getLayoutParams();
            paramsDetail.height = txtEngine.getPageHeight();
            bookDetailView.setLayoutParams(paramsDetail);
            bookDetailView.setY(0.0F);

            ViewGroup.LayoutParams paramsRecommendView = recomView.getLayoutParams();
            paramsRecommendView.height = txtEngine.getPageHeight();
            recomView.setLayoutParams(paramsRecommendView);
            recomView.setY(0.0F);
            pagingLayout.setY(0.0F);
        }
    }

    /**
     * Loads a chapter into the current window and picks the page to show. It sets pageStatus and
     * prepends a cover or detail page when the chapter has no previous chapter. It may return a
     * screen ad page built on the fly instead of a list page. Returns null when the chapter has no
     * pages.
     */
    private TxtPage buildCurrentPage(boolean isNeedSkipCover, boolean isFirstOpen, int chapterId, int displayOffset,
            DLChapterPayInfo payInfo) {
        // backToBook is true when the same chapter is rebuilt while a screen ad is showing, so the
        // screen ad is kept. A different chapter drops any screen ad still waiting.
        boolean backToBook = false;
        if (currentChapter != null) {
            if (currentChapter.getChapterId() == chapterId) {
                backToBook = currentPage != null && currentPage.type == PAGE_SCREEN_AD;
            } else {
                pendingScreenAdPage = null;
            }
        } else {
            pendingScreenAdPage = null;
        }
        ChapterLoadResult loadResult = null;
        try {
            loadResult = this.loadChapter(chapterId, displayOffset, payInfo, true);
            currentChapter = loadResult.chapter;
            currentPages = loadResult.pageList;
            // Ad placements from the old page list no longer match the new page indexes, so the
            // current ad map always starts empty.
            currentAdPages = new HashMap<>();
            if (currentPages != null) {
                // An empty chapter still gets one blank page and pageStatus 4, so flipping and
                // drawing have a page to work with.
                if (currentPages.isEmpty()) {
                    pageStatus = 4;
                    TxtPage emptyPage = new TxtPage();
                    emptyPage.lines = new ArrayList<>(1);
                    currentPages.add(emptyPage);
                } else {
                    pageStatus = STATUS_TWO;
                }
                fixPageList(currentChapter, currentPages, false);
                markLastPage(currentChapter, currentPages);
                currentChapter.setPageCount(currentPages.size());
            } else {
                pageStatus = STATUS_ONE;
            }
        } catch (Exception e) {
            // Any load or paging failure leaves no page list and pageStatus 3. canFlip later turns
            // 3 back into 1.
            e.printStackTrace();
            currentPages = null;
            pageStatus = 3;
        }
        if (loadResult != null && currentPages != null && currentPages.size() > 0) {
            int positionInPage = loadResult.curPageIndex;
            // The engine's page index is clamped into the list, so a stale offset past the end
            // opens the last page.
            if (positionInPage >= currentPages.size()) {
                positionInPage = currentPages.size() - 1;
            }
            if (positionInPage < 0) {
                positionInPage = 0;
            }
            // The cover goes in at index 0, so a saved position after the start moves one later:
            // saved page 2 becomes 3. Position 0 stays on the new cover. Nothing is prepended when
            // autoOpenBook is set.
            if (!autoOpenBook && (autoBuy
                    ? prependFrontCover(currentChapter, currentPages)
                    : prependBackCover(currentChapter, currentPages)) && positionInPage > 0) {
                positionInPage++;
            }

            // With isNeedSkipCover a cover or detail page is replaced by index 1, the first page
            // after it.
            if (isNeedSkipCover && (currentPages.get(positionInPage).type == PAGE_COVER
                    || currentPages.get(positionInPage).type == PAGE_DETAIL)) {
                positionInPage = 1;
            }
            if (backToBook) {
                TxtPage adPage = new TxtPage();
                adPage.type = PAGE_SCREEN_AD;
                // The kept screen ad stands in front of adPageIndex when that index is within the
                // list, otherwise in front of page 0.
                if (adPageIndex > 0 && adPageIndex < currentPages.size()) {
                    adPage.index = adPageIndex;
                    adPage.displayOffset = currentPages.get(adPageIndex).displayOffset;
                } else {
                    adPage.index = 0;
                    adPage.displayOffset = currentPages.get(0).displayOffset;
                }
                return adPage;
            }
            boolean currPosIsBookCover = currentPages.get(positionInPage).type == PAGE_COVER
                    || currentPages.get(positionInPage).type == PAGE_DETAIL;
            int openAction = decideOpenAction(currentChapter, currentPages, autoOpenBook, currPosIsBookCover);
            if (openAction == 1) {
                TxtPage screenAdPage = new TxtPage();
                screenAdPage.type = PAGE_SCREEN_AD;
                screenAdPage.index = positionInPage;
                screenAdPage.displayOffset = currentPages.get(positionInPage).displayOffset;
                // adPageIndex is one before the chosen page, because nextPage opens adPageIndex +
                // 1. With position 5, adPageIndex is 4 and going forward from the ad lands on page
                // 5.
                adPageIndex = positionInPage - 1;
                return screenAdPage;
            }
            // Action 2 shows the cover first. The screen ad becomes pendingScreenAdPage, so the
            // next forward flip opens it; adPageIndex 0 then sends the flip after it to page 1.
            if (openAction == 2) {
                TxtPage screenAdPage = new TxtPage();
                pendingScreenAdPage = screenAdPage;
                screenAdPage.type = PAGE_SCREEN_AD;
                screenAdPage.index = 0;
                screenAdPage.displayOffset = currentPages.get(0).displayOffset;
                adPageIndex = 0;
            }
            return currentPages.get(positionInPage);
        }
        return null;
    }

    /**
     * Adds a PAGE_COVER page at index 0 and renumbers every page so index matches list position.
     * It does nothing for books without covers, chapters with a previous chapter, empty lists, or
     * a list that already starts with a cover, and returns whether a page was added.
     */
    private boolean prependFrontCover(PayableChapter chapter, List<TxtPage> pages) {
        if (chapter != null && BookContract.isWithoutCover(chapter.getBookId())) {
            return false;
        }
        if (hasPrevChapter(chapter)) {
            return false;
        }
        if (pages != null && pages.size() != 0) {
            if (pages.get(0).type == PAGE_COVER) {
                return false;
            }
            TxtPage coverPage = new TxtPage();
            coverPage.type = PAGE_COVER;
            coverPage.displayOffset = pages.get(0).displayOffset;
            pages.add(0, coverPage);
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).index = i;
            }
            return true;
        }
        return false;
    }

    /**
     * Same as prependFrontCover but with a PAGE_DETAIL page. Each method checks only for its own
     * type, so a list starting with the other kind still gets one.
     */
    private boolean prependBackCover(PayableChapter chapter, List<TxtPage> pages) {
        if (chapter != null && BookContract.isWithoutCover(chapter.getBookId())) {
            return false;
        }
        if (hasPrevChapter(chapter)) {
            return false;
        }
        if (pages != null && pages.size() != 0) {
            if (pages.get(0).type == PAGE_DETAIL) {
                return false;
            }
            TxtPage detailPage = new TxtPage();
            detailPage.type = PAGE_DETAIL;
            detailPage.displayOffset = pages.get(0).displayOffset;
            pages.add(0, detailPage);
            for (int j = 0; j < pages.size(); j++) {
                pages.get(j).index = j;
            }
            return true;
        }
        return false;
    }

    /**
     * True on the first list page of the chapter, which may be a cover. An ad page keyed at index
     * 0 does not count.
     */
    private boolean isAtChapterStart() {
        if (currentPage == null || currentPages == null) {
            return false;
        }
        if (currentPage.type == PAGE_AD) {
            return false;
        }
        return currentPage.index == 0;
    }

    /**
     * 0:不展示开屏广告 1:当前位置插入开屏广告页 2:翻过封面后展示开屏广告页
     */
    private int decideOpenAction(
            PayableChapter chapter,
            List<TxtPage> pageList,
            boolean autoOpenBook,
            boolean currPosIsBookCover
    ) {
        // Any missing input, or autoOpenFlag, settles the decision at 0 for good.
        if (chapter == null || pageList == null || pageList.isEmpty() || pageAdController == null || this.autoOpenFlag) {
            chapterDecided = true;
            return 0;
        }
        if (chapterDecided) {
            return 0;
        }
        // If the open-book view cannot load an ad, the decision is also fixed at 0.
        if (!pageAdController.canLoadAd()) {
            chapterDecided = true;
            return 0;
        }
        if (firstEvaluate) {
            firstEvaluate = false;
            if (!this.pageAdController.checkDisplayRule()) {
                chapterDecided = true;
                return 0;
            }
        }
        // From here on the decision is made, so this method returns 0 on every later call.
        chapterDecided = true;

        // Reading on from a later chapter, an automatic open, or a position that is not a cover
        // puts the screen ad in place of the current page (1). Only a first chapter opened on its
        // cover waits until after the cover (2).
        if (hasPrevChapter(chapter) || autoOpenBook || !currPosIsBookCover) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Same as isAtChapterStart but only when no next chapter exists. flipToNext asks the reading
     * screen to refresh the chapter count in that case.
     */
    private boolean isAtChapterStartNoNext() {
        if (hasNextChapter()) {
            return false;
        }
        if (currentPage == null || currentPages == null) {
            return false;
        }
        if (currentPage.type == PAGE_AD) {
            return false;
        }
        return currentPage.index == 0;
    }

    /**
     * Hands all three windows and the book to the gate checker, then tells it whether a screen ad
     * is present.
     */
    private void refreshAdConfig(boolean hasNoScreenAd) {
        ReadGateChecker gate = ReadGateChecker.getInstance();
        gate.setPrevChapter(prevChapter).setCurrentChapter(currentChapter).setNextChapter(nextChapter)
                .setBook(bookShelfItem);
        if (hasNoScreenAd) {
            gate.onNoScreenAd();
        } else {
            gate.onScreenAd();
        }
    }

    /**
     * Plans the next in-chapter ad page. Nothing is placed in mode 4, after net backward flips,
     * for VIP or free-time readers, or before delayUntil; the last two checks are waived while the
     * ad container is visible. The ad is keyed on the page it follows and is never added to the
     * page list.
     */
    private void tryShowRecommendAd() {
        if (flipMode == 4) {
            return;
        }
        if (pendingFlipCount < 0) {
            return;
        }
        if (isAdVip() && !isCurrentPageAd()) {
            return;
        }
        if (System.currentTimeMillis() < delayUntil && !isCurrentPageAd()) {
            return;
        }
        // Example: interval 5 and pendingFlipCount 2 give 3 flips to go, so on page 10 the ad goes
        // after page 13. When pendingFlipCount has reached 5 or more, the difference is 0 or less
        // and the ad goes interval-1 = 4 pages ahead.
        int interval = chapterAdHelper.getAdMode();
        adPageInterval = interval;
        int pendingFlips = interval - pendingFlipCount;
        pendingFlips = pendingFlips <= 0 ? interval - 1 : pendingFlips;
        // 计算下一张广告页在正文中的位置
        int positionAdded = currentPage.index + pendingFlips;
        if (currentPages != null && positionAdded < currentPages.size()) {
            if (canLoadAdFor(currentChapter)) {
                TxtPage adPageInfo = new TxtPage();
                adPageInfo.type = PAGE_AD;
                adPageInfo.index = positionAdded;
                adPageInfo.displayOffset = currentPages.get(positionAdded).displayOffset;
                currentAdPages.put(positionAdded, adPageInfo);
                currentChapter.setAdInserted(true);
                lastPageIndex = positionAdded;
                TxtPage lastPage = currentPages.get(currentPages.size() - 1);
                // In mode 2, if an ad follows the final recommendation page or the page before it,
                // that last page is turned back into a text page.
                if (flipMode == 2 && lastPage.type == PAGE_RECOM) {
                    int lastPreAdPagePosition = currentPages.size() - 2;
                    if (currentAdPages.get(lastPage.index) != null
                            || currentAdPages.get(lastPreAdPagePosition) != null) {
                        lastPage.type = PAGE_TEXT;
                    }
                }
            }
        } else {
            // The position runs past this chapter, so the ad goes into the next chapter at
            // positionAdded minus the current page count. With 12 current pages, position 13
            // becomes next-chapter index 1. It is placed only when the next chapter is paged,
            // allows ads, and is at least one interval past the last current-chapter ad.
            List<TxtPage> nextPages = this.nextPages;
            if (nextPages != null && nextPages.size() > 0 && canLoadAdFor(nextChapter)
                    && positionAdded - lastPageIndex >= adPageInterval) {
                // 下一张广告页落在下一章
                int index = positionAdded - currentPages.size();
                if (index >= 0 && index < this.nextPages.size()) {
                    TxtPage adPageInfo = new TxtPage();
                    adPageInfo.type = PAGE_AD;
                    adPageInfo.index = index;
                    adPageInfo.displayOffset = this.nextPages.get(index).displayOffset;
                    nextAdPages.put(index, adPageInfo);
                    nextChapter.setAdInserted(true);
                }
            }
        }
        // From now on canLoadAdFor applies the helper's block rule.
        firstLoad = false;
    }

    /**
     * Repaginates the neighbour chapters from offset 0 with their ad maps cleared, resets the flip
     * counters, and rebuilds the current chapter at the current page's offset. The cover is
     * skipped only when the reader was on a text page.
     */
    private void reloadPagesAfterResize() {
        if (prevChapter != null) {
            prevPages = txtEngine.paginate(prevChapter, 0).pages;
            prevChapter.setAdInserted(false);
            prevAdPages = new HashMap<>();
            fixPageList(prevChapter, prevPages, false);
            markLastPage(prevChapter, prevPages);
            List<TxtPage> prevPages = this.prevPages;
            if (prevPages != null) {
                prevChapter.setPageCount(prevPages.size());
            }
        }
        if (nextChapter != null) {
            this.nextPages = txtEngine.paginate(nextChapter, 0).pages;
            nextChapter.setAdInserted(false);
            nextAdPages = new HashMap<>();
            fixPageList(nextChapter, this.nextPages, false);
            markLastPage(nextChapter, this.nextPages);
            List<TxtPage> nextPages = this.nextPages;
            if (nextPages != null) {
                nextChapter.setPageCount(nextPages.size());
            }
        }
        pendingFlipCount = 1;
        lastFlipCount = 1;
        PageView pageView = this.pageView;
        if (pageView != null) {
            pageView.prepareBitmaps();
        }
        PayableChapter chapter = this.currentChapter;
        if (chapter != null) {
            chapter.setAdInserted(false);
            TxtPage page = currentPage;
            currentPage = buildCurrentPage(page != null && page.type == PAGE_TEXT, false,
                    this.currentChapter.getChapterId(), page != null ? page.displayOffset : 0,
                    this.currentChapter.getPayInfo());
        }
    }

    /**
     * Tells the banner about the current chapter: locked or not, its distance from the book id,
     * the ad config, and whether the gate still holds it.
     */
    private void updateBottomAdStatus() {
        PayableChapter chapter = this.currentChapter;
        if (chapter == null) {
            return;
        }
        boolean isLock = chapter.isLocked();
        int bookId = this.currentChapter.getBookId();
        int chapterOffset = this.currentChapter.getChapterId() - bookId;
        int chapterId = this.currentChapter.getChapterId();
        boolean isGated = ReadGateChecker.getInstance().isGated(bookShelfItem.getBookId(), chapterId)
                && !ReadGateChecker.getInstance().isUnlocked(chapterId);
        bannerAdController.onChapterChanged(isLock, chapterOffset, chapterAdsCfg, isGated, bookId);
    }

    /**
     * Reads the current list directly, so an index outside it throws IndexOutOfBoundsException.
     */
    private TxtPage pageAt(int index) {
        return currentPages.get(index);
    }

    /**
     * True for VIP users or while the chapter ad helper reports active free time.
     */
    private boolean isAdVip() {
        PageAdController chapterAdHelper = this.chapterAdHelper;
        boolean isAdVip = chapterAdHelper != null ? chapterAdHelper.isFreeTimeActive() : false;
        return UserSession.isVip() || isAdVip;
    }

    private boolean isVipOrAdClosed() {
        return UserSession.isVip() || AdConfig.getInstance().isRewardFreePeriod();
    }

    private TxtPage firstPage(List<TxtPage> pages) {
        if (pages != null && pages.size() > 0) {
            return pages.get(0);
        }
        return null;
    }

    /**
     * Also hides the container view, checking first so visibility is not set again when it is
     * already GONE.
     */
    private void hideBanner() {
        bannerAdController.hideBanner();
        if (bannerContainer.getVisibility() != View.GONE) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Static bridge that lets the background task in loadChapterAsync call the private loader.
     */
    public static ChapterLoadResult loadChapterOf(ReadPageController controller, int chapterId, int displayOffset,
            DLChapterPayInfo payInfo, boolean isCurrentChapter) {
        return controller.loadChapter(chapterId, displayOffset, payInfo, isCurrentChapter);
    }

    /**
     * 即将翻到广告页时更新提示文字
     */
    private void updatePageHint() {
        // Resets the hint, then sets it when the page in the flip direction is an in-chapter ad
        // and the helper reports a page ad. refreshNextBitmap redraws the incoming page with the
        // hint, because drawBackground draws pageHintText.
        pageHintText = "";
        PageView pageView = this.pageView;
        if (pageView != null) {
            PageAnimation animation = pageView.pageAnimation;
            if (animation != null) {
                PageAnimation.Direction direction = animation.getDirection();
                if (direction == PageAnimation.Direction.PRE) {
                    TxtPage page = resolveAdPage(currentPages, currentAdPages, currentPage);
                    if (page != null && page.type == PAGE_AD) {
                        PageAdController chapterAdHelper = this.chapterAdHelper;
                        if (chapterAdHelper != null && chapterAdHelper.isPageAd()) {
                            // One fixed hint string for the backward direction and another for the
                            // forward direction.
                            pageHintText = "\u4e3a\u66f4\u597d\u514d\u8d39\u9605\u8bfb\u4f53\u9a8c \u4e0a\u4e00\u9875\u5c06\u63d2\u5165\u5e7f\u544a";
                            this.pageView.refreshNextBitmap();
                        }
                    }
                } else if (direction == PageAnimation.Direction.NEXT) {
                    TxtPage page = nextPage(currentPages, currentAdPages, currentPage);
                    if (page != null && page.type == PAGE_AD) {
                        PageAdController chapterAdHelper = this.chapterAdHelper;
                        if (chapterAdHelper != null && chapterAdHelper.isPageAd()) {
                            pageHintText = "\u4e3a\u66f4\u597d\u514d\u8d39\u9605\u8bfb\u4f53\u9a8c \u4e0b\u4e00\u9875\u5c06\u63d2\u5165\u5e7f\u544a";
                            this.pageView.refreshNextBitmap();
                        }
                    }
                }
            }
        }
    }

    public static ChapterReadState getChapterAdsCfgOf(ReadPageController controller) {
        return controller.chapterAdsCfg;
    }

    public static SuperUnlockCfg currentSuperUnlockCfg() {
        return superUnlockCfg;
    }

    public static int getFlipModeOf(ReadPageController controller) {
        return controller.flipMode;
    }

    public static boolean shouldPadAdOf(ReadPageController controller, boolean isAdPage, int paddingTop) {
        return controller.shouldPadAd(isAdPage, paddingTop);
    }

    public static ChapterRecord getBookReadStats(ReadPageController controller) {
        return controller.bookReadStats;
    }

    public static List getNextPages(ReadPageController controller) {
        return controller.nextPages;
    }

    public static List setNextPages(ReadPageController controller, List pageList) {
        controller.nextPages = pageList;
        return pageList;
    }

    public static PayableChapter getNextChapterOf(ReadPageController controller) {
        return controller.nextChapter;
    }

    public static PayableChapter setNextChapterOf(ReadPageController controller, PayableChapter chapter) {
        controller.nextChapter = chapter;
        return chapter;
    }

    public static HashMap setNextAdPagesOf(ReadPageController controller, HashMap adPages) {
        controller.nextAdPages = adPages;
        return adPages;
    }

    public static void fixPageListOf(ReadPageController controller, PayableChapter chapter, List pages,
            boolean isPageAnimFinish) {
        controller.fixPageList(chapter, pages, isPageAnimFinish);
    }

    public static void markLastPageOf(ReadPageController controller, PayableChapter chapter, List pages) {
        controller.markLastPage(chapter, pages);
    }

    public static TxtPage getCurrentPageOf(ReadPageController controller) {
        return controller.currentPage;
    }

    public static void refreshAdConfigOf(ReadPageController controller, boolean hasNoScreenAd) {
        controller.refreshAdConfig(hasNoScreenAd);
    }

    /**
     * Flipping is refused with no chapter, page list or page, and in pageStatus 6 or 7. A screen
     * ad page holds until the open-book ad finishes, and a PAGE_AD page holds until the chapter ad
     * has loaded. As a side effect, pageStatus 3 is reset to 1.
     */
    private boolean canFlip() {
        boolean canFlip = false;
        if (currentChapter != null && currentPages != null) {
            TxtPage page = currentPage;
            if (page != null) {
                int status = this.pageStatus;
                if (status != 7 && status != 6) {
                    if (status == 3) {
                        this.pageStatus = 1;
                    }
                    if (page.type == PAGE_SCREEN_AD) {
                        OpenBookAdView pageAdController = this.pageAdController;
                        if (pageAdController != null && !pageAdController.isFinished()) {
                            return false;
                        }
                    }
                    if (currentPage.type != PAGE_AD || chapterAdHelper.isAdLoaded()) {
                        canFlip = true;
                    }
                }
            }
        }
        return canFlip;
    }

    /**
     * Moves every window back one chapter: current becomes next, previous becomes current, and the
     * previous slot is emptied. The shelf index and chapterIndexCache are swapped, so the shelf
     * points at the chapter being shown again. cancelPage uses it to undo a forward flip that
     * crossed into a new chapter.
     */
    private void resetPageLists() {
        // 当前章节退回上一章
        int chapterIndex = this.chapterIndexCache;
        this.chapterIndexCache = bookShelfItem.getChapterIndex();
        bookShelfItem.setChapterIndex(chapterIndex);
        nextPages = currentPages;
        currentPages = prevPages;
        prevPages = null;
        nextAdPages = currentAdPages;
        currentAdPages = prevAdPages;
        prevAdPages = new HashMap<>();
        nextChapter = currentChapter;
        currentChapter = prevChapter;
        prevChapter = null;
        TxtPage page = lastPage(currentPages, currentAdPages);
        currentPage = page;
        // The landing page is the last page of the restored chapter, stepped back past its
        // trailing ad when that ad is ready or already shown.
        if (page != null && page.type == PAGE_AD && (chapterAdHelper.isReady() || currentPage.adShown)) {
            currentPage.adShown = true;
            currentPage = resolveAdPage(currentPages, currentAdPages, currentPage);
        }
        previousPage = null;
    }

    /**
     * The forward mirror of resetPageLists. The next window becomes current, the shelf index and
     * cache are swapped, and the reader lands on page 0. cancelPage uses it to undo a backward
     * flip that crossed a chapter.
     */
    private void rollbackOrSwitch() {
        // 当前章节前进到下一章
        int chapterIndex = this.chapterIndexCache;
        this.chapterIndexCache = bookShelfItem.getChapterIndex();
        bookShelfItem.setChapterIndex(chapterIndex);
        prevPages = currentPages;
        currentPages = nextPages;
        nextPages = null;
        prevAdPages = currentAdPages;
        currentAdPages = nextAdPages;
        nextAdPages = new HashMap<>();
        prevChapter = currentChapter;
        currentChapter = nextChapter;
        nextChapter = null;
        currentPage = pageAt(0);
        previousPage = null;
    }

    /**
     * Returns the index of the first title line on the current page, or -1 when it has none.
     */
    private int findChapterTitleIndex() {
        for (int i = 0; i < currentPage.lines.size(); i++) {
            if (currentPage.lines.get(i).isTitle()) {
                return i;
            }
        }
        return -1;
    }

    private void clearList(List pages) {
        if (pages != null) {
            pages.clear();
        }
    }

    /**
     * Clears all three ad maps and the chapters' ad-inserted flags, and sets both flip counters to
     * 1. It does nothing while the chapter ad helper reports the ad as blocked, so ads stay in
     * place until the block ends.
     */
    private void resetPageState() {
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null && chapterAdHelper.isAdBlocked()) {
            return;
        }
        pendingFlipCount = 1;
        lastFlipCount = 1;
        if (currentChapter != null) {
            HashMap<Integer, TxtPage> currentAdPages = this.currentAdPages;
            if (currentAdPages != null) {
                currentAdPages.clear();
            }
            currentChapter.setAdInserted(false);
        }
        if (prevChapter != null) {
            HashMap<Integer, TxtPage> prevAdPages = this.prevAdPages;
            if (prevAdPages != null) {
                prevAdPages.clear();
            }
            prevChapter.setAdInserted(false);
        }
        if (nextChapter != null) {
            HashMap<Integer, TxtPage> nextAdPages = this.nextAdPages;
            if (nextAdPages != null) {
                nextAdPages.clear();
            }
            nextChapter.setAdInserted(false);
        }
    }

    /**
     * Returns an ad keyed on the last page ahead of the page itself, since that ad follows it and
     * comes first when flipping backward.
     */
    private TxtPage lastPage(List<TxtPage> pages, HashMap<Integer, TxtPage> adPages) {
        if (pages != null && pages.size() > 0) {
            TxtPage tempPage = pages.get(pages.size() - 1);
            TxtPage absPage = adPages.get(tempPage.index);
            if (absPage != null) {
                return absPage;
            }
            return tempPage;
        }
        return null;
    }

    private void showEndRewardDialog(int rowCount) {
        readCallback.showEndRewardDlg(rowCount);
    }

    /**
     * Collects up to about 50 characters of text after the chapter title. The title may take one
     * line or two: with lines "Chapter" and " 1" and title "Chapter 1", both lines are skipped.
     * Whole lines are appended, so the result can run past 50.
     */
    private String buildTextAfterTitle(int positionText, String title) {
        String firstText = currentPage.lines.get(positionText).text;
        int nextIndex = positionText + 1;
        String lastText = nextIndex < currentPage.lines.size() ? currentPage.lines.get(nextIndex).text : "";
        if (!TextUtils.equals(firstText, title)) {
            if (TextUtils.equals(firstText + lastText, title)) {
                positionText = nextIndex;
                firstText = "";
            }
        } else {
            firstText = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(firstText);
        while (sb.length() < 50 && currentPage.lines.size() - 1 > positionText) {
            positionText++;
            sb.append(currentPage.lines.get(positionText).text);
        }
        return sb.toString();
    }

    /**
     * Cover and detail animations are stopped once the dialog is up.
     */
    private void showCloudyProgressDialog(ProgressJumpDialog dialog) {
        dialog.show();
        CoverView coverView = this.coverView;
        if (coverView != null && coverView.isAnimating()) {
            this.coverView.stopAnimation();
        }
        BookDetailView bookDetailView = this.bookDetailView;
        if (bookDetailView != null && bookDetailView.isAnimating()) {
            this.bookDetailView.stopAnimation();
        }
    }

    /**
     * Acts only while a screen ad is still current. Action 1 flips forward when a page lies behind
     * the ad (a later chapter, or adPageIndex other than -1). Any other action flips back. If the
     * screen ad is no longer current, the waiting screen ad is dropped.
     */
    private void onScreenAdResult(int action, boolean hideBanner) {
        TxtPage page = currentPage;
        if (page != null && page.type == PAGE_SCREEN_AD) {
            if (action == 1) {
                if (hasPrevChapter(currentChapter) || adPageIndex != -1) {
                    pageView.startNextPage();
                }
            } else {
                pageView.startPrePage();
            }
            if (hideBanner) {
                postHideBanner();
            }
        } else {
            pendingScreenAdPage = null;
        }
    }

    private void showBanner() {
        bannerAdController.showBanner();
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 制作page上报对象（章尾）
     */
    private NextPageContentBean getReportData() {
        // Builds the end-of-chapter report from the first text page of the next chapter. With no
        // next pages it returns an empty bean.
        NextPageContentBean nextPageContentBean = new NextPageContentBean();
        List<TxtPage> nextPages = this.nextPages;
        if (nextPages != null && nextPages.size() > 0) {
            TxtPage nextPageInfo = this.nextPages.get(0);
            if (nextPageInfo == null) {
                return null;
            }
            // A first page that is not text (such as a cover) is passed over for the second page;
            // if that is not text either, nothing is reported.
            if (nextPageInfo.type != PAGE_TEXT && this.nextPages.size() > 1) {
                nextPageInfo = this.nextPages.get(1);
            }
            if (nextPageInfo.type != PAGE_TEXT) {
                return null;
            }
            nextPageContentBean.setContent(extractPreviewText(nextPageInfo));
            // The current chapter is finished, so its progress is reported as 100.
            nextPageContentBean.setCurPagePercent(100);
            PayableChapter nextChapter = this.nextChapter;
            if (nextChapter != null) {
                nextPageContentBean.setTitle(nextChapter.getTitle());
                nextPageContentBean.setCurChapterId(String.valueOf(currentChapter.getChapterId()));
            }
            if (bookShelfItem != null) {
                nextPageContentBean.setBookId(String.valueOf(bookShelfItem.getBookId()));
            }
            if (this.nextChapter != null) {
                nextPageContentBean.setNextChapterId(String.valueOf(this.nextChapter.getChapterId()));
            }
        }
        return nextPageContentBean;
    }

    /**
     * Finds the page after currentPage. A waiting screen ad comes first. Next, an ad keyed on the
     * current page comes before the following page, unless the current page is that ad itself.
     * Then comes index + 1, or adPageIndex + 1 after a screen ad. Returns null past the end of the
     * list.
     */
    private TxtPage nextPage(List<TxtPage> pages, HashMap<Integer, TxtPage> adPages, TxtPage currentPage) {
        if (currentPage == null || pages == null) {
            return null;
        }
        TxtPage screenAdPage = pendingScreenAdPage;
        if (screenAdPage != null) {
            return screenAdPage;
        }
        if (currentPage.type != PAGE_AD) {
            TxtPage adPage = adPages.get(currentPage.index);
            if (adPage != null) {
                return adPage;
            }
        }
        int index = currentPage.index + 1;
        if (currentPage.type == PAGE_SCREEN_AD) {
            index = adPageIndex + 1;
        }
        if (index >= 0 && index < pages.size()) {
            return pages.get(index);
        }
        return null;
    }

    /**
     * Returns an empty result when the engine has been released, when the chapter is neither
     * cached nor paid for, or when loading fails. Synchronized with drawBitmapPage and release, so
     * the engine is not released halfway through paging.
     */
    private synchronized ChapterLoadResult loadChapter(int chapterId, int displayOffset, DLChapterPayInfo payInfo,
            boolean isCurrentChapter) {
        if (txtEngine == null) {
            return new ChapterLoadResult(null, null, 0);
        }
        if (!isChapterCached(chapterId) && payInfo == null) {
            return new ChapterLoadResult(null, null, 0);
        }
        PayableChapter chapter = new PayableChapter();
        if (!chapter.load(context, bookShelfItem.getBookId(), chapterId, payInfo, superUnlockCfg, bookReadStats)) {
            return new ChapterLoadResult(null, null, 0);
        }
        // Paid chapters update lastAdChapterId. The current chapter sets it directly, while a
        // background load hands on the id held from the previous background load.
        if (chapter.getPayInfo() != null) {
            if (isCurrentChapter) {
                lastAdChapterId = chapter.getChapterId();
            } else {
                int preId = preChapterId;
                if (preId > 0) {
                    lastAdChapterId = preId;
                }
                preChapterId = chapter.getChapterId();
            }
        }
        PagingResult result = txtEngine.paginate(chapter, displayOffset);
        return new ChapterLoadResult(chapter, result.pages, result.currentIndex);
    }

    /**
     * Removes the bookmark at the current page's range when one exists, otherwise adds one. Both
     * cases show a toast. An added bookmark stores the chapter name, the text after the title, the
     * progress and the page's offsets.
     */
    public void toggleBookmark() {
        if (currentPage == null) {
            ToastUtil2.show(context, "\u4e66\u7b7e\u672a\u6dfb\u52a0\u6210\u529f", Toast.LENGTH_SHORT);
            return;
        }
        if (this.bookmarkManager == null) {
            this.bookmarkManager = new BookmarkManager(context, bookShelfItem.getBookId());
        }
        if (hasBookmark()) {
            TxtPage page = currentPage;
            this.bookmarkManager.removeBookmark(context, bookShelfItem.getChapterIndex(), page.displayOffset,
                    page.endOffset);
            ToastUtil2.show(context, "\u4e66\u7b7e\u5df2\u5220\u9664", Toast.LENGTH_SHORT);
        } else {
            TxtPage page = currentPage;
            if (page != null) {
                List<TxtLine> lines = page.lines;
                if (lines != null && lines.size() > currentPage.titleLineIndex) {
                    // Progress is in hundredths of a percent, counted through the end of this
                    // page: textIndex 4 of 20 text pages gives 5 * 10000 / 20 = 2500. A chapter
                    // with no text pages gives 0.
                    int percent = currentChapter.getTextPageCount() > 0
                            ? (int) ((float) ((currentPage.textIndex + 1) * 10000) / currentChapter.getTextPageCount())
                            : 0;
                    String chapterName = currentChapter.getChapterName();
                    String content = buildTextAfterTitle(0, currentChapter.getTitle());
                    int chapterIndex = bookShelfItem.getChapterIndex();
                    TxtPage markPage = currentPage;
                    this.bookmarkManager.addBookmark(context, chapterName, content, chapterIndex, percent,
                            markPage.displayOffset, markPage.endOffset, markPage.lines.get(0).offset);
                    ToastUtil2.show(context, "\u4e66\u7b7e\u5df2\u6dfb\u52a0", Toast.LENGTH_SHORT);
                }
            }
        }
        // Tells the reading screen the change is done, so it can update the bookmark state.
        readCallback.onScrollAnimFinish();
    }

    public void setReadEndRecomCfg(EndRecommendConfig readEndRecomCfg) {
        this.readEndRecomCfg = readEndRecomCfg;
        AdLocalStore.setReadEndRecomCfg(readEndRecomCfg);
    }

    /**
     * 制作page上报对象（常规页）
     */
    public NextPageContentBean getPageReportData() {
        NextPageContentBean nextPageContentBean = new NextPageContentBean();
        if (currentPage != null && currentPages != null && this.currentChapter != null) {
            // Reports the page after the current one. On the last page it uses the next chapter's
            // first page, or, in the last chapter, a bean with next chapter id "-1" and no
            // content.
            int position = currentPage.index;
            if (position == currentPages.size() - 1) {
                if (hasNextChapter()) {
                    return getReportData();
                }
                YYLog.logE("pushState", "BI\u4e0a\u62a5 \u6700\u540e\u4e00\u7ae0\u6700\u540e\u4e00\u9875");
                NextPageContentBean lastPageBean = new NextPageContentBean();
                lastPageBean.setCurChapterId(String.valueOf(this.currentChapter.getChapterId()));
                lastPageBean.setNextChapterId("-1");
                lastPageBean.setContent("");
                lastPageBean.setBookId(String.valueOf(bookShelfItem.getBookId()));
                return lastPageBean;
            }
            if (position < currentPages.size() - 1) {
                TxtPage nextPageInfo = currentPages.get(position + 1);
                if (nextPageInfo != null) {
                    int type = nextPageInfo.type;
                    // A following page that is neither text nor recommendation is skipped by
                    // looking two ahead. If that runs past the end, the next chapter's page is
                    // reported instead.
                    if (type != PAGE_TEXT && type != PAGE_RECOM) {
                        int size = currentPages.size();
                        position += 2;
                        if (size <= position) {
                            return getReportData();
                        }
                        nextPageInfo = currentPages.get(position);
                    }
                }
                if (nextPageInfo != null && !TextUtils.isEmpty(this.currentChapter.getContent())) {
                    nextPageContentBean.setContent(extractPreviewText(nextPageInfo));
                    // Percent through the chapter's text by character offset: offset 1500 in a
                    // 6000-character chapter gives 25.
                    nextPageContentBean.setCurPagePercent(currentPage.displayOffset * 100 / this.currentChapter.getContent().length());
                }
                PayableChapter chapter = this.currentChapter;
                if (chapter != null) {
                    nextPageContentBean.setTitle(chapter.getTitle());
                    nextPageContentBean.setCurChapterId(String.valueOf(this.currentChapter.getChapterId()));
                }
                if (bookShelfItem != null) {
                    nextPageContentBean.setBookId(String.valueOf(bookShelfItem.getBookId()));
                }
                PayableChapter nextChapter = this.nextChapter;
                if (nextChapter != null) {
                    nextPageContentBean.setNextChapterId(String.valueOf(nextChapter.getChapterId()));
                }
                return nextPageContentBean;
            }
        }
        return null;
    }

    /**
     * 翻下一页
     */
    public boolean flipToNext() {
        // Returns whether the flip happened. A true result means currentPage now holds the new
        // page and pageView has drawn it.
        if (!canFlip()) {
            return false;
        }
        flipCancelled = false;
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        // In the last chapter any next window is dropped, so the flip cannot cross into a stale
        // one.
        if (currentChapter.isLastChapter()) {
            nextChapter = null;
            nextPages = null;
        }
        // At the end of the book the reading screen is sent to its recommendation page instead of
        // flipping.
        if (shouldGoRecommend()) {
            readCallback.goRecommend();
            return false;
        }
        if (isAtChapterStartNoNext()) {
            readCallback.refreshChapterCount();
        }
        // Within a normally paged chapter, the next page in the list or ad map is tried first;
        // chapter loading is the fallback.
        if (pageStatus == STATUS_TWO) {
            TxtPage nextPage = nextPage(currentPages, currentAdPages, currentPage);
            if (nextPage != null) {
                // Characters passed over are counted as read words. Moving onto an ad page adds 0
                // because the ad shares its page's offset, and addReadWords ignores 0.
                addReadWords(nextPage.displayOffset - currentPage.displayOffset);
                // A ready or already shown ad is skipped: it is marked shown, the flip counter is
                // reset, and the page after it is taken.
                if (nextPage.type == PAGE_AD && (chapterAdHelper.isReady() || nextPage.adShown)) {
                    pendingFlipCount = 0;
                    nextPage.adShown = true;
                    currentChapter.setAdInserted(false);
                    nextPage = nextPage(currentPages, currentAdPages, nextPage);
                }
                if (nextPage != null) {
                    previousPage = currentPage;
                    // chapterIndexCache keeps the chapter before this flip, so cancelPage can
                    // tell whether a cancelled flip crossed chapters.
                    chapterIndexCache = bookShelfItem.getChapterIndex();
                    currentPage = nextPage;
                    pageView.drawNextBitmap();
                    // lastFlipCount keeps the value before this flip, which cancelPage restores.
                    this.lastFlipCount = this.pendingFlipCount;
                    int pageType = currentPage.type;
                    if (pageType == PAGE_AD) {
                        pendingFlipCount = 0;
                    } else {
                        pendingFlipCount += 1;
                    }
                    recomView.onPageFlip(PageAnimation.Direction.NEXT, pageType);
                    ReadProgressRecorder.getInstance().onPageFlip(bookShelfItem.getBookId(), currentChapter.getChapterId(), false);
                    if (readCallback != null) {
                        readCallback.CheckReadAwardDlg();
                    }
                    return true;
                }
            }
            if (readCallback != null) {
                readCallback.CheckReadAwardDlg();
            }
        }

        // No page remains in this chapter; a flip into the next chapter needs one to exist and the
        // reading screen's permission.
        if (!hasNextChapter()) {
            return false;
        }
        if (!readCallback.isCanFlipChapter(bookShelfItem.getBookId(), chapterNo(currentChapter),
                bookShelfItem.getFeeState())) {
            ToastUtil2.show(context, "\u53ea\u6709\u4f1a\u5458\u624d\u53ef\u4ee5\u79bb\u7ebf\u770b\u4e66", Toast.LENGTH_SHORT);
            return false;
        }
        // Set before the chapter moves, so cancelPage and onPageSettled know what was left.
        previousPage = currentPage;
        recordChapterRead(chapterNo(currentChapter));
        LoadResult result = loadNextChapter(false);
        if (result.success) {
            currentPage = currentPages.get(0);
            int type = currentPage.type;
            // 与上一页同为非正文页时重新打开该章节
            if (type != PAGE_TEXT && type == previousPage.type) {
                openChapter(currentChapter.getChapterId(), 0, 0, currentChapter.getPayInfo(), false, false);
                return false;
            }
            // An ad keyed on the new chapter's first page is skipped like any other ad that is
            // ready or shown.
            if (type == PAGE_AD && (chapterAdHelper.isReady() || currentPage.adShown)) {
                pendingFlipCount = 0;
                currentPage.adShown = true;
                currentChapter.setAdInserted(false);
                currentPage = nextPage(currentPages, currentAdPages, currentPage);
            }
            pageView.drawNextBitmap();
            reportChapterRead(result.chapterId);
            this.lastFlipCount = this.pendingFlipCount;
            int pageType = currentPage.type;
            if (pageType == PAGE_AD) {
                this.pendingFlipCount = 0;
            } else {
                this.pendingFlipCount += 1;
            }
            recomView.onPageFlip(PageAnimation.Direction.NEXT, pageType);
            ReadProgressRecorder.getInstance().onPageFlip(bookShelfItem.getBookId(), currentChapter.getChapterId(), false);
            return true;
        }
        return false;
    }

    /**
     * On an ad page, closing waits until the reader moves off it (see applyPendingAdClose);
     * elsewhere the ads close at once.
     */
    public void onAdPageDismissed() {
        TxtPage page = currentPage;
        if (page != null && page.type == PAGE_AD) {
            chapterRead = true;
        } else {
            closeAllAds();
            postHideBanner();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null) {
            chapterAdHelper.onAdActivityResult(requestCode, resultCode, data);
        }
        BannerAdController bannerAdController = this.bannerAdController;
        if (bannerAdController != null) {
            bannerAdController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setRemoveDialogListener(AdRemoveCoverView.RemoveAdListener removeDialogListener) {
        BannerAdController bannerAdController = this.bannerAdController;
        if (bannerAdController != null) {
            bannerAdController.setRemoveListener(removeDialogListener);
        }
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null) {
            chapterAdHelper.setRemoveListener(removeDialogListener);
        }
    }

    public void setAutoBuy(boolean value) {
        this.autoBuy = value;
    }

    /**
     * Percent of text pages before the current one: textIndex 5 of 20 gives 25.0. Returns 0
     * without a page or chapter.
     */
    public float getProgressPercent() {
        TxtPage page = currentPage;
        if (page != null) {
            PayableChapter chapter = this.currentChapter;
            if (chapter != null) {
                return page.textIndex * 100.0F / chapter.getTextPageCount();
            }
        }
        return 0.0F;
    }

    /**
     * Reflows after a text size change. Ad placements and neighbour chapters are dropped, the
     * current chapter is rebuilt at the same character offset, and the page is redrawn.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        resetPageState();
        pageView.prepareBitmaps();
        txtEngine.setTextSize(textSize);
        prevPages = null;
        prevAdPages = new HashMap<>();
        nextPages = null;
        nextAdPages = new HashMap<>();
        if (pageStatus == STATUS_TWO && currentPage != null && bookShelfItem != null) {
            // The old index and type are kept so an ad page can be moved to the matching new page.
            int oldPageIndex = currentPage.index;
            int oldType = currentPage.type;
            // A chapter that was shown locked has its lock info cleared, so fixPageList no longer
            // cuts it down on lock info alone.
            if (currentPage.needsReload) {
                currentChapter.setLockInfo(null);
            }
            currentPage = buildCurrentPage(false, false, bookShelfItem.getChapterIndex(), currentPage.displayOffset,
                    currentChapter.getPayInfo());
            if (currentPage != null) {
                // The rebuilt page is replaced by the list page at its index, clamped into range.
                // A screen ad returned by buildCurrentPage therefore gives way to the page under
                // it.
                if (currentPage.index >= currentPages.size()) {
                    currentPage.index = currentPages.size() - 1;
                }
                currentPage = currentPages.get(currentPage.index);
                // If the reader was on an ad, that ad is moved from its old key to the new page's
                // index and stays current.
                if (oldType == PAGE_AD) {
                    TxtPage adPage = currentAdPages.remove(Integer.valueOf(oldPageIndex));
                    if (adPage != null) {
                        adPage.index = currentPage.index;
                        adPage.displayOffset = currentPage.displayOffset;
                        currentAdPages.put(currentPage.index, adPage);
                        currentPage = adPage;
                    }
                }
                // A reader on page 1, right after a cover, stays past the cover even when the new
                // layout maps the offset to page 0.
                if (oldPageIndex == 1 && currentPage.index == 0 && currentPages.size() > 1) {
                    currentPage = currentPages.get(1);
                }
            }
        }
        if (currentPage != null) {
            pageView.refreshPage();
        }
    }

    public EndRecommendConfig getReadEndRecomCfg() {
        return readEndRecomCfg;
    }

    public void setTrace(String trace) {
        this.trace = trace;
        BannerAdController bannerAdController = this.bannerAdController;
        if (bannerAdController != null) {
            bannerAdController.label = trace;
        }
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null) {
            chapterAdHelper.recordTrace(trace);
        }
        RecomView recomView = this.recomView;
        if (recomView != null) {
            recomView.setTrace(trace);
        }
    }

    public boolean isPointOnPage(float x, float y) {
        if (txtEngine != null && currentPage != null) {
            return txtEngine.isPointOnPage(x, y, currentPage);
        }
        return false;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Runs when a flip animation ends. It updates the ad hint, tells the timer and reading screen,
     * runs a deferred banner check, and selects the ad on an ad page. On any other page it closes
     * ads waiting to close and resets the ad and banner states.
     */
    public void onPageAnimationEnd(boolean isRunning) {
        if (currentPage == null) {
            return;
        }
        updatePageHint();
        ReadDurationManager.getInstance().getTimer().onAnimationEnd();
        ReadCallback readCallback = this.readCallback;
        if (readCallback != null) {
            readCallback.onPageAnimationFinish();
        }
        if (bannerCheckPending) {
            updateBottomAdStatus();
            bannerCheckPending = false;
        }
        TxtPage page = currentPage;
        int type = page.type;
        if (type == PAGE_SCREEN_AD) {
            OpenBookAdView pageAdController = this.pageAdController;
            if (pageAdController != null) {
                pageAdController.onPageSelected(page.index);
            }
        } else if (type == PAGE_AD) {
            chapterAdHelper.onPageSelected(page.index);
        } else {
            applyPendingAdClose();
            if (currentPage.type == PAGE_RECOM) {
                recomView.onTextEnd();
            }
            shouldPadAd(false, 0);
            chapterAdHelper.onPageEnd();
            bannerAdController.dismissCover();
        }
        // The reading reward check runs only in the reading activity, while the animation is still
        // reported as running, and with a chapter loaded.
        if (context instanceof ReadActivity && isRunning && currentChapter != null && this.readCallback != null) {
            ReadRewardChecker.getInstance().check((Activity) context, currentChapter.getBookId(),
                    currentChapter.getChapterId(), rewardCount -> showEndRewardDialog(rewardCount));
        }
    }

    /**
     * Only a loaded banner is shown, and it is posted to the container so it shows after the
     * current layout pass.
     */
    public void showBannerLater() {
        if (!bannerAdController.isLoaded()) {
            return;
        }
        bannerContainer.post(() -> showBanner());
    }

    /**
     * 打开章节
     */
    public void openChapter(int chapterId, int displayOffset, int naturalOffset, DLChapterPayInfo payInfo,
            boolean isFirstOpen, boolean isSeekBar) {
        // Every window and ad map is cleared first, so nothing from the old position survives,
        // even if loading fails.
        currentChapter = null;
        currentPages = null;
        currentAdPages = new HashMap<>();
        currentPage = null;
        prevChapter = null;
        prevPages = null;
        prevAdPages = new HashMap<>();
        nextChapter = null;
        nextPages = null;
        nextAdPages = new HashMap<>();
        pendingFlipCount = 1;
        lastFlipCount = 1;
        PageView pageView = this.pageView;
        if (pageView != null) {
            pageView.prepareBitmaps();
            this.pageView.pauseAnimation();
        }
        // A speech offset (naturalOffset) takes over from the display offset.
        if (naturalOffset > 0) {
            displayOffset = 0;
        }
        recordChapterRead(chapterId);
        LoadResult result = loadCurrentChapter(isSeekBar, isFirstOpen, chapterId, displayOffset, naturalOffset, payInfo);
        if (result.success) {
            if (!bookOpened) {
                bookOpened = true;
            }
            previousPage = currentPage;
            // On success the cache and the shelf both point at the opened chapter, so a cancel
            // right after opening sees no chapter crossing.
            chapterIndexCache = chapterId;
            bookShelfItem.setChapterIndex(chapterId);
            this.pageView.refreshPage();
            // Paid opens are not reported. A free first chapter opened at its start is reported
            // only with autoBuy; otherwise onPageSettled reports it later.
            if (payInfo == null && (!currentChapter.isFirstChapter() || autoBuy || displayOffset != 0)) {
                reportChapterRead(result.chapterId);
            }
        }
    }

    /**
     * Called as a page comes into view. It tells the ad helpers which ad page is visible and what
     * the previous page was, unless the flip was cancelled. In the reading activity it may show
     * the cloud progress dialog, counts the chapter as shown, saves the chapter cache, and handles
     * the new-user read report.
     */
    public void onPageShown() {
        PageTurnState.setTurned(true);
        TxtPage page = currentPage;
        if (page != null) {
            int type = page.type;
            if (type == PAGE_AD) {
                pendingAdFlip = true;
                chapterAdHelper.onPageScrolled(page.index);
            } else if (type == PAGE_SCREEN_AD) {
                OpenBookAdView pageAdController = this.pageAdController;
                if (pageAdController != null) {
                    pageAdController.onPageScrolled(page.index);
                }
            }
        }
        TxtPage prevPage = previousPage;
        boolean fromAdPage;
        if (prevPage != null) {
            int type = prevPage.type;
            fromAdPage = type == PAGE_AD;
            boolean cancelled = this.flipCancelled;
            // The leave callbacks are skipped for a cancelled flip, because the reader is still on
            // that page.
            if (!cancelled && type == PAGE_AD) {
                chapterAdHelper.onPageLeave();
            } else if (!cancelled && type == PAGE_SCREEN_AD) {
                OpenBookAdView pageAdController = this.pageAdController;
                if (pageAdController != null) {
                    pageAdController.hideTip();
                }
            }
        } else {
            fromAdPage = false;
        }
        ReadDurationManager.getInstance().getTimer().onAnimationStart();
        chapterAdHelper.onPageVisible(fromAdPage);
        bannerAdController.onPageChanged();
        Context context = this.context;
        if (!(context instanceof ReadActivity)) {
            return;
        }
        ReadActivity activity = (ReadActivity) context;
        ProgressJumpDialog cloudyProgressDlg = activity.getCloudyProgressDlg();
        if (cloudyProgressDlg != null && DialogManager.getInstance().shouldShow(cloudyProgressDlg, activity)) {
            // The dialog is shown 600 ms later, after the flip has settled.
            new Handler().postDelayed(() -> showCloudyProgressDialog(cloudyProgressDlg), 600L);
        }
        chapterOpened = true;
        if (bookShelfItem.getChapterIndex() - bookShelfItem.getBookId() >= 1) {
            recordChapterShown(bookShelfItem.getChapterIndex());
            TxtPage shownPage = currentPage;
            if (shownPage != null) {
                int type = shownPage.type;
                if (type != PAGE_AD && type != PAGE_SCREEN_AD && type != PAGE_COVER
                        && coverView.getVisibility() != View.VISIBLE && currentPage.type != PAGE_DETAIL
                        && bookDetailView.getVisibility() != View.VISIBLE) {
                    // The read dialog is offered only on a real text page, with neither the cover
                    // nor the detail view showing.
                    DialogManager.getInstance().showReadDialog((Activity) this.context);
                }
            }
        }
        if (bookShelfItem.getChapterIndex() - bookShelfItem.getBookId() >= 1) {
            ChapterCache.INSTANCE.saveChapter(this.context, UserSession.getUserId(), String.valueOf(bookShelfItem.getBookId()),
                    String.valueOf(bookShelfItem.getChapterIndex()));
            activity.updateChapterReadState(bookShelfItem.getChapterIndex());
        }
        int newUserReportNum = ((ReadActivity) this.context).getNewUserReportNum();
        if (EvveZaApplication.getInstance().isNewUser && newUserReportNum > 0) {
            // The new-user report is sent once the chapter count reaches the threshold. After that
            // the user is no longer counted as new, and below the threshold the count goes up by
            // one.
            if (UserSession.getReadChapterCount() + 1 >= newUserReportNum) {
                UserReportApi.reportNewUserRead(this.context, bookShelfItem.getBookId(), bookShelfItem.getBookName(),
                        new ApiListener() {
                            @Override
                            public void onFailure(int code, String message) {}

                            @Override
                            public void onResponse(ApiResponse response) {}
                        });
                UserSession.updateNewUserReport(true, 0);
                EvveZaApplication.getInstance().isNewUser = false;
            } else {
                UserSession.updateNewUserReport(false, 1);
            }
        }
    }

    /**
     * Only flips back; the page change happens when the backward animation runs.
     */
    public void leaveAdPage() {
        TxtPage page = currentPage;
        if (page != null && page.type == PAGE_AD) {
            flipPrevPage(false);
        }
    }

    /**
     * 跳转章节，需要判断网络
     */
    public boolean openChapterIfOnline(int chapterId, int displayOffset) {
        // An uncached chapter needs a network connection, otherwise a toast is shown and false
        // returned.
        if (!isChapterCached(chapterId) && !Util.Network.isConnected()) {
            ToastUtil2.show(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT);
            return false;
        }
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        // A display mode other than 1 is switched to 1 and copy mode is closed before the jump.
        if (UserSettings.INSTANCE.getDisplayMode() != 1) {
            UserSettings.INSTANCE.setDisplayMode(1);
            ReadCallback readCallback = this.readCallback;
            if (readCallback != null) {
                readCallback.closeCopyMode();
            }
        }
        openChapter(chapterId, displayOffset, 0, null, false, false);
        return true;
    }

    /**
     * Moves the banner in step with a flip that enters or leaves an ad page. Entering an ad
     * backward at x 0.3 gives 0.7. Flips between two non-ad pages move it back to 0.
     */
    public void updatePageMove(PageAnimation.Direction direction, float x, int currPageType, int nextPageType) {
        AdBannerLayout layout = bannerAdController.getBannerLayout();
        if (nextPageType == PAGE_AD) {
            layout.setMoveX(direction == PageAnimation.Direction.PRE ? 1.0F - x : x);
        } else if (currPageType == PAGE_AD) {
            layout.setMoveX(direction == PageAnimation.Direction.NEXT ? 1.0F - x : x);
        } else {
            layout.setMoveX(0.0F);
        }
    }

    /**
     * Moves to the next chapter's first page. It is refused with a toast when there is no next
     * chapter or the reading screen does not allow the flip.
     */
    public void jumpToNextChapter() {
        if (!hasNextChapter()) {
            ToastUtil2.show(context, "\u5df2\u5230\u6700\u65b0\u7ae0\u8282", Toast.LENGTH_SHORT);
            return;
        }
        if (!readCallback.isCanFlipChapter(bookShelfItem.getBookId(), chapterNo(currentChapter),
                bookShelfItem.getFeeState())) {
            ToastUtil2.show(context, "\u53ea\u6709\u4f1a\u5458\u624d\u53ef\u4ee5\u79bb\u7ebf\u770b\u4e66", Toast.LENGTH_SHORT);
            return;
        }
        resetBannerMove();
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        // Bitmaps and ad placements are reset before the chapter changes, so nothing from the old
        // chapter is reused.
        pageView.prepareBitmaps();
        resetPageState();
        recordChapterRead(chapterNo(currentChapter));
        LoadResult result = loadNextChapter(false);
        if (result.success) {
            reportChapterRead(result.chapterId);
            currentPage = pageAt(0);
            pageView.refreshPage();
        }
    }

    /**
     * 跳转章节
     */
    public boolean jumpChapter(int chapterId, boolean isSeekBar) {
        // Uncached chapters need a network connection; the jump always opens the chapter at offset
        // 0.
        if (!isChapterCached(chapterId) && !Util.Network.isConnected()) {
            ToastUtil2.show(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT);
            return false;
        }
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        resetBannerMove();
        openChapter(chapterId, 0, 0, null, false, isSeekBar);
        return true;
    }

    /**
     * Opens a book from scratch: every window is cleared, the flip direction is reset, and the
     * chapter at the saved position is loaded. It stops early when the page view has no usable
     * size, so onSizeChanged can open the book later.
     */
    public void openBook(BookShelfItem shelfItem, String from, boolean isNeedSkipCover) {
        bookShelfItem = shelfItem;
        currentPage = null;
        previousPage = null;
        prevChapter = null;
        currentChapter = null;
        nextChapter = null;
        prevPages = null;
        currentPages = null;
        nextPages = null;
        prevAdPages = new HashMap<>();
        currentAdPages = new HashMap<>();
        nextAdPages = new HashMap<>();
        PageView pageView = this.pageView;
        if (pageView != null) {
            PageAnimation animation = pageView.pageAnimation;
            if (animation != null) {
                animation.setDirection(PageAnimation.Direction.NONE);
            }
        }
        resetPageState();
        this.pageView.prepareBitmaps();
        if (!this.pageView.ensureSize()) {
            return;
        }
        bookmarkManager = new BookmarkManager(context, bookShelfItem.getBookId());
        int chapterIndex = bookShelfItem.getChapterIndex();
        int displayOffset = bookShelfItem.getDisplayOffset();
        int listenChapterIndex = bookShelfItem.getListenChapterIndex();
        int offset = bookShelfItem.getListenOffset();
        int naturalOffset;
        // Offset type 2, or an open from "speech", uses the listening position. The shelf item is
        // moved there and the offset is treated as a speech offset.
        if (bookShelfItem.getOffsetType() != 2 && !"speech".equals(from)) {
            offset = displayOffset;
            naturalOffset = 0;
        } else {
            // 从听书进度打开
            bookShelfItem.setChapterIndex(listenChapterIndex);
            bookShelfItem.setDisplayOffset(offset);
            if ("speech".equals(from)) {
                speechState = STATUS_TWO;
            }
            chapterIndex = listenChapterIndex;
            naturalOffset = offset;
        }
        // The first open passes isFirstOpen so buildCurrentPage can settle the screen ad decision.
        LoadResult result = loadCurrentChapter(isNeedSkipCover, true, chapterIndex, offset, naturalOffset, null);
        if (result.success) {
            previousPage = currentPage;
            chapterIndexCache = chapterIndex;
            bookOpened = true;
            reportChapterRead(result.chapterId);
        }
        this.pageView.refreshPage();
        // The flip counter is set even when loading failed.
        pendingFlipCount = 1;
    }

    /**
     * Moves to the previous chapter's first page, or to page 1 when page 0 is a cover or detail
     * page. Refused with a toast at the first chapter or when the reading screen does not allow
     * the flip.
     */
    public void jumpToPrevChapter() {
        if (!hasPrevChapter(currentChapter)) {
            ToastUtil2.show(context, "\u5df2\u5230\u7b2c\u4e00\u7ae0", Toast.LENGTH_SHORT);
            return;
        }
        if (!readCallback.isCanFlipChapter(bookShelfItem.getBookId(), currentChapter.getPrevChapterId(),
                bookShelfItem.getFeeState())) {
            ToastUtil2.show(context, "\u53ea\u6709\u4f1a\u5458\u624d\u53ef\u4ee5\u79bb\u7ebf\u770b\u4e66", Toast.LENGTH_SHORT);
            return;
        }
        resetBannerMove();
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        pageView.prepareBitmaps();
        resetPageState();
        // No end page, no cover skip, and the banner state is checked at once.
        LoadResult result = switchToPrevChapterCache(false, false, true, true);
        if (result.success) {
            reportChapterRead(result.chapterId);
            currentPage = pageAt(0);
            int type = currentPage.type;
            if (type == PAGE_COVER || type == PAGE_DETAIL) {
                currentPage = pageAt(1);
            }
            pageView.refreshPage();
        }
    }

    /**
     * Opened through the seek-bar path, so loadCurrentChapter skips a cover at the saved offset.
     */
    public void openBookmark(BookMarkItem item) {
        int displayOffset = item.getDisplayOffset();
        openChapter(item.getChapterIndex(), displayOffset, 0, null, false, true);
    }

    /**
     * 取消翻页
     */
    public void cancelPage() {
        // Undoes the last flip. The flip counter goes back, and if the flip crossed a chapter the
        // windows are shifted back. Chapter ids are compared numerically, so a later chapter is
        // taken to have a larger id.
        flipCancelled = true;
        pendingFlipCount = lastFlipCount;
        // On page 0 with the shelf ahead of the cache, the flip crossed forward. The kept previous
        // window is restored, or else the previous chapter is reloaded and its last page taken.
        if (isAtChapterStart() && bookShelfItem.getChapterIndex() > chapterIndexCache) {
            if (prevPages != null) {
                resetPageLists();
            } else if (switchToPrevChapterCache(false, true, false, true).success) {
                TxtPage page = lastPage(currentPages, currentAdPages);
                currentPage = page;
                if (page != null && page.type == PAGE_AD && (chapterAdHelper.isReady() || currentPage.adShown)) {
                    currentPage.adShown = true;
                    currentPage = resolveAdPage(currentPages, currentAdPages, currentPage);
                }
            } else {
                // If the previous chapter cannot be restored, a blank page is left as current.
                currentPage = new TxtPage();
            }
        } else if (isAtChapterEnd() && bookShelfItem.getChapterIndex() < chapterIndexCache) {
            if (nextPages != null) {
                rollbackOrSwitch();
            } else if (loadNextChapter(false).success) {
                currentPage = currentPages.get(0);
            }
        } else {
            // Within a chapter only the previous page is restored.
            currentPage = previousPage;
        }
    }

    /**
     * Only starts the backward animation; currentPage itself is not changed here. Unless a volume
     * key asked, nothing happens while the chapter ad is blocked.
     */
    public void flipPrevPage(boolean volumeButton) {
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        if (!volumeButton) {
            PageAdController chapterAdHelper = this.chapterAdHelper;
            if (chapterAdHelper != null && chapterAdHelper.isAdBlocked()) {
                return;
            }
        }
        resetBannerMove();
        pageView.startPrePage();
    }

    /**
     * 听书进度变化时同步阅读页
     */
    public void onSpeechProgress(int bookId, int chapterId, int naturalOffset, int endOffset, boolean isCloseSpeech) {
        // Progress for another book is ignored. The speech position is stored even when no chapter
        // is open, so the next draw can use it.
        if (bookId != bookShelfItem.getBookId()) {
            return;
        }
        this.speechNaturalOffset = naturalOffset;
        this.speechEndOffset = endOffset;
        BannerAdController bannerAdController = this.bannerAdController;
        if (bannerAdController != null) {
            bannerAdController.dismissCover();
        }
        this.speechChapterId = chapterId;
        if (currentChapter == null) {
            return;
        }
        // Outside display mode 1 the page is only redrawn, never moved.
        if (UserSettings.INSTANCE.getDisplayMode() != 1) {
            PageView pageView = this.pageView;
            if (pageView != null) {
                pageView.refreshNextBitmap();
            }
            return;
        }
        // In the same chapter the page follows speech when speech is on the current page, or (with
        // network audio) when the current index equals the text page count and is one past the
        // speech page. For example: count 12, current 12, speech page 11.
        if (currentChapter.getChapterId() == chapterId) {
            TxtPage speechPage = findPageByOffset(currentPages, naturalOffset);
            TxtPage page = currentPage;
            if (page != null && speechPage != null) {
                if (page.index != speechPage.index) {
                    if (SpeechService.useNetAudio) {
                        int textPageCount = currentChapter.getTextPageCount();
                        int index = currentPage.index;
                        if (textPageCount == index && index == speechPage.index + 1) {
                            speechState = STATUS_TWO;
                        }
                    }
                } else {
                    speechState = STATUS_TWO;
                }
                // The page moves to the speech page and the shelf position is updated. If speech
                // closes, following stops after this move.
                if (speechState == STATUS_TWO) {
                    currentPage = speechPage;
                    bookShelfItem.setChapterIndex(chapterId);
                    bookShelfItem.setDisplayOffset(currentPage.displayOffset);
                    if (isCloseSpeech) {
                        speechState = STATUS_ONE;
                    }
                    PageView pageView = this.pageView;
                    if (pageView != null) {
                        pageView.prepareBitmaps();
                        this.pageView.pauseAnimation();
                        this.pageView.refreshPage();
                    }
                }
                if (isCloseSpeech) {
                    speechState = STATUS_ONE;
                }
            }
            return;
        }
        // A chapter change is followed only while the page is following speech.
        if (speechState != STATUS_TWO) {
            return;
        }
        if (isCloseSpeech) {
            speechState = STATUS_ONE;
        }
        try {
            DialogManager.getInstance().hideDelayed((Activity) context, 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new chapter opens at the speech offset.
        openChapter(chapterId, 0, naturalOffset, null, false, false);
    }

    /**
     * Builds the current window and, when naturalOffset is set, replaces the chosen page with the
     * page holding that offset. Any chapter but the last starts a background load of the next one.
     * Returns success when a page list exists.
     */
    public LoadResult loadCurrentChapter(boolean isNeedSkipCover, boolean isFirstOpen, int chapterId, int displayOffset,
            int naturalOffset, DLChapterPayInfo payInfo) {
        currentPage = buildCurrentPage(isNeedSkipCover, isFirstOpen, chapterId, naturalOffset > 0 ? 0 : displayOffset,
                payInfo);
        if (currentPages != null && naturalOffset > 0) {
            currentPage = findPageByOffset(currentPages, naturalOffset);
        }
        PayableChapter chapter = this.currentChapter;
        if (chapter != null && !chapter.isLastChapter()) {
            loadChapterAsync(null);
        }
        updateBottomAdStatus();
        return new LoadResult(currentPages != null, chapterId);
    }

    /**
     * 跳去下一页
     */
    public void flipNextPage() {
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        this.pageView.startNextPage();
    }

    /**
     * 加载下一章节
     */
    public LoadResult loadNextChapter(boolean isBg) {
        // chapterNo gives the next chapter's id, or 0 when there is none.
        int chapterId = chapterNo(this.currentChapter);
        PayableChapter nextChapter = this.nextChapter;
        // The move runs only when the next chapter is cached, or when the loaded next chapter is
        // the book's last one.
        if ((nextChapter != null && nextChapter.isLastChapter()) || isChapterCached(chapterId)) {
            chapterIndexCache = bookShelfItem.getChapterIndex();
            bookShelfItem.setChapterIndex(chapterId);
            prevPages = currentPages;
            prevChapter = this.currentChapter;
            prevAdPages = currentAdPages;
            List<TxtPage> nextPages = this.nextPages;
            if (nextPages != null) {
                // A next window already paged is moved in as is, with its ad placements; otherwise
                // the chapter is loaded and paged here.
                currentPages = nextPages;
                this.currentChapter = this.nextChapter;
                currentAdPages = nextAdPages;
                this.nextPages = null;
                this.nextChapter = null;
                nextAdPages = new HashMap<>();
            } else {
                currentPage = buildCurrentPage(false, false, chapterId, 0, null);
            }
            updateBottomAdStatus();
            PayableChapter chapter = this.currentChapter;
            if (chapter != null && !chapter.isLastChapter()) {
                loadChapterAsync(null);
            }
            return new LoadResult(currentPages != null, chapterId);
        }
        // When the move cannot happen, the next window is emptied so a stale one is not used
        // later.
        this.nextPages = null;
        this.nextChapter = null;
        nextAdPages = new HashMap<>();
        return new LoadResult(false, chapterId);
    }

    /**
     * 设置阅读进度
     */
    public boolean setProgress(float progress) {
        PayableChapter chapter = this.currentChapter;
        if (chapter == null || currentPages == null || currentPages.size() <= 0) {
            return false;
        }
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        // Maps percent to a text page: 21 text pages at 50 give (21 - 1) * 0.5 = 10, so the page
        // with textIndex 10 is shown.
        int step = (int) ((this.currentChapter.getTextPageCount() - 1) * (progress / 100.0F));
        List<TxtPage> textPages = new ArrayList<>();
        for (int i = 0; i < currentPages.size(); i++) {
            TxtPage page = currentPages.get(i);
            if (page.type == PAGE_TEXT || page.type == PAGE_RECOM) {
                textPages.add(page);
            }
        }
        // If no page has that text index, the chapter's first page is used.
        int pos = 0;
        for (int i = 0; i < textPages.size(); i++) {
            TxtPage page = textPages.get(i);
            if (page.textIndex == step) {
                pos = page.index;
                break;
            }
        }
        pageView.prepareBitmaps();
        pageView.pauseAnimation();
        currentPage = pageAt(pos >= currentPages.size() ? currentPages.size() - 1 : pos);
        pageView.redrawPage(true);
        return true;
    }

    /**
     * 跳转到上一章缓存章节
     */
    public LoadResult switchToPrevChapterCache(boolean isBg, boolean gotoEndPage, boolean isNeedSkipCover,
            boolean needCheckBannerState) {
        // Moves every window back one chapter, the mirror of loadNextChapter, loading the previous
        // chapter when its window is empty. Requires a current chapter.
        int prevId = currentChapter.getPrevChapterId();
        PayableChapter prevChapter = this.prevChapter;
        if ((prevChapter != null && prevChapter.isLastChapter()) || isChapterCached(prevId)) {
            this.chapterIndexCache = bookShelfItem.getChapterIndex();
            bookShelfItem.setChapterIndex(prevId);
            nextPages = currentPages;
            nextChapter = currentChapter;
            nextAdPages = currentAdPages;
            List<TxtPage> prevPages = this.prevPages;
            if (prevPages != null) {
                currentPages = prevPages;
                currentChapter = this.prevChapter;
                currentAdPages = prevAdPages;
                this.prevPages = null;
                this.prevChapter = null;
                prevAdPages = new HashMap<>();
            } else {
                // gotoEndPage passes -1 instead of 0 as the display offset.
                currentPage = buildCurrentPage(isNeedSkipCover, false, prevId, gotoEndPage ? -1 : 0, null);
            }
            // When the banner check is not done now, it is deferred to onPageAnimationEnd.
            bannerCheckPending = !needCheckBannerState;
            if (needCheckBannerState) {
                updateBottomAdStatus();
            }
            return new LoadResult(currentPages != null, prevId);
        }
        this.prevPages = null;
        this.prevChapter = null;
        prevAdPages = new HashMap<>();
        return new LoadResult(false, prevId);
    }

    public void resetBannerMove() {
        BannerAdController bannerAdController = this.bannerAdController;
        if (bannerAdController == null) {
            return;
        }
        bannerAdController.dismissCover();
        this.bannerAdController.getBannerLayout().setMoveX(0.0F);
    }

    public void reportAdShowNow() {
        reportAdShow();
    }

    /**
     * Offsets the view for the given page type opposite to the motion; coordinates are cut to
     * whole pixels.
     */
    public void moveTranslate(int pageType, float x, float y) {
        View view = pageViewMap.get(pageType);
        if (view != null) {
            view.setTranslationX(-(int) x);
            view.setTranslationY(-(int) y);
        }
    }

    /**
     * 后台预加载下一章
     */
    public void loadChapterAsync(DLChapterPayInfo payInfo) {
        // With pay info the given chapter is loaded, even if uncached. Otherwise the next chapter
        // is loaded only if it exists and is cached.
        int nextChapterId;
        if (payInfo == null) {
            PayableChapter chapter = this.currentChapter;
            if (chapter == null) {
                return;
            }
            nextChapterId = chapterNo(chapter);
            if (!hasNextChapter() || !isChapterCached(nextChapterId)) {
                return;
            }
        } else {
            nextChapterId = payInfo.getChapterId();
        }
        // Nothing is loaded while a next window is already filled.
        if (nextPages != null) {
            return;
        }
        final int chapterId = nextChapterId;
        // The current chapter at submit time. The result is applied only if it is still current
        // and no next window has appeared meanwhile, so a late load cannot overwrite newer state.
        final PayableChapter owner = this.currentChapter;
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.IMMEDIATE) {
            private void applyResult(ChapterLoadResult result) {
                if (currentChapter != owner || nextPages != null) {
                    return;
                }
                nextPages = result.pageList;
                nextChapter = result.chapter;
                nextAdPages = new HashMap<>();
                if (nextPages != null) {
                    fixPageList(nextChapter, nextPages, false);
                    markLastPage(nextChapter, nextPages);
                    nextChapter.setPageCount(nextPages.size());
                } else if (nextChapter != null) {
                    nextChapter.setPageCount(0);
                }
            }

            @Override
            public void run() {
                ChapterLoadResult result = loadChapterOf(ReadPageController.this, chapterId, 0, payInfo, false);
                PayableChapter chapter = result.chapter;
                // A next chapter id of 0 means the chapter list was missing. The chapter is
                // downloaded again and reloaded, and the reload replaces the result if it
                // succeeds.
                if (chapter != null && ReadPageController.this.chapterNo(chapter) == 0) {
                    // 下一章信息缺失时重新下载并加载
                    ChapterApi.instance().downloadChapter(context, bookShelfItem.getBookId(), "", chapterId, true, true);
                    PayableChapter reloaded = new PayableChapter();
                    if (reloaded.load(context, bookShelfItem.getBookId(), chapterId, payInfo,
                            currentSuperUnlockCfg(), getBookReadStats(ReadPageController.this))) {
                        result.chapter = reloaded;
                    }
                }
                // Results are applied on the UI thread because the windows are read there.
                YYHandler.getInstance().runOnUi(() -> applyResult(result));
            }
        });
    }

    /**
     * Site 15 acts only on an ad page. A delay holds off new ads and redraws without them; no
     * delay flips back off the ad and drops it on settle. Site 3 acts only on a recommendation
     * page, hiding its ad and optionally holding it off. The delay is in seconds.
     */
    public void delayAdReload(int adSite, int delayLoadTime) {
        TxtPage page = currentPage;
        if (page == null) {
            return;
        }
        if (adSite == 15) {
            if (page.type == PAGE_AD) {
                if (delayLoadTime > 0) {
                    delayUntil = System.currentTimeMillis() + delayLoadTime * 1000L;
                    pageView.prepareBitmaps();
                    resetPageState();
                    pageView.refreshPage();
                } else {
                    refreshPending = true;
                    flipPrevPage(false);
                }
            }
        } else if (adSite == 3 && page.type == PAGE_RECOM) {
            recomView.hideAd();
            if (delayLoadTime > 0) {
                long delayTime = System.currentTimeMillis() + delayLoadTime * 1000L;
                recomView.setChapterDelayTime(delayTime);
            }
        }
    }

    /**
     * Adds to the reading screen's word count; it does nothing outside the reading activity or for
     * 0.
     */
    public void addReadWords(int words) {
        if (words == 0) {
            return;
        }
        ReadActivity readActivity = null;
        if (context instanceof ReadActivity) {
            readActivity = (ReadActivity) context;
        }
        if (readActivity == null) {
            return;
        }
        readActivity.mBookReadWords += words;
    }

    public void postHideBanner() {
        bannerContainer.post(() -> hideBanner());
    }

    /**
     * Ignores zero sizes. It sets the engine's size, refreshes the flip mode and header images,
     * and sizes the header image as header height plus a fixed extra. Once a book is open it
     * repaginates all windows and moves the open-book tip for the banner.
     */
    public void onSizeChanged(int w, int h) {
        if (w > 0 && h > 0) {
            txtEngine.setDisplaySize(w, h);
            pageView.setFlipMode(this.flipMode);
            if (this.flipMode == 4) {
                leftImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
            } else {
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
            layoutParams.height = txtEngine.getHeaderHeight() + ReaderConstants.HEADER_EXTRA_HEIGHT;
            leftImage.setLayoutParams(layoutParams);
            if (bookOpened) {
                reloadPagesAfterResize();
                OpenBookAdView pageAdController = this.pageAdController;
                if (pageAdController != null) {
                    pageAdController.updateTipMargin(bannerContainer.getVisibility() == View.VISIBLE);
                }
            }
            updateViewHeights();
            pageView.refreshPage();
        }
    }

    public void setBrightnessLevel(int level) {
        txtEngine.setBrightnessLevel(level);
    }

    /**
     * 翻上一页
     */
    public boolean flipToPrev() {
        // Backward flip; returns whether the page changed. Mirrors flipToNext, but counts the flip
        // down and moves to the previous chapter's last page when this chapter runs out.
        if (!canFlip()) {
            return false;
        }
        flipCancelled = false;
        if (speechState == STATUS_TWO) {
            speechState = STATUS_ONE;
        }
        if (pageStatus == STATUS_TWO) {
            TxtPage prevPage = resolveAdPage(currentPages, currentAdPages, currentPage);
            if (prevPage != null) {
                if (prevPage.type == PAGE_AD && (chapterAdHelper.isReady() || prevPage.adShown)) {
                    pendingFlipCount = 0;
                    prevPage.adShown = true;
                    currentChapter.setAdInserted(false);
                    prevPage = resolveAdPage(currentPages, currentAdPages, prevPage);
                }
                if (prevPage != null) {
                    previousPage = currentPage;
                    // Unlike flipToNext, the cache takes the current chapter's id here.
                    chapterIndexCache = currentChapter.getChapterId();
                    currentPage = prevPage;
                    pageView.drawNextBitmap();
                    this.lastFlipCount = this.pendingFlipCount;
                    int pageType = currentPage.type;
                    if (pageType == PAGE_AD) {
                        this.pendingFlipCount = 0;
                    } else {
                        this.pendingFlipCount -= 1;
                    }
                    recomView.onPageFlip(PageAnimation.Direction.PRE, pageType);
                    ReadProgressRecorder.getInstance().onPageFlip(bookShelfItem.getBookId(), currentChapter.getChapterId(), true);
                    return true;
                }
            }
        }

        // A toast tells the reader there is no earlier page.
        if (!hasPrevChapter(currentChapter)) {
            ToastUtil2.show(context, "\u5df2\u5230\u7b2c\u4e00\u9875", Toast.LENGTH_SHORT);
            return false;
        }
        if (!readCallback.isCanFlipChapter(bookShelfItem.getBookId(), currentChapter.getPrevChapterId(),
                bookShelfItem.getFeeState())) {
            ToastUtil2.show(context, "\u53ea\u6709\u4f1a\u5458\u624d\u53ef\u4ee5\u79bb\u7ebf\u770b\u4e66", Toast.LENGTH_SHORT);
            return false;
        }
        previousPage = currentPage;
        // The previous chapter is switched in with its end page chosen and the banner check
        // deferred until the animation ends.
        LoadResult result = switchToPrevChapterCache(false, true, false, false);
        if (result.success) {
            currentPage = lastPage(currentPages, currentAdPages);
            if (currentPage == null) {
                return false;
            }
            int type = currentPage.type;
            // 与上一页同为非正文页时重新打开该章节
            if (type != PAGE_TEXT && type == previousPage.type) {
                openChapter(currentChapter.getChapterId(), 0, 0, currentChapter.getPayInfo(), false, false);
                return false;
            }
            // A trailing ad in the previous chapter that is ready or shown is stepped over to the
            // page before it.
            if (type == PAGE_AD && (chapterAdHelper.isReady() || currentPage.adShown)) {
                this.pendingFlipCount = 0;
                currentPage.adShown = true;
                currentChapter.setAdInserted(false);
                currentPage = resolveAdPage(currentPages, currentAdPages, currentPage);
            }
            pageView.drawNextBitmap();
            reportChapterRead(result.chapterId);
            this.lastFlipCount = this.pendingFlipCount;
            int pageType = currentPage.type;
            if (pageType == PAGE_AD) {
                this.pendingFlipCount = 0;
            } else {
                this.pendingFlipCount -= 1;
            }
            recomView.onPageFlip(PageAnimation.Direction.PRE, pageType);
            ReadProgressRecorder.getInstance().onPageFlip(bookShelfItem.getBookId(), currentChapter.getChapterId(), true);
            return true;
        }
        return false;
    }

    /**
     * Counts each chapter once in UserSession's read count while it stays in the cache.
     */
    public void recordChapterShown(int chapterId) {
        if (!chapterShownCache.containsKey(chapterId)) {
            chapterShownCache.put(chapterId, Boolean.TRUE);
            UserSession.increaseReadCount(0, 1);
        }
    }

    /**
     * Hides the chapter ad and then resets and redraws the pages, which clears ad placements.
     */
    public void closeChapterAd() {
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null) {
            chapterAdHelper.hideAds();
        }
        refreshPageView();
    }

    public void onTouchPoint(float x, float y) {
        if (txtEngine != null && currentPage != null) {
            txtEngine.setTouchPoint(x, y, currentPage);
        }
    }

    /**
     * Counts each chapter once in the shelf item's read count while it stays in the cache.
     */
    public void recordChapterRead(int chapterId) {
        if (!chapterReadCache.containsKey(chapterId)) {
            chapterReadCache.put(chapterId, Boolean.TRUE);
            BookShelfItem item = bookShelfItem;
            item.setReadCount(item.getReadCount() + 1);
        }
    }

    /**
     * Tap flipping follows the chapter ad helper's split page state; with no helper it is allowed.
     */
    public boolean canFlipOnTap() {
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null) {
            return chapterAdHelper.isSplitPage();
        }
        return true;
    }

    /**
     * Draws the current page into the visible slot and, when needed, redraws both neighbours in
     * the background. A missing page is replaced by a blank text page. In mode 4 only the current
     * page is drawn. A slot already holding this page is not redrawn, but a recommendation page
     * still gets its view bound.
     */
    public void drawPage(PageSlot bitmapView, boolean moveFromRight) {
        int drawId = bitmapCounter.getAndIncrement();
        bitmapView.setFlipVersion(drawId);
        int ringCursor = pageView.getBitmapRingCursor();
        pageDirty = false;
        TxtPage page = currentPage;
        if (page == null) {
            TxtPage emptyPage = new TxtPage();
            currentPage = emptyPage;
            emptyPage.type = PAGE_TEXT;
            drawBitmapPage(new PageAndChapter(emptyPage, currentChapter), bitmapView, ringCursor, true, false, false);
            return;
        }
        if (firstPageType == 0) {
            firstPageType = page.type;
        }
        if (page.type == PAGE_PAYING) {
            lastChapterId = currentChapter.getChapterId();
        }
        boolean isAdVip;
        if (currentPage.type == PAGE_RECOM) {
            isAdVip = isAdVip();
        } else {
            isAdVip = false;
        }
        if (flipMode == 4) {
            drawBitmapPage(new PageAndChapter(currentPage, currentChapter), bitmapView, ringCursor, true, isAdVip, true);
            return;
        }
        moveTranslate(currentPage.type, 0.0F, 0.0F);
        TxtPage drawnPage = currentPage;
        if (bitmapView.matches(ringCursor, drawnPage.drawKey, drawnPage.type)) {
            if (currentPage.type == PAGE_RECOM) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmapView.getBitmap());
                this.recomView.findViewById(com.evveza.adreader.R.id.iv_recommend_bg).setBackground(drawable);
                TxtPage recomPage = currentPage;
                recomView.bind(currentChapter.getBookId(), currentChapter.getChapterId(), recomPage.recomCount,
                        recomPage.recomIndex, isAdVip, isChapterLocked(), chapterAdsCfg, readEndRecomCfg, flipMode, true,
                        stayAdHelper);
            }
        } else {
            drawBitmapPage(new PageAndChapter(currentPage, currentChapter), bitmapView, ringCursor, true, isAdVip, false);
        }
        // Neighbours sit at ring positions cursor-1 and cursor+1 and get the same draw version.
        // needsRefresh decides again inside the task, so a newer draw can make it skip.
        int prevCursor = ringCursor - 1;
        int nextCursor = ringCursor + 1;
        PageSlot prevBitmap = pageView.getBitmapAt(prevCursor);
        PageSlot nextBitmap = pageView.getBitmapAt(nextCursor);
        prevBitmap.setFlipVersion(drawId);
        nextBitmap.setFlipVersion(drawId);
        if (prevBitmap.needsRefresh(prevCursor, moveFromRight, drawId)
                || nextBitmap.needsRefresh(nextCursor, moveFromRight, drawId)) {
            PageAndChapter prevInfo = prevPageAndChapter();
            PageAndChapter nextInfo = nextPageAndChapter();
            boolean finalIsAdVip = isAdVip;
            // 后台预绘制相邻两页
            DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.IMMEDIATE) {
                @Override
                public void run() {
                    if (prevInfo.page != null && prevBitmap.needsRefresh(prevCursor, moveFromRight, drawId)) {
                        int type = prevInfo.page.type;
                        // Paying, cover and detail neighbours are not drawn ahead, because drawing
                        // them binds views.
                        if (type != PAGE_PAYING && type != PAGE_COVER && type != PAGE_DETAIL) {
                            ReadPageController.this.drawBitmapPage(prevInfo, prevBitmap, prevCursor, false,
                                    finalIsAdVip, false);
                        }
                    }
                    if (nextInfo.page != null && nextBitmap.needsRefresh(nextCursor, moveFromRight, drawId)) {
                        int type = nextInfo.page.type;
                        if (type != PAGE_PAYING && type != PAGE_COVER && type != PAGE_DETAIL) {
                            ReadPageController.this.drawBitmapPage(nextInfo, nextBitmap, nextCursor, false,
                                    finalIsAdVip, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Whether the reward is active for the configListener's isActive; false with no helper.
     */
    public boolean isRecommendShowing() {
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null) {
            return chapterAdHelper.isRewardActive();
        }
        return false;
    }

    /**
     * 翻页动画结束后整理页面状态
     */
    public void onPageSettled() {
        // Runs after a flip settles, at most once per draw. It hides every overlay except the
        // current page's, handles cancelled flips and ad page removal, reports chapters, plans the
        // next ad and starts the screen ad and chapter-end ad loaders.
        PayableChapter chapter = this.currentChapter;
        if (chapter != null && currentPage != null) {
            if (pageDirty) {
                return;
            }
            pageDirty = true;
            PayingView payingView = this.payingView;
            if (payingView != null) {
                payingView.updateChapter(chapter);
            }
            readCallback.onScrollAnimFinish();
            // The ad reload threshold is 2 flips unless the ad interval is 1 or 2, which lowers it
            // to 1.
            int defaultThreshold = 2;
            // Outside mode 4, each overlay is hidden unless it shows the current page type, in
            // which case its translation is cleared.
            if (this.flipMode != 4) {
                int type = currentPage.type;
                if (type != PAGE_AD && type != PAGE_SCREEN_AD) {
                    pagingLayout.setVisibility(View.GONE);
                } else {
                    pagingLayout.setTranslationX(0.0F);
                    pagingLayout.setTranslationY(0.0F);
                }
                if (currentPage.type != PAGE_COVER) {
                    coverView.setVisibility(View.GONE);
                } else {
                    coverView.setTranslationX(0.0F);
                    coverView.setTranslationY(0.0F);
                }
                if (currentPage.type != PAGE_DETAIL) {
                    bookDetailView.setVisibility(View.GONE);
                } else {
                    bookDetailView.setTranslationX(0.0F);
                    bookDetailView.setTranslationY(0.0F);
                }
                if (currentPage.type != PAGE_PAYING) {
                    this.payingView.setVisibility(View.GONE);
                } else {
                    this.payingView.setTranslationX(0.0F);
                    this.payingView.setTranslationY(0.0F);
                }
                if (currentPage.type != PAGE_RECOM) {
                    recomView.setVisibility(View.GONE);
                } else {
                    recomView.setTranslationX(0.0F);
                    recomView.setTranslationY(0.0F);
                }
            }
            if (this.flipMode != 4 && currentPage.type == PAGE_DETAIL) {
                ReadCallback readCallback = this.readCallback;
                if (readCallback != null && firstPageType == PAGE_DETAIL) {
                    readCallback.showReadMenuForDetail();
                }
            }
            // The banner preload and chapter ad resume run once, for non-VIP readers outside mode
            // 4 and running mode 3.
            if (this.flipMode != 4 && !isVipOrAdClosed() && !adPreloaded
                    && UserSettings.INSTANCE.getRunningMode() != 3) {
                bannerAdController.preload();
                chapterAdHelper.onPageResume();
                adPreloaded = true;
            }
            // After a cancelled flip only the current page's view is restored; no report or ad
            // planning runs.
            if (flipCancelled) {
                View view = pageViewMap.get(currentPage.type);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.bringToFront();
                }
                bringHeaderToFront();
                return;
            }
            TxtPage page = currentPage;
            if (page != null && page.type == PAGE_SCREEN_AD) {
                pendingScreenAdPage = null;
            }
            // Leaving an ad page the helper wants refreshed marks it for removal.
            if (previousPage != null && page != null && chapterAdHelper.needsRefresh
                    && previousPage.type == PAGE_AD && currentPage.type != PAGE_AD) {
                refreshPending = true;
            }
            // The ad page the reader just left is removed from all ad maps and the animation
            // resumes.
            if (refreshPending) {
                TxtPage prevPage = previousPage;
                if (prevPage != null && prevPage != currentPage) {
                    int type = prevPage.type;
                    if (type == PAGE_AD) {
                        removeAdPage(prevPage.index, type);
                        this.pageView.resumeAnimation();
                    }
                }
                refreshPending = false;
            }
            // A first chapter opened automatically is reported when its first text page settles.
            if (this.currentChapter.isFirstChapter()) {
                TxtPage firstPage = currentPage;
                if (firstPage.index == 0 && firstPage.type == PAGE_TEXT && autoOpenBook) {
                    reportChapterRead(this.currentChapter.getChapterId());
                }
            }
            // Leaving the detail page reports the chapter. A trace is used once, then cleared, for
            // the show event.
            TxtPage prevPage = previousPage;
            if (prevPage != null && prevPage != currentPage && prevPage.type == PAGE_DETAIL) {
                reportChapterRead(this.currentChapter.getChapterId());
                if (!TextUtils.isEmpty(trace)) {
                    try {
                        int bookId = bookShelfItem.getBookId();
                        String newTrace = StatTracker.getInstance().buildTrace(trace, "12-26-1", "" + bookId);
                        trace = "";
                        StatTracker.getInstance().report("12-1-1", "show",
                                StatTracker.getInstance().buildParams(bookShelfItem.getBookId(), newTrace, ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.flipMode != 4) {
                View view = pageViewMap.get(currentPage.type);
                if (view != null) {
                    if (view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                    view.bringToFront();
                }
                int type = currentPage.type;
                // Settling on an ad clears the chapter's ad-inserted flag. On text or
                // recommendation pages the counter decides: at the threshold ads reload, and at
                // two or more net backward flips placements are reset.
                if (type != PAGE_TEXT && type != PAGE_RECOM) {
                    if (type == PAGE_AD) {
                        pendingAdFlip = false;
                        this.currentChapter.setAdInserted(false);
                    }
                } else {
                    if (pendingAdFlip) {
                        pendingAdFlip = false;
                        this.currentChapter.setAdInserted(false);
                    }
                    int interval = this.adPageInterval;
                    int threshold = interval != 0 && interval <= 2 ? 1 : defaultThreshold;
                    if (pendingFlipCount >= threshold && UserSettings.INSTANCE.getRunningMode() != 3) {
                        // A loaded ad goes onto the ad page (a live one stays), then more are loaded.
                        chapterAdHelper.onPageReset();
                        chapterAdHelper.onPageResume();
                    } else if (pendingFlipCount < -1) {
                        resetPageState();
                    }
                }
                // The next chapter's pages are checked again now that the animation has finished.
                PayableChapter nextChapter = this.nextChapter;
                if (nextChapter != null) {
                    List<TxtPage> nextPages = this.nextPages;
                    if (nextPages != null) {
                        fixPageList(nextChapter, nextPages, true);
                    }
                }
                // The next ad is planned from the settled page and counter.
                tryShowRecommendAd();
                if (pageAdController != null) {
                    BookShelfItem item = bookShelfItem;
                    int bookId = item != null ? item.getBookId() : 0;
                    PayableChapter current = this.currentChapter;
                    int chapterId = current != null ? current.getChapterId() : 0;
                    TxtPage shownPage = currentPage;
                    boolean isScreenAd = shownPage != null && shownPage.type == PAGE_SCREEN_AD;
                    pageAdController.loadAd((Activity) context, bookId, chapterId, isScreenAd,
                            (action, hideBanner) -> onScreenAdResult(action, hideBanner));
                }
                // The chapter-end ad is told about the chapter only on forward flips.
                if (stayAdHelper != null) {
                    PageView pageView = this.pageView;
                    if (pageView != null) {
                        PageAnimation animation = pageView.pageAnimation;
                        if (animation != null && animation.getDirection() == PageAnimation.Direction.NEXT) {
                            stayAdHelper.onChapterChanged((Activity) context, this.currentChapter.getBookId(),
                                    this.currentChapter.getChapterId(), this.currentChapter.unlockType == 1);
                        }
                    }
                }
            }
            // A text page that asked for relayout is repaginated once, then its flag is cleared.
            TxtPage shownPage = currentPage;
            if (shownPage != null && shownPage.type == PAGE_TEXT && shownPage.relayoutEnabled
                    && shownPage.relayoutPending) {
                reloadPagesAfterResize();
                this.pageView.refreshPage();
                currentPage.relayoutPending = false;
            }
            if (this.currentChapter != null) {
                ReadDurationManager.getInstance().getTimer().onPageShow(this.currentChapter.getBookId(),
                        this.currentChapter.getChapterId());
            }
            bringHeaderToFront();
        }
    }

    /**
     * 根据当前状态绘制阅读页面
     */
    public synchronized void drawBitmapPage(PageAndChapter pageChapter, PageSlot bitmapView, int ringCursor,
            boolean invalidate, boolean isAdVip, boolean isRefreshBookCommend) {
        // A released engine means nothing is drawn.
        if (txtEngine == null) {
            return;
        }
        try {
            Bitmap bitmap = bitmapView.getBitmap();
            // The slot records its ring position and page key first, so matches and needsRefresh
            // can recognise it later.
            bitmapView.setCursor(ringCursor);
            TxtPage page = pageChapter.page;
            bitmapView.setPage(page.drawKey, page.type);
            bitmapView.setViewDrawn(false);
            int type = pageChapter.page.type;
            switch (type) {
                case PAGE_TEXT:
                case PAGE_PAYING:
                case PAGE_RECOM: {
                    PayableChapter chapter = pageChapter.chapter;
                    int textPageCount;
                    if (chapter != null) {
                        textPageCount = chapter.getTextPageCount();
                    } else {
                        textPageCount = 0;
                    }
                    Bitmap bgBitmap;
                    Bitmap tailBitmap;
                    Bitmap headerBitmap;
                    if (flipMode == 4) {
                        bgBitmap = pageView.getBgBitmap().getBitmap();
                        headerBitmap = pageView.getHeaderBitmap().getBitmap();
                        tailBitmap = pageView.getTailBitmap().getBitmap();
                    } else {
                        tailBitmap = null;
                        headerBitmap = null;
                        bgBitmap = bitmap;
                    }
                    txtEngine.drawBackground(pageChapter.page, pageChapter.chapter, pageStatus, textPageCount, flipMode,
                            bgBitmap, headerBitmap, tailBitmap, false, isAdVip, pageHintText);
                    txtEngine.drawContent(pageChapter.page, pageChapter.chapter, pageStatus, textPageCount, flipMode,
                            bitmapView, speechState, speechNaturalOffset, speechEndOffset, speechChapterId);
                    int pageType = pageChapter.page.type;
                    // The paying view takes the drawn bitmap as its background and is bound to the
                    // current chapter.
                    if (pageType == PAGE_PAYING) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        View view = payingView.findViewById(com.evveza.adreader.R.id.paying_bg);
                        payingView.bindChapter(currentChapter, readCallback.getChapterList());
                        view.setBackground(drawable);
                    } else if (pageType == PAGE_RECOM && invalidate) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        this.recomView.findViewById(com.evveza.adreader.R.id.iv_recommend_bg).setBackground(drawable);
                        TxtPage recomPage = pageChapter.page;
                        recomView.bind(currentChapter.getBookId(), currentChapter.getChapterId(), recomPage.recomCount,
                                recomPage.recomIndex, isAdVip, isChapterLocked(), chapterAdsCfg, readEndRecomCfg,
                                flipMode, isRefreshBookCommend, stayAdHelper);
                    }
                    if (flipMode == 4) {
                        leftImage.setImageBitmap(headerBitmap);
                        rightImage.setImageBitmap(tailBitmap);
                    }
                    break;
                }
                case PAGE_AD:
                case PAGE_SCREEN_AD: {
                    chapterAdHelper.drawBackground(bitmap, txtEngine.getBgColor(), pageView.getBgBitmap().getBitmap());
                    break;
                }
                case PAGE_COVER:
                case PAGE_DETAIL: {
                    PayableChapter chapter = pageChapter.chapter;
                    int textPageCount = chapter != null ? chapter.getTextPageCount() : 0;
                    Bitmap headerBitmap = null;
                    Bitmap tailBitmap;
                    if (flipMode == 4) {
                        bitmap = pageView.getBgBitmap().getBitmap();
                        headerBitmap = pageView.getHeaderBitmap().getBitmap();
                        tailBitmap = pageView.getTailBitmap().getBitmap();
                    } else {
                        tailBitmap = null;
                    }
                    txtEngine.drawBackground(pageChapter.page, pageChapter.chapter, pageStatus, textPageCount, flipMode,
                            bitmap, headerBitmap, tailBitmap, false, isAdVip, pageHintText);
                    if (flipMode == 4) {
                        leftImage.setImageBitmap(headerBitmap);
                        rightImage.setImageBitmap(tailBitmap);
                    }
                    break;
                }
                default:
                    break;
            }
            // Only the visible draw invalidates the page view; background draws do not.
            if (invalidate) {
                pageView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTextPage() {
        TxtPage page = currentPage;
        return page != null && page.type == PAGE_TEXT;
    }

    /**
     * Changes visibility only when it differs, brings a visible view to the front, and keeps the
     * header images on top.
     */
    public void setPageVisibility(int pageType, int visibility) {
        View view = pageViewMap.get(pageType);
        if (view != null) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
            if (visibility == View.VISIBLE) {
                view.bringToFront();
            }
        }
        bringHeaderToFront();
    }

    /**
     * True on a cover or detail page of the first chapter, which sits 1 past the book id.
     */
    public boolean isFirstChapterCover() {
        if (currentPage != null) {
            PayableChapter chapter = this.currentChapter;
            if (chapter != null && chapter.getChapterId() - this.currentChapter.getBookId() == 1) {
                int type = currentPage.type;
                if (type == PAGE_DETAIL || type == PAGE_COVER) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重置页面组件,本方法在主线程执行
     */
    public void resetView() {
        // Resets ad placements first, then redraws on the main thread; failures are logged.
        this.resetPageState();
        try {
            this.pageView.prepareBitmaps();
            if (this.pageView.getVisibility() != View.VISIBLE) {
                this.pageView.setVisibility(View.VISIBLE);
            }
            pageView.refreshPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts fresh chapter statistics for the book, used by later chapter loads.
     */
    public void resetBookReadStats() {
        bookReadStats = new ChapterRecord(bookShelfItem.getBookId());
    }

    public boolean canInteractAt(float x, float y) {
        if (txtEngine != null && currentPage != null) {
            return txtEngine.canInteractAt(x, y);
        }
        return false;
    }

    public ChapterReadState getChapterAdsCfg() {
        return chapterAdsCfg;
    }

    public boolean isPointInText(float x, float y) {
        if (txtEngine != null) {
            return txtEngine.isPointInText(x, y);
        }
        return false;
    }

    public ReadCopyCoordBean getCopyCoord() {
        if (txtEngine != null) {
            return txtEngine.getCopyCoord(currentPage);
        }
        return null;
    }

    /**
     * True on the last list page. An ad keyed on the current page that has not been shown comes
     * first, so the reader is not yet at the end. A last-page ad counts as the end only while
     * unshown.
     */
    public boolean isAtChapterEnd() {
        if (currentPage == null || currentPages == null) {
            return false;
        }
        boolean isLastPage = currentPage.index == currentPages.size() - 1;
        TxtPage page = currentPage;
        if (page.type == PAGE_AD) {
            return isLastPage && !page.adShown;
        }
        TxtPage adPage = currentAdPages.get(page.index);
        if (adPage != null && !adPage.adShown) {
            return false;
        }
        return isLastPage;
    }

    /**
     * Reopens the chapter last seen as paying (tracked in drawPage) from its start.
     */
    public void reloadPayingChapter() {
        TxtPage page = currentPage;
        if (page != null && page.type == PAGE_PAYING) {
            openChapter(lastChapterId, 0, 0, null, false, false);
        }
    }

    public String getCopyText() {
        if (txtEngine != null) {
            return txtEngine.getCopyText(currentPage, currentPages);
        }
        return "";
    }

    /**
     * Same test as isAtChapterEnd, but only when there is no next chapter.
     */
    public boolean shouldGoRecommend() {
        if (hasNextChapter()) {
            return false;
        }
        if (currentPage == null || currentPages == null) {
            return false;
        }
        boolean isLastPage = currentPage.index == currentPages.size() - 1;
        TxtPage page = currentPage;
        if (page.type == PAGE_AD) {
            return isLastPage && !page.adShown;
        }
        TxtPage adPage = currentAdPages.get(page.index);
        if (adPage != null && !adPage.adShown) {
            return false;
        }
        return isLastPage;
    }

    public void refreshRecommendView() {
        RecomView recomView = this.recomView;
        if (recomView != null) {
            TxtPage page = currentPage;
            if (page != null && page.type == PAGE_RECOM) {
                PayableChapter chapter = this.currentChapter;
                if (chapter != null) {
                    TxtPage recomPage = currentPage;
                    recomView.bind(chapter.getBookId(), this.currentChapter.getChapterId(), recomPage.recomCount,
                            recomPage.recomIndex, isAdVip(), isChapterLocked(), chapterAdsCfg, readEndRecomCfg,
                            flipMode, true, stayAdHelper);
                }
            }
        }
    }

    public String getChapterName() {
        PayableChapter chapter = this.currentChapter;
        if (chapter != null) {
            return chapter.getChapterName();
        }
        return "";
    }

    /**
     * Cover and detail pages never have bookmarks. Otherwise the manager is asked about the
     * current page's offset range in the shelf chapter.
     */
    public boolean hasBookmark() {
        BookmarkManager bookmarkManager = this.bookmarkManager;
        if (bookmarkManager != null) {
            BookShelfItem item = bookShelfItem;
            if (item != null) {
                TxtPage page = currentPage;
                if (page != null) {
                    int type = page.type;
                    if (type != PAGE_COVER && type != PAGE_DETAIL) {
                        int chapterIndex = item.getChapterIndex();
                        TxtPage markPage = currentPage;
                        return bookmarkManager.hasBookmark(chapterIndex, markPage.displayOffset, markPage.endOffset);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hides the banner container, clears the recommendation ad and hides the chapter ad, then
     * redraws.
     */
    public void closeAllAds() {
        notifyBannerChange();
        triggerAdRefresh();
        closeChapterAd();
    }

    public TxtPage getCurrentPage() {
        return currentPage;
    }

    public boolean isOpened() {
        return chapterOpened;
    }

    /**
     * Drops the ad keyed at position from all three windows, since the same index may key ads in
     * more than one map.
     */
    public void removeAdPage(int position, int pageType) {
        if (currentPages == null) {
            return;
        }
        if (pageType == PAGE_AD) {
            HashMap<Integer, TxtPage> prevAdPages = this.prevAdPages;
            if (prevAdPages != null) {
                prevAdPages.remove(Integer.valueOf(position));
            }
            HashMap<Integer, TxtPage> currentAdPages = this.currentAdPages;
            if (currentAdPages != null) {
                currentAdPages.remove(Integer.valueOf(position));
            }
            HashMap<Integer, TxtPage> nextAdPages = this.nextAdPages;
            if (nextAdPages != null) {
                nextAdPages.remove(Integer.valueOf(position));
            }
        }
    }

    /**
     * @param type 要删除的页面类型
     */
    public void removePagesOfType(int type) {
        // Rebuilds the current list without the given type and renumbers the rest so index matches
        // position. The old list is left as it was.
        if (currentPages == null) {
            return;
        }
        List<TxtPage> filteredList = new ArrayList<>();
        // 跳过指定类型，其余页面重新编号
        int index = 0;
        for (int i = 0; i < currentPages.size(); i++) {
            TxtPage pageInfo = currentPages.get(i);
            if (pageInfo.type != type) {
                pageInfo.index = index;
                index++;
                filteredList.add(pageInfo);
            }
        }
        this.currentPages = filteredList;
    }

    public int getCurrentChapterId() {
        PayableChapter chapter = this.currentChapter;
        return chapter == null ? 0 : chapter.getChapterId();
    }

    /**
     * The key records which chapters this book has reported. The report includes content length,
     * read mode and whether the chapter was reported before.
     */
    public void reportChapterRead(int chapterId) {
        String key = bookShelfItem.getBookId() + ":" + chapterId;
        LinkedHashMap cache = shownAdCache;
        boolean containsKey = cache.containsKey(key);
        cache.put(key, Boolean.TRUE);
        int readMode = autoBuy ? 2 : 1;
        ReadReportApi.reportChapterRead(context, bookShelfItem.getBookId(), bookShelfItem.getBookName(), chapterId,
                false, currentChapter.getContent().length(), readMode, containsKey);
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public boolean isChapterLocked() {
        PayableChapter chapter = this.currentChapter;
        return chapter != null && chapter.isLocked();
    }

    /**
     * A paying page that had been locked is reopened, ads are resumed, and an ad page is left
     * while free time or ad-free state holds. Bookmarks are synced unless the chapter ad is full
     * screen.
     */
    public void onResume() {
        TxtPage page = currentPage;
        if (page != null && page.type == PAGE_PAYING && page.needsReload) {
            jumpChapter(currentChapter.getChapterId(), false);
        }
        onPageHidden();
        TxtPage shownPage = currentPage;
        if (shownPage != null && shownPage.type == PAGE_AD
                && (AdConfig.getInstance().isRewardFreePeriod() || AppContext.isAdFree())) {
            leaveAdPage();
            closeAllAds();
            postHideBanner();
        }
        if (bookmarkManager != null) {
            PageAdController chapterAdHelper = this.chapterAdHelper;
            if (chapterAdHelper != null && !chapterAdHelper.isFullScreen()) {
                bookmarkManager.syncBookmarks(context, bookShelfItem.getBookId());
            }
        }
    }

    /**
     * Saves position, history, word count and, when allowed, the cloud shelf. Nothing is saved in
     * running mode 2 or outside the reading activity.
     */
    public void saveReadProgress() {
        if (currentPage == null) {
            return;
        }
        ReadActivity activity = null;
        if (context instanceof ReadActivity) {
            activity = (ReadActivity) context;
        }
        if (activity == null) {
            return;
        }
        long jumpOnNewIntentTime = activity.getJumpOnNewIntentTime();
        long sinceJump = System.currentTimeMillis() - jumpOnNewIntentTime;
        long onCreateTime = activity.getOnCreateTime();
        long sinceCreate = System.currentTimeMillis() - onCreateTime;
        if (UserSettings.INSTANCE.getRunningMode() == 2) {
            return;
        }
        // The offset is saved only more than a second after creation and after any new intent. A
        // screen created 800 ms ago keeps the old offset.
        if ((jumpOnNewIntentTime == 0L || sinceJump > 1000L) && sinceCreate > 1000L) {
            bookShelfItem.setDisplayOffset(currentPage.displayOffset);
        }
        bookShelfItem.setOffsetType(1);
        ReadCallback readCallback = this.readCallback;
        if (readCallback != null && !readCallback.isLocalBook()) {
            BookReadHistoryItem historyItem = new BookReadHistoryItem();
            historyItem.bookId = bookShelfItem.getBookId();
            historyItem.bookName = bookShelfItem.getBookName();
            historyItem.chapterCount = bookShelfItem.getChapterCount();
            historyItem.bookCover = bookShelfItem.getBookCover();
            historyItem.source = bookShelfItem.getSource();
            historyItem.chapterIndex = bookShelfItem.getChapterIndex();
            historyItem.displayOffset = bookShelfItem.getDisplayOffset();
            historyItem.lastReadTime = "" + System.currentTimeMillis();
            historyItem.author = bookShelfItem.getAuthor();
            historyItem.copyrightName = bookShelfItem.getCopyrightName();
            historyItem.tips = bookShelfItem.getTips();
            historyItem.readCount = bookShelfItem.getReadCount();
            historyItem.pushState = ReadSettingManager.getInstance().pushState;
            YYLog.logE("pushState",
                    "readActivity \u66f4\u65b0\u6d4f\u89c8\u5386\u53f2\u6570\u636e\u5e93 \u901a\u77e5\u72b6\u6001== "
                    + ReadSettingManager.getInstance().pushState);
            DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
                @Override
                public void run() {
                    AppDatabase.getInstance().bookReadHistoryDao().insert(historyItem);
                }
            });
        }
        PayableChapter chapter = this.currentChapter;
        if (chapter != null) {
            bookShelfItem.setChapterName(chapter.getChapterName());
        }
        BookShelfManager.getInstance().updateBook(bookShelfItem);
        BookReadWords words = new BookReadWords(bookShelfItem.getBookId(), bookShelfItem.getBookName(),
                activity.mBookReadWords);
        bookWordsEngine.save(words);
        // The cloud shelf is updated only for cloud progress or when the valid chapter count is
        // above 4.
        if (!activity.isCloudyBookProgress && activity.getThisValidChapterNo() <= 4) {
            return;
        }
        CloudyBookReportBean bean = new CloudyBookReportBean(bookShelfItem);
        CloudyBookShelfApi.instance()
                .updateCloudyShelf(context, bean, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(),
                        bookShelfItem.getDisplayOffset(), Util.Time.millis2String(System.currentTimeMillis()),
                        bookShelfItem.getSource(), new ApiListener() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                if (response.getCode() != 0) {
                                    return;
                                }
                                UserSession.markCloudSynced(ReadPageController.this.bookShelfItem.getBookId());
                            }

                            @Override
                            public void onFailure(int code, String message) {}
                        });
    }

    public int getFlipDuration() {
        return flipDuration;
    }

    public void recordChapterCount(int chapterId, int chapterCount) {
        bookReadStats.record(chapterId, chapterCount);
    }

    public int getFlipModeValue() {
        return flipMode;
    }

    public boolean dispatchTouch(MotionEvent event) {
        return pagingLayout.dispatchTouchEvent(event);
    }

    /**
     * Draws only the current page, without neighbour prefetch or slot reuse, for callers that need
     * a plain redraw.
     */
    public void drawSimplePage(PageSlot bitmapView) {
        bitmapView.setFlipVersion(bitmapCounter.getAndIncrement());
        int ringCursor = pageView.getBitmapRingCursor();
        pageDirty = false;
        TxtPage page = currentPage;
        if (page == null) {
            TxtPage emptyPage = new TxtPage();
            currentPage = emptyPage;
            emptyPage.type = PAGE_TEXT;
            drawBitmapPage(new PageAndChapter(emptyPage, currentChapter), bitmapView, ringCursor, true, false, false);
            return;
        }
        if (firstPageType == 0) {
            firstPageType = page.type;
        }
        boolean isAdVip = page.type == PAGE_RECOM ? isAdVip() : false;
        moveTranslate(currentPage.type, 0.0F, 0.0F);
        drawBitmapPage(new PageAndChapter(currentPage, currentChapter), bitmapView, ringCursor, true, isAdVip, false);
    }

    /**
     * Opens the last chapter. The offset is -1 when volumeUpFlag is set and 0 otherwise.
     */
    public void reopenLastChapter() {
        int index = volumeUpFlag ? -1 : 0;
        this.coverTheme = 6;
        openChapter(this.lastChapterId, index, 0, null, false, false);
    }

    /**
     * Resets ad placements and drops a next window with one page or fewer, so the next chapter is
     * paged again, then redraws.
     */
    public void refreshPageView() {
        resetPageState();
        if (pageView == null) {
            return;
        }
        List<TxtPage> nextPages = this.nextPages;
        if (nextPages != null && nextPages.size() <= 1) {
            this.nextPages = null;
            this.nextChapter = null;
            this.nextAdPages = new HashMap<>();
        }
        pageView.prepareBitmaps();
        if (this.pageView.getVisibility() != View.VISIBLE) {
            this.pageView.setVisibility(View.VISIBLE);
        }
        pageView.refreshPage();
    }

    public void bringHeaderToFront() {
        if (flipMode == 4) {
            leftImage.bringToFront();
            rightImage.bringToFront();
        }
    }

    /**
     * Runs the ad close that onAdPageDismissed put off, once the reader is on a non-ad page.
     */
    public void applyPendingAdClose() {
        if (!chapterRead) {
            return;
        }
        chapterRead = false;
        closeAllAds();
        postHideBanner();
    }

    /**
     * Clears the lists in place, releases ads and the engine, and nulls state. Synchronized so a
     * background load or draw is not halfway through.
     */
    public synchronized void release(boolean sameBook) {
        try {
            clearList(currentPages);
            clearList(nextPages);
            clearList(prevPages);
            releaseResources(sameBook);
            if (txtEngine != null) {
                txtEngine.release();
                txtEngine = null;
            }
            currentChapter = null;
            prevChapter = null;
            nextChapter = null;
            currentPages = null;
            nextPages = null;
            prevPages = null;
            prevAdPages = null;
            currentAdPages = null;
            nextAdPages = null;
            currentPage = null;
            pageView = null;
            pagingLayout = null;
            contentLayout = null;
            coverView = null;
            BookDetailView bookDetailView = this.bookDetailView;
            if (bookDetailView != null) {
                bookDetailView.release();
                this.bookDetailView = null;
            }
            HashMap<Integer, View> map = pageViewMap;
            if (map != null) {
                map.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAdPage() {
        TxtPage page = currentPage;
        if (page != null) {
            int type = page.type;
            if (type == PAGE_AD || type == PAGE_SCREEN_AD) {
                return true;
            }
        }
        return false;
    }

    public boolean isDetailPage() {
        TxtPage page = currentPage;
        return page != null && page.type == PAGE_DETAIL;
    }

    public boolean isScreenAdPage() {
        TxtPage page = currentPage;
        return page != null && page.type == PAGE_SCREEN_AD;
    }

    /**
     * Records the chapter as the last one and passes the chapter list to the gate checker.
     */
    public void setNewReadInfo(List<ChapterInfo> chapterInfoList, int chapterId, int count, boolean showAd) {
        if (this.bookShelfItem == null) {
            return;
        }
        lastChapterId = chapterId;
        ReadGateChecker.getInstance().setChapterList(chapterInfoList, this.bookShelfItem.getBookId(), chapterId, count,
                showAd);
    }

    /**
     * Returns the header height used as the speech offset.
     */
    public int getSpeechOffsetValue() {
        return txtEngine.getHeaderHeight();
    }

    /** Line height of the text; scroll mode moves by it. */
    public int getLineHeight() {
        return txtEngine.getLineHeight();
    }

    /**
     * Stores the config and persists it.
     */
    public void setChapterAdsCfg(ChapterReadState chapterAdsCfg) {
        this.chapterAdsCfg = chapterAdsCfg;
        UserSession.setChapterAdsCfg(chapterAdsCfg);
    }

    /**
     * Redraws the page so the new count appears.
     */
    public void setChapterCount(int count) {
        adCount = count;
        if (txtEngine != null) {
            txtEngine.setChapterCount(count);
        }
        PageView pageView = this.pageView;
        if (pageView != null) {
            pageView.prepareBitmaps();
            this.pageView.pauseAnimation();
            this.pageView.redrawPage(true);
        }
    }

    public BookmarkManager getBookmarkManager() {
        return this.bookmarkManager;
    }

    public void setCoinVipCfg(CoinExchangeConfig coinVipCfg) {
        PageAdController chapterAdHelper = this.chapterAdHelper;
        if (chapterAdHelper != null) {
            chapterAdHelper.setCoinVipConfig(coinVipCfg);
        }
    }

    /**
     * Returns the first text or recommendation page whose range, from display offset through the
     * end of its last line, holds the offset. The index is looked up in currentPages through
     * pageAt, and page 0 is the fallback.
     */
    public TxtPage findPageByOffset(List<TxtPage> pages, int naturalOffset) {
        List<TxtPage> list = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < pages.size(); i++) {
            TxtPage page = pages.get(i);
            int type = page.type;
            if (type == PAGE_TEXT || type == PAGE_RECOM) {
                list.add(page);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            TxtPage page = list.get(i);
            List<TxtLine> lines = page.lines;
            if (lines != null && lines.size() > 0) {
                TxtLine lastLine = page.lines.get(page.lines.size() - 1);
                if (naturalOffset >= page.displayOffset && naturalOffset <= lastLine.offset + lastLine.text.length()) {
                    index = page.index;
                    break;
                }
            }
        }
        return pageAt(index);
    }

    /**
     * Applies colours and skin to the engine and every overlay, then redraws. In mode 4 with
     * parchment the content gets the parchment background, and at night the paging layout's mask
     * is shown.
     */
    public void applyTheme(int barBgColor, int bgColor, int textColor, boolean night, boolean parchment, int skinTheme) {
        try {
            pageView.prepareBitmaps();
            txtEngine.setTheme(barBgColor, bgColor, textColor, night, parchment);
            contentLayout.setBackgroundColor(txtEngine.getBgColor());
            coverView.setSkinTheme(skinTheme, flipMode).setBook(bookShelfItem, flipMode);
            bookDetailView.setSkinTheme(skinTheme, flipMode);
            pageAdController.setSkinTheme(skinTheme);
            chapterAdHelper.applyTheme(skinTheme, textColor);
            payingView.setSkinTheme(skinTheme);
            recomView.applyTheme(skinTheme, bgColor, barBgColor, textColor, night);
            if (parchment && flipMode == 4) {
                contentLayout.setBackgroundResource(com.evveza.adreader.R.drawable.parchment);
            }
            pageView.refreshPage();
            if (night) {
                pagingLayout.findViewById(com.evveza.adreader.R.id.screen_mask).setVisibility(View.VISIBLE);
            } else {
                pagingLayout.findViewById(com.evveza.adreader.R.id.screen_mask).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getNextChapterIdValue() {
        return chapterNo(currentChapter);
    }

    public void setFlipDuration(int duration) {
        if (duration > 0) {
            flipDuration = duration;
        }
    }

    /**
     * 返回下一个章节ID
     */
    public int chapterNo(PayableChapter chapter) {
        // A stored next id is used directly. Otherwise the chapter list is searched, and a missing
        // entry gives 0.
        if (chapter == null) {
            return 0;
        }
        if (chapter.getNextChapterId() > 0) {
            return chapter.getNextChapterId();
        }
        ChapterInfo chapterInfo = readCallback.getChapterInfoFromList(chapter.getBookId(), chapter.getChapterId());
        if (chapterInfo == null) {
            return 0;
        }
        return chapter.resolveNextChapterId(context, chapterInfo.getNextChapterId());
    }

    /**
     * Mode 4 resets ads, hides the banner and uses the parchment or plain background. Mode 2
     * resets ads when a page exists. All modes resize the views and redraw.
     */
    public void setFlipMode(int mode, int skinTheme) {
        this.flipMode = mode;
        pageView.setFlipMode(mode);
        BookDetailView bookDetailView = this.bookDetailView;
        if (bookDetailView != null) {
            bookDetailView.setFlipMode(flipMode, skinTheme);
        }
        if (mode == 4) {
            resetPageState();
            postHideBanner();
            if (txtEngine.isParchment()) {
                contentLayout.setBackgroundResource(com.evveza.adreader.R.drawable.parchment);
            } else {
                contentLayout.setBackgroundColor(txtEngine.getBgColor());
            }
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
        } else {
            if (mode == 2 && currentPage != null) {
                resetPageState();
            }
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }
        updateViewHeights();
        chapterAdHelper.applySkinTheme(skinTheme);
        pageView.refreshPage();
    }

    /**
     * A missing font file resets the saved font type to 0 and stops. Otherwise it reflows like
     * setTextSize, using the saved font size.
     */
    public void setFontType(int fontType) {
        File fontFile;
        if (fontType != 0) {
            fontFile = FontManager.getFontFile(fontType);
            if (fontFile == null || !fontFile.exists()) {
                ServiceLocator.INSTANCE.get(ReadSettingConf.class).setFontType(0);
                return;
            }
        } else {
            fontFile = null;
        }
        ReadSettingInfo readSetting = ReadSettingManager.getInstance().getReadSetting();
        if (readSetting == null) {
            return;
        }
        resetPageState();
        pageView.prepareBitmaps();
        txtEngine.setFont(fontFile);
        txtEngine.setTextSize(readSetting.getFontSize());
        prevPages = null;
        prevAdPages = new HashMap<>();
        nextPages = null;
        nextAdPages = new HashMap<>();
        if (pageStatus == STATUS_TWO && currentPage != null && bookShelfItem != null) {
            int oldPageIndex = currentPage.index;
            int oldType = currentPage.type;
            if (currentPage.needsReload) {
                currentChapter.setLockInfo(null);
            }
            currentPage = buildCurrentPage(false, false, bookShelfItem.getChapterIndex(), currentPage.displayOffset,
                    currentChapter.getPayInfo());
            if (currentPage != null) {
                if (currentPage.index >= currentPages.size()) {
                    currentPage.index = currentPages.size() - 1;
                }
                currentPage = currentPages.get(currentPage.index);
                if (oldType == PAGE_AD) {
                    TxtPage adPage = currentAdPages.remove(Integer.valueOf(oldPageIndex));
                    if (adPage != null) {
                        adPage.index = currentPage.index;
                        adPage.displayOffset = currentPage.displayOffset;
                        currentAdPages.put(currentPage.index, adPage);
                        currentPage = adPage;
                    }
                }
                if (oldPageIndex == 1 && currentPage.index == 0 && currentPages.size() > 1) {
                    currentPage = currentPages.get(1);
                }
            }
        }
        if (currentPage != null) {
            pageView.refreshPage();
        }
    }

    /**
     * Reflows like setTextSize, without clearing lock info.
     */
    public void setFontSize(float value) {
        textSize = (int) value;
        resetPageState();
        pageView.prepareBitmaps();
        txtEngine.setFontSize(value);
        prevPages = null;
        prevAdPages = new HashMap<>();
        nextPages = null;
        nextAdPages = new HashMap<>();
        if (pageStatus == STATUS_TWO && currentPage != null && bookShelfItem != null) {
            int oldPageIndex = currentPage.index;
            int oldType = currentPage.type;
            currentPage = buildCurrentPage(false, false, bookShelfItem.getChapterIndex(), currentPage.displayOffset,
                    currentChapter.getPayInfo());
            if (currentPage != null) {
                if (currentPage.index >= currentPages.size()) {
                    currentPage.index = currentPages.size() - 1;
                }
                currentPage = currentPages.get(currentPage.index);
                if (oldType == PAGE_AD) {
                    TxtPage adPage = currentAdPages.remove(Integer.valueOf(oldPageIndex));
                    if (adPage != null) {
                        adPage.index = currentPage.index;
                        adPage.displayOffset = currentPage.displayOffset;
                        currentAdPages.put(currentPage.index, adPage);
                        currentPage = adPage;
                    }
                }
                if (oldPageIndex == 1 && currentPage.index == 0 && currentPages.size() > 1) {
                    currentPage = currentPages.get(1);
                }
            }
        }
        if (currentPage != null) {
            pageView.refreshPage();
        }
    }

    /**
     * What auto paging meets on the current page: 0 a page it simply turns, 1 an ad page, 2 a
     * locked chapter (paying page or the chapter gate), 3 the last page of the book.
     */
    public int getAutoPageState() {
        TxtPage page = currentPage;
        if (page == null) {
            return 0;
        }
        // Locking is checked before the end of the book, so a locked last page gives 2.
        if (page.type == PAGE_PAYING || ReadGateChecker.getInstance().isBlocked()) {
            return 2;
        }
        if (isAtChapterEnd() && !hasNextChapter()) {
            return 3;
        }
        if (page.type == PAGE_AD || page.type == PAGE_SCREEN_AD) {
            return 1;
        }
        return 0;
    }

    /** Auto paging passes an ad page (it counts as shown); true when paging goes on. */
    public boolean handleAutoPage(int state) {
        TxtPage page = currentPage;
        if (state == 1 && page != null) {
            page.adShown = true;
            return true;
        }
        return false;
    }

    /** True when auto paging has to stop: the chapter is locked or the book has ended. */
    public boolean stopAutoPage() {
        int state = getAutoPageState();
        return state == 2 || state == 3;
    }

    /** Whether the reading screen's auto paging runs (states 1 and 2 of its auto page view). */
    public boolean isAutoPaging() {
        if (!(context instanceof ReadActivity)) {
            return false;
        }
        AutoPageView autoPageView = ReadActivity.getAutoPageView((ReadActivity) context);
        return autoPageView != null && (autoPageView.getState() == AutoPageView.STATE_RUNNING || autoPageView.getState() == AutoPageView.STATE_PAUSED);
    }

    /** The reading screen pauses: the banner ad pauses with it. */
    public void pause() {
        BannerAdController bannerAdController = this.bannerAdController;
        if (bannerAdController != null) {
            bannerAdController.onPause();
        }
    }

    /** The user signed in today: the pages that offer signing in are drawn again. */
    public void refreshSignState() {
        refreshRecommendView();
        refreshPageView();
    }

    /**
     * The reading position changes from outside (the screen is opened again): the pages held for
     * the old position are let go, so nothing saves it and the next open starts from the shelf
     * item's chapter.
     */
    public void reloadPosition() {
        if (bookShelfItem == null) {
            return;
        }
        currentPage = null;
        previousPage = null;
        // The cache points at the shelf chapter, so cancelPage sees no crossing.
        chapterIndexCache = bookShelfItem.getChapterIndex();
    }

    /**
     * The line spacing (a multiple of the text size); the pages are laid out again in the saved
     * font and size.
     */
    public void setLineSpacing(float value) {
        txtEngine.setLineSpacing(value);
        setFontType(ServiceLocator.INSTANCE.get(ReadSettingConf.class).getFontType());
    }

    /**
     * Decides whether chapters load without pay info or network; the subclass supplies it.
     */
    public abstract boolean isChapterCached(int chapterId);

    /**
     * A page paired with the chapter it belongs to, for drawing pages across a chapter boundary.
     */
    public static class PageAndChapter {
        public TxtPage page;
        public PayableChapter chapter;

        public PageAndChapter(TxtPage page, PayableChapter chapter) {
            this.page = page;
            this.chapter = chapter;
        }
    }

    /**
     * Result of loadChapter; curPageIndex is the engine's page index for the requested offset.
     */
    public static class ChapterLoadResult {
        public PayableChapter chapter;
        public List<TxtPage> pageList;
        public int curPageIndex;

        public ChapterLoadResult(PayableChapter chapter, List<TxtPage> pageList, int curPageIndex) {
            this.chapter = chapter;
            this.pageList = pageList;
            this.curPageIndex = curPageIndex;
        }
    }

    /**
     * Whether a chapter load produced pages, and the chapter id it tried.
     */
    public static class LoadResult {
        public boolean success;
        public int chapterId;

        public LoadResult(boolean isSuccess, int chapterId) {
            this.success = isSuccess;
            this.chapterId = chapterId;
        }
    }

    public interface ReadModeConsts {
        int MODE_NONE = 0;
        int MODE_TWO = 2;
        int MODE_ONE = 1;
    }
}
