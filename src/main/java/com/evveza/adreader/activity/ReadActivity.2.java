package com.evveza.adreader.activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.dialogFragment.PullActDialog;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.ui.read.readPage.paging.RecomView;
import com.evveza.adreader.ui.teenager.TeenagerPasswordActivity;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.ViewPager.YYViewPager;
import com.evveza.adreader.view.dlg.ListenPermissionExpireDlg;
import com.evveza.adreader.view.dlg.RewardDownloadBookDlg;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.lambda.FunctionGet1;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import com.evveza.common.util.Util;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;
import app.cache.UserSettings;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.biz.common.event.BookOpenEvent;
import app.reader.biz.common.event.SpeechFeeStateEvent;
import app.reader.biz.common.report.AdRewardTracker;
import app.reader.biz.read.loader.BookDetailLoader;
import app.reader.biz.read.loader.ReadExitDialogFragment;
import app.bookstore.exchange.ReadAwardManager;
import app.bookstore.exchange.ReadSettingManager;
import app.bookstore.exchange.bean.NextPageContentBean;
import app.reader.biz.read.page.callback.PageEventHandler;
import app.reader.biz.read.page.chapter.BookChapterData;
import app.reader.biz.read.page.chapter.controller.PageLoader;
import app.reader.page.controller.ReadPageController;
import app.reader.biz.read.page.chapter.controller.ReadPageListener;
import app.reader.core.view.ToastUtil2;
import app.reader.dialog.ListenPermissionDialog;
import app.reader.biz.ui.dialog.vip.VipExpireDialogManager;
import app.pay.event.PayFlow;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.JsonUtils;
import app.reader.core.util.image.ImageLoader;
import qf.qa.q0.q8_2;

public class ReadActivity extends BaseActivity implements ReadMenu.Callback, ReadPageListener,
        PayFlow.BuySucceedListener, CoverView.Callback,
        ReadBookDetailFragment.Callback, ReadAwardSheetFragment.Callback,
        ReadNewUserQuitSheetFragment.Callback, PageEventHandler.Listener, ReadExitDialogFragment.Listener, ConfirmDialogFragment.Callback, IgnoreAdDialogFragment.Callback, ShareDialog.Callback, GuideRechargeVipDialog.Callback, PullActView, BenefitApi {


    private static boolean sFlag = false;
    private boolean isPendingQuit = false;
    private boolean isDialogShowing = false;
    public int mThisReadTime = 0;
    private int lastChapterIndex;
    private int displayMode;
    // 当天累计阅读时长（秒）
    private int flipCount = 0;
    //记录当天精细化任务档位下标
    private int currentTierIndex = -1;
    // 当天日期 yyyyMMdd
    private String lastToast = "";
    private PayingView payingView;
    private RecomView recomView;
    // 自动关屏的截止时间
    private long lastReadTime;
    public boolean mIsTmpBook;
    private int adolescentState;
    private int pageLoadCount = 0;

    private int pageTurnCount;
    private int defaultSkinTheme = 2;
    public boolean isAutoRead = false;
    private Cancelable chapterLoader;
    private int dailyResetFlag;

    public ReadTaskBean.ReadAgeBean readAgeBean;
    public ReadTimeTaskProcessView readTimeTaskView;
    private ReadAwardManager adBridge;

    public TtsConfigBean ttsConfig;


    private BookShelfItem bookShelfItem;//书籍数据
    private boolean isBookDetailOpening = false;

    private ReadPageController readController;
    private PageLoader chapterLoader2;

    private BookChapterData bookChapterData;
    private DLBookService.Downloader downloadService;
    private ReadMenu readMenu;
    private boolean isAddBookPrompted = false;

    private ConstraintLayout rootLayout;

    private ListenPermissionDialog loadingDialog;
    private ImageView loadingImage;
    private ListenPermissionExpireDlg listenPermissionDlg;

    private View dimView;
    private FrameLayout adContainer;
    private BookDetailLoader bookDetailLoader;
    private int currentTtsState;
    private int dismissCounter;
    private String speechText;
    private YYViewPager viewPager;



    /**
     * 上报阅读进度及推送状态
     */
    private void reportPushState(boolean isFromPause) {
        // Reports only when the book detail page is not open and adolescentState is 1.
        if (this.isBookDetailOpening || adolescentState != 1) {
            return;
        }
        NextPageContentBean readNextPageContent = getReadPageInfo();
        if (readNextPageContent != null && !TextUtils.isEmpty(readNextPageContent.getContentValue()) && !TextUtils.isEmpty(readNextPageContent.getNextChapterIdValue())) {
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
                if (!TextUtils.isEmpty(readNextPageContent.getCurChapterIdValue()) && !readNextPageContent.getCurChapterIdValue().equals(lasePushReadContentChapterId)) {
                    DefaultKV.getInstance(context)
                            .putValue("key_lase_push_read_content_chapter_id", readNextPageContent.getCurChapterIdValue());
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
                if (!readNextPageContent.getCurChapterIdValue().equals(lasePushReadContentChapterId) || lasePushReadContentPagePercent != readNextPageContent.getCurPagePercent()) {
                    DefaultKV.getInstance(context)
                            .putValue("key_lase_push_read_content_chapter_id", readNextPageContent.getCurChapterIdValue());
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
        // Picks the read-time tier from flipCount; tier durations are minutes, so they are
        // multiplied by 60 before comparing with seconds.
        if (readAgeBean == null || readAgeBean.getList() == null || readAgeBean.getList().isEmpty()) {
            return;
        }
        currentTierIndex = -1;
        List<ReadTaskBean.ReadAgeBean.ListBean> list = readAgeBean.getList();
        //刚阅读的时候显示第一档
        if (list.get(0).getDuration() * 60 >= flipCount) {
            currentTierIndex = 0;
            return;
        }
        //大于最后一个档位 return
        if (list.get(list.size() - 1).getDuration() * 60 < flipCount) {
            return;
        }
        //中间档位
        for (int i = 0; i < readAgeBean.getList().size() - 1; i++) {
            ReadTaskBean.ReadAgeBean.ListBean listBean = readAgeBean.getList().get(i);
            ReadTaskBean.ReadAgeBean.ListBean nextTier = readAgeBean.getList().get(i + 1);
            YYLog.logE("readTimeTask", "获取配置  阅读时长任务档位状态 == " + listBean.getStatus());
            if (listBean.getDuration() * 60 < flipCount && nextTier.getDuration() * 60 >= flipCount) {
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
            flipCount = 0;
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
                showAdCloseDialogSite2();
            }, count);
            if (readTimeTaskView != null) {
                readTimeTaskView.setTipVisible(false);
            }
        }
        // flipCount is the day's accumulated reading seconds, compared against tier durations
        // given in minutes.
        flipCount += mTickInterval;
        // readTimeTaskView is used without a null check here, unlike the guarded call in the
        // day-reset branch above.
        readTimeTaskView.setProgress(flipCount);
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

        int lockScreen = ReadSettingManager.getInstance().getLockSettings().getCloseScreenTime();
        applyLockScreen(lockScreen);
    }

    public static int getMenuState(ReadActivity activity) {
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

    public static boolean setPendingResume(ReadActivity activity, boolean b) {
        activity.isDialogShowing = b;
        return b;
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
                requestVipDialogInfo();
            }
            if (isAddBookPrompted) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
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
        if (chapterLoader2 != null) {
            chapterLoader2.refresh();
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
    public static void forwardChangeState(ReadActivity activity, int state, boolean finalReadFromSharedPreferences) {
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
        q8_2.qc().qn(new BookOpenEvent(bookShelfItem.getBookId()));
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
            bookShelfItem.setAuthor(((BookInfo) bookInfo).getAuthor());
            bookShelfItem.setCopyrightName(((BookInfo) bookInfo).getCopyrightName());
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

    public static long getLockScreenDeadline(ReadActivity activity) {
        return activity.lastReadTime;
    }

    private ReadAwardManager getPageStateHelper() {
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
}
