package com.evveza.adreader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.gyf.immersionbar.ImmersionBar;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.adreader.service.event.JSMessageEvent;
import com.evveza.adreader.service.readwords.BookReadWordsEngine;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.CoinExcDialog;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.BookDetailView;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.GuideView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.ui.read.readPage.paging.RecomView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.ContainerView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.common.TimeTaskLoop;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.eventbus.BusBooleanEvent;
import com.evveza.common.util.Util;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.base.service.ServiceLocator;
import sdk.task.core.schedule.Cancelable;
import app.reader.common.event.reward.RewardDialogEvent;
import ad.common.InstrumentationHook;
import app.conf.ReadFontCfg;
import app.reader.config.item.ReadFontItem;
import app.reader.core.callback.ReadActionCallback;
import app.reader.core.callback.ReadEventCallback;
import app.reader.core.module.event.ChapterMessageEvent;
import app.reader.core.module.event.CoinExchangeEvent;
import app.reader.core.module.event.ExchangeVipEvent;
import app.reader.core.module.event.FontDialogDismissEvent;
import app.reader.core.module.event.FontDownloadEvent;
import app.reader.core.module.event.FontSwitchEvent;
import app.reader.core.module.event.ForceDeleteBookEvent;
import app.reader.core.module.event.LoginRequestEvent;
import app.reader.core.module.shelf.BookShelfManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.read.book.BookDetailLoader;
import app.reader.core.read.book.BookPresenter;
import app.reader.core.read.page.ReadDataHelper;
import app.reader.core.read.page.ReadTimer;
import app.reader.core.read.page.ad.AdController;
import app.reader.core.read.page.chapter.ChapterListHelper;
import app.reader.core.read.page.task.PageTask;
import app.reader.core.read.page.view.ChapterDataSource;
import app.reader.page.controller.ReadPageController;
import app.reader.core.read.page.view.control.ReadPageListener;
import app.reader.core.read.page.view.control.ReadSession;
import app.reader.core.read.page.view.feature.ReadFeatureManager;
import app.reader.core.read.page.view.gate.check.ReadGateChecker;
import app.ui.state.SearchState;
import app.reader.core.view.ToastUtil2;
import app.reader.core.ui.dialog.LoadingDialog;
import app.reader.dialog.TtsDownloadDialog;
import app.reader.core.ui.listener.ListenerHub;
import app.reader.core.ui.listener.ListenerManager;
import app.reader.constants.JsonUtils;
import app.reader.constants.ReadHistoryManager;
import app.reader.core.util.ReadStateHelper;
import app.reader.core.util.ScreenUtil;
import app.reader.core.util.audio.AudioController;

/**
 * 阅读框架
 */
public class ReadActivity extends BaseActivity
        implements ReadMenu.MenuListener, ReadPageListener,
        ListenerHub.Listener, CoverView.CoverListener, ReadBookDetailFragment.DetailListener,
        ReadAwardSheetFragment.AwardListener, ReadNewUserQuitSheetFragment.QuitListener, PageTask.Listener, BookPresenter.Listener, ConfirmDialogFragment.ConfirmListener,
        IgnoreAdDialogFragment.IgnoreAdListener, ShareDialog.ShareListener, GuideRechargeVipDialog.RechargeListener, ReadEventCallback, ReadActionCallback {
    private final static String TAG = "ReadActivity";

    private LoadingDialog loadingDialog;
    private boolean isPaused;
    private View overlayView;
    private ContainerView containerView;
    public ImageView coverImage;
    private GuideView guideView;

    private ReadPageController readController;
    private ReadSession sessionTracker;

    private boolean dismissedOnResume;

    private ServiceConnection serviceConnection = null;
    private DLBookService.DownloadBinder downloadService;

    private TextView markTabTv;

    private boolean isBookOff = false;
    private boolean isCoinRefreshed = false;
    private boolean isAddBookPrompted = false;

    private BookShelfItem bookShelfItem;
    private String adExtra;
    public AdController adController;
    private BookDetailView bookDetailView;
    public ReadTimeTaskProcessView readTimeTaskView;
    private ReadMenu readMenu;
    private int watchVideoType;

    public ReadNewUserQuitSheetFragment newUserQuitSheet;
    private ChapterListHelper chapterListHelper;
    public boolean isAdShowing;
    private RecomView recomView;
    private PayingView payingView;
    private ChapterDataSource bookChapterData;
    private AutoPageView autoPageView;
    private TtsDownloadDialog ttsDownloadDialog;
    private ReadDataHelper readDataHelper;

    //用于停靠底部的条
    private View bottomBarView;
    //青少年模式
    private int adolescentState;
    private int pageTurnCount;
    public Timer timer;
    private Cancelable chapterLoader;
    public int mThisReadTime = 0;
    private long lastActiveTime = 0;
    public boolean mIsTmpBook;
    private String speechText;
    private BookReadWordsEngine readWordsEngine;
    public boolean isAutoRead = false;

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 11 hides the menu, but only while a content view still exists.
            if (msg.what == 11) {
                if (ReadActivity.getContentView(ReadActivity.this) != null) {
                    ReadActivity.setMenuVisible(ReadActivity.this, View.GONE);
                }
            }
        }
    };

    private BookDetailLoader bookDetailLoader;

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReadGateChecker.getInstance().setEnabled(false);
        ReadFeatureManager.getInstance().release();

        reportPushState(false);
        // 归零
        SearchState.getInstance().setState(0);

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

        if (loadingDialog != null) {
            loadingDialog.dismiss();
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
            readController.setFlipPageMode(mode, skinTheme);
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

        final List<ReadFontItem> fonts = ServiceLocator.INSTANCE.get(ReadFontCfg.class).getFonts();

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
        ReadApi.instance().downloadFontGzip(this, fontUrl, fontId, (text, msg) -> postSetFont(fontId, text, msg));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSwitch(FontSwitchEvent event) {
        if (event == null) return;
        int font = event.getFontId();
        int access = event.getFontPosition();
        if (null != readController) {
            readController.setFont(font);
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
                YYHandler.getInstance().runOnUi(()-> hideReadMenu2());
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
            llNavAdHeight = ScreenUtil.dip2px(40.0F);
        }
        if (isFirShow)
            layoutParams.bottomMargin = ScreenUtil.dip2px(194.0F) + llNavAdHeight;
        else if (isSecShow)
            layoutParams.bottomMargin = ScreenUtil.dip2px(403.0F) + llNavAdHeight;
        else {
            if (isThreedShow) {
                layoutParams.bottomMargin = ScreenUtil.dip2px(300.0F) + llNavAdHeight;
            } else {
                layoutParams.bottomMargin = ScreenUtil.dip2px(148.0F) + llNavAdHeight;
            }
        }
        bottomBarView.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChapterMessageEvent event) {
        if (bookChapterData != null) {
            this.bookChapterData.handleMessage(event.getMessage());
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
            readController.openChapter(chapterId, true);
        }
    }

    @Override
    public void onPageAnimationFinish() {
        if (readMenu != null) {
            readMenu.refreshProgress();
            if (autoPageView != null && autoPageView.getState() != 0) {
                readMenu.onAutoPageRunning();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        InstrumentationHook.pause();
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
        readController.saveReadState();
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
                readController.reloadPage();
            }
        }

        if (event.shouldClearVip()) {
            clearVipState();
        }

        if (event.refreshPage) {
            if (readController != null) {
                readController.refreshPage();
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
}
