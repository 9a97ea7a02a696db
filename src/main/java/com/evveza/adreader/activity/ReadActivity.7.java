package com.evveza.adreader.activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookReportBean;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.CloudyBookShelfApi;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.CountdownLayerDialog;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.GuideView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.ContainerView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.ViewPager.YYViewPager;
import com.evveza.adreader.view.dlg.ListenVideoAgainDlg;
import com.evveza.adreader.view.dlg.ReadAddBookDialog;
import com.evveza.adreader.view.dlg.RewardDownloadBookDlg;
import com.evveza.adreader.view.dlg.UnlockAutoPageDlg;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.ui.base.IBaseDialog;
import com.evveza.common.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import app.base.service.ServiceLocator;
import app.ad.model.ControlParams;
import app.reward.ad.RewardVideoAd2;
import app.core.ad.sdk.content.AdContent;
import app.core.ad.sdk.reward.listener.RewardAdListener;
import app.reader.ad.core.slot.AdSlot;
import app.conf.ReadConfig;
import app.core.floating.config.FloatConfigEvent;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.core.reader.business.ReadBusiness;
import app.core.reader.data.event.BookChangeEvent;
import app.core.reader.data.shelf.BookShelfManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.bookstore.exchange.ReadAwardManager;
import app.core.reader.ui.page.chapter.ChapterListHelper;
import app.core.reader.ui.page.exit.ExitHost;
import app.reader.page.controller.ReadPageController;
import app.core.reader.ui.page.view.controller.ReadPageListener;
import app.core.reader.ui.sheet.SheetHost;
import app.core.reader.util.ScreenLockHelper;
import app.core.reader.util.config.BlockConfigManager;
import app.core.reader.util.config.TtsManager;
import app.reader.core.view.ToastUtil2;
import app.reader.dialog.TtsDownloadDialog;
import app.reader.dialog.TtsDownloadErrorDialog;
import app.core.reader.widget.dialog.addbook.AddBookDialogHelper;
import app.pay.event.PayFlow;
import app.ad.reward2.RewardToast;

import lib.event.bus.EventDispatcher;

/**
 * 阅读界面
 */
public class ReadActivity extends BaseActivity implements ReadMenu.ReadMenuListener, ReadPageListener,
        PayFlow.BuySucceedListener,
        CoverView.CoverListener, ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.AwardSheetListener,
        ReadNewUserQuitSheetFragment.QuitSheetListener, ExitHost.ExitListener, SheetHost.SheetListener, ConfirmDialogFragment.ConfirmListener,
        IgnoreAdDialogFragment.IgnoreAdListener, ShareDialog.ShareListener, GuideRechargeVipDialog.RechargeVipListener,
        PullActView, BenefitApi {

    private static final String TAG = "ReadActivity";
    private static boolean sFlag;

    private final static int REQUEST_CODE = 11;
    private int rewardType;
    private String sourceTag;
    public Timer timer;
    private AutoPageView autoPageView;
    private boolean isAutoPage;
    private boolean fullScreenRead;
    private ReadAwardManager adBridge;
    private PayingView payingView;
    public boolean isAdShowing;
    private boolean isAdShowing2;
    public ImageView coverImage;
    private ChapterListHelper chapterListHelper;
    private ReadPageController readController;
    private String adExtra;
    public ReadTimeTaskProcessView readTimeTaskView;
    public int couldSendTts;
    private YYViewPager viewPager;
    private RewardDownloadBookDlg rewardDownloadDlg;
    public ListenVideoAgainDlg listenVideoAgainDialog;
    public boolean mIsTmpBook;
    private View overlayView;
    private ContainerView containerView;
    private BookShelfItem bookShelfItem;
    private ReadMenu readMenu;
    private GuideView guideView;
    public AppCompatImageButton menuButton;
    private int readTimeSeconds;
    private String speechText;
    private TextView bottomTextView;
    private TtsDownloadDialog ttsDownloadDialog;
    private boolean isAutoPageShowing = false;
    public final ReadBusiness readBusiness = new ReadBusiness();
    public boolean isChapterAdsOn = true;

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
        if (readController != null) readController.refreshEndPage();
    }

    public static void handleAdClick(ReadActivity readActivity, AdContent adContent, int from, View view) {
        readActivity.reportAdClick(adContent, from, view);
    }

    public static void invokeRefresh(ReadActivity readActivity) {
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
                ToastUtil2.show(context, "插件准备失败，请检查网络", 0);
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
                    if (TtsManager.getInstance().isSpeechReady(ReadActivity.this) && !canceled[0] && getListenController(ReadActivity.this).isShowing()) {
                        SpeechActivity2.start(context, autoPage, voice, noteText, speechText, ReadActivity.this.isInBookShelf(), ttsConfigBean);
                        ReadActivity.this.overridePendingTransition(com.evveza.adreader.R.anim.anim_activity_in_from_up, 0);
                        // Dismissal is posted to the UI thread because this callback may arrive on
                        // the download thread.
                        YYHandler.getInstance().runOnUi(getListenController(ReadActivity.this)::dismiss);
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
                            getListenController(readActivity).dismiss();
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

    public static void invokeRefreshState(ReadActivity readActivity) {
        readActivity.trackCountdownShow();
    }

    private void applyFloatConfig(FloatConfigEvent floatConfig) {
        // All floating dialogs are hidden before the new float config is handed to readBusiness.
        getFloatDialogController().hideAll();
        readBusiness.updateFloatConfig(floatConfig.configType, floatConfig.configValue);
    }

    private void resetReadMenu() {
        if (readMenu != null) readMenu.setState(1, true);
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
                YYHandler.getInstance().runOnUi(() -> ToastUtil2.show(EvveZaApplication.getContext(), "视频观看成功", 0));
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
                if (ReadActivity.getMenuState(ReadActivity.this) == 1) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("levelId", "");
                    StatTracker.getInstance().track("12-30-10", "show", StatTracker.getInstance().buildParams(0, ReadActivity.getAdExtra(ReadActivity.this), hashMap));
                } else if (ReadActivity.getMenuState(ReadActivity.this) == 2)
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
                if (getLockScreenDeadline(ReadActivity.this) > 0L && System.currentTimeMillis() > getLockScreenDeadline(ReadActivity.this)) {
                    ScreenLockHelper.applyScreenLock(ReadActivity.this);
                    setLastReadTime(ReadActivity.this, 0L);
                }
            }
        };
        // The first check runs after 1 second, then every 3 seconds.
        timer.schedule(task, 1000L, 3000L);
    }

    public static void invokeResetState(ReadActivity readActivity) {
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
                    ToastUtil2.show(Util.getApp(), "网络异常，请检查网络", 0);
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
                invokeRefreshState(ReadActivity.this);
            }

            private void onRewardFailed() {
                invokeRefreshState(ReadActivity.this);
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
                    EventDispatcher.getDefault().post(new BookChangeEvent(bookShelfItem.getBookId()));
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
                                            EventDispatcher.getDefault().post(new BookChangeEvent(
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
}
