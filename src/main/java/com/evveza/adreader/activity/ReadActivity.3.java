package com.evveza.adreader.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.res.ResourcesCompat;
import com.evveza.ad.reader.bean.WaBaoCfg;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.cash.BenefitStyleBean;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookProgress;
import com.evveza.adreader.bean.read.NewUserExitCfg;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.CloudyBookShelfApi;
import com.evveza.adreader.service.api.ShelfApi;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.CatalogGestureLayout;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.dlg.ListenVideoAgainDlg;
import com.evveza.adreader.view.dlg.ReadAddBookDialog;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.Util;
import java.util.HashMap;
import java.util.List;

import ad.popup.RewardCache;
import app.reader.bean.ReadIntroCfg;
import app.reader.bean.ReadTimeCfg;
import app.ad.model.ControlParams;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import module.reader.app.common.event.ScreenRefreshEvent;
import module.reader.app.common.event.WaBaoCfgEvent;
import module.reader.app.common.shelf.BookShelfManager;
import app.bookstore.exchange.ReadSettingManager;
import module.reader.app.read.page.catalog.ChapterListHelper;
import module.reader.app.read.page.chapter.BookChapterData;
import module.reader.app.read.page.chapter.control.ChapterLoader;
import module.reader.app.read.page.chapter.control.ReadPageCallback;
import app.reader.page.controller.ReadPageController;
import module.reader.app.read.page.exit.NewUserExitHelper;
import module.reader.app.read.page.exit.ReadPageListener;
import module.reader.app.read.page.info.ReadPageInfo;
import module.reader.app.read.sheet.ReadSheetHelper;
import app.reader.constants.JsonUtils;
import app.reader.constants.ResourceUtil;
import app.reader.core.util.image.ImageLoader;
import app.reader.core.view.ToastUtil2;
import app.reader.dialog.ListenPermissionDialog;
import app.reader.dialog.ProgressJumpDialog;
import module.reader.app.view.dialog.shelf.AddBookDialogHelper;
import app.pay.event.PayFlow;
import app.cache.UserSettings;

import org.greenrobot.eventbus.EventBus;

public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener, ReadPageCallback, PayFlow.BuySucceedListener, CoverView.CoverListener, ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.AwardListener, ReadNewUserQuitSheetFragment.QuitListener, ReadPageListener.EventListener, ReadSheetHelper.SheetListener, ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreListener, ShareDialog.ShareListener, GuideRechargeVipDialog.RechargeListener, PullActView, BenefitApi {
    private static final String TAG = "ReadActivity";
    private static final int REQUEST_CODE = 11;
    private View bottomBarView;
    private ImageView backButton;
    private List<NewUserExitCfg.ListBeanX.ListBean> exitBenefitList;
    private TextView chapterTab;
    private TextView ignoreAdContentTv;
    private NewUserExitHelper newUserExitHelper;
    private ImageView loadingImage;
    private ListenPermissionDialog loadingDialog;
    private int lastChapterIndex;
    private long lastReadTime;
    private AutoPageView autoPageView;
    private ProgressJumpDialog chapterJumpDlg;
    private String bookIdTemp;
    private boolean fullScreenRead;
    private PayingView payingView;
    private boolean isAutoRead2;
    public ImageView floatImage;
    private ChapterListHelper chapterListHelper;
    private ReadPageController readController;
    public ReadTimeTaskProcessView readTimeTaskView;
    public int couldSendTts;
    public ListenVideoAgainDlg listenVideoAgainDialog;
    private BookChapterData bookChapterData;
    public boolean mIsTmpBook;
    private View overlayView;
    private boolean isPageReady;
    private CatalogGestureLayout catalogLayout;
    private BookShelfItem bookShelfItem;
    public AppCompatImageButton menuButton;
    private FrameLayout adContainer;
    private TextView bottomTextView;
    private ImageView closeButton;
    private ChapterLoader chapterLoader2;
    private boolean isFirstEnter = true;
    private boolean isPendingQuit = false;
    public int mThisReadTime = 0;
    private int defaultSkinTheme = 2;
    public boolean isCloudyBookProgress = false;
    private boolean isAddBookPrompted = false;
    private boolean isAutoPageShowing = false;

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only REQUEST_CODE messages hide the menu, and only while the content view still
            // exists.
            if (msg.what == REQUEST_CODE) {
                if (getContentView(ReadActivity.this) != null) {
                    setMenuVisible(ReadActivity.this, View.GONE);
                }
            }
        }
    };
    public boolean isAutoHideEnabled = true;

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
                if (chapterLoader2 != null) {
                    chapterLoader2.load();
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
    public static long setLastReadTime(ReadActivity $this, long j) {
        $this.lastReadTime = j;
        return j;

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
                refreshReadState2(ReadActivity.this);
            }

            @Override
            public void onFailure(int code, String msg) {
                setAutoPageShowing(ReadActivity.this, true);
                invokeResetState(ReadActivity.this);
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    try {
                        CloudyBookProgress cache = (CloudyBookProgress) JsonUtils.fromJson(response.getData(), CloudyBookProgress.class);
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
                        invokeResetState(ReadActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setAutoPageShowing(ReadActivity.this, true);
                        invokeResetState(ReadActivity.this);
                    }
                } else {
                    setAutoPageShowing(ReadActivity.this, true);
                    invokeResetState(ReadActivity.this);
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

    public static ProgressJumpDialog setPagingHelper(ReadActivity $this, ProgressJumpDialog pagingHelper) {
        $this.chapterJumpDlg = pagingHelper;
        return pagingHelper;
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


    public static boolean setPendingQuit(ReadActivity $this, boolean pendingQuit) {
        $this.isPendingQuit = pendingQuit;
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

    public static void triggerUnlockDialog(ReadActivity $this, int unlockMinute, int style, boolean delayed_return) {
        $this.showUnlockDialog(unlockMinute, style, delayed_return);
    }

    private ReadPageInfo getReadPageInfo() {
        if (readController != null) {
            return readController.buildPageReport();
        }
        return null;
    }

    private void onBenefitClick(View view) {
        // With no network the benefit page is not opened, and only a toast is shown.
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(ReadActivity.this, R.string.http_error, 0);
            return;
        }
        BenefitActivity2.startBenefitActivity(this, StatTracker.getInstance().
                build(null, "63-1-2"
                        , bookShelfItem != null ? String.valueOf(bookShelfItem.getBookId()) : ""
                        , new HashMap<>())
        );
        // The widget is hidden and any pending auto-hide message is removed so the handler cannot
        // change the menu after leaving for the benefit page.
        setWidgetVisibility(View.GONE);
        uiHandler.removeMessages(REQUEST_CODE);
        StatTracker.getInstance().track("63-1-2", "click", new HashMap<>());
    }

    private void onScreenRefresh() {
        // Refresh events are posted only while the current page is of type 2; on any other page,
        // or with no controller, nothing is sent.
        if (readController == null || readController.getCurrentPage() == null || !(readController.getCurrentPage().pageType == 2)) {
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
                                    setMenuState(ReadActivity.this, false);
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

    public static ListenPermissionDialog getPageAdHelper(ReadActivity $this) {
        return $this.loadingDialog;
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

}
