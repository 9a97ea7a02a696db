package com.evveza.adreader.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookReportBean;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.CloudyBookShelfApi;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.service.download.book.DLBookService;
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
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.ReadCopySelectView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.ViewPager.YYViewPager;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.io.YYFileUtils;
import com.evveza.common.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import app.ad.core.AppContext;
import ad.common.InstrumentationHook;
import app.core.ad.read.event.ReadBookEvent;
import app.openbook.ad.BannerAdController;
import app.openbook.ad.PageAdController;
import app.core.common.AppModeConfig;
import app.reader.adapter.ReadPageRefreshAdapter;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.reader.ads.AdSdkSetup;
import app.core.reader.manager.event.BookChangedEvent;
import app.core.reader.manager.report.AdRewardTracker;
import app.core.reader.manager.shelf.BookShelfManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.core.reader.read.menu.ReadSettingPanel;
import app.core.reader.read.page.ReadConfigManager;
import app.core.reader.read.page.chapter.ChapterDataSource;
import app.reader.page.controller.ReadPageController;
import app.core.reader.read.page.chapter.controller.ReadPageListener;
import app.core.reader.read.page.tip.ReadTipManager;
import app.reader.constants.JsonUtils;
import app.core.reader.router.service.StatReporter;
import app.core.reader.router.service.TtsPluginManager;
import app.core.reader.util.ToastUtil;
import app.reader.dialog.ProgressJumpDialog;
import app.pay.event.PayFlow;

import org.greenrobot.eventbus.EventBus;

public class ReadActivity extends BaseActivity
        implements ReadMenu.ReadMenuListener, ReadPageListener, PayFlow.PayListener,
        CoverView.CoverViewListener, ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.AwardListener,
        ReadNewUserQuitSheetFragment.QuitListener, ReadTipManager.TipListener, ReadSettingPanel.SettingListener,
        ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreAdListener, ShareDialog.ShareListener,
        GuideRechargeVipDialog.RechargeListener, PullActView, BenefitApi {
    private static final String TAG = "ReadActivity";
    private static boolean sFlag = false;
    private int adolescentState;

    private boolean fullScreenRead;

    private ReadMenu readMenu;
    private YYViewPager viewPager;


    private boolean isPaused;

    private int dismissCounter;

    public int couldSendTts;

    public TtsConfigBean ttsConfig;

    public boolean mIsTmpBook;

    private ChapterDataSource bookChapterData;
    private BookDetailView bookDetailView;

    private ReadPageController readController;

    private DLBookService.DownloadBinder downloadService;

    private ServiceConnection serviceConnection = null;

    private String animationFlag;

    private ProgressJumpDialog chapterJumpDlg;
    private ReadCopySelectView copySelectView;

    public ReadTimeTaskProcessView readTimeTaskView;
    public FloatDialogController floatDialogController;
    private String speechText;
    private BookShelfItem bookShelfItem;
    private AutoPageView autoPageView;
    private int flipCount = 0;
    private PayingView payingView;

    public Timer timer;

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
                                    ToastUtil.show(ReadActivity.this, toast, 0);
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
            qa.qn.q0.qd.q8_2.q8(Dispatcher.MAIN, () -> onAdFreeBought());
        } else {
            if (bizType == 3) {
                qa.qn.q0.qd.q8_2.q8(Dispatcher.MAIN, () -> onVipBought());
            }
            // Only the bizType 1 path skips the book-changed event and the page refresh.
            EventBus.getDefault().post(new BookChangedEvent(bookShelfItem.getBookId()));
            if (readController != null) {
                readController.refreshPage();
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
            EventBus.getDefault().post(new BookChangedEvent(bookShelfItem.getBookId()));
            if (readController != null) {
                readController.refreshPage();
            }
        }
    }

    @Override
    public boolean canShowMenuExcVip() {
        if (ReadConfigManager.getInstance().getConfig() == null
                || ReadConfigManager.getInstance().getConfig().getExchangeVip() == null
                || ReadConfigManager.getInstance().getConfig().getExchangeVip().getMenuTipsHungUpSw() == null
                || ReadConfigManager.getInstance().getConfig().getExchangeVip().getLevelList() == null
                || ReadConfigManager.getInstance().getConfig().getExchangeVip().getLevelList().size() <= 0) {
            return false;
        }
        int status = ReadConfigManager.getInstance().getConfig().getExchangeVip().getMenuTipsHungUpSw().getStatus();
        if (2 == status)
            return false;

        if (AppModeConfig.INSTANCE.getMode() == 3 || AppModeConfig.INSTANCE.getMode() == 2) {
            return false;
        }

        // flipCount is compared against getReadAge, so the tip stays hidden until the reader has
        // flipped that many pages.
        if (flipCount < ReadConfigManager.getInstance().getConfig().getExchangeVip().getMenuTipsHungUpSw().getReadAge())
            return false;

        if (UserSession.isVip()) {
            return false;
        }

        List<CoinExcChangeBean.LevelListBean> data = ReadConfigManager.getInstance().getConfig().getExchangeVip().getLevelList();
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

        StatReporter.INSTANCE.event("5005").report(String.valueOf(bId));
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
            ToastUtil.show(ReadActivity.this, "赠送您" + ttsConfig.getSendTime() + "分钟试听时长", 0);
            //上报
            ReadApi.instance().sendTTs(ReadActivity.this);
        } else {
            YYLog.logE("ttsSend", "不符合赠送听书时长条件");
        }
        AdRewardTracker.reportClick(this, bookShelfItem.getBookId(), bookShelfItem.getBookType(), 1, "click", "", bookShelfItem.getSource());
        if (vip || isTtsValid) {
            // Speech is blocked only when both the network is down and the plugin is not ready;
            // with either one available it proceeds.
            if (!Util.Network.isConnected() && !TtsPluginManager.getInstance().isReady(this)) {
                ToastUtil.show(this, "插件准备失败，请检查网络", 0);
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
            AppModeConfig.INSTANCE.setMode(1);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void currentBookAddToBookshelf(int srcChapterId) {
        CloudyBookReportBean cloudyBookReportBean = new CloudyBookReportBean(bookShelfItem);
        EventBus.getDefault().post(
                new BookChangedEvent(bookShelfItem.getBookId()));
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
                        if (readController.getCurrentPage().pageType == 2) {

                            if (readController.chapterAdHelper.getAdRect()
                                    .contains(x, y)) {

                                // Touches inside an interstitial ad area turn the instrumentation
                                // hook off before the event reaches the views.
                                InstrumentationHook.setHookEnabled(false);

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
                                    qa.qn.q0.qd.q8_2.q8(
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
                    if (readController.bannerAdController.getAdRect().contains(x, y)) {
                        InstrumentationHook.setHookEnabled(false);
                        if (AdSdkSetup.isTestMode()) {
                            String action = ev.getAction() == MotionEvent.ACTION_DOWN ? "按下" : "抬起";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"
                                    , Locale.CHINA);
                            String sign = "Banner区域内发生广告触控，事件为: " +
                                    action + " 时间: " + simpleDateFormat.format(new Date(System.currentTimeMillis()))
                                    + " -------------------->";

                            qa.qn.q0.qd.q8_2.q8(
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
                return adController.getAdInfo();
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
                loadFloatDialog();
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

                    if (AppModeConfig.INSTANCE.getState() != 1) {
                        return false;
                    }

                    if (getReadPresenter(ReadActivity.this) != null) {
                        if (getReadPresenter(ReadActivity.this).getCurrentPage() != null) {
                            if (getReadPresenter(ReadActivity.this).getCurrentPage().pageType == 2
                                    || getReadPresenter(ReadActivity.this).getCurrentPage().pageType == 6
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
                        return getReadPresenter(ReadActivity.this).getChapterId();
                    return 0;
                }
            });
            floatDialogController.setRefreshAdapter(new ReadPageRefreshAdapter(this));
        }
        return floatDialogController;
    }

}
