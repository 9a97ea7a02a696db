package com.evveza.adreader.activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.app.TtsBtnConfigBean;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.BookApi;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.CoinExcDialog;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.VipDialogFragment;
import com.evveza.adreader.ui.read.end.EndDialogFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PageView;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.ReadCopySelectView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.dlg.ListenPermissionExpireDlg;
import com.evveza.adreader.view.dlg.RewardDownloadBookDlg;
import com.evveza.common.TimeTaskLoop;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.core.base.AppLogger;
import ad.popup.AdConfig;
import ad.common.InstrumentationHook;
import app.conf.ReadTimeUtil;
import app.conf.SignUtil;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.main.reader.data.event.RelieveLoadChapterErrorEvent;
import app.main.reader.data.event.RelieveReadTimeEvent;
import app.main.reader.data.event.ScreenReadTimeCfgEvent;
import app.main.reader.data.event.SpeechBookShelfItemEvent;
import app.main.reader.data.event.SpeechFeeStateEvent;
import app.main.reader.data.event.SpeechFloatingViewEvent;
import app.main.reader.data.event.SpeechRequestPermissionEvent;
import app.main.reader.data.event.VipStateChangedEvent;
import app.main.reader.data.shelf.BookShelfManager;
import app.pay.event.PayFlow;
import app.main.reader.pay.view.PayPanel;
import app.main.reader.ui.base.ActionSheet;
import app.bookstore.exchange.ReadSettingManager;
import app.main.reader.ui.read.ad.ReadAdController;
import app.main.reader.ui.read.page.ChapterData;
import app.main.reader.ui.read.page.controller.ChapterLoader;
import app.reader.page.controller.ReadPageController;
import app.main.reader.ui.read.page.controller.ReadPageListener;
import app.main.reader.ui.read.panel.ReadPanel;
import app.main.reader.util.AccountHelper;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.DialogManager;
import app.reader.constants.ResourceUtil;

public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener, ReadPageListener, PayFlow.BuySucceedListener, CoverView.CoverListener, ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.AwardListener, ReadNewUserQuitSheetFragment.QuitListener, ReadPanel.PanelListener, ActionSheet.SheetListener, ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreAdListener, ShareDialog.ShareListener, GuideRechargeVipDialog.RechargeListener, PullActView, BenefitApi {
    private static final String TAG = "ReadActivity";
    private static boolean sFlag;
    private TextView tvChapterTitle;
    private boolean isCoinExcShowing;
    private ReadCopySelectView copySelectView;
    public ReadAdController adController;
    private PayPanel payPanel;
    private ListenPermissionExpireDlg listenPermissionDlg;
    private int adolescentState;
    private int pageTurnCount;
    private int displayMode;
    private TimeTaskLoop.TaskListener adolescentListener;
    private AutoPageView autoPageView;
    private long lastTouchTime;
    private boolean hasBookUpdate;
    private String bookIdTemp;
    private View overlayView;
    private PageView pageView;
    private int autoBuyState;
    private PayingView payingView;
    public ImageView coverImage;
    private ReadPageController readController;
    public ReadTimeTaskProcessView readTimeTaskProcessView;
    private ImageView backButtonIcon;
    private RewardDownloadBookDlg rewardDownloadDlg;
    private ChapterData bookChapterData;
    public boolean mIsTmpBook = false;
    private View dimView;
    private boolean dismissedOnResume;
    private TextView tvChapterProgress;
    private BookShelfItem bookShelfItem;
    private ReadMenu readMenu;
    private ConstraintLayout rootLayout;
    public AppCompatImageButton menuButton;
    private TextView tvChapterStatus;
    private AppCompatImageView adTagView;
    private FrameLayout adContainer;
    private TextView bottomTextView;
    private ImageView closeButton;
    private TtsBtnConfigBean ttsBtnConfig;
    private ChapterLoader chapterLoader2;
    private boolean isBookFee = true;
    private boolean isBookVipFree = false;
    private long lastActiveTime = 0L;
    private int newUserReportNum = 0;
    private int lastLatestChapterCount = 0;
    private int currentLockMode = 0;
    private int flipCount = 0;
    private int defaultSkinTheme = 2;
    private boolean isCoinRefreshed = false;
    public boolean isAutoHideEnabled = true;
    public boolean isAutoRead = false;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelieveLoadChapterError(RelieveLoadChapterErrorEvent event) {
        // The error view is only built when the event and the container exist. It is skipped while
        // rootLayout is visible.
        if (event != null && adContainer != null) {
            if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            Drawable drawableNotNet;
            int backDrawableId;
            ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
            // The night setting wins over skin 5. Every other skin falls through to the normal
            // icon, text color and back arrow.
            if (readSettingInfo.isNight()) {
                drawableNotNet = ResourceUtil.getDrawable(getContext(), com.evveza.adreader.R.drawable.icon_no_net_night);
                bottomTextView.setTextColor(getResources().getColor(com.evveza.adreader.R.color.color_707070));
                backDrawableId = com.evveza.adreader.R.drawable.vector_back_night;
            } else if (readSettingInfo.getSkin() == 5) {
                drawableNotNet = ResourceUtil.getDrawable(getContext(), com.evveza.adreader.R.drawable.icon_no_net_brown);
                bottomTextView.setTextColor(getResources().getColor(com.evveza.adreader.R.color.color_B4A79F));
                backDrawableId = com.evveza.adreader.R.drawable.vector_back_brown;
            } else {
                drawableNotNet = ResourceUtil.getDrawable(getContext(), com.evveza.adreader.R.drawable.icon_no_net_normal);
                bottomTextView.setTextColor(getResources().getColor(com.evveza.adreader.R.color.color_666666));
                backDrawableId = com.evveza.adreader.R.drawable.vector_back_parchment;
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size first.
            drawableNotNet.setBounds(0, 0, drawableNotNet.getIntrinsicWidth(), drawableNotNet.getIntrinsicHeight()); //设置边界
            bottomTextView.setCompoundDrawables(null, drawableNotNet, null, null);
            adContainer.setVisibility(View.VISIBLE);
            // The chapter id is stored on the container so a later handler can tell which chapter
            // failed to load.
            adContainer.setTag(event.chapterId);
            // Skins 2 and 7 use a bitmap background; every other skin uses the plain background
            // color from the settings.
            if (readSettingInfo.getSkin() == 2 || readSettingInfo.getSkin() == 7) {
                adContainer.setBackgroundResource(com.evveza.adreader.R.mipmap.yy_read_skin);
            } else {
                adContainer.setBackgroundColor(readSettingInfo.getBgColor());
            }
            closeButton.setImageResource(backDrawableId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelieveReadTime(RelieveReadTimeEvent relieveReadTimeEvent) {
        // The turn counter resets only when the event's mode matches the current display mode. An
        // event for another mode leaves the count unchanged.
        if (displayMode == relieveReadTimeEvent.getMode()) {
            pageTurnCount = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The skin is compared against defaultSkinTheme, so the menu repaints only when the saved
        // skin differs from it.
        if (defaultSkinTheme != ReadSettingManager.getInstance().getReadSettingInfo().getSkin()) {
            if (readMenu != null) {
                readMenu.refreshSkin();
            }
        }
        // The flip mode and font size are re-read on every resume and pushed into the controller
        // only when they changed. A redundant call could re-layout the pages.
        if (readController != null) {
            final int flipPageMode = ReadSettingManager.getInstance().getReadSettingInfo().getFlipPageMode();
            if (readMenu != null) {
                readMenu.setFlipPageMode(flipPageMode, false);
            }
            if (readController.getFlipPageMode() != flipPageMode) {
                readController.setFlipPageMode(flipPageMode, defaultSkinTheme);
            }
            final int fontSize = ReadSettingManager.getInstance().getReadSettingInfo().getFontSize();
            if (readController.getFontSize() != fontSize) {
                readController.setFontSize(fontSize);
            }
        }
        AdConfig.getInstance().load(78);
        if (SignUtil.hasSignedToday(UserSession.getUserId())) {
            if (readController != null) {
                readController.refreshSignState();
            }
        }
        InstrumentationHook.check();
        if (bookShelfItem != null) {
            // This anonymous HashMap subclass holds a reference to the activity. It is built fresh
            // for each report.
            HashMap<String, String> args = new HashMap<String, String>() {{
                put("cid", getBookShelfItem(ReadActivity.this).getChapterIndex() + "");
            }};
            StatTracker.getInstance().report("12-1-5", "show", StatTracker.getInstance().buildParams(bookShelfItem.getBookId(), "12", args));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment vipDialogFragment = fragmentManager.findFragmentByTag("vipDialog");
        if (vipDialogFragment instanceof VipDialogFragment) {
            if (vipDialogFragment.isVisible()) {
                if (EvveZaApplication.mSuccessionSignState) {
                    ((VipDialogFragment) vipDialogFragment).refreshSignState();
                }
            }
        }
        Fragment goldReadDialog = fragmentManager.findFragmentByTag("goldignoread");
        if (goldReadDialog instanceof IgnoreAdDialogFragment) {
            if (goldReadDialog.isVisible()) {
                if (EvveZaApplication.mSuccessionSignState) {
                    ((IgnoreAdDialogFragment) goldReadDialog).refreshSignState();
                }
            }
        }
        // This flag is cleared before any pending actions run, so anything that dismisses during
        // them can set it again for this resume.
        dismissedOnResume = false;
        if (UserSession.getLoginState() == 4) {
            AccountHelper.check(this, 3);
        }

        handlePendingActions();

        // Everything below needs an open book; without a shelf item, resume stops after the global
        // checks above.
        if (bookShelfItem == null) {
            return;
        }

        if (readController != null) {
            readController.onPageResumed();
        }
        if (chapterLoader2 != null) {
            chapterLoader2.resume();
        }

        if (readMenu != null)
            readMenu.refresh();

        DialogManager.getInstance().showPending(this, 50);

        if (UserSession.isVip()) {
            if (rewardDownloadDlg != null)
                rewardDownloadDlg.dismiss();
        }

        // This runs when either sFlag or isCoinRefreshed is set. Only the coin path takes one from
        // the stored download count, which can go below zero if the count is already 0. Both flags
        // are cleared afterwards, so the download runs once per trigger.
        if (sFlag || isCoinRefreshed) {
            if (rewardDownloadDlg != null)
                rewardDownloadDlg.dismiss();
            if (isCoinRefreshed) {
                int count = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_coin_exc_download_num", 0);
                count--;
                DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_coin_exc_download_num", count);
            }
            downloadBook();
            sFlag = false;
            isCoinRefreshed = false;
        }

        if (adController != null) {
            adController.attach(this);
        }

        isCoinExcShowing = UserSession.isVip();

        hasBookUpdate = UserSession.hasBookUpdate();
        if (hasBookUpdate) {
            bookIdTemp = DeviceInfo2.Current.getId();
        }
        hideFloatingView();
        // readMenu is used here without a null check, unlike earlier in this method, so it must be
        // set before resume gets this far with a book open.
        readMenu.collapseListenEntry();
        //启动青少年模式计时
        if (adolescentState == 3) {
            TimeTaskLoop.getInstance().setAdolescentListener(adolescentListener);
        }
        autoPageView.refreshState();

        // A permission request that arrived while the activity was not running is saved in
        // lastTouchTime and shown here, then cleared. With no saved request, an open dialog is
        // dismissed only during auto read.
        if (lastTouchTime > 0) {
            showListenPermissionDlg(lastTouchTime);
            lastTouchTime = 0;
        }else if(listenPermissionDlg!=null&&isAutoRead){
            AppLogger.log("listenPermission","dismiss=");
            listenPermissionDlg.dismiss();
        }

        loadBookHistory();
        refreshBookState();
        showEndDialogIfNeeded();
    }

    @Override
    public void onScrollAnimFinish() {
        refreshReadConfigIfDue();
        updateAdTagVisibility();
        // The VIP expiry check runs only while auto hide is off. Auto hide is then turned off, so
        // after the first scroll animation the check runs on every later one.
        if (!isAutoHideEnabled) {
            checkVipExpired();
        }
        getFloatDialogController().checkShow();
        isAutoHideEnabled = false;
    }

    @Override
    public void onShowOptionMenu() {
        hideAutoPageMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechBookShelfItemEvent(SpeechBookShelfItemEvent speechEvent) {
        BookShelfItem bookShelfItem = speechEvent.getBookShelfItem();
        // No null check is made here: the event must carry a shelf item and the controller must
        // already exist.
        readController.onSpeechProgress(
                bookShelfItem.getBookId(),
                bookShelfItem.getListenChapterIndex(), bookShelfItem.getListenOffset(),
                speechEvent.getStart(), speechEvent.getEnd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechEvent(SpeechFeeStateEvent changeFeeStateEvent) {
        try {
            if (changeFeeStateEvent != null) {
                // Book ids are compared with ==, so this holds only while getBookId returns a
                // primitive. The fee state is applied on the UI thread, and only when it is for
                // the open book.
                if (bookShelfItem != null && changeFeeStateEvent.getBookId() == bookShelfItem.getBookId()) {
                    if (readMenu != null) {
                        YYHandler.getInstance().runOnUi(() -> applyFeeState(changeFeeStateEvent));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechFloatingEvent(SpeechFloatingViewEvent event) {
        boolean showFlag = event.isShow();
        if (readMenu != null) {
            if (showFlag) {
                readMenu.collapseListenEntry();
            } else {
                readMenu.expandListenEntry();
            }
        }
    }

    @Override
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onSpeechGetPermissionEvent(SpeechRequestPermissionEvent event) {
        try {
            String getPermission = event.getAction();
            // A non-null action is required here; a null action throws inside the try and is only
            // logged.
            if (getPermission.equals("requestPermission")) {
                applyTtsButtonConfig(ttsBtnConfig, false);
                // When the activity is not running, the code is kept and shown later from
                // onResume.
                if (isRunning) {
                    showListenPermissionDlg(event.getCode());
                } else {
                    lastTouchTime = event.getCode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideAutoPageMenu();
        }
    }

    @Override
    public void openBookDetail(int bookId) {
        hideReadMenu();
        // From the fifth valid chapter on, the book is no longer passed on as temporary.
        if (getThisValidChapterNo() >= 5) {
            mIsTmpBook = false;
        }
        BookDetailActivity.start(this, bookShelfItem.getBookId(), "12", mIsTmpBook);
    }

    @Override
    public int readTime() {
        return ReadSettingManager.getInstance().getReadTime();
    }

    @Override
    public void rechargeSuccess() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment vipDialogFragment = fragmentManager.findFragmentByTag("vipDialog");
        if (vipDialogFragment instanceof VipDialogFragment) {
            ((VipDialogFragment) vipDialogFragment).close();
        }
        Fragment endVipDialog = fragmentManager.findFragmentByTag("endVipDialog");
        if (endVipDialog instanceof EndDialogFragment) {
            StatTracker.getInstance().report("12-80-5", "show", new HashMap<>());
            ((EndDialogFragment) endVipDialog).dismissDialog();
        }
        Fragment goldIgnoreDialog = fragmentManager.findFragmentByTag("goldignoread");
        if (goldIgnoreDialog instanceof IgnoreAdDialogFragment) {
            ((IgnoreAdDialogFragment) goldIgnoreDialog).dismissAllowingStateLoss();
        }
        Fragment coinExcDialog = getSupportFragmentManager().findFragmentByTag("dlg_coin_exc");
        // Only an attached coin exchange dialog is refreshed, and the refresh waits until the
        // account info request completes.
        if (coinExcDialog instanceof CoinExcDialog && coinExcDialog.isAdded()) {
            UserApi.instance().getUserAccountInfo(EvveZaApplication.getContext(), (code, response) -> {
                ((CoinExcDialog) coinExcDialog).refreshAccount();
            }, 31);
        }
        UserApi.instance().getUserVipInfo(this, 0, (code, response) -> {
            // A VIP state change is posted only on a successful response where the user is now
            // VIP; a failed request posts nothing.
            if (code != 0) {
                return;
            }
            if (UserSession.isVip()) {
                EventBus.getDefault().post(new VipStateChangedEvent(true));
            }
        });
    }

    @Override
    public void refreshChapterCount() {
        // A zero count means none has been set yet, and no update is sent.
        if (lastLatestChapterCount > 0) {
            BookShelfManager.getInstance().updateChapterCount(bookShelfItem.getBookId(), lastLatestChapterCount, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshScreenReadTimeCfg(ScreenReadTimeCfgEvent event) {
        // The task read time is fetched only for users meeting the read time condition, and the
        // screen is refreshed once it returns.
        if (ReadTimeUtil.isReadTimeNormal()) {
            YYLog.logE("ScreenReadTime", "满足条件的用户，拉取插页阅读时长数据3 == ");
            ReadApi.instance().getTaskReadAge(() -> {
                onScreenRefresh();
            });
        } else {
            YYLog.logE("ScreenReadTime", "不满足插页阅读时长条件3 == ");
        }
    }

    public void removeReadPageAd() {
        if (readController != null) {
            readController.refreshPageAfterAds();
            readController.postHideBanner();
        }
    }

    @Override
    public void rightGet(int thisType) {
        if (thisType == 1) {
            handleVideoReward(0);
        } else {
            handleWatchVideo(0);
        }
    }

    public void saveSuperUnlockRange(int chapterId, int chapterCount, boolean superUnLock, boolean showAd) {
        if (readController != null) {
            // A super unlock records stats only. Otherwise the chapter list is reset from
            // bookChapterData, which must not be null.
            if (superUnLock) {
                readController.recordChapterStats(chapterId, chapterCount);
            } else {
                readController.setChapterList(bookChapterData.getChapterList(), chapterId, chapterCount, showAd);
            }
        }
    }

    @Override
    public void sendFlipPageEvent(boolean flipNext) {
        // x1 is never read; only x2 sets the tap position. With a 1080-pixel-wide page, a
        // previous-page tap lands at 216 and a next-page tap at 864, which is a fifth in from the
        // left or right edge.
        float x1 = pageView.getWidth() / 5;
        float x2 = x1;
        if (flipNext) {
            x2 = pageView.getWidth() * 4 / 5;
        }

        // The tap is synthesized as a DOWN followed by an UP at the same point, 10 pixels from the
        // top. It goes through dispatchTouchEvent, so it passes the same handling path as a real
        // touch on the page.
        MotionEvent event1 = MotionEvent.obtain(
                System.currentTimeMillis(),
                System.currentTimeMillis() + 100,
                MotionEvent.ACTION_DOWN,
                x2, 10, 0);
        dispatchTouchEvent(event1);
        MotionEvent event2 = MotionEvent.obtain(
                System.currentTimeMillis(),
                System.currentTimeMillis() + 100,
                MotionEvent.ACTION_UP,
                x2, 10, 0);
        dispatchTouchEvent(event2);
        // Both events come from MotionEvent.obtain and are recycled only after both have been
        // dispatched, so the pool objects are not reused while still in flight.
        event1.recycle();
        event2.recycle();
    }

    public void setContentToClipboard(String content) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("", content);

        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    public void setIsAutoBuy(int isAutoBuy) {
        // The state is stored before the request is sent, and both callbacks are empty. A failed
        // update is not rolled back, and setting the same value again sends nothing.
        if (autoBuyState == isAutoBuy) {
            return;
        }
        autoBuyState = isAutoBuy;
        BookApi.instance().updateAutoBuyState(ReadActivity.this,
                UserSession.getUserId(), bookShelfItem.getBookId(),
                isAutoBuy, new ApiListener() {
                    @Override
                    public void onFailure(int errCode, String message) {

                    }

                    @Override
                    public void onResponse(ApiResponse response) {

                    }
                });
    }

    public void setLatestChapterCount(int latestChapterCount) {
        lastLatestChapterCount = latestChapterCount;
    }

    public void setNewUserReportNum(int newUserReportNum) {
        this.newUserReportNum = newUserReportNum;
    }
}
