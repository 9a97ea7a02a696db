package com.evveza.adreader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import com.umeng.socialize.UMShareAPI;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.adreader.bean.book.BookDetailFull;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.model.UserVipInfo;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.VipDialogFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.ui.read.readPage.paging.PayingView;
import com.evveza.adreader.ui.read.readPage.paging.RecomView;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.ReadCopySelectView;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.ViewPager.YYViewPager;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.eventbus.BusBooleanEvent;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYPhoneUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.openbook.ad.PageAdController;
import app.cache.UserSettings;
import app.conf.ReadTimeUtil;
import app.core.reader.data.event.AddBookshelfEvent;
import app.core.reader.data.event.BookIdEvent;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.core.reader.host.ReadPageHost;
import app.core.reader.host.ReadPageObserver;
import app.core.reader.ui.popup.ReadPopupHelper;
import app.core.reader.ui.read.page.PageLoader;
import app.reader.page.controller.ReadPageController;
import app.core.reader.ui.read.page.control.ReadPageListener;
import app.core.reader.ui.read.turn.PageTurnHelper;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.JsonUtils;
import app.reader.core.view.ToastUtil2;
import app.pay.event.PayFlow;

/**
 * 阅读页
 */
public class ReadActivity extends BaseActivity implements ReadMenu.Listener,
        ReadPageListener, PayFlow.BuySucceedListener, CoverView.Listener, ReadBookDetailFragment.Listener,
        ReadAwardSheetFragment.Listener, ReadNewUserQuitSheetFragment.Listener,
        PageTurnHelper.Listener, ReadPopupHelper.Listener, ConfirmDialogFragment.Listener,
        IgnoreAdDialogFragment.Listener, ShareDialog.Listener, GuideRechargeVipDialog.Listener,
        ReadPageHost, ReadPageObserver {

    private static final String TAG = "ReadActivity";

    private ReadCopySelectView copySelectView;
    private DLBookService.DownloadBinder downloadService;
    private String savedText;
    private AutoPageView autoPageView;
    private boolean savedFlag;
    private UserReadCfg.CountdownLayerBean countdownLayer;
    private PayingView payingView;
    public ImageView imageView;
    private ReadPageController readController;
    public ReadTimeTaskProcessView readTimeTaskView;
    private PageLoader bookChapterData;
    private boolean isLoading;
    private BookShelfItem mBook;
    private String savedTrace;
    private boolean isCountingRead;
    private AppCompatImageView adTagView;
    private YYViewPager viewPager;
    private boolean isBookFee = true;
    private boolean isBookVipFree = false;
    private long lastActiveTime = 0;
    private long onCreateTime = 0;
    private int chapterOffset;
    public int mBookReadWords;
    public boolean mIsTmpBook;
    private ReadMenu readMenu;
    private String adExtra;
    private int currentLockMode = 0;
    private int savedCount = 0;
    private boolean isBookDetailOpening = false;
    private String savedExtra = "";

    private int newUserReportNum = 0;
    private RecomView recomView;


    public long getJumpOnNewIntentTime() {
        return lastActiveTime;
    }


    public int getLatestChapterCount() {
        return currentLockMode;
    }

    public int getNewUserReportNum() {
        return newUserReportNum;
    }




    public long getOnCreateTime() {
        return onCreateTime;
    }

    @Override
    public BookShelfItem getReadBook() {
        return mBook;
    }

    // 返回当前书籍的章节数
    @Override
    public int getReadBookChapterCount() {
        // With no chapter data loaded yet this reports 100 chapters rather than 0, so callers
        // never see an empty count before loading finishes.
        if (bookChapterData != null)
            return bookChapterData.getChapterCount();
        else
            return 100;
    }

    // 截止到当前记录阅读的累计字数：
    @Override
    public int getReadCumulativeWords() {
        return mBookReadWords;
    }

    @Override
    public int getReadProgress() {
        if (readController == null) {
            return 0;
        }
        if (mBook == null) {
            return 0;
        }
        if (bookChapterData == null || bookChapterData.getChapterCount() <= 0) {
            return 0;
        }
        int chapterId = readController.getChapterId();
        if (chapterId > 0) {
            // Progress is the controller's chapter id minus the book id minus one, so chapter ids
            // are taken to be numbered on top of the book id. For example, book 1000 with chapter
            // id 1003 gives 2. A non-positive chapter id reports 0.
            return chapterId - mBook.getBookId() - 1;
        }
        return 0;
    }

    public void getReaderNewAwardConfig() {
        String pullActConfig = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_pull_act_config", "");
        if (TextUtils.isEmpty(pullActConfig)) {
            return;
        }
        PullActBean temp = null;
        try {
            temp = (PullActBean) JsonUtils.parseObject(pullActConfig, PullActBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp == null) {
            return;
        }
        PullActBean pullActBean = temp;
        // Prize type 2 is never requested here. The response is also checked for type 1 again
        // before anything is granted.
        if (pullActBean.getPrizeType() == 2) {
            return;
        }
        String value = (String) DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_last_date_act_vip_day", "");
        // The stamp uses the same yyyyMMdd format it is compared with, so the request goes out at
        // most once per calendar day after a grant.
        if (value.equals(Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd"))) {
            // 今日已赠送过，不再重复赠送。
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("ua", YYPhoneUtil.getUserAgent(EvveZaApplication.getContext(), UserSettings.INSTANCE.getRunningMode()));
        params.put("aid", JsonUtils.getAid());
        params.put("oaid", JsonUtils.getOaid());
        params.put("imei", JsonUtils.getImei());
        params.put("confId", String.valueOf(pullActBean.getId()));
        params.put("isGotDIdAward", String.valueOf(2));
        String actionUrl = ActionUrl.getUrl(EvveZaApplication.getContext(), 111, new HashMap<>());
        ApiEngine.postFormASyncWithTag("readerNewAward",
                actionUrl, params, new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.getCode() == 0) {
                            try {
                                PullActBean bean = (PullActBean) JsonUtils.convertObject(response.getData(), PullActBean.class);
                                if (bean == null) {
                                    return;
                                }
                                // An amount of 0 or a prize other than type 1 grants nothing and
                                // shows no toast.
                                if (bean.getPrizeType() != 1 || bean.getAmount() == 0) // 没有领取到新人的VIP, 不显示奖励弹窗。
                                    return;
                                String userVipInfo = JsonUtils.getString("user_vip_info", "");
                                Date date = new Date();
                                // The grant is added on top of the current VIP end time when one
                                // is stored, and on top of now otherwise. A stored end time that
                                // fails to parse throws into the catch below, and nothing is
                                // saved.
                                if (TextUtils.isEmpty(userVipInfo)) {
                                    // 没有账户信息 表示没有开通过VIP。
                                    date.setTime(System.currentTimeMillis());
                                } else {
                                    // 查询当期VIP到期时间。
                                    UserVipInfo userInfo = (UserVipInfo) JsonUtils.fromJson(userVipInfo, UserVipInfo.class);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date userVipEndTime = sdf.parse(userInfo.getVipEndTime());
                                    date.setTime(userVipEndTime.getTime());
                                }

                                // 在原来用户VIP到期时间上增加新人VIP时长。
                                long givenTime = 0;
                                if (bean.getUnit() == 1) {
                                    // Unit 1 is days, converted straight to milliseconds. For
                                    // example, an amount of 3 gives 3 * 86,400,000 = 259,200,000
                                    // ms.
                                    givenTime = 24 * 60 * 60 * 1000L * bean.getAmount();
                                } else {
                                    // Unit 3 is hours, first turned into minutes. Any other unit,
                                    // including 2, is taken as minutes already. Both then share
                                    // the minute-to-millisecond step below, so 2 hours becomes 120
                                    // minutes, which is 7,200,000 ms.
                                    if (bean.getUnit() == 3) {
                                        // 是小时，转分钟，统一到分钟计算
                                        givenTime = 60 * bean.getAmount();
                                    } else {
                                        givenTime = bean.getAmount();
                                    }
                                    
                                    givenTime = 60 * 1000L * givenTime;
                                }
                                date.setTime(date.getTime() + givenTime);

                                UserSession.setVipEndTime(date);

                                // The separate end-time key is written only for grants of at least
                                // one day, and it is measured from now, not from the extended VIP
                                // end.
                                if(givenTime >= 24 * 60 * 60 * 1000L)  // 当前至少有1天的VIP
                                    DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_last_date_act_vip_end_time", System.currentTimeMillis() + givenTime);


                                // 记录下当前的VIP日期
                                DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_last_date_act_vip_day", Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd"));

                                // The network callback may not run on the UI thread, so the toast
                                // is posted there. A unit outside 1 to 3 leaves the unit text
                                // empty.
                                YYHandler.getInstance().runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        String title = "";
                                        if (bean.getPrizeType() == 1)
                                            title = "VIP";
                                        else if (bean.getPrizeType() == 2)
                                            title = "免广告";
                                        String send_alert_text = "";
                                        if (bean.getUnit() == 1) {
                                            send_alert_text = "天";
                                        } else if (bean.getUnit() == 2) {
                                            send_alert_text = "分钟";
                                        } else if (bean.getUnit() == 3) {
                                            send_alert_text = "小时";
                                        }

                                        String msg = getString(R.string.dialog_new_award_content, String.valueOf(bean.getAmount())
                                                , send_alert_text, title);

                                        ToastUtil2.showWithIcon(ReadActivity.this, 1, msg);
                                    }
                                });

                                HashMap<String, String> param = new HashMap<>();
                                param.put("type", "1");
                                StatTracker.getInstance().report( "30-10-4", "show",
                                        StatTracker.getInstance().buildMapExtra(0, "", param));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }, true);
    }

    public String getScreenAdInfo() {
        if(readController != null && readController.chapterAdHelper != null){
            String adKey = readController.chapterAdHelper.getAdKey();
            return adKey;
        }
        return null;
    }

    public int getThisValidChapterNo()
    {
        int validChapterNum = UserSession.getValidChapterNo();

        // If the session's valid chapter number has fallen below the stored offset, the offset is
        // reset to 0. This keeps the result from going negative, though the offset is then lost
        // for later calls.
        if (validChapterNum < chapterOffset) {
            chapterOffset = 0;
        }

        return (validChapterNum - chapterOffset);
    }

    @Override
    public int getValidChapterNum() {
        return getThisValidChapterNo();
    }

    @Override
    public void goRechargeVip() {
        StatTracker.getInstance().report("30-10-6", "click", new HashMap<>());
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(this, "当前无网络，请稍后再试", 0);
            return;
        }
        String speechText = "购买会员";

        // 跳转到会员的商品界面
        ChapterApi.instance().startRechargeWebView(ReadActivity.this, 1, speechText, ActionUrl.URL_AD_VIP_WITH_CALLBACK, this, "12-29-3");
    }

    @Override
    public void goRecommend() {
        int mode = UserSettings.INSTANCE.getRunningMode();
        // Running modes 2 and 3, or a book detail that is already opening, only show the last-page
        // toast instead of the recommend page.
        if(mode == 2 || mode == 3){
            ToastUtil2.show(ReadActivity.this, "已到最后一页", 0);
            return;
        }
        if(isBookDetailOpening){
            ToastUtil2.show(ReadActivity.this, "已到最后一页", 0);
            return;
        }

        // Fast repeated taps are dropped so the page is not opened twice.
        if (ClickUtil.isFastDoubleClick())
            return;

        StatTracker.getInstance().report("12-6-1", "show"
                , StatTracker.getInstance().buildBookExtra(mBook.getBookId(), adExtra, ""));

        Map<String, Object> params = new HashMap<>();
        params.put("is_tmp_book", mIsTmpBook);
        params.put("book_id", mBook.getBookId());
        YYLog.logE("pushState", "webViewActivity mBookId1 == " + mBook.getBookId());
        WebViewActivity.show(ReadActivity.this, DeviceInfo2.format("https://h5.books.example/endpage?YYFullScreen=1&book_id=%d", mBook.getBookId()), "recommend_end_page", "", isNight(), JsonUtils.buildTrace(adExtra), params);
    }

    public void hideMenu() {
        if (readMenu != null)
            readMenu.hide();
        // Auto paging resumes even when readMenu is null.
        autoPageView.resume();

    }

    public boolean hideReadMenu() {
        // This returns true only when a shown menu was hidden. Auto paging resumes in that case,
        // so callers can tell whether the event was consumed. It expects readMenu to be non-null,
        // unlike hideMenu.
        if (readMenu.isShown()) {
            readMenu.hide();
            hideAutoPageMenu();
            autoPageView.resume();
            return true;
        } else {
            return false;
        }
    }


    private int autoBuyState;

    /// 阅读页面的自动购买开关
    public int isAutoBuy() {
       return autoBuyState;
    }



    @Override
    public boolean isCanFlipChapter(int bookId, int chapterId, int freeState) {
        if (Util.Network.isConnected())
            return true;

        // VIP用户
        if (UserSession.isVip())
            return true;

        if (UserSession.isBookAvailable(bookId))
            return true;

        // 已下载的书：章节ID超过已下载的章节ID时可翻
        if(downloadService == null){
            return true;
        }
        // When offline, not VIP and the book is not available, flipping is allowed only past the
        // last downloaded chapter id. With no download service bound, flipping is always allowed.
        return chapterId > downloadService.getDownloadedChapterId(bookId);
    }

    /// 是否显示阅读页的下载菜单
    @Override
    public boolean isDLBookMenuCanShow() {
        return isBookFee || isBookVipFree;
    }


    @Override
    public boolean isFistCoverPage() {
        return readController.isNearEnd();
    }

    @Override
    public boolean isInBookShelf() {
        return !mIsTmpBook;
    }

    @Override
    public boolean isLocalBook() {
        return isBookDetailOpening;
    }

    @Override
    public boolean isMark() {
        boolean result = false;
        try {
            result = readController.isBookmarked();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /// 判断是否为夜间模式
    @Override
    public boolean isNight() {
        return readMenu.isNightMode();
    }


    public boolean isAdShowing;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isSameReadActivityByBookIdEvent(BookIdEvent event) {
        isAdShowing = false;
        if (event == null || mBook == null) {
            return;
        }
        YYLog.logE("readActivity", "event.getBookId() == " + event.getBookId());
        YYLog.logE("readActivity", "mBook.getBookId() == " + mBook.getBookId());
        YYLog.logE("readActivity", "event.getHashCode() == " + event.getHashCode());
        YYLog.logE("readActivity", "hashCode() == " + hashCode());

        // The same book open in another ReadActivity instance closes this one. Events from this
        // instance are told apart by hash code, so the sender's own event never finishes it. The
        // flag is cleared first on every event.
        if (event.getBookId() == mBook.getBookId() && event.getHashCode() != hashCode()) {
            isAdShowing = true;
            ReadActivity.this.finish();
            YYLog.logE("readActivity", "检测到相同书籍id阅读页 关闭");
        }
    }

    public boolean isTmpBook() {
        return mIsTmpBook;
    }


    private boolean hasBookUpdate;

    @Override
    public void isVoiceButtonEffect(boolean isVoiceButtonEffect) {
        this.hasBookUpdate = isVoiceButtonEffect;
    }

    // mode 为 2 时打开VIP浮层，否则打开会员充值页面；index 为入口位置
    @Override
    public void launchOpenVip(int mode, int index) {

        if (!Util.Network.isConnected()) {
            showToast("网络异常，请检查网络");
            return;
        }
        if(readMenu != null){
            readMenu.hide();
        }

        String extra = StatTracker.getInstance().buildPosExtra( "", "12-21-27", String.valueOf(index));

        // Mode 2 opens the VIP overlay dialog and returns. Every other mode falls through to the
        // recharge page with the same stat extra.
        if (mode == 2) {
            String url = "https://h5.books.example/privilegeVIP?YYFullScreen=0&page=read";
            VipDialogFragment vipDialog = VipDialogFragment.newInstance(url,extra);
            vipDialog.show(getSupportFragmentManager(), "vipDialog");
            return;
        }


        String speechText = "购买会员";
        // 跳转到会员的商品界面
        ChapterApi.instance().startRechargeWebView(ReadActivity.this, 1, speechText, ActionUrl.URL_AD_VIP_WITH_CALLBACK, this, extra);
    }

    // 书籍详情加载成功后，同步书籍的连载状态
    @Override
    public void loadDetailSuccess(BookDetailFull detail, String trace) {
        YYLog.logE("pushState", "阅读页查询书籍连载状态 == " + detail.getBook().getFullFlag());
        YYHandler.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                int fullFlag = 0;
                // The log line above already dereferences detail.getBook(), so this null guard
                // only covers the posted block. A missing book there sends state 0.
                if(detail.getBook() != null){
                    fullFlag = detail.getBook().getFullFlag();
                }
                if (bookChapterData != null) {
                    bookChapterData.setBookState(fullFlag);
                }
            }
        });
    }

    //加载章节数据 出错页面
    @Override
    public void loadErrorPage(int errorCode, String bookInfo) {
        YYHandler.getInstance().runOnUi(() -> {
            handleErrorCode(errorCode);
        });
    }

    @Override
    public void login(String trace) {
        isCountingRead = true;
        userLoginEvent(trace);
    }


    public void loginSuccess() {
        this.isLoading = true;
        if(recomView != null) recomView.onLoginSuccess();
        if(readTimeTaskView != null) readTimeTaskView.refresh(false);
        // Ads and VIP state are cleared only for VIP users. Chapter state, the page view and the
        // read config are refreshed on every login.
        if (UserSession.isVip()) {
            // 登录成功，如果是VIP的情况，直接删除掉广告
            clearVipState();
            removeReadPageAd();
            if(readMenu != null){
                readMenu.refreshVipState();
            }
        }
        refreshChapterState();

        if (readController != null) {
            readController.resetView();
        }

        ReadApi.instance().getFirstLoginInfo(new ApiListener() {
            private void showCoinToast(ApiResponse response) {
                ToastUtil2.show(ReadActivity.this, "恭喜您获得" + ((Double) response.getData()).intValue() + "金币", 0);
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() != 0)
                    return;

                // The data is read as a Double coin count. It is truncated to an int for the toast
                // and shown only when it is positive.
                if (response.getData() != null && (Double) response.getData() > 0) {
                    YYHandler.getInstance().runOnUi(() -> showCoinToast(response));
                    StatTracker.getInstance().report("12-31-2",  "show", new HashMap<>());
                    EventBus.getDefault().post(new BusBooleanEvent(1104, true));
                }


            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });


        requestUserReadConfig(2);
        loadWaBaoConfig();

        // This stat is reported once per login started from login(trace), which sets the flag.
        if (isCountingRead) {
            isCountingRead = false;
            // 登录成功
            StatTracker.getInstance().report("12-35-3", "show", new HashMap<>());
        }

        if (ReadTimeUtil.isReadTimeNormal()) {
            // 满足的用户，拉取插页阅读时长数据
            YYLog.logE("ScreenReadTime", "登录成功 满足条件的用户，拉取插页阅读时长数据2 == ");
            ReadApi.instance().getTaskReadAge(() -> onTaskReadAge());
        } else {
            YYLog.logE("ScreenReadTime", "不满足插页阅读时长条件2 == ");
        }
    }


    /// 登出成功
    public void logoutSuccess() {
        this.isLoading = false;
        if (readController != null) {
            readController.resetView();
        }
        loadWaBaoConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded only after the user agreement flag is set.
        if (JsonUtils.getBoolean("user_agreement", false))
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (readController != null)
            readController.onActivityResult(requestCode, resultCode, data);

        // Request code 23 is treated as the return from recharge. Chapter state and the read
        // config are refreshed so new purchases take effect.
        if (requestCode == 23) {
            refreshChapterState();
            requestUserReadConfig(2);
            if(recomView != null) {
                recomView.onRechargeBack();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddBookshelf(AddBookshelfEvent event) {
        if (event == null || mBook == null) {
            return;
        }
        if (event.getBookId() == mBook.getBookId()) {
            // Once this book is added to the shelf, it stops counting as a temporary book.
            mIsTmpBook = false;
        }
    }

    @Override
    public void onAutoPageOff() {
        autoPageView.stop();
        StatTracker.getInstance().report("12-53-5", "click",
                StatTracker.getInstance().buildMapExtra(0 , adExtra, new HashMap<>()));

    }

    @Override
    public void onAutoPageOffForVipExpire() {
        autoPageView.stopForVipExpire();
        StatTracker.getInstance().report("12-53-5", "click",
                StatTracker.getInstance().buildMapExtra(0 , adExtra, new HashMap<>()));
    }

    @Override
    public void onAutoPageOn() {
        // 检测基础模式
        if(checkAndShowBaseModeDilog()){
            return;
        }

        // Listening and auto paging are not run together. Unless playback is already stopped,
        // listening is stopped first and a tip says so.
        if (EvveZaApplication.playState.equals("iflyStop") || readMenu == null) {
            autoPageView.start();
        } else {
            // 开启自动翻页时关闭听书
            readMenu.stopListen();
            autoPageView.startWithTip("自动翻页已开启，听书已关闭");
        }

        if (mBook != null) {
            HashMap<String,String> param = new HashMap<>();
            param.put("bookId", String.valueOf(mBook.getBookId()));
            StatTracker.getInstance().report("12-53-2", "show", StatTracker.getInstance().buildMapExtra(mBook.getBookId(), adExtra, param));
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        exitReadPage2();
    }


}
