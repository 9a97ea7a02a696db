package com.evveza.adreader.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.TtsBtnConfigBean;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.adreader.bean.read.ReadTaskExtra;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.adreader.share.ShareDetailActivity;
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
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.base.YYBottomSheetDialogFragment;
import com.evveza.common.eventbus.SignSuccessEvent;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import app.async.task.result.AsyncResult;
import app.benefit.api.BenefitApi;
import app.benefit.api.NewerBenefitRequests;
import app.benefit.api.PullActRequests;
import app.benefit.api.PullActView;
import app.reader.main.model.ShareInfo;
import app.reader.main.support.events.BusMessageEvent;
import app.reader.main.support.events.ClickAutoSignEvent;
import app.reader.main.support.events.SpeechStateEvent;
import app.db.entity.StatTracker;
import app.reader.main.support.track.AdRewardTracker;
import app.reader.main.ui.dialog.RewardDialog;
import app.reader.main.ui.read.page.ChapterStateManager;
import app.reader.main.ui.read.page.core.ReadPageCallback;
import app.reader.page.controller.ReadPageController;
import app.reader.main.ui.read.page.core.TxtPage;
import app.reader.main.ui.read.page.extra.gate.ReadGateChecker;
import app.reader.main.ui.read.task.ReadTaskView;
import app.reader.constants.JsonUtils;
import app.reader.main.util.user.UserManager;
import app.reader.core.view.ToastUtil2;
import app.pay.event.PayFlow;

import org.greenrobot.eventbus.Subscribe;

public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener, ReadPageCallback, PayFlow.BuySucceedListener,
                                                          CoverView.CoverListener, ReadBookDetailFragment.DetailListener,
                                                          ReadAwardSheetFragment.AwardListener, ReadNewUserQuitSheetFragment.QuitListener,
                                                          ReadTaskView.TaskListener, RewardDialog.RewardListener,
                                                          ConfirmDialogFragment.ConfirmListener,
                                                          IgnoreAdDialogFragment.IgnoreAdListener, ShareDialog.ShareListener,
                                                          GuideRechargeVipDialog.GuideListener, PullActView, BenefitApi {

    private ReadPageController readController;
    private boolean isPaused;

    private PayingView payingView;

    private int flipCount = 0;

    private ReadMenu readMenu;

    private FrameLayout adContainer;
    private ConstraintLayout rootLayout;

    private BookShelfItem bookShelfItem;

    private int displayMode;
    private ChapterStateManager bookChapterData;

    private DLBookService.BookDownloader downloadService;

    public ReadTaskBean readTask;
    private AutoPageView autoPageView;
    private UserReadCfg.CountdownLayerBean countdownLayer;
    private int videoType;
    private boolean isLocalBook = false;
    private boolean isAutoPageShowing = false;

    private BookDetailView bookDetailView;
    private boolean hasShownDetail;
    private CoverView coverView;

    private String adExtra;


    public ImageView coverImage;

    private TextView bottomTextView;

    private int pageMode;
    private boolean isAutoRead2;
    private boolean isLoading;
    private AppCompatTextView bookOffText;
    private String speechText;
    private View bottomBar;
    private View overlayView;
    private TtsBtnConfigBean ttsBtnConfig;
    private boolean fullScreenRead;


    @Override
    public void share() {
        // Imported local books have no server-side book id, so sharing stops here before any
        // request is built.
        if (isLocalBook) {
            showToast("本地导入书籍暂不支持分享");
            return;
        }

        String WXToken = UserManager.getInstance().getToken();
        // Sharing needs both a loaded book and a logged-in token; a missing token starts login
        // instead, while a missing book with a token does nothing.
        if (bookShelfItem != null && !TextUtils.isEmpty(WXToken)) {
            // The book id is the only form field, and the same map is used both to build the
            // action URL and as the post body.
            HashMap<String, String> params = new HashMap<String, String>() {
                {
                    put("bookId", String.valueOf(getBookShelfItem(ReadActivity.this).getBookId()));
                }
            };
            ApiEngine.postFormASyncWithTag("", ActionUrl.getUrl(EvveZaApplication.getContext(), 103, params), params, new ApiListener() {
                @Override
                public void onFailure(int code, String msg) {
                    YYHandler.getInstance().runOnUi(() -> {
                        showNetworkError();
                    });
                }

                @Override
                public void onResponse(ApiResponse response) {

                    if (response.getCode() == 0) {

                        // The activity may have finished while the request was in flight, so the
                        // response is dropped rather than opening a dialog on a dead window.
                        if (!ReadActivity.this.isRunning) {
                            return;
                        }
                        ShareInfo shareBean = (ShareInfo) JsonUtils.jsonToObject(response.getData(),
                                ShareInfo.class);
                        // The listener may be called off the main thread, so the dialog is shown
                        // through the UI handler; parsing stays on the calling thread.
                        YYHandler.getInstance().runOnUi(() -> {
                            showShareDialog(shareBean);
                        });
                    }

                }

                private void showShareDialog(ShareInfo shareBean) {
                    final String ShareTag = "share_dialog";
                    // A share dialog already attached under this tag means one is showing, so a
                    // second response does not stack another on top.
                    ShareDialog shareDialog = (ShareDialog) getSupportFragmentManager().findFragmentByTag(ShareTag);
                    if (shareDialog != null) {
                        return;
                    }
                    String sourceTag = getAdExtra(ReadActivity.this);
                    // An empty source tag falls back to "12-1-1", the same default showShareWithQr
                    // uses.
                    if (TextUtils.isEmpty(sourceTag))
                        sourceTag = "12-1-1";
                    YYBottomSheetDialogFragment fragment = ShareDialog.Companion.newInstance(1, shareBean.getTitle(),
                            shareBean.getContent(), TextUtils.isEmpty(shareBean.getNickName()) ? "你阅读的朋友" : shareBean.getNickName(),
                            shareBean.getImageUrl(), UserManager.getInstance().getToken(),
                            getBookShelfItem(ReadActivity.this).getAuthor(), sourceTag);
                    // Even after the tag check, a rapid repeat within the double-click window is
                    // ignored so show() is not called twice before the first fragment attaches.
                    if (!ClickUtil.isFastDoubleClick(0)) {
                        fragment.show(getSupportFragmentManager(), ShareTag);
                    }
                }

                private void showNetworkError() {
                    ToastUtil2.show(ReadActivity.this, "网络异常，请检查网络", 0);
                }
            }, false);
        } else {
            // Login is started only when the token is empty, not when bookShelfItem is null.
            if (TextUtils.isEmpty(WXToken))
                UserManager.getInstance()
                        .login();
        }
    }

    @Override
    public void showEndRewardDlg(int type) {
        YYLog.logD("EndDlgTag", "弹窗满足条件，开始排队: ");
        showVipEndDialog(type);
    }

    public void updateChapterReadState(int chapterIdKey) {
        if (bookChapterData != null) {
            bookChapterData.markChapterRead(chapterIdKey);
        }
    }

    @Override
    public void showMoreOption() {
        hideAutoPageMenu();
        // Opening more options pauses reading after the auto-page menu is hidden.
        isPaused = true;
    }

    @Override
    public void showReadMenu() {
        // The floating view is hidden and the TTS button refreshed before the menu show is
        // tracked; bookShelfItem must be non-null here.
        getFloatingView().hide();
        applyTtsButtonConfig(ttsBtnConfig, true);
        hideAutoPageMenu();
        AdRewardTracker.track(this, bookShelfItem.getBookId(), bookShelfItem.getBookType(),
                                                1, "show", "", bookShelfItem.getSource());
    }

    public void toggleMenu() {
        // While the read gate is blocking, the menu never toggles, so taps cannot open or close it
        // over the gate.
        if (ReadGateChecker.getInstance().isBlocking()) {
            return;
        }

        if (readMenu == null) {
            return;
        }

        if (readMenu.isShown()) {
            readMenu.hide();
        } else {
            // The menu is told whether auto paging was running (state 1 or 2) before auto paging
            // is paused, so it can reflect that prior state.
            readMenu.show(autoPageView.getState() == 1 || autoPageView.getState() == 2);
            autoPageView.pause();
        }

        // The cover and detail overlays are dismissed on every toggle, whether the menu opened or
        // closed.
        if (coverView != null && coverView.isShowing()) {
            coverView.dismiss();
        }

        if (bookDetailView != null && bookDetailView.isShowing()) {
            bookDetailView.dismiss();
        }

        // Download progress is refreshed only when the menu ends up visible, and only if the
        // download service is bound.
        if (readMenu.isShown() && downloadService != null) {
            int downloadCount = downloadService.getDownloadCount(bookShelfItem.getBookId());
            boolean all = downloadService.isAllDownloaded(bookShelfItem.getBookId(), bookShelfItem.getChapterCount());
            String downloadInfo = downloadService.getDownloadInfo(bookShelfItem.getBookId(), bookShelfItem.getChapterCount());
            readMenu.updateDownloadState(downloadCount, all, downloadInfo);
        }
    }

    public void showMenu() {
        if (readMenu != null) {
            // Unlike toggleMenu, this ignores the read gate, and autoPageView.pause() runs even
            // when readMenu is null.
            readMenu.show(autoPageView.getState() == 1 || autoPageView.getState() == 2);
        }

        if (coverView != null && coverView.isShowing()) {
            coverView.dismiss();
        }

        if (bookDetailView != null && bookDetailView.isShowing()) {
            bookDetailView.dismiss();
        }

        autoPageView.pause();
    }

    @Override
    public void showReadMenuForDetail() {
        int mode = pageMode;
        // Only page modes 2 and 3 show the book detail view
        if (mode != 2 && mode != 3) {
            if (!hasShownDetail) {
                hasShownDetail = true;
                refreshMenuState();
            }
            return;
        }
        if (bookDetailView != null) {
            bookDetailView.showTopMenu();
            // The top menu auto-hides after 5000 ms; the detail view is fetched again at that time
            // because it may have been cleared meanwhile.
            YYHandler.getInstance().runOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getBookDetailView(ReadActivity.this) != null) {
                        getBookDetailView(ReadActivity.this).hideTopMenu();
                    }
                }
            }, 5000L);
        }
    }

    public void showShareWithQr(String content, String chapter) {
        if (isLocalBook) {
            showToast("本地导入书籍暂不支持分享");
            return;
        }

        String WXToken = UserManager.getInstance().getToken();
        if (bookShelfItem != null && !TextUtils.isEmpty(WXToken)) {
            // The source tag uses adExtra when set, otherwise "12-1-1", matching the share dialog
            // default.
            String adset = "";

            if (!TextUtils.isEmpty(adExtra)) {
                adset = adExtra;
            } else {
                adset = "12-1-1";
            }

            ShareDetailActivity.Companion.start(this, 1, bookShelfItem.getBookId(), bookShelfItem.getBookName(),
                    chapter, content, bookShelfItem.getBookCover(), UserManager.getInstance().getToken(),
                    bookShelfItem.getAuthor(), adset);
            // The share screen slides in from below; no exit animation is given for this activity.
            overridePendingTransition(com.evveza.adreader.R.anim.anim_activity_in_from_up, 0);
        } else {
            if (TextUtils.isEmpty(WXToken))
                UserManager.getInstance().login();
        }
    }

    @Override
    public void showVideo(final int type) {
        // Without a loaded read task there is no read-age id for the request, so the click is
        // neither reported nor sent.
        if (readTask == null)
            return;

        // The video type is stored before the request so later callbacks can tell which kind was
        // requested.
        videoType = type;

        int actId;
        // Type 1 reports "12-30-9" with an empty levelId and requests act 5; any other type
        // reports "12-33-4" and requests act 15.
        if (type == 1) {
            HashMap<String, String> args = new HashMap<>();
            args.put("levelId", "");
            StatTracker.getInstance().report("12-30-9", "click", StatTracker.getInstance().buildParams(0, adExtra, args));
            actId = 5;
        } else {
            StatTracker.getInstance().report("12-33-4", "click", new HashMap<>());
            actId = 15;

        }

        ReadApi.instance().getTaskReadExtr(actId, readTask.getReadAge().getId(), 0, 0,
                new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // Only a zero response code is handled; failures and non-zero codes leave
                        // the screen unchanged.
                        if (response.getCode() != 0)
                            return;

                        try {
                            ReadTaskExtra dataType = (ReadTaskExtra) JsonUtils.jsonToType(response.getData(), new TypeToken<ReadTaskExtra>() {
                            }.getType());
                            if (dataType != null) {
                                // The site passed to loadSiteExtra follows the same type split: 24
                                // for type 1, 49 otherwise.
                                if (type == 1) {
                                    loadSiteExtra(ReadActivity.this, dataType.getExtra(), 24);
                                } else {
                                    loadSiteExtra(ReadActivity.this, dataType.getExtra(), 49);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public int txtPageType() {
        // The field is read once into a local so both null checks and the page lookup see the same
        // controller.
        ReadPageController controller = readController;
        // Returns 0 when there is no controller or no current page.
        int pageType = 0;
        if (controller != null) {
            TxtPage page = controller.getCurPage();
            if (page != null) {
                pageType = page.pageType;
            }
        }
        return pageType;
    }

    @Override
    public void onClickExcVip(int adSite, String trace) {
        CoinExcDialog.newInstance(2, trace).show(getSupportFragmentManager(), "dlg_coin_exc");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusMessageEvent event) {
        // The TTS stop message updates the menu only outside page mode 3.
        if (TextUtils.equals(event.getMessage(), "iflyStop") && pageMode != 3) {
            readMenu.onTtsStopped();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechEvent(SpeechStateEvent speechStateEvent) {
        try {
            // The event may arrive before the menu or its TTS animator exists, so both are checked
            // first.
            ReadMenu menu = readMenu;
            if (menu == null || menu.ttsAnimator == null) {
                return;
            }
            String state = speechStateEvent.getState();
            // The TTS button is refreshed only when speech begins while the app-wide play state is
            // "iflyPlaying" and the animator is paused, which brings the button out of its paused
            // look.
            if (state.equals("onSpeakBegin") && EvveZaApplication.playState.equals("iflyPlaying") && readMenu.ttsAnimator.isPaused()) {
                String logMessage = "ReadActivity 更新听书按钮状态 state== " + state;
                applyTtsButtonConfig(ttsBtnConfig, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeUpWatchVideoReward(int watchVideo) {
    }

    private void handleWatchVideo(int watchVideo) {
    }

    public void resetReadState() {

        // Resetting the read state only removes the read page ad, through the main-thread variant.
        removeReadPageAdOnMain();

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AsyncResult getBlockList(boolean needLogin) {
        return NewerBenefitRequests.loadNewerPopBlocks(this, needLogin);
    }

    @Override
    public AsyncResult getActByType(int taskType) {
        return NewerBenefitRequests.findActByTaskType(this, taskType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickAutoSignEvent(ClickAutoSignEvent event) {

    }

    @Override
    public void onDlgClose() {

    }

    @Override
    public void closeDetail(String userTag) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSignSuccessEvent(SignSuccessEvent event) {
    }

    @Override
    public AsyncResult getActByTypeCached(int taskType) {
        // The cached-named method delegates to the uncached request, and getBlockListCached below
        // does the same.
        return NewerBenefitRequests.findActByTaskTypeUncached(this, taskType);
    }

    @Override
    public AsyncResult getPopFirstOpenItem() {
        return NewerBenefitRequests.fetchFirstOpenPop(this);
    }

    @Override
    public AsyncResult getSignWelfare(String days, boolean isLogin) {
        return NewerBenefitRequests.fetchNewerSignWelfare(this, days, isLogin);
    }

    @Override
    public AsyncResult getBlockListCached() {
        return NewerBenefitRequests.fetchBlocksUncached(this);
    }

    @Override
    public AsyncResult getPullAct(String tag) {
        return PullActRequests.fetchPullAct(this, tag);
    }

    @Override
    public AsyncResult getBlockListRemote(boolean needLogin) {
        return NewerBenefitRequests.loadBlocks(this, needLogin);
    }

    @Override
    public AsyncResult getBlockListByFlag(boolean isLogin) {
        return NewerBenefitRequests.fetchReadCfg(this, isLogin);
    }

    @Override
    public AsyncResult getPopFirstOpenLoginItem() {
        return NewerBenefitRequests.fetchFirstOpenLogin(this);
    }
}
