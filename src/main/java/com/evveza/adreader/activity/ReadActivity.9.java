package com.evveza.adreader.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.bean.read.NewUserExitCfg;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.CountdownLayerDialog;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.daily.FloatDialogController;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.GuideView;
import com.evveza.adreader.ui.read.readPage.MarkView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PageView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.base.YYBottomSheetDialogFragment;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import com.evveza.common.util.Util;
import com.evveza.data.database.model.BookReadHistoryItem;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import ad.popup.AdCacheManager;
import ad.popup.AdConfig;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import lib.app.reader.config.NotificationUtil;
import app.reader.constants.ReaderConstants;
import lib.app.reader.config.UserIdentity;
import lib.app.reader.config.block.BlockConfigManager;
import lib.app.reader.data.event.FontChangeEvent;
import lib.app.reader.data.event.ScreenAdRefreshEvent;
import lib.app.reader.data.shelf.BookShelfManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import lib.app.reader.page.core.ReadPushState;
import lib.app.reader.page.core.helper.AdResponse;
import lib.app.reader.page.core.helper.NewUserExitHelper;
import lib.app.reader.page.core.loader.PageLoader;
import lib.app.reader.page.core.loader.control.PageControllerListener;
import app.reader.page.controller.ReadPageController;
import lib.app.reader.page.presenter.ReadPagePresenter;
import app.reader.core.view.ToastUtil2;
import app.pay.event.PayFlow;
import app.cache.UserSettings;
import lib.app.settings.model.ReadFontItem;
import app.conf.PhoneDailyReadTime;
import app.conf.ReadConfig;
import app.conf.ReadFontCfg;
import app.conf.ReadSettingConf;
import app.conf.ReadTimeUtil;
import app.base.service.ServiceLocator;
import sdk.task.core.executor.AsyncExecutor;
import lib.core.task.result.AsyncTask2;

public class ReadActivity extends BaseActivity
        implements ReadMenu.ReadMenuListener, PageControllerListener, PayFlow.BuySucceedListener, CoverView.CoverListener,
        ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.AwardListener, ReadNewUserQuitSheetFragment.QuitListener, AdResponse.Listener,
        ReadPagePresenter.Callback, ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreAdListener, ShareDialog.ShareListener,
        GuideRechargeVipDialog.RechargeListener, PullActView, BenefitApi {
    private static final String TAG = "ReadActivity";
    private NewUserExitHelper newUserExitHelper;
    private ImageView loadingImage;
    private DLBookService.ServiceBinder downloadService;
    private String startType;
    private boolean userMatched;
    private String recordedUserId;
    private PageView pageView;
    private UserReadCfg.CountdownLayerBean countdownLayer;
    public boolean needRefresh;
    private boolean isAdShowing2;
    private ReadPageController readController;
    private String adExtra;
    public ReadTimeTaskProcessView readTimeTaskView;
    private PageLoader bookChapterData;
    private MarkView markView;
    public boolean mIsTmpBook;
    private boolean isAutoRead2;
    private TextView chapterTabTv;
    private BookShelfItem bookShelfItem;
    private ReadMenu readMenu;
    private GuideView guideView;
    private TextView markTabTv;
    public FloatDialogController floatDialogController;
    private String pendingSource;
    private int pendingCount;
    private int flipCount = 0;
    private boolean isBookDetailOpening = false;
    private boolean isAutoPageShowing = false;
    public boolean isAdEnabled = true;

    // 音量键翻页，返回是否已处理
    private boolean handleVolumeKey(int keyCode) {
        // Only key codes 24 and 25 are handled. Every other key returns false so the system can
        // process it.
        if (keyCode != 25 && keyCode != 24) {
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
            stopAutoRead();
            return false;
        }
        // 24 turns back and 25 turns forward. The inner true return cannot be reached after the
        // first check.
        if (keyCode != 24) {
            if (keyCode != 25) {
                return true;
            }
            readController.nextPage(true);
            onPageTurned();
            return true;
        }
        readController.prevPage();
        onPageTurned();
        return true;
    }

    /**
     * Static accessors give outside code access to private fields. They have no side effects
     * beyond the get or set.
     */
    public static DLBookService.ServiceBinder getBookService(ReadActivity readActivity) {
        return readActivity.downloadService;
    }

    // 首次进入时跳过，之后再回到阅读页时检查到期弹窗
    private void showEndDialogIfNeeded() {
        // isAdEnabled starts true, so the first call only clears it. Later calls then check for
        // the resume dialog.
        if (isAdEnabled) {
            isAdEnabled = false;
            return;
        }
        int dialogType = AdCacheManager.getInstance().getResumeDialogType();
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
    public static DLBookService.ServiceBinder setBookService(ReadActivity readActivity, DLBookService.ServiceBinder binder) {
        readActivity.downloadService = binder;
        return binder;
    }

    private void showCloseAdDialog(int adSite, int from) {
        // The ignore-ad sheet is offered only without ad-free rights and when the block config is
        // absent or allows it. Otherwise the ad is closed straight away.
        if (!readController.chapterAdHelper.hasAdFreeRights()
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

    private void postOpenSource(String from) {
        // Posted to the page view so it runs after the view's pending layout work.
        pageView.post(() -> handleOpenSource(from));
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
            window.addFlags(67108864);
            window.addFlags(134217728);
        }
    }

    public static boolean isStarted(ReadActivity readActivity) {
        // Returns the book-detail-opening flag despite the method name.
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
            pushState = 1;
        }
        ReadPushState.getInstance().bookPushState = pushState;
        boolean notificationEnabled = NotificationUtil.isNotificationEnabled(EvveZaApplication.getContext());
        boolean userAgreePush = DefaultKV.getInstance(EvveZaApplication.getContext())
                .getValue("key_user_agree_push", Boolean.FALSE).booleanValue();
        // When push was not just enabled and the current state is not already 1, a temporary book
        // (mIsTmpBook) forces 0. Otherwise the book state, the system notification switch and the
        // user's consent decide alone.
        int pushEnabled = (!ReadPushState.getInstance().pushJustEnabled && ReadPushState.getInstance().pushEnabled != 1
                ? pushState == 1 && notificationEnabled && userAgreePush && !mIsTmpBook
                : pushState == 1 && notificationEnabled && userAgreePush) ? 1 : 0;
        ReadPushState.getInstance().pushEnabled = pushEnabled;
        YYLog.logE("pushState",
                "阅读页查询当前书籍通知状态 == " + pushState
                + "    设置通知开关状态 == " + notificationEnabled
                + "    用户是否已经同意打开push == " + userAgreePush
                + "    是否在书架 == " + !mIsTmpBook);
        // Pages and bookmarks are refreshed so they pick up the new push state.
        PageLoader pageLoader = this.bookChapterData;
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
                ToastUtil2.show(this, "已开启更新通知", 0);
            }
        }
    }

    private void reportReadEvent59() {
        AdConfig.getInstance().showScene(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 59);
    }

    public static void refreshFromActivity(ReadActivity readActivity) {
        readActivity.onBookDetailClick();
    }

    private boolean showCountdownLayerDialog() {
        if (!ReadTimeUtil.isEnabled()) {
            return false;
        }
        UserReadCfg.CountdownLayerBean bean = this.countdownLayer;
        // An id of 0 means there is no countdown layer to show.
        if (bean != null && bean.getId() != 0) {
            // 今天已展示过
            if (Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
                    .equals(ServiceLocator.INSTANCE.get(PhoneDailyReadTime.class).getRecordDate())) {
                return false;
            }
            // Shown only after the user has flipped at least readAge pages.
            if (flipCount < this.countdownLayer.getReadAge()) {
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
        if (controller != null && controller.getCurrentPage() != null && readController.getCurrentPage().pageType == 2) {
            YYLog.logE("ScreenReadTime", "插屏刷新  当前在插屏页面1 == ");
            EventBus.getDefault().post(new ScreenAdRefreshEvent());
        } else {
            YYLog.logE("ScreenReadTime", "插屏刷新  当前没在插屏页面1 == ");
        }
    }

    private void reportReadEvent61() {
        AdConfig.getInstance().preloadScene(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 61);
    }

    public static PageView getPageView(ReadActivity readActivity) {
        return readActivity.pageView;
    }

    private void showPendingDialog() {
        int dialogType = AdCacheManager.getInstance().getEnterDialogType();
        YYLog.logD("EndDlgTag", "dialogType: " + dialogType);
        if (dialogType == 0) {
            return;
        }
        YYLog.logD("EndDlgTag", "进入阅读页，当前满足到期弹窗: ");
        // Same 60 ms delay as the resume path, but the enter dialog type goes to applyPagingMode.
        AsyncExecutor.runDelayed(Dispatcher.MAIN, () -> applyPagingMode(dialogType), 60L);
    }

    private void showAdCloseDialogSite2() {
        requestUserReadConfig(2);
    }

    private void reportReadEvent48() {
        AdConfig.getInstance().showScene(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 48);
    }

    public static MarkView getMarkView(ReadActivity readActivity) {
        return readActivity.markView;
    }

    // 当前字体为会员字体且会员已过期时切回系统字体
    private void checkVipFont() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        int font = locator.get(ReadSettingConf.class).getFont();
        List<ReadFontItem> list = locator.get(ReadFontCfg.class).getFontList();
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
                    ToastUtil2.show(this, "vip已到期，切换为系统字体", 0);
                    ServiceLocator.INSTANCE.get(ReadSettingConf.class).setFont(0);
                    EventBus.getDefault().post(new FontChangeEvent(0, 0));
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
            controller.setFont(font);
        }
        ReadMenu menu = readMenu;
        if (menu != null) {
            menu.setFont(font);
        }
        ServiceLocator.INSTANCE.get(ReadSettingConf.class).setFont(font);
        HashMap map = new HashMap<>();
        map.put("type", "" + font);
        map.put("action", "1");
        StatTracker.getInstance().report("12-69-4", "click", StatTracker.getInstance().buildParams(font, adExtra, map));
    }

    private void reportReadEvent78() {
        AdConfig.getInstance().preloadScene(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 78);
    }

    public static PageLoader getPageLoader(ReadActivity readActivity) {
        return readActivity.bookChapterData;
    }

    private void scheduleAdCheck() {
        // The 1.1 s delay lets entry dialogs appear first, so the checks in tryShowAdDialog see
        // them.
        AsyncExecutor.runDelayed(Dispatcher.MAIN, () -> tryShowAdDialog(), 1100L);
    }

    private void reportReadEvent49() {
        AdConfig.getInstance().showScene(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 49);
    }

    public static TextView getTitleView(ReadActivity readActivity) {
        return readActivity.chapterTabTv;
    }

    private void maybeShowNewAwardConfig() {
        long time = DefaultKV.getInstance(EvveZaApplication.getContext())
                .getValue("key_pull_act_new_book_dlg_time", 0L).longValue();
        // 距上次展示不足 24 小时
        if (System.currentTimeMillis() - time < 86400000L) {
            int bookId = ServiceLocator.INSTANCE.get(ReadConfig.class).getLastBookId();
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
        AdConfig.getInstance().preloadScene(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 64);
    }

    public static TextView getSubtitleView(ReadActivity readActivity) {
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
        AdConfig.getInstance().showScene(this, bookShelfItem.getBookId(), bookShelfItem.getChapterIndex(), 24);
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
}
