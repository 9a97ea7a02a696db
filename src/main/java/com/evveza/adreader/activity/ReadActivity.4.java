package com.evveza.adreader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.gson.reflect.TypeToken;
import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.bean.read.NewUserExitCfg;
import com.evveza.adreader.bean.read.NewUserExitDlgBean;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.adreader.bean.read.UserAcctBean;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.cash.money.RedPackageDialog;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.share.ShareDialog;
import com.evveza.adreader.ui.bookdetail.ReadBookDetailFragment;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.read.GuideRechargeVipDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.adreader.ui.read.ReadAwardSheetFragment;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.ui.read.readPage.CoverView;
import com.evveza.adreader.ui.read.readPage.GuideView;
import com.evveza.adreader.ui.read.readPage.MarkView;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.adreader.view.AutoPageView;
import com.evveza.adreader.view.CatalogGestureLayout;
import com.evveza.adreader.view.ReadTimeTaskProcessView;
import com.evveza.adreader.view.dlg.NewUserExitBookDlg;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.service.ServiceLocator;
import lib.core.task.result.AsyncTask2;
import sdk.task.core.executor.AsyncExecutor;
import ad.manager.AdManager;
import app.reader.ad.config.coin.CoinExchangeConfig;
import app.conf.SignConfig;
import app.benefit.api.BenefitApi;
import app.benefit.api.PullActView;
import app.bookstore.exchange.ReadSettingManager;
import app.read.main.book.reader.exit.ExitRetainHelper;
import app.read.main.book.reader.exit.NewUserExitHelper;
import app.read.main.book.reader.page.ChapterPageHelper;
import app.read.main.book.reader.page.controller.ChapterLoader;
import app.read.main.book.reader.page.controller.PageControllerListener;
import app.read.main.book.task.ReadTaskHelper;
import app.reader.constants.JsonUtils;
import app.read.main.view.buy.BuyDialog;
import app.reader.dialog.ListenPermissionDialog;

public class ReadActivity extends BaseActivity implements ReadMenu.MenuListener, PageControllerListener,
    BuyDialog.BuySucceedListener, CoverView.CoverListener,
    ReadBookDetailFragment.DetailListener, ReadAwardSheetFragment.AwardListener,
    ReadNewUserQuitSheetFragment.QuitListener, ExitRetainHelper.Callback,
    ReadTaskHelper.Listener, ConfirmDialogFragment.ConfirmListener, IgnoreAdDialogFragment.IgnoreAdListener,
    ShareDialog.ShareListener, GuideRechargeVipDialog.RechargeListener, PullActView, BenefitApi {
    private static final String TAG = "ReadActivity";
    private ConstraintLayout rootLayout;
    private ReadMenu readMenu;
    private ChapterLoader chapterLoader;
    private CatalogGestureLayout catalogLayout;
    private RelativeLayout bookOffLayout;
    private AppCompatTextView bookOffText;
    private boolean isBookOff = false;
    private GuideView guideView;
    private MarkView markView;
    private List<NewUserExitCfg.ListBeanX.ListBean> exitBenefitList;
    private NewUserExitHelper newUserExitHelper;
    private static boolean sFlag = false;
    private FrameLayout adContainer;
    private boolean isCoinExcShowing;
    public CoinExchangeConfig adManager;
    public UserAcctBean userAcct;
    public boolean isAdEnabled = true;
    private String adExtra;
    public UserReadCfg.SevenSignLayer sevenSignLayer;
    private View bottomBarView;
    public ReadNewUserQuitSheetFragment newUserQuitSheet;
    private TextView chapterTabTv;
    private View overlayView;
    private TextView markTabTv;
    private View bottomBar;
    public AppCompatImageButton menuButton;
    private AppCompatImageView adTagView;
    private ImageView bookmarkIcon;
    private ImageView backButtonIcon;
    private static final int REQUEST_CODE = 11;
    public ReadTimeTaskProcessView readTimeTaskView;
    public ReadTaskBean readTask;
    public ReadTaskBean.ReadAgeBean readAgeBean;
    private BookShelfItem bookShelfItem;
    public boolean mIsTmpBook;
    public int couldSendTts;
    private ListenPermissionDialog loadingDialog;
    private String speechText;
    private boolean hasBookUpdate;
    private ChapterPageHelper bookChapterData;
    private boolean isPaused;
    private AutoPageView autoPageView;
    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == REQUEST_CODE) {
                if (getContentView(ReadActivity.this) != null) {
                    setMenuVisible(ReadActivity.this, 8);
                }
            }
        }
    };

    private void applyReadTheme(int themeId) {
        markView.applyTheme(themeId, readMenu.getBgStyle());
        bookChapterData.applyTheme(themeId, readMenu.getBgStyle());
        setFloatViewTheme(themeId);
        applyWidgetSkin(themeId);
        autoPageView.setTheme(themeId);

        // Unknown theme ids keep -1 everywhere, which gives white (0xFFFFFFFF) as a color and an
        // invalid resource id for the images.
        int tabSelectedColor = -1;
        int tabUnselectedColor = -1;
        int overlayColor = -1;
        int bookmarkIconRes = -1;
        int menuIconRes = -1;
        int backIconRes = -1;
        switch (themeId) {
            case 1:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_262C1F);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_80867A);
                overlayColor = ContextCompat.getColor(this, R.color.color_EAF4DF);
                bookmarkIconRes = R.drawable.vector_mark_green;
                menuIconRes = R.drawable.vector_read_menu_green;
                backIconRes = R.drawable.vector_read_left_back_green;
                break;
            case 2:
            // Themes 2 and 7 share the parchment palette, and 4 and 8 share the pink one.
            case 7:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_462E0C);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_B9A685);
                overlayColor = ContextCompat.getColor(this, R.color.color_FFF7E6);
                bookmarkIconRes = R.drawable.vector_mark_parchment;
                menuIconRes = R.drawable.vector_read_menu_parchment;
                backIconRes = R.drawable.vector_read_left_back_parchment;
                break;
            case 3:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_222222);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_666666);
                overlayColor = ContextCompat.getColor(this, R.color.color_F6F6F6);
                bookmarkIconRes = R.drawable.vector_mark_gray;
                menuIconRes = R.drawable.vector_read_menu_gray;
                backIconRes = R.drawable.vector_read_left_back_gray;
                break;
            case 4:
            case 8:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_4D1A23);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_9F5F57);
                overlayColor = ContextCompat.getColor(this, R.color.color_FFF7F6);
                bookmarkIconRes = R.drawable.vector_mark_pink;
                menuIconRes = R.drawable.vector_read_menu_pink;
                backIconRes = R.drawable.vector_read_left_back_pink;
                break;
            case 5:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_B4A79F);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_988D88);
                overlayColor = ContextCompat.getColor(this, R.color.color_3E3936);
                bookmarkIconRes = R.drawable.vector_mark_brown;
                menuIconRes = R.drawable.vector_read_menu_brown;
                backIconRes = R.drawable.vector_read_left_back_brown;
                break;
            case 6:
                tabSelectedColor = ContextCompat.getColor(this, R.color.color_707070);
                tabUnselectedColor = ContextCompat.getColor(this, R.color.color_565656);
                overlayColor = ContextCompat.getColor(this, R.color.color_222222);
                bookmarkIconRes = R.drawable.vector_mark_night;
                menuIconRes = R.drawable.vector_read_menu_night;
                backIconRes = R.drawable.vector_read_left_back_night;
                break;
            default:
                break;
        }
        // State order matters: ColorStateList uses the first matching entry, so selected and
        // pressed come before the empty catch-all state that gives the unselected color.
        int[][] tabSelectorStates = new int[][]{
            new int[]{android.R.attr.state_selected},
            new int[]{android.R.attr.state_pressed},
            new int[0]
        };
        int[] tabSelectorColors = new int[]{
            tabSelectedColor,
            tabSelectedColor,
            tabUnselectedColor
        };

        chapterTabTv.setTextColor(new ColorStateList(tabSelectorStates, tabSelectorColors));
        markTabTv.setTextColor(new ColorStateList(tabSelectorStates, tabSelectorColors));
        overlayView.setBackgroundColor(overlayColor);
        bottomBar.setBackgroundColor(overlayColor);
        // The bookmark drawable goes to adTagView and the menu drawable goes to bookmarkIcon;
        // those assignments stay as written.
        adTagView.setImageResource(bookmarkIconRes);
        bookmarkIcon.setImageResource(menuIconRes);
        backButtonIcon.setImageResource(backIconRes);
    }

    public static View getContentView(ReadActivity activity) {
        return activity.bottomBarView;
    }

    public static ListenPermissionDialog setReadPageView(
        final ReadActivity activity,
        ListenPermissionDialog value
    ) {
        // Assigns the dialog to the field and returns the same value, so it can be used inline as
        // an expression.
        return activity.loadingDialog = value;
    }

    private void requestUserReadConfig(final int type) {
        ReadApi.instance().getUserReadTaskConfig(this, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                // The listener may be called off the main thread, so every view and field update
                // below is moved to the main dispatcher. A non-zero code or unparsable data drops
                // the whole update and keeps the previous values.
                AsyncExecutor.run(Dispatcher.MAIN, () -> {
                    if (response.getCode() != 0) {
                        return;
                    }
                    UserReadCfg userReadCfg = (UserReadCfg) JsonUtils.parseJson(response.getData(),
                        new TypeToken<UserReadCfg>() {
                        }.getType());
                    if (userReadCfg == null) {
                        return;
                    }
                    setCountdownLayer(ReadActivity.this, userReadCfg.getCountdownLayer());
                    // The daily read age set here is overwritten further down when getReadAge() is
                    // present, so the later value wins.
                    setPageState(ReadActivity.this, userReadCfg.getDailyReadAge());
                    couldSendTts = userReadCfg.getCouldSendTts();
                    // The setting manager and the recommendation view must read the page state
                    // after it was just set, not the raw config field.
                    ReadSettingManager.getInstance().setDailyReadAge(getPageState(ReadActivity.this));
                    if (getRecomView(ReadActivity.this) != null) {
                        getRecomView(ReadActivity.this).setDailyReadAge(getPageState(ReadActivity.this));
                    }
                    setUnlockMinute(ReadActivity.this, userReadCfg.getDelayTimeFactor());
                    // The first-login button text is applied only for request type 1; other types
                    // leave it unchanged.
                    if (type == 1) {
                        setLastSource(ReadActivity.this, userReadCfg.getFirstLoginButtonDesc());
                    }

                    //阅读任务
                    if (userReadCfg.getTaskReadAge() != null) {
                        readTask = userReadCfg.getTaskReadAge();
                    }
                    ReadSettingManager.getInstance().setCoinExchange(userReadCfg.getCoinExchange());
                    ReadSettingManager.getInstance().setSevenSignAdFeePopText(userReadCfg.getSevenSignAdFeePopText());
                    ServiceLocator.INSTANCE.get(SignConfig.class)
                        .setSignCfgId(String.valueOf(userReadCfg.getSevenSignCfgId()));

                    if (userReadCfg.getCoinExchange() != null) {
                        if (userReadCfg.getCoinExchange().getExchangeFreeAds() != null) {
                            // Stores today's exchange count under a fixed key so it can be read
                            // outside this activity; the whole chain is null-checked because
                            // either level may be missing.
                            DefaultKV.getInstance(EvveZaApplication.getContext())
                                .putValue("key_coin_exc_ignore_ad_count",
                                    userReadCfg.getCoinExchange().getExchangeFreeAds()
                                        .getUserDailyExchangeCnt());
                        }
                    }
                    if (userReadCfg.getAcct() != null) {
                        DefaultKV.getInstance(EvveZaApplication.getContext())
                            .putValue("key_user_coin_num", userReadCfg.getAcct().getCoins());
                    }
                    if (userReadCfg.getCoinExchange() != null
                        && userReadCfg.getCoinExchange().getExchangeVip() != null) {
                        if (userReadCfg.getCoinExchange().getExchangeVip().getReadPopupSw() != null
                            && userReadCfg.getCoinExchange().getExchangeVip().getLevelList() != null
                            && userReadCfg.getCoinExchange().getExchangeVip().getLevelList()
                            .size() > 0) {
                            // cheapest level first
                            List<CoinExcChangeBean.LevelListBean> levelList = new ArrayList<>();
                            levelList.addAll(
                                userReadCfg.getCoinExchange().getExchangeVip().getLevelList());
                            // Sorts a copy so the server's list order is left alone, ascending by
                            // coin cost, so index 0 is the cheapest level; for coins 300, 100, 200
                            // the order becomes 100, 200, 300. Subtraction is only sound while
                            // coin values stay far from the int limits.
                            Collections.sort(levelList,
                                (bean1, bean2) -> bean1.getCoins() - bean2.getCoins());

                            CoinExcChangeBean.ExchangeVipBean.ReadPopupSwBean readPopupSwBean =
                                userReadCfg.getCoinExchange()
                                    .getExchangeVip()
                                    .getReadPopupSw();

                            adManager = new CoinExchangeConfig();
                            adManager.readAge = readPopupSwBean.getReadAge();
                            // Any status other than 1, including 0 or an unknown value, turns the
                            // popup off.
                            adManager.showPopup =
                                readPopupSwBean.getStatus() != 1 ? false : true; //0:否，1：是
                            // The popup shows the amount and name of the cheapest level only; the
                            // size check above guarantees index 0 exists.
                            adManager.amount = levelList.get(0).getAmount();
                            adManager.name = levelList.get(0).getName();
                            userAcct = userReadCfg.getAcct();
                            // The presenter may not exist yet; in that case the config is only
                            // kept in adManager for later use.
                            if (getReadPresenter(ReadActivity.this) != null) {
                                getReadPresenter(ReadActivity.this).setCoinExchangeConfig(adManager);
                            }
                        }
                    }

                    if (userReadCfg.getReadAge() != null) {
                        readAgeBean = userReadCfg.getReadAge();
                        setPageState(ReadActivity.this, readAgeBean.getDailyReadAge());
                        // Runs after the page state is updated so the refreshed display uses the
                        // new daily read age.
                        refreshReadState(ReadActivity.this);
                    }

                    if (userReadCfg.getSevenSignLayer() != null) {
                        sevenSignLayer = userReadCfg.getSevenSignLayer();
                    }

                });
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Marks the book as off the shelf, then hides the menu, the guide, the ad views and the
     * catalog, keeping only the root layout visible.
     */
    private void showBookOffState() {
        isBookOff = true;
        bookOffText.setText(getString(R.string.book_already_off));
        bookOffLayout.setVisibility(View.GONE);
        readMenu.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        catalogLayout.close();
        rootLayout.setVisibility(View.VISIBLE);
        adTagView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }

    public static void startTts(ReadActivity activity, Context context, int bookId, int pageId,
        String bookName, String chapterName, TtsConfigBean ttsConfigBean) {
        activity.startSpeech(context, bookId, pageId, bookName, chapterName, ttsConfigBean);
    }

    /**
     * The argument is not used; the guide counts as hidden when it is absent or not VISIBLE.
     */
    private Boolean isGuideHidden(PullActBean pullActBean) {
        return (guideView == null || guideView.getVisibility() != View.VISIBLE);
    }

    /**
     * Auto paging is paused while an exit dialog is up; the sheet's cancel callback resumes it.
     */
    private void showQuitDialog() {
        if (null == bookShelfItem) {
            return;
        }

        if (autoPageView != null) {
            autoPageView.pause();
        }

        // Exit type 3 goes through the dialog queue instead of a fragment sheet, so it does not
        // overlap other queued dialogs. The bean is built by an async task and dispatched on the
        // main thread.
        if (newUserExitHelper.getExitType() == 3) {
            DialogJob dialogJob = DialogJob.Create(NewUserExitBookDlg.class, AsyncExecutor.submit(
                new AsyncTask2<NewUserExitDlgBean>() {
                    @Override
                    public NewUserExitDlgBean submit() {
                        NewUserExitDlgBean newUserExitDlgBean = new NewUserExitDlgBean();

                        newUserExitDlgBean.bookName = getBookShelfItem(
                            ReadActivity.this).getBookName();
                        newUserExitDlgBean.isBookInBookshelf = !mIsTmpBook;
                        newUserExitDlgBean.id = getPageController(ReadActivity.this).getExitId();
                        newUserExitDlgBean.bookId = getBookShelfItem(
                            ReadActivity.this).getBookId();
                        // Only the first exit config entry supplies the activity id, source and
                        // image; with a null or empty list those fields keep their defaults.
                        if (getExitCfgList(ReadActivity.this) != null
                            && getExitCfgList(ReadActivity.this).size() > 0) {
                            newUserExitDlgBean.actId = ((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(
                                ReadActivity.this).get(
                                0)).getActId();
                            newUserExitDlgBean.source = ((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(
                                ReadActivity.this)
                                .get(0))
                                .getSource();
                            newUserExitDlgBean.imageUrl = ((NewUserExitCfg.ListBeanX.ListBean) getExitCfgList(
                                ReadActivity.this).get(0))
                                .getImageUrl();
                        }
                        // 列表可能为null

                        return newUserExitDlgBean;
                    }
                }).thread(Dispatcher.MAIN), 0x00000080);
            dialogJob.setOnSuccessListener(dialog -> bindNewUserExitDialog(dialog));

            DialogManagerCompat.getDialogManagerCompat(this).offer(dialogJob);

        } else {
            // The sheet is shown only while the activity is running, because a fragment
            // transaction on a stopped activity can throw.
            if (!isRunning) {
                return;
            }
            String title = "";
            // With no benefit entries the title stays an empty string.
            if (exitBenefitList != null && !exitBenefitList.isEmpty()) {
                title = exitBenefitList.get(0).getTitle();
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            newUserQuitSheet = ReadNewUserQuitSheetFragment.newInstance(
                bookShelfItem.getBookName(), bookShelfItem.getBookId(),
                newUserExitHelper.getExitId(),
                !mIsTmpBook, adExtra, exitBenefitList, title,
                newUserExitHelper.getExitStyle());

            newUserQuitSheet.setActionListener(new ReadNewUserQuitSheetFragment.ActionListener() {
                @Override
                public void onCancel() {
                    if (null != getAutoPageView(ReadActivity.this)) {
                        getAutoPageView(ReadActivity.this).resume();
                    }
                }

                @Override
                public void onConfirm() {

                }
            });
            newUserQuitSheet.show(fragmentManager, "read_new_quit_tag");
        }
    }

    public static void updateTickInterval(ReadActivity activity, int couldTts) {
        activity.onReadTimeTick(couldTts);
    }

    /**
     * Priority order: coin exchange showing gives 1, then the ad feature gives 2, then a book
     * update gives 3, and otherwise 4.
     */
    private int getReadMode() {
        if (isCoinExcShowing) {
            return 1;
        } else if (AdManager.getInstance().isFeatureOn()) {
            return 2;
        } else if (hasBookUpdate) {
            return 3;
        }
        return 4;
    }

    private void hideReadTimer(View view) {
        setWidgetVisibility(View.GONE);
        // Removes any pending hide-menu message so it cannot fire after the timer is already
        // hidden.
        uiHandler.removeMessages(REQUEST_CODE);
    }

    private void showRedPackageDialog() {
        DialogJob dialogJob = DialogJob.Create(RedPackageDialog.class, getRedPackageData(),
            0x00000080);
        DialogManagerCompat.getDialogManagerCompat(this).offer(dialogJob);
    }

    public static void loadSiteExtra(ReadActivity activity, String siteExtra, int siteId) {
        activity.showRewardAd(siteExtra, siteId);
    }

    /**
     * Returns the x position in window coordinates. The view must exist in this layout, because a
     * missing id makes findViewById return null and the next call throws.
     */
    private int getViewLocationX(int viewId) {
        int[] intArray = new int[2];
        View targetView = this.findViewById(viewId);
        targetView.getLocationInWindow(intArray);
        return intArray[0];
    }
}
