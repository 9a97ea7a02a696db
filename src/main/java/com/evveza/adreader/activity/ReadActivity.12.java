package com.evveza.adreader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.adreader.service.readwords.BookReadWordsEngine;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.CoinExcDialog;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.MarkView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PageView;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.view.ContainerView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.ViewPager.YYViewPager;
import com.evveza.adreader.view.dlg.RewardDownloadBookDlg;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.eventbus.BusStringEvent;
import com.evveza.common.util.Util;
import java.util.HashMap;

import modules.reading.ads.AdEnvironment;
import ad.popup.AdConfig;
import modules.reading.ads.manager.event.IgnoreAdClickEvent;
import app.ad.model.VipEventInfo;
import app.reward.ad.RewardVideoAd2;
import app.ad.core.AdController;
import ad.view.event.AdCallbacks;
import ad.view.event.AdToasts;
import ad.request.AdRequest;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import modules.reading.app.block.config.BlockConfigManager;
import modules.reading.app.data.event.BuyVipSuccessEvent;
import modules.reading.app.data.event.ChapterContentDeletedEvent;
import modules.reading.app.data.event.ChapterVersionEvent;
import modules.reading.app.data.event.DownloadBookEvent;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import modules.reading.app.read.dialog.ReadSettingDialog;
import app.bookstore.exchange.ReadSettingManager;
import modules.reading.app.read.page.ReaderHelper;
import modules.reading.app.read.page.ad.ReadAdHelper;
import modules.reading.app.read.page.view.BookChapterData;
import modules.reading.app.read.page.view.controller.ChapterLoader;
import app.reader.page.controller.ReadPageController;
import modules.reading.app.read.page.view.controller.ReadPageListener;
import app.reader.core.view.ToastUtil2;
import modules.reading.app.util.timer.ScreenTimeDialog;
import app.cache.UserSettings;
import sdk.task.core.executor.AsyncExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reader screen: hosts the page controller, read menu, catalog pager and dialogs, and acts as the
 * listener for all of them, so callbacks from menu, ad helper, dialogs and event bus all land
 * here.
 */
public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener, ReadPageListener, ScreenTimeDialog.Listener,
        CoverView.Listener, ReadBookDetailFragment.Listener, ReadAwardSheetFragment.Listener, ReadNewUserQuitSheetFragment.Listener,
        ReadAdHelper.Listener, ReadSettingDialog.Listener, ConfirmDialogFragment.Listener, IgnoreAdDialogFragment.Listener,
        ShareDialog.Listener, GuideRechargeVipDialog.Listener, PullActView, BenefitApi {
    private static final String TAG = "ReadActivity";
    public boolean mIsTmpBook;
    public ImageView coverImage;
    public ReadTimeTaskProcessView readTimeTaskView;
    public boolean isAdEnabled = true;
    public boolean isAutoRead = false;
    private ReadPageController readController;
    private BookChapterData bookChapterData;
    private ContainerView containerView;
    private BookShelfItem bookShelfItem;
    private boolean fullScreenRead;
    private BookReadWordsEngine readWordsEngine;
    private ReadMenu readMenu;
    private boolean isChapterTabActive = true;
    private TextView chapterTab;
    private TextView bottomTextView;
    private int currentLockMode = 0;
    private int defaultSkinTheme = 2;
    private ReaderHelper readerHelper;
    private ChapterLoader chapterLoader2;
    private YYViewPager viewPager;
    private boolean isBookDetailOpening = false;
    private AppCompatTextView bookOffText;
    private RewardDownloadBookDlg rewardDownloadDlg;
    private String adExtra;
    private int adCountdown;
    private DLBookService.DownloadBinder downloadService;
    private PayingView payingView;
    private MarkView markView;
    private PageView pageView;

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 11 hides the read menu, but only while the content view still exists, so a
            // late message after teardown does nothing.
            if (msg.what == 11 && ReadActivity.getContentView(ReadActivity.this) != null) {
                ReadActivity.setMenuVisible(ReadActivity.this, View.GONE);
            }
        }
    };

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
        if (buyVipEvent.isBuyVip()) {
            ChapterApi.instance()
                    .startRechargeWebView(this, 1, "购买会员", ActionUrl.URL_AD_VIP_WITH_CALLBACK,
                            this, buyVipEvent.getTrace());
        }
    }

    @Override
    public void onBuyVipSucceed() {
        // Purchase callback may arrive on any thread; the refresh touches views, so it is run on
        // the UI thread.
        YYHandler.getInstance().runOnUi(() -> refreshAfterVipPurchase());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVipSuccessEvent(BuyVipSuccessEvent event) {
        if (event.isSucceed()) {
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
        exitReadPage2();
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
                readController.closeAd(adSite, 0);
            }
        } else if (adSite == 5) {
            readController.adViewManager.setAdClosed(true);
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
        boolean adSwitch0 = AdConfig.getInstance().isSiteConfigured(48);
        boolean adSwitch1 = AdConfig.getInstance().isSiteEnabled(48);
        boolean dlVipSwitch = BlockConfigManager.getInstance().getConfig() == null ? true : BlockConfigManager.getInstance().getConfig().isNormalDownloadVip(isUserVip);
        boolean downloadFree = (ReadSettingManager.getInstance().getConfig() != null && ReadSettingManager.getInstance().getConfig().getOffLineDlPopupSw() == 1);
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
            EventBus.getDefault().post(new DownloadBookEvent(bookShelfItem.getBookId()));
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
        readController.gotoProgress(progress);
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
            readController.addBookMark();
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
                readController.turnToNextPage(false);
            } else {
                readController.nextChapter();
            }
        }
    }

    @Override
    public void onClickPreChapter() {
        if (checkAndShowBaseModeDilog())
            return;
        readController.prevChapter();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClickSkin(int bgColor, int textColor, int barBgColor, boolean parchment, int skinTheme) {
        try {
            // The chosen theme is stored first so it holds even if a later step throws and the
            // rest of the skin update is skipped by the catch.
            defaultSkinTheme = skinTheme;
            readController.changeSkin(barBgColor, bgColor, textColor, readMenu.isNightMode(), parchment, skinTheme);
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
                readController.adViewManager.forTheme(skinTheme).applySkin(skinTheme, barBgColor);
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
        rewardAd.setAdListener(new AdCallbacks() {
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
                        ToastUtil2.show(AdEnvironment.getAppContext(), "休息一下再试", Toast.LENGTH_SHORT));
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
                        && ReadActivity.getReadPresenter(ReadActivity.this).getCurrentPage().pageType == 2)) {
                    ReadActivity.getReadPresenter(ReadActivity.this).chapterAdHelper.removeAds();
                }
                // Reward callbacks may arrive off the main thread, so the toast and page-ad
                // removal are switched to the main dispatcher.
                AsyncExecutor.runOn(Dispatcher.MAIN, () -> showRewardToast(rewardAd));
            }

            private void showRewardToast(RewardVideoAd2 rewardAd) {
                // The toast names the free-reading period from the ad's reward time, then page ads
                // are removed for that period.
                String timeDesc = Util.Time.getTimeDesc(rewardAd.getRewardFreeTime());
                ToastUtil2.show(AdEnvironment.getAppContext(), String.format("观看成功，%s内阅读页免广告", timeDesc), Toast.LENGTH_SHORT);
                ReadActivity.this.removeReadPageAd();
            }
        });
        rewardAd.loadAndShow(this);
    }

    @Override
    public void onCloseScreenTime(int model) {
        applyLockScreen(model);
    }
}
