package com.evveza.adreader.ui.main;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.coroutine.Dispatcher;
import com.umeng.analytics.MobclickAgent;
import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.BenefitActivity2;
import com.evveza.adreader.activity.BookStorePageActivity;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.ObjBox;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.app.DialogInfo;
import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.block.BlockConfig;
import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.bean.read.NewUserExitCfg;
import com.evveza.adreader.bean.read.NewUserExitDlgBean;
import com.evveza.adreader.bean.read.UserReadCfg;
import com.evveza.adreader.bean.shelf.BookShelfRecommend;
import com.evveza.adreader.cash.fourteen.FourteenSignBean;
import com.evveza.adreader.cash.fourteen.FourteenSignDialog;
import com.evveza.adreader.cash.fourteen.ThirtySignDialog;
import com.evveza.adreader.cash.money.RedPackageDialog;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;
import com.evveza.adreader.cash.newSeven.NewUserSignDialog;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.service.api.ShelfApi;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.service.download.apk.DownloadService;
import com.evveza.adreader.service.event.JSMessageEvent;
import com.evveza.adreader.service.speech.SpeechService;
import com.evveza.adreader.ui.clearcache.ClearCacheActivity;
import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;
import com.evveza.adreader.ui.dialogFragment.NewUserSevenSignDialog;
import com.evveza.adreader.ui.dialogFragment.PullActDialog;
import com.evveza.adreader.ui.main.bookclassify.BookClassifyFragment;
import com.evveza.adreader.ui.main.bookselected.BookSelectedFragment;
import com.evveza.adreader.ui.main.bookshelf.BookShelfFragment;
import com.evveza.adreader.ui.main.bookstore.BookStoreFragment;
import com.evveza.adreader.ui.main.bookstore.page.assemble.BookAssembleFragment;
import com.evveza.adreader.ui.main.bookstoresingle.BookStoreSinglePageFragment;
import com.evveza.adreader.ui.main.personal.PersonalFragment;
import com.evveza.adreader.ui.main.rankList.BookRankListFragment;
import com.evveza.adreader.ui.main.rankList.newversion.BookRankListNewFragment;
import com.evveza.adreader.ui.main.webview.WebViewFragment;
import com.evveza.adreader.ui.main.welfare.BookWelfareFragment;
import com.evveza.adreader.ui.main.welfare.child.web.cash.CashSignDialog;
import com.evveza.adreader.ui.read.CoinExcDialog;
import com.evveza.adreader.ui.read.quit.ReadNewUserQuitSheetFragment;
import com.evveza.adreader.util.Gender;
import com.evveza.adreader.view.ToolBar;
import com.evveza.adreader.view.dlg.AlertWindow;
import com.evveza.adreader.view.dlg.AppTipDialog;
import com.evveza.adreader.view.dlg.GoldCashChangeDialog;
import com.evveza.adreader.view.dlg.NewUserDlg;
import com.evveza.adreader.view.dlg.NewUserExitBookDlg;
import com.evveza.adreader.view.dlg.RecommendBookNewDlg;
import com.evveza.adreader.widget.desktop.AppWidget;
import com.evveza.adreader.wxapi.WechatApi;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.eventbus.AccountSwitchEvent;
import com.evveza.common.eventbus.BusBooleanEvent;
import com.evveza.common.eventbus.BusStringEvent;
import com.evveza.common.eventbus.SignSuccessEvent;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.lambda.FunctionGet1;
import com.evveza.common.net.NetChangeObserver;
import com.evveza.common.net.NetChangeReceiver;
import com.evveza.common.net.YYNet;
import com.evveza.common.ui.base.IBaseDialog;
import com.evveza.common.ui.base.OnDismissListener;
import com.evveza.common.ui.manager.DialogJob;
import com.evveza.common.ui.manager.DialogManagerCompat;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.base.AppLogger;
import sdk.task.core.executor.AsyncExecutor;
import sdk.task.core.schedule.Cancelable;
import app.base.core.task.AsyncRequest;
import lib.core.task.result.AsyncTask2;
import app.base.service.ServiceLocator;
import ad.manager.AdManager;
import app.ad.popexit.ExitPopAdManager;
import ad.popup.AdCacheManager;
import app.reader.ad.pop.unlock.UnlockAdPreloader;
import app.ad.core.AppContext;
import app.cache.UserSettings;
import app.reader.data.prefs.CashSignPrefs;
import app.reader.data.prefs.ExitBookPrefs;
import app.reader.data.prefs.ExitDialogPrefs;
import app.reader.data.prefs.ExposedBookPrefs;
import app.reader.data.prefs.ReadThemePrefs;
import app.reader.data.prefs.RegisterTimePrefs;
import app.reader.data.prefs.SignPrefs;
import app.reader.data.prefs.SignStatePrefs;
import app.reader.data.prefs.StartupPrefs;
import app.reader.data.prefs.VipPrefs;
import app.reader.data.prefs.WidgetPrefs;
import app.sdk2.SessionState;
import app.reader.main.api.CashDialogApi;
import app.reader.main.api.MainDialogApi;
import app.reader.main.api.SignDialogApi;
import app.reader.main.api.TaskDialogApi;
import app.reader.main.common.core.PageTracker;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.main.common.event.AdolescentEvent;
import app.reader.main.common.event.AppInfoSuccessEvent;
import app.reader.main.common.event.BenefitLoginDialogEvent;
import app.reader.main.common.event.BiLoginSuccessEvent;
import app.reader.main.common.event.BookStoreMessageEvent;
import app.reader.main.common.event.CloseMainEvent;
import app.reader.main.common.event.OpenReadEvent;
import app.reader.main.common.event.RefreshMainTabEvent;
import app.reader.main.common.event.RelieveReadTimeEvent;
import app.reader.main.common.event.ShowCoinExcDlgEvent;
import app.reader.main.common.event.SignConfigEvent;
import app.reader.main.common.event.SyncCloudyBookEvent;
import app.reader.main.common.event.UnlockPreloadEvent;
import app.reader.main.common.permission.StartupPermissionHelper;
import app.reader.main.common.report.ActivateReporter;
import app.reader.main.common.report.BookEventReporter;
import app.reader.main.common.report.TabReporter;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.main.common.shelf.ShelfSyncManager;
import app.reader.main.push.PushPermissionHelper;
import app.reader.main.push.PushRegister;
import app.ui.state.StateHandler;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.main.read.setting.ui.cache.ReadPageCache;
import app.reader.main.read.sign.SignPreloader;
import app.reader.main.util.AppUtil;
import app.reader.main.util.CommonUtil;
import app.reader.main.util.DataCleaner;
import app.reader.main.util.LoginTipHelper;
import app.reader.main.util.PopupBlocker;
import app.reader.constants.ReaderConstants;
import app.reader.main.util.WidgetPromptState;
import app.reader.main.util.config.BenefitBubbleManager;
import app.reader.main.util.config.BlockConfigManager;
import app.reader.main.util.config.ExposeTracker;
import app.reader.main.view.ToastUtil;
import app.reader.main.view.dialog.helper.DialogHelper;
import app.reader.main.view.floating.FloatViewManager;

public class MainActivity extends BaseActivity
        implements View.OnClickListener, ReadNewUserQuitSheetFragment.OnQuitSheetListener, NewUserSevenSignDialog.NewUser7SignListener,
        RecommendBookNewDlg.OnRecommendBookListener, ConfirmDialogFragment.OnConfirmResultListener, MainDialogApi {

    /**
     * Tag under which CoinExcDialog is shown, so onShowCoinExcDlg and onRelieveReadTime can find
     * the same fragment again through findFragmentByTag and dismiss it.
     */
    private static String coinExcDialogTag = "main_coin_exc_dlg";
    /**
     * Log tag shared by the benefit-bubble log lines in handleBenefitTabBubble.
     */
    private static final String tipLogTag = "main_tip";
    private FrameLayout fragmentContainerView;
    /**
     * Set only in onCreate, to 15dp, when the screen has a gesture bar and the API level is above
     * P; otherwise it stays 0.
     */
    private int bottomBarHeight;

    /**
     * Each tab fragment is created at most once, on first selection, then reused through hide and
     * show in switchTabContent; null means it has not been added yet. bookRankFragment is the one
     * that onBusStringEvent code 1003 removes and nulls, so it is rebuilt on the next selection.
     */
    private BookShelfFragment bookShelfFragment;
    private BookStoreFragment bookStoreFragment;
    private BookRankListNewFragment bookRankFragment;
    private BookAssembleFragment bookAssembleFragment;
    private BookClassifyFragment bookClassifyFragment;
    private BookWelfareFragment bookWelfareFragment;
    private BookSelectedFragment bookSelectedFragment;
    private PersonalFragment personalFragment;
    private BookStoreSinglePageFragment firstSinglePageFragment;
    private BookStoreSinglePageFragment secondSinglePageFragment;
    private WebViewFragment webFragment;

    /**
     * Classify and rank ids taken from a tab-6 BookStoreMessageEvent; they reach the rank fragment
     * only when showTabByJumpUrl first creates it, and after that refreshRankFragment passes new
     * ids through selectRank.
     */
    private int rankClassifyId;
    private int rankId;

    /**
     * Tab views looked up in onCreate (refreshMainTabs looks some up again if they are null);
     * selectTabIndex checks them by their child position inside toolBarContainer.
     */
    private ToolBar shelfTab;
    private ToolBar storeTab;
    private ToolBar welfareTab;
    private ToolBar rankTab;
    private ToolBar personalTab;
    public ViewGroup toolBarContainer;

    /**
     * Deep-link state filled by readDeepLinkExtras from the launch or new intent; the book and
     * chapter ids are cleared to "" once the book has been opened, so the StateHandler isActive
     * checks stop reporting a pending book.
     */
    private String deepLinkPath;
    private String deepLinkUri;
    /**
     * Built-in book fields start as "" rather than null so the TextUtils.isEmpty checks and the
     * bundle defaults agree; the shelf fragment's onDestroy handler clears them again.
     */
    private String builtinBookName = "";
    private String builtinBookId = "";
    private String builtinChapterId = "";
    private String builtinSiteId = "";
    private String deepLinkBookId;
    private String deepLinkChapterId;
    /**
     * Reset to false on every tab click.
     */
    private boolean tabClickHandled;
    private boolean hasWindowFocused;
    /**
     * Cleared by the onStart callback of the shelf, store, rank and classify StateHandlers.
     */
    private boolean shelfRefreshPending = false;
    private long lastBackPressTime = 0L;
    private boolean resumedOnce;
    /**
     * Kept so that onDestroy can unregister the exact observer instance that registerNetReceiver
     * added.
     */
    private NetChangeObserver netChangeObserver;

    private boolean isShareLink;
    private String shareUserId;
    private String shareChannel;

    /**
     * Startup permission and privacy flow; its callback (set in onCreate) initialises user
     * defaults and then lets showTabPopups run once permissions are handled.
     */
    private final StartupPermissionHelper userSessionHelper = new StartupPermissionHelper();

    /**
     * Which bottom slot hosts the benefit page: 3 means main_tab_2, 4 means main_tab_3, -1 means
     * neither. Because main_tab_2 has currentTabIndex 2, code comparing against currentTabIndex
     * uses benefitTabPosition - 1.
     */
    private int benefitTabPosition = 3;

    /**
     * Dismissed in onNewIntent and onDestroy when set.
     */
    private NewUserDlg newUserDialog;
    /**
     * currentTabIndex is the 0-4 position of the checked tab and is set by selectTabIndex;
     * currentTabId is the view id and is assigned by callers after onTabSelected, so inside
     * onClick it still holds the previous tab until the last line.
     */
    private int currentTabIndex = 0;
    private int currentTabId = 0;
    /**
     * Read from the "shortcut_bundle_type" extra; -1 when the extra is absent. Value 8 forces the
     * shelf tab, 7 the benefit tab, and openShortcutActivity maps 1, 2, 3, 5 and 9 to other
     * activities.
     */
    private int shortcutType;
    /**
     * Handle to the delayed showSignDialogIfNeeded call, so scheduleSignDialog can cancel the
     * previous one before posting a new one.
     */
    public Cancelable pendingSignTask;
    /**
     * Holds UserSession.isNewUser() during onCreate; onMainShown reads it for the activation
     * report, and onCreate resets it to false once the default tab is chosen.
     */
    private boolean initialLaunch;
    /**
     * When set, onResume hides the floating view once and clears the flag.
     */
    private boolean floatingHidePending = false;
    /**
     * True when the app info says there is a message update or an unseen VIP-expiry message key;
     * keeps the personal tab red dot on in updateTabRedDot, and selecting the personal tab clears
     * it.
     */
    private boolean hasMessageUpdate = false;
    /**
     * hashCode captured in onCreate; onAdolescent finishes only the instance whose hash matches
     * the event target.
     */
    private int activityHash = 0;
    private boolean signConfigReceived = false;
    /**
     * True until the first onPause; showPullActDialog treats the first visit differently from
     * later returns to this screen.
     */
    private boolean isFirstVisit = true;
    private ViewGroup floatingViewGroup;
    /**
     * Recommendation popups loaded by loadRecommendPopups; showRecommendPopup picks at most one of
     * them per call.
     */
    private List<BookShelfRecommend._$5Bean> recommendBeans;
    /**
     * Exit-recommendation config fetched by requestExitBooks; null until a successful response.
     * pickExitBooks mutates its lists and cursors in memory.
     */
    private NewUserExitCfg exitConfig;

    /**
     * Unless the running mode is 3, zeroes two DefaultKV counters so their values do not carry
     * over outside that mode.
     */
    private void resetTeenLimitState() {
        if (UserSettings.INSTANCE.getRunningMode() != 3) {
            DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_last_confirm_password_night", 0);
            DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_read_time_in_teen", 0);
        }
    }

    /**
     * Builds a throwaway View with the tab's id so onTabSelected can be reused without a real
     * click; currentTabId is assigned afterwards because onTabSelected does not set it. The other
     * select... helpers below follow the same pattern.
     */
    private void selectPersonalTab() {
        View tab = new View(this);
        tab.setId(R.id.main_tab_4);
        onTabSelected(tab);
        currentTabId = tab.getId();
    }

    private void selectShelfTabFromMessage() {
        View tab = new View(this);
        tab.setId(R.id.main_tab_0);
        onTabSelected(tab);
        currentTabId = tab.getId();
    }

    /**
     * Both popups are skipped while PopupBlocker reports it is blocking; otherwise the
     * pull-activity job is offered before the recommendation job.
     */
    private void showTabPopups() {
        if (PopupBlocker.getInstance().isBlocking()) {
            return;
        }
        showPullActDialog();
        showRecommendPopup();
    }

    /**
     * Push launches carry type, source and config in the "t", "s" and "p" extras; any exception
     * from handling them is caught and printed so startup continues.
     */
    private void handleLaunchIntentExtras() {
        try {
            if (!getIntent().hasExtra("t")) {
                return;
            }
            handlePushDeepLink(getIntent().getStringExtra("t"), getIntent().getStringExtra("s"), getIntent().getStringExtra("p"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first two steps are overridden by the message-version check, which decides the final
     * state. For example, with the stored message version equal to the config's and no message
     * update, the dot ends GONE even if the personal dot state is still new; a version mismatch or
     * a pending update turns it VISIBLE.
     */
    private void updateTabRedDot() {
        personalTab.setRedDotVisibility(View.GONE);
        if (ReaderConstants.PERSONAL_DOT_NEW.equals(UserSession.getPersonalDotState())) {
            personalTab.setRedDotVisibility(View.VISIBLE);
        }
        if (BlockConfigManager.getInstance().getMsgVersion().equals(UserSession.getMsgVersion()) && !hasMessageUpdate) {
            personalTab.setRedDotVisibility(View.GONE);
        } else {
            personalTab.setRedDotVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the floating view from its parent and drops the reference, so calling it twice is
     * harmless.
     */
    private void removeFloatingView() {
        if (floatingViewGroup != null) {
            YYViewUtil.removeFromParent(floatingViewGroup);
            floatingViewGroup = null;
        }
    }

    /**
     * setPackage limits each broadcast to receivers inside this app; both the general update and
     * the benefit update are sent, in that order.
     */
    private void sendUpdateBroadcasts() {
        Intent updateIntent = new Intent("action_update");
        updateIntent.setPackage(getPackageName());
        sendBroadcast(updateIntent);
        Intent benefitIntent = new Intent("action_benefit_update");
        benefitIntent.setPackage(getPackageName());
        sendBroadcast(benefitIntent);
    }

    /**
     * Only ever turns a dot on: it shows the red dot on whichever slot hosts the benefit page when
     * the config and the session both allow it, and leaves it unchanged otherwise.
     */
    private void updateRedDotForTab() {
        if (AppContext.getInstance().getBenefitConfig().isRedDotEnabled() && UserSession.isBenefitDotEnabled()) {
            if (benefitTabPosition == 3) {
                welfareTab.setRedDotVisibility(View.VISIBLE);
            } else if (benefitTabPosition == 4) {
                rankTab.setRedDotVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests position "5" recommendations for the built-in book id; only response code 0 with a
     * non-null _$5 list is kept, and the popup is attempted on the main dispatcher because it
     * touches views and the dialog manager. Failures are ignored, leaving recommendBeans
     * unchanged.
     */
    private void loadRecommendPopups() {
        ShelfApi.instance().getRecommendBook(this.getActivity(), this.builtinBookId, 2, this.getActivity().getPackageName(), AppUtil.getChannel(), AppUtil.getVersion(), "5", 0, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    BookShelfRecommend shelfRecommend = AppUtil.fromJson(response.getData(), BookShelfRecommend.class);
                    if (shelfRecommend != null && shelfRecommend.get_$5() != null) {
                        recommendBeans = shelfRecommend.get_$5();
                        AsyncExecutor.execute(Dispatcher.MAIN, () -> showRecommendPopup());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * The dismiss result is ignored; any dismissal of the new-user sign dialog queues the
     * fourteen- and thirty-day sign jobs for the same type.
     */
    private void onDialogDismissed(String type, Boolean success) {
        showSignDialogs(type);
    }

    private void bindDismissListener(String type, IBaseDialog dialog) {
        // The listener is attached in the job's success callback, so it only exists for a dialog
        // that was actually created.
        dialog.setOnDismissListener((OnDismissListener<Boolean>) s -> onDialogDismissed(type, s));
    }

    /**
     * levelId is a 1-based index into prizes, so levelId 3 needs at least 3 prizes and reads index
     * 2; a missing or out-of-range level returns false. A prize with signWay 2 is available
     * outright. Otherwise the remaining ad-sign count decides: 0 means none, -1 means unlimited,
     * and any other value must exceed the ad signs done, e.g. remaining 3 with 2 done gives true,
     * with 3 done gives false. A null prize also returns true.
     */
    private boolean isSignPrizeAvailable(SignData signData) {
        if (signData == null || signData.getLevelId() < 1 || signData.getPrizes() == null || signData.getPrizes().size() < signData.getLevelId()) {
            return false;
        }
        SignData.Prize prize = signData.getPrizes().get(signData.getLevelId() - 1);
        if (prize != null && prize.getSignWay() != 2) {
            int adCount = ServiceLocator.INSTANCE.get(SignPrefs.class).getRemainAdSignCount();
            return adCount != 0 && (adCount == -1 || adCount > SignStatePrefs.getAdSignedCount());
        }
        return true;
    }

    /**
     * Adds the fragment with its class name as tag on first use and only shows it afterwards; the
     * caller has already hidden every other fragment in the same transaction.
     */
    private void showWelfareFragment(FragmentTransaction fragmentTransaction, int fcId) {
        if (bookWelfareFragment == null) {
            bookWelfareFragment = BookWelfareFragment.newInstance();
            fragmentTransaction.add(fcId, bookWelfareFragment, BookWelfareFragment.class.getName());
        } else {
            fragmentTransaction.show(bookWelfareFragment);
        }
    }

    /**
     * Created only once, so the ids passed here apply to the first creation; later rank changes go
     * through selectRank in refreshRankFragment.
     */
    private void showRankFragment(FragmentTransaction fragmentTransaction, int fcId, int classifyId, int rankId, int navType, int navId, String tname) {
        if (bookRankFragment == null) {
            bookRankFragment = BookRankListNewFragment.newInstance(false, classifyId, rankId, navType, navId, "", tname);
            bookRankFragment.setInMainTab(true);
            bookRankFragment.setStateHandler(new StateHandler() {
                @Override
                public void onStart() {
                    shelfRefreshPending = false;
                }

                @Override
                public void onStop() {
                }

                // Reports active while a complete built-in book (name, id and chapter) or a
                // deep-link book and chapter is still waiting to be opened.
                @Override
                public boolean isActive() {
                    return (!TextUtils.isEmpty(builtinBookName) && !TextUtils.isEmpty(builtinBookId) && !TextUtils.isEmpty(builtinChapterId))
                            || (!TextUtils.isEmpty(deepLinkBookId) && !TextUtils.isEmpty(deepLinkChapterId));
                }

                @Override
                public void onDestroy() {
                }
            });
            fragmentTransaction.add(fcId, bookRankFragment, BookRankListFragment.class.getName());
        } else {
            fragmentTransaction.show(bookRankFragment);
        }
    }

    /**
     * Same lazy add-or-show pattern; the StateHandler mirrors the rank fragment's.
     */
    private void showClassifyFragment(FragmentTransaction fragmentTransaction, int fcId, String classifyId, String tname, String from) {
        if (bookClassifyFragment == null) {
            bookClassifyFragment = BookClassifyFragment.newInstance(classifyId, tname, false, from);
            bookClassifyFragment.setStateListener(new StateHandler() {
                @Override
                public void onStart() {
                    shelfRefreshPending = false;
                }

                @Override
                public void onStop() {
                }

                @Override
                public boolean isActive() {
                    return (!TextUtils.isEmpty(builtinBookName) && !TextUtils.isEmpty(builtinBookId) && !TextUtils.isEmpty(builtinChapterId))
                            || (!TextUtils.isEmpty(deepLinkBookId) && !TextUtils.isEmpty(deepLinkChapterId));
                }

                @Override
                public void onDestroy() {
                }
            });
            fragmentTransaction.add(fcId, bookClassifyFragment, BookClassifyFragment.class.getName());
        } else {
            fragmentTransaction.show(bookClassifyFragment);
        }
    }

    /**
     * Same lazy add-or-show pattern, without a state handler.
     */
    private void showSelectedFragment(FragmentTransaction fragmentTransaction, int fcId, String source, String from) {
        if (bookSelectedFragment == null) {
            bookSelectedFragment = BookSelectedFragment.newInstance(false, source, from, "");
            fragmentTransaction.add(fcId, bookSelectedFragment, BookSelectedFragment.class.getName());
        } else {
            fragmentTransaction.show(bookSelectedFragment);
        }
    }

    /**
     * The task runs on the main dispatcher and returns null to skip the dialog when the user
     * already withdrew today or CashSignPrefs says this user may not see it; otherwise it hands
     * the dialog a box of FALSE and the sign data.
     */
    private void showCashSignDialog(SignData data) {
        DialogJob job = DialogJob.Create(CashSignDialog.class, AsyncExecutor.create(new AsyncTask2<ObjBox<Boolean, SignData>>() {
            @Override
            public ObjBox<Boolean, SignData> submit() {
                if (data.getIsTodayWithdraw() == 1) {
                    return null;
                }
                if (!CashSignPrefs.canShow(UserSession.getUserId())) {
                    return null;
                }
                return new ObjBox<>(Boolean.FALSE, data);
            }
        }).thread(Dispatcher.MAIN), 4);
        DialogManagerCompat.getDialogManagerCompat(this).offer(job);
    }

    /**
     * Updates the rank selection only when the fragment is attached, then switches to main_tab_3
     * after 200 ms through the tool bar's message queue.
     */
    private void refreshRankFragment(BookStoreMessageEvent event) {
        if (bookRankFragment != null && bookRankFragment.isAdded()) {
            bookRankFragment.selectRank(event.getClassifyId(), event.getRankId());
        }
        toolBarContainer.postDelayed(() -> selectRankTabDefault(), 200L);
    }

    private void selectRankTabDefault() {
        View tab = new View(this);
        tab.setId(R.id.main_tab_3);
        onTabSelected(tab);
        currentTabId = tab.getId();
    }

    /**
     * First of two single-page store slots; created with the page id on first use and only shown
     * afterwards, so a later different id does not replace it.
     */
    private void showFirstSinglePageFragment(FragmentTransaction fragmentTransaction, int fcId, String singlePageId) {
        if (firstSinglePageFragment == null) {
            firstSinglePageFragment = BookStoreSinglePageFragment.newInstance(singlePageId);
            fragmentTransaction.add(fcId, firstSinglePageFragment, BookStoreSinglePageFragment.class.getName());
        } else {
            fragmentTransaction.show(firstSinglePageFragment);
        }
    }

    private void showSecondSinglePageFragment(FragmentTransaction fragmentTransaction, int fcId, String singlePageId) {
        if (secondSinglePageFragment == null) {
            secondSinglePageFragment = BookStoreSinglePageFragment.newInstance(singlePageId);
            fragmentTransaction.add(fcId, secondSinglePageFragment, BookStoreSinglePageFragment.class.getName());
        } else {
            fragmentTransaction.show(secondSinglePageFragment);
        }
    }

    /**
     * Runs only while the store or welfare fragment is visible; the store takes precedence, giving
     * source type "11", while the welfare page gives "14". The new-user sign job is offered first,
     * then the fourteen- and thirty-day jobs for the same type; the balance dialog needs the
     * welfare page with no pending dialog of its own, and the red-package job is offered whichever
     * tab is showing.
     */
    private void showSignDialogIfNeeded() {
        String type;
        if ((bookStoreFragment != null && !bookStoreFragment.isHidden()) || (bookWelfareFragment != null && !bookWelfareFragment.isHidden())) {
            if (bookStoreFragment != null && !bookStoreFragment.isHidden()) {
                type = "11";
            } else {
                type = "14";
            }
            DialogJob job = DialogJob.Create(NewUserSignDialog.class, newUserSignTask(type, true), 32);
            // Copied into a separate local because the lambda below can only capture an
            // effectively final variable, and type is assigned in two branches.
            String dialogType = type;
            job.setOnSuccessListener(dialog -> bindDismissListener(dialogType, dialog));
            job.conditions((FunctionGet1<Boolean, NewSevenSignBean>) s -> canShowNewUserSign(s));
            DialogManagerCompat.getDialogManagerCompat(this).offer(job);
            showSignDialogs(type);
        }
        if (bookWelfareFragment != null && !bookWelfareFragment.isHidden() && !bookWelfareFragment.hasPendingDialog()) {
            DialogJob job = DialogJob.Create(GoldCashChangeDialog.class, GoldCashChangeDialog.createBalanceFlow(), 256);
            DialogManagerCompat.getDialogManagerCompat(this).offer(job);
        }
        showRedPackageDialog();
    }

    /**
     * Condition checked against the loaded sign bean: a null bean blocks the dialog; otherwise the
     * store fragment must be visible, or the welfare fragment must be visible with no pending
     * dialog of its own. canShowFourteenSign and canShowThirtySign apply the same rule to their
     * beans.
     */
    private Boolean canShowNewUserSign(NewSevenSignBean signBean) {
        boolean canShow = false;
        if (signBean != null) {
            if (bookStoreFragment != null && !bookStoreFragment.isHidden()) {
                canShow = true;
            } else if (bookWelfareFragment != null && !bookWelfareFragment.isHidden() && !bookWelfareFragment.hasPendingDialog()) {
                canShow = true;
            }
        }
        return canShow;
    }

    private Boolean canShowFourteenSign(FourteenSignBean signBean) {
        boolean canShow = false;
        if (signBean != null) {
            if (bookStoreFragment != null && !bookStoreFragment.isHidden()) {
                canShow = true;
            } else if (bookWelfareFragment != null && !bookWelfareFragment.isHidden() && !bookWelfareFragment.hasPendingDialog()) {
                canShow = true;
            }
        }
        return canShow;
    }

    private Boolean canShowThirtySign(FourteenSignBean signBean) {
        boolean canShow = false;
        if (signBean != null) {
            if (bookStoreFragment != null && !bookStoreFragment.isHidden()) {
                canShow = true;
            } else if (bookWelfareFragment != null && !bookWelfareFragment.isHidden() && !bookWelfareFragment.hasPendingDialog()) {
                canShow = true;
            }
        }
        return canShow;
    }

    /**
     * Both jobs are built from the same source type and are offered one after the other; each
     * carries its own visibility condition.
     */
    private void showSignDialogs(String type) {
        DialogJob fourteenSignDialog = DialogJob.Create(FourteenSignDialog.class, FourteenSignDialog.fetchSignBean(type, false), 16);
        fourteenSignDialog.conditions((FunctionGet1<Boolean, FourteenSignBean>) s -> canShowFourteenSign(s));
        DialogManagerCompat.getDialogManagerCompat(this).offer(fourteenSignDialog);
        DialogJob thirtySignDialog = DialogJob.Create(ThirtySignDialog.class, ThirtySignDialog.createTask(type, false), 16);
        thirtySignDialog.conditions((FunctionGet1<Boolean, FourteenSignBean>) s -> canShowThirtySign(s));
        DialogManagerCompat.getDialogManagerCompat(this).offer(thirtySignDialog);
    }

    /**
     * Skips when nothing is loaded, during the first-open session (flag "1"), or on the benefit
     * tab before today's sign-in. The loop stops at the first bean still under today's pop count,
     * and that bean alone decides: if its positions or list do not fit, the method returns without
     * trying later beans.
     */
    private void showRecommendPopup() {
        if (recommendBeans == null || recommendBeans.size() <= 0) {
            return;
        }
        if ("1".equals(UserSession.getFirstOpenFlag())) {
            return;
        }
        if (currentTabIndex == benefitTabPosition - 1 && !SignStatePrefs.isSignedToday(UserSession.getUserId())) {
            return;
        }
        DialogInfo dialogInfo = loadDialogInfo();
        for (int i = 0; i < recommendBeans.size(); i++) {
            BookShelfRecommend._$5Bean bean = recommendBeans.get(i);
            if (getDialogShowCount(dialogInfo, bean.getId()) < bean.getPopCount()) {
                // Tabs 0 and 1 map to positions 1 and 2, and higher tabs keep their index, so tabs
                // 1 and 2 both map to "2". For example, on the shelf tab the bean's popPosition
                // must contain "1".
                int curIndex = currentTabIndex;
                if (currentTabIndex < 2) {
                    curIndex = currentTabIndex + 1;
                }
                if (!bean.getPopPosition().contains(String.valueOf(curIndex))) {
                    return;
                }
                // Needs a non-empty list with a non-null first item; in running mode 4 that first
                // item must also have type 1.
                if (bean.getList() == null || bean.getList().size() == 0 || bean.getList().get(0) == null || (bean.getList().get(0).getType() != 1 && UserSettings.INSTANCE.getRunningMode() == 4)) {
                    return;
                }
                // The task only returns the chosen bean on the main dispatcher; the actual display
                // and counting happen through the success listener.
                DialogJob job = DialogJob.Create(RecommendBookNewDlg.class, AsyncExecutor.create(new AsyncTask2<BookShelfRecommend._$5Bean>() {
                    @Override
                    public BookShelfRecommend._$5Bean submit() {
                        return bean;
                    }
                }).thread(Dispatcher.MAIN), 2);
                job.setOnSuccessListener(dialog -> onRecommendDialogConfirmed(bean, dialog));
                DialogManagerCompat.getDialogManagerCompat(this).offer(job);
                break;
            }
        }
    }

    /**
     * Counts the display against today's quota only when a RecommendBookNewDlg was created, and
     * stores the bean on the session.
     */
    private void onRecommendDialogConfirmed(BookShelfRecommend._$5Bean bean, IBaseDialog dialog) {
        if (!(dialog instanceof RecommendBookNewDlg)) {
            return;
        }
        ((RecommendBookNewDlg) dialog).setListener(this);
        recordDialogShow(loadDialogInfo(), bean.getId());
        UserSession.saveRecommendPopup(bean);
    }

    /**
     * Returns true when an exit dialog or sheet was offered, which lets onBackPressed skip the
     * quit confirmation. The daily cap is ignored when it is -1, and the total cap applies only
     * when the stored config id matches the current config id.
     */
    private boolean showNewUserExitDialog() {
        if (exitConfig != null && exitConfig.getList() != null && !exitConfig.getList().isEmpty()) {
            String userId = UserSession.getUserId();
            ServiceLocator locator = ServiceLocator.INSTANCE;
            String lastDate = locator.get(ExitDialogPrefs.class).getLastDate();
            int singleDayCount = locator.get(ExitDialogPrefs.class).getDayCount();
            String nowDate = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
            int totalCount = locator.get(ExitDialogPrefs.class).getTotalCount();
            int adId = locator.get(ExitDialogPrefs.class).getConfigId();
            if (exitConfig.getSingleDayCounts() != -1 && lastDate.equals(nowDate) && singleDayCount >= exitConfig.getSingleDayCounts()) {
                return false;
            } else if (adId == exitConfig.getId() && totalCount >= exitConfig.getTotalCounts() && exitConfig.getTotalCounts() != -1) {
                return false;
            }
            // Picks the first time window containing the seconds since registration; e.g. 2700 s
            // (45 min) falls in a window with startMin 30 and endMin 60 (1800-3600 s). With no
            // match timeConfig stays null and pickExitBooks returns an empty list.
            int secondsSinceGetUp = RegisterTimePrefs.getSecondsSinceRegister(userId);
            NewUserExitCfg.ListBeanX timeConfig = null;
            for (int k = 0; k < exitConfig.getList().size(); k++) {
                NewUserExitCfg.ListBeanX config = exitConfig.getList().get(k);
                if (config != null) {
                    if (secondsSinceGetUp >= config.getStartMin() * 60L && secondsSinceGetUp <= config.getEndMin() * 60L) {
                        timeConfig = config;
                        break;
                    }
                }
            }
            ArrayList<NewUserExitCfg.ListBeanX.ListBean> exitBooks = pickExitBooks(timeConfig, exitConfig.getManExposeCnt());
            if (exitBooks.isEmpty()) {
                return false;
            }
            NewUserExitCfg.ListBeanX.ListBean firstBook = exitBooks.get(0);
            // Type 2 shows the single image dialog through the dialog manager and records a 5005
            // exposure for its book; type 1 shows the bottom sheet, but only while the activity is
            // running; any other type offers nothing.
            if (firstBook.getType() == 2) {
                ExposeTracker.INSTANCE.get("5005").addExposure("" + firstBook.getBookId());
                DialogJob job = DialogJob.Create(NewUserExitBookDlg.class, AsyncExecutor.create(new AsyncTask2<NewUserExitDlgBean>() {
                    @Override
                    public NewUserExitDlgBean submit() {
                        NewUserExitDlgBean dlgBean = new NewUserExitDlgBean();
                        dlgBean.bookName = "";
                        dlgBean.isBookInBookshelf = false;
                        dlgBean.id = exitConfig.getId();
                        dlgBean.bookId = 0;
                        dlgBean.isMain = true;
                        dlgBean.actId = firstBook.getActId();
                        dlgBean.source = firstBook.getSource();
                        dlgBean.imageUrl = firstBook.getImageUrl();
                        return dlgBean;
                    }
                }).thread(Dispatcher.MAIN), 128);
                job.setOnSuccessListener(dialog -> bindExitBookDialog(firstBook, adId, nowDate, dialog));
                DialogManagerCompat.getDialogManagerCompat(this).offer(job);
                return true;
            } else if (firstBook.getType() == 1 && isRunning) {
                showNewUserQuitSheet(exitBooks);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Display counters are recorded here, from the job's success listener, so a job that was
     * queued but never shown is not counted.
     */
    private void bindExitBookDialog(NewUserExitCfg.ListBeanX.ListBean firstBook, int adId, String nowDate, IBaseDialog dialog) {
        if (!(dialog instanceof NewUserExitBookDlg)) {
            return;
        }
        NewUserExitBookDlg bookDlg = (NewUserExitBookDlg) dialog;
        bookDlg.setListener(new NewUserExitBookDlg.OnExitDialogListener() {
            @Override
            public void clickExitRead() {
                EvveZaApplication.getInstance().exitApp();
                killProcess();
                finish();
            }

            @Override
            public void clickJump(int id, String trace) {
                AppUtil.openUrlWithTrace(MainActivity.this, firstBook.getJumpUrl(), "", trace);
                if (firstBook.getActId() == 0 && firstBook.getBookId() != 0) {
                    ExposeTracker.INSTANCE.get("5005").addClick("" + firstBook.getBookId());
                }
            }

            @Override
            public void clickAddBookToBookshelf() {
            }

            @Override
            public void clickExitCancel() {
            }
        });
        recordExitDisplay(adId, nowDate);
    }

    /**
     * When the config id differs from the last one stored, the total count restarts at 1; a new
     * date restarts the daily count at 1. For example, with stored id 5, daily count 2 for today
     * and config 5, the totals become previous+1 and 3. exitConfig must be non-null here.
     */
    public void recordExitDisplay(int id, String now) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        int totalCount = locator.get(ExitDialogPrefs.class).getTotalCount();
        int singleDayCount = locator.get(ExitDialogPrefs.class).getDayCount();
        if (id != exitConfig.getId()) {
            locator.get(ExitDialogPrefs.class).setTotalCount(1);
        } else {
            locator.get(ExitDialogPrefs.class).setTotalCount(totalCount + 1);
        }
        if (!locator.get(ExitDialogPrefs.class).getLastDate().equals(now)) {
            locator.get(ExitDialogPrefs.class).setDayCount(1);
        } else {
            locator.get(ExitDialogPrefs.class).setDayCount(singleDayCount + 1);
        }
        locator.get(ExitDialogPrefs.class).setLastDate(now);
        locator.get(ExitDialogPrefs.class).setConfigId(exitConfig.getId());
    }

    /**
     * Walks timeConfig's list round-robin from lastIndex, which is kept on the cached config so
     * the next exit shows the next group. Type 1 entries with style 2 take the next two entries as
     * well (three in total). Books missing from the ExitBookPrefs exposure map are recorded as "1"
     * and returned; books already shown total times or more are dropped from the list. An empty
     * result means nothing to show.
     */
    private ArrayList<NewUserExitCfg.ListBeanX.ListBean> pickExitBooks(NewUserExitCfg.ListBeanX timeConfig, int total) {
        ArrayList<NewUserExitCfg.ListBeanX.ListBean> result = new ArrayList<>();
        if (timeConfig == null || timeConfig.getList() == null || timeConfig.getList().isEmpty() || timeConfig.lastIndex < 0) {
            return result;
        }
        int index;
        while (!timeConfig.getList().isEmpty()) {
            // Re-wraps the cursor because earlier passes may have shrunk the list; e.g. lastIndex
            // 4 with 3 entries left becomes 1.
            timeConfig.lastIndex = timeConfig.lastIndex % timeConfig.getList().size();
            NewUserExitCfg.ListBeanX.ListBean book = timeConfig.getList().get(timeConfig.lastIndex);
            // A null entry ends the search; result is empty here because every earlier pass clears
            // it before continuing.
            if (book == null) {
                break;
            }
            timeConfig.lastIndex = (timeConfig.lastIndex + 1) % timeConfig.getList().size();
            result.add(book);
            if (book.getType() == 1 && book.getStyle() == 2) {
                result.add(timeConfig.getList().get(timeConfig.lastIndex));
                timeConfig.lastIndex = (timeConfig.lastIndex + 1) % timeConfig.getList().size();
                result.add(timeConfig.getList().get(timeConfig.lastIndex));
                timeConfig.lastIndex = (timeConfig.lastIndex + 1) % timeConfig.getList().size();
            }
            // If any picked book with a positive id is already on the shelf, the whole group is
            // removed from the list and the search continues with the next entry.
            boolean inBookshelf = false;
            for (NewUserExitCfg.ListBeanX.ListBean entry : result) {
                if (entry.getBookId() > 0 && BookShelfManager.getInstance().isInShelf(entry.getBookId())) {
                    inBookshelf = true;
                    break;
                }
            }
            if (inBookshelf) {
                timeConfig.getList().removeAll(result);
                result.clear();
                continue;
            }
            // Only the first book of a group is counted in the exposure map; an unparsable stored
            // count is treated as 0.
            ExitBookPrefs recordDao = ServiceLocator.INSTANCE.get(ExitBookPrefs.class);
            String bookKey = String.valueOf(book.getBookId());
            String sCount = recordDao.getExposeMap().get(bookKey);
            index = 0;
            if (!TextUtils.isEmpty(sCount)) {
                try {
                    index = Integer.parseInt(sCount);
                } catch (Exception e) {
                    e.printStackTrace();
                    index = 0;
                }
            }
            // First exposure: records "1" and returns the group without comparing to the cap.
            if (index < 1) {
                recordDao.getExposeMap().put(bookKey, "1");
                break;
            }
            // For example, with total 3 and a stored count of "3" the group is removed, lastIndex
            // steps back by the group size (floored at 0) so it still points just past the removed
            // entries, and the next group is tried. With a stored count of "2" the code below
            // stores "3" and returns the group.
            if (index >= total) {
                timeConfig.getList().removeAll(result);
                timeConfig.lastIndex -= result.size();
                if (timeConfig.lastIndex < 0) {
                    timeConfig.lastIndex = 0;
                }
                result.clear();
                continue;
            }
            recordDao.getExposeMap().put(bookKey, String.valueOf(index + 1));
            break;
        }
        return result;
    }

    /**
     * Returns 0 when there is no stored info or no entry for this id; otherwise the first matching
     * entry's count.
     */
    private int getDialogShowCount(DialogInfo dialogInfo, int id) {
        if (dialogInfo == null || dialogInfo.getDialogList() == null || dialogInfo.getDialogList().size() <= 0) {
            return 0;
        }
        for (int i = 0; i < dialogInfo.getDialogList().size(); i++) {
            if (dialogInfo.getDialogList().get(i).getId() == id) {
                return dialogInfo.getDialogList().get(i).getCount();
            }
        }
        return 0;
    }

    /**
     * Drops every entry not dated today and writes the pruned list back, which makes the counts
     * per day. Returns null when nothing is stored, and recordDialogShow then starts a new
     * DialogInfo.
     */
    private DialogInfo loadDialogInfo() {
        String dialogInfoString = UserSession.getDialogInfo();
        DialogInfo dialogInfo = null;
        if (dialogInfoString != null && dialogInfoString.length() > 0) {
            dialogInfo = Util.Gson.fromJson(dialogInfoString, DialogInfo.class);
            String curDate = CommonUtil.DateHelper.getToday();
            if (dialogInfo != null && dialogInfo.getDialogList() != null) {
                Iterator<DialogInfo.DialogListBean> ino = dialogInfo.getDialogList().iterator();
                while (ino.hasNext()) {
                    DialogInfo.DialogListBean dilog = ino.next();
                    if (!curDate.equals(dilog.getDate())) {
                        ino.remove();
                    }
                }
                UserSession.setDialogInfo(Util.Gson.toJson(dialogInfo));
            }
        }
        return dialogInfo;
    }

    /**
     * Increments the matching entry or appends one dated today with count 1, then persists the
     * whole object as JSON. Existing entries keep their date, which is today's after
     * loadDialogInfo has pruned older ones.
     */
    public void recordDialogShow(DialogInfo dialogInfo, int id) {
        if (dialogInfo == null) {
            dialogInfo = new DialogInfo();
        }
        if (dialogInfo.getDialogList() == null) {
            dialogInfo.setDialogList(new ArrayList<>());
        }
        boolean isContains = false;
        for (int i = 0; i < dialogInfo.getDialogList().size(); i++) {
            if (dialogInfo.getDialogList().get(i).getId() == id) {
                dialogInfo.getDialogList().get(i).setCount(dialogInfo.getDialogList().get(i).getCount() + 1);
                isContains = true;
                break;
            }
        }
        if (!isContains) {
            DialogInfo.DialogListBean bean = new DialogInfo.DialogListBean();
            bean.setId(id);
            bean.setCount(1);
            bean.setDate(CommonUtil.DateHelper.getToday());
            dialogInfo.getDialogList().add(bean);
        }
        UserSession.setDialogInfo(Util.Gson.toJson(dialogInfo));
    }

    /**
     * Only a positive notch height overwrites the shared constant; run from a 50 ms post in
     * onCreate.
     */
    private void updateNotchHeight() {
        if (ImmersionBar.getNotchHeight(this) > 0) {
            ReaderConstants.notchHeight = ImmersionBar.getNotchHeight(this);
        }
    }

    /**
     * Both callback arguments are ignored; the book is opened by builtinBookId on the UI thread.
     */
    private void onBookAddedCallback(int bookId, Object data) {
        YYHandler.getInstance().runOnUi(() -> reloadShelfBook());
    }

    /**
     * Opens builtinBookId on the shelf with a trace built from it; str2Int converts the stored
     * string id. Nothing happens before the shelf fragment exists.
     */
    private void reloadShelfBook() {
        if (bookShelfFragment != null) {
            String traceId = StatTracker.getInstance().buildTrace("18", "18-1-1", "" + builtinBookId);
            bookShelfFragment.openBook(YYUtils.str2Int(builtinBookId), traceId, false);
        }
    }

    /**
     * Sets the personal and message dot states to "new" only when nothing is stored yet, so
     * existing states are kept.
     */
    private void initUserDefaults() {
        if (UserSession.getPersonalDotState() == null) {
            UserSession.setPersonalDotState(ReaderConstants.PERSONAL_DOT_NEW);
        }
        if (UserSession.getMsgDotState() == null) {
            UserSession.setMsgDotState(ReaderConstants.PERSONAL_DOT_NEW);
        }
    }

    /**
     * Missing keys default to ""; the share channel and user id are read only for share links. A
     * complete path_read link after privacy consent sets SessionState.deepLinkReading, which later
     * suppresses the first-visit pull-activity dialog.
     */
    private void readDeepLinkExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        deepLinkPath = bundle.getString("intent_deep_link_path", "");
        deepLinkUri = bundle.getString("intent_deep_link_uri", "");
        deepLinkBookId = bundle.getString("intent_deep_link_book_id", "");
        deepLinkChapterId = bundle.getString("intent_deep_link_chapter_id", "");
        isShareLink = bundle.getBoolean("intent_deep_link_is_share", false);
        if (isShareLink) {
            shareChannel = bundle.getString("intent_deep_link_share_channel", "");
            shareUserId = bundle.getString("intent_deep_link_share_userid", "");
        }
        if (UserSession.isPrivacyAgreed() && "path_read".equals(deepLinkPath) && !TextUtils.isEmpty(deepLinkBookId) && !TextUtils.isEmpty(deepLinkChapterId) && !SessionState.deepLinkReading) {
            SessionState.deepLinkReading = true;
        }
    }

    /**
     * Share links go to openSharedBook even without privacy consent; other paths need both a path
     * and consent. path_read resolves the book remotely before opening it, path_bookStore and
     * path_bookshelf switch tabs, and path_web opens the URI in a web activity.
     */
    private void handleDeepLink() {
        if (isShareLink) {
            openSharedBook();
            return;
        }
        if (TextUtils.isEmpty(deepLinkPath) || !UserSession.isPrivacyAgreed()) {
            return;
        }
        switch (deepLinkPath) {
            case "path_read":
                if (!TextUtils.isEmpty(deepLinkBookId) && !TextUtils.isEmpty(deepLinkChapterId)) {
                    StatTracker.getInstance().reportDeepLink("50-3-2", deepLinkBookId, 0, 0, "");
                    ShelfApi.instance().getBookInfoByWapId(this, deepLinkBookId, deepLinkChapterId, new ShelfApi.OnBookListener() {
                        @Override
                        public void onOpenFail(int code, String message) {
                            StatTracker.getInstance().reportDeepLink("50-3-3", deepLinkBookId, 0, code, message);
                        }

                        @Override
                        public void openBook(int bookId) {
                            StatTracker.getInstance().reportDeepLink("50-3-3", deepLinkBookId, bookId, 0, "");
                            YYHandler.getInstance().runOnUi(() -> {
                                if (bookShelfFragment == null) {
                                    return;
                                }
                                String traceId = StatTracker.getInstance().buildTrace("19", "19-1-1", "" + deepLinkBookId);
                                deepLinkBookId = "";
                                deepLinkChapterId = "";
                                bookShelfFragment.openBook(bookId, traceId, true);
                            });
                        }
                    });
                }
                break;
            case "path_bookStore": {
                View tab = new View(this);
                tab.setId(R.id.main_tab_1);
                onTabSelected(tab);
                currentTabId = tab.getId();
            }
            break;
            case "path_web":
                if (!TextUtils.isEmpty(deepLinkUri)) {
                    WebViewActivity.showWithTrace(this, deepLinkUri, "unknown", "", "18-1-2");
                }
                break;
            case "path_bookshelf": {
                View tab = new View(this);
                tab.setId(R.id.main_tab_0);
                onTabSelected(tab);
                currentTabId = tab.getId();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Handles only path_read; any other path in a share link does nothing.
     */
    private void openSharedBook() {
        switch (deepLinkPath) {
            case "path_read":
                if (!TextUtils.isEmpty(deepLinkBookId) && !TextUtils.isEmpty(deepLinkChapterId)) {
                    StatTracker.getInstance().reportShareLink("50-4-1", deepLinkBookId, shareUserId, shareChannel, 0, "");
                    ShelfApi.instance().getBookInfoByDeeplinkId(this, deepLinkBookId, deepLinkChapterId, new ShelfApi.OnBookListener() {
                        @Override
                        public void onOpenFail(int code, String message) {
                            StatTracker.getInstance().reportShareLink("50-4-3", deepLinkBookId, shareUserId, shareChannel, 0, "");
                        }

                        @Override
                        public void openBook(int bookId) {
                            StatTracker.getInstance().reportShareLink("50-4-2", deepLinkBookId, shareUserId, shareChannel, 0, "");
                            YYHandler.getInstance().runOnUi(() -> {
                                if (bookShelfFragment == null) {
                                    return;
                                }
                                String traceId = StatTracker.getInstance().buildTrace("19", "50-4-2", "" + deepLinkBookId);
                                deepLinkBookId = "";
                                deepLinkChapterId = "";
                                bookShelfFragment.openBook(bookId, traceId, true);
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * Preloads the shelf on the IO dispatcher so the main thread is not blocked during startup.
     */
    private void preloadBookshelfData() {
        AsyncExecutor.execute(Dispatcher.IO, () -> BookShelfManager.getInstance().preload());
    }

    /**
     * Repeats the onCreate tab set-up when a sticky RefreshMainTabEvent arrives: both configurable
     * tabs are made visible and the benefit slot is reset to 3 before the configs are applied
     * again. Visibility has to be settled before updateBenefitTabState, which reads it, and the
     * block-config overrides must come after it.
     */
    private void refreshMainTabs() {
        welfareTab.setVisibility(View.VISIBLE);
        rankTab.setVisibility(View.VISIBLE);
        benefitTabPosition = 3;
        if (welfareTab == null || rankTab == null || personalTab == null) {
            welfareTab = findViewById(R.id.main_tab_2);
            rankTab = findViewById(R.id.main_tab_3);
            personalTab = findViewById(R.id.main_tab_4);
        }
        AppBasicInfo.TabConfListBean bean = BlockConfigManager.getInstance().getTab3Config();
        if (bean != null) {
            if (bean.status == 1) {
                welfareTab.setVisibility(View.VISIBLE);
                welfareTab.setTabConfig(bean, getTabLottieAsset(bean));
            } else {
                welfareTab.setVisibility(View.GONE);
            }
        }
        AppBasicInfo.TabConfListBean bean0 = BlockConfigManager.getInstance().getTab4Config();
        if (bean0 != null) {
            if (bean0.status == 1) {
                rankTab.setVisibility(View.VISIBLE);
                rankTab.setTabConfig(bean0, getTabLottieAsset(bean0));
            } else {
                rankTab.setVisibility(View.GONE);
            }
        }
        updateBenefitTabState(bean, bean0);
        if (BlockConfigManager.getInstance().getBlockConfig() != null && BlockConfigManager.getInstance().getBlockConfig().isBenefitTabHide()) {
            if (benefitTabPosition == 3) {
                welfareTab.setVisibility(View.GONE);
            } else if (benefitTabPosition == 4) {
                rankTab.setVisibility(View.GONE);
            }
            benefitTabPosition = -1;
            BenefitBubbleManager.getInstance().setBenefitTabVisible(false);
        }
        // Without any block config the welfare tab is hidden; with one, earning-money closure
        // hides whichever slot hosts the benefit page and marks it -1.
        BlockConfig blockConfig = BlockConfigManager.getInstance().getBlockConfig();
        if (blockConfig != null) {
            if (blockConfig.isEarnMoneyClose()) {
                if (benefitTabPosition == 3) {
                    welfareTab.setVisibility(View.GONE);
                } else if (benefitTabPosition == 4) {
                    rankTab.setVisibility(View.GONE);
                }
                benefitTabPosition = -1;
                BenefitBubbleManager.getInstance().setBenefitTabVisible(false);
            }
        } else {
            welfareTab.setVisibility(View.GONE);
        }
        AppBasicInfo basicInfo = BlockConfigManager.getInstance().getAppBasicInfo();
        if (basicInfo != null && (basicInfo.isMsgUpdate == 1 || (!TextUtils.isEmpty(basicInfo.vipExpireMsgKey) && !ServiceLocator.INSTANCE.get(VipPrefs.class).getVipExpireMsgKey().equals(basicInfo.vipExpireMsgKey)))) {
            hasMessageUpdate = true;
        } else {
            hasMessageUpdate = false;
        }
        updateTabRedDot();
        View view = new View(this);
        // Default tab codes: 1 shelf, 2 store, 3 benefit slot, 5 personal, 6 main_tab_2, 7
        // main_tab_3; any other code selects nothing. The local-book extra and shortcut 8 force 1,
        // and shortcut 7 forces 3 unless there is no benefit slot.
        int curTabIndex = BlockConfigManager.getInstance().getDefaultTab();
        if (getIntent() != null && getIntent().getBooleanExtra("key_main_jump_read_local_book", false)) {
            curTabIndex = 1;
        } else {
            if (shortcutType == 8) {
                curTabIndex = 1;
            } else if (shortcutType == 7) {
                if (benefitTabPosition != -1) {
                    curTabIndex = 3;
                }
            }
        }
        int curTabFixIndex = resolveTabIndex(curTabIndex);
        switch (curTabFixIndex) {
            case 5:
                currentTabId = R.id.main_tab_4;
                view.setId(R.id.main_tab_4);
                onTabSelected(view);
                break;
            case 3:
                if (benefitTabPosition == 3) {
                    currentTabId = R.id.main_tab_2;
                    view.setId(R.id.main_tab_2);
                    onTabSelected(view);
                } else if (benefitTabPosition == 4) {
                    currentTabId = R.id.main_tab_3;
                    view.setId(R.id.main_tab_3);
                    onTabSelected(view);
                }
                break;
            case 2:
                currentTabId = R.id.main_tab_1;
                view.setId(R.id.main_tab_1);
                onTabSelected(view);
                break;
            case 1:
                currentTabId = R.id.main_tab_0;
                view.setId(R.id.main_tab_0);
                onTabSelected(view);
                break;
            case 6:
                currentTabId = R.id.main_tab_2;
                view.setId(R.id.main_tab_2);
                onTabSelected(view);
                if (bookWelfareFragment != null) {
                    bookWelfareFragment.markFromShortcut();
                }
                break;
            case 7:
                BookRankListNewFragment.sEnabled = true;
                currentTabId = R.id.main_tab_3;
                view.setId(R.id.main_tab_3);
                onTabSelected(view);
                break;
        }
        // The bubble queue is active only when the selected default tab is the benefit slot and
        // its bubble is showing.
        boolean isCanShowQdQueue = (currentTabId == R.id.main_tab_2 && benefitTabPosition == 3 && BenefitBubbleManager.getInstance().isBubbleShowing()) || (currentTabId == R.id.main_tab_3 && benefitTabPosition == 4 && BenefitBubbleManager.getInstance().isBubbleShowing());
        BenefitBubbleManager.getInstance().setBubbleActive(isCanShowQdQueue);
    }

    /**
     * Codes 6 and 7 fall back to 2 (the store) when their tab config is disabled or the tab view
     * is gone; e.g. a tab-3 config with status 0 turns 6 into 2. Other codes pass through
     * unchanged.
     */
    private int resolveTabIndex(int curTab) {
        if (curTab == 6) {
            AppBasicInfo.TabConfListBean bean = BlockConfigManager.getInstance().getTab3Config();
            if ((bean != null && bean.status != 1) || welfareTab.getVisibility() == View.GONE) {
                return 2;
            }
        } else if (curTab == 7) {
            AppBasicInfo.TabConfListBean bean = BlockConfigManager.getInstance().getTab4Config();
            if ((bean != null && bean.status != 1) || rankTab.getVisibility() == View.GONE) {
                return 2;
            }
        }
        return curTab;
    }

    /**
     * Maps a jump URL to a bundled Lottie animation by substring, returning "" when nothing
     * matches; jumpUrl must be non-null.
     */
    private String getTabLottieAsset(AppBasicInfo.TabConfListBean bean) {
        String jumpUrl = bean.jumpUrl;
        if (jumpUrl.contains("reader://tab/bookWelfare")) {
            return "lottie/tab_book_welfare.json";
        } else if (jumpUrl.contains("reader://tabV3/classify")) {
            return "lottie/tab_book_classify.json";
        } else if (jumpUrl.contains("reader://tabV4/rank/index/v4") || jumpUrl.contains("reader://bookStore/secSet")) {
            return "lottie/tab_book_rank.json";
        }
        return "";
    }

    /**
     * Any parse failure, including null or "12a", yields 0.
     */
    private int parseIntOrZero(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Forwards every extra of the current intent unchanged to ReadActivity; failures are printed
     * and ignored.
     */
    private void handleLocalBookIntent() {
        Intent readIntent;
        try {
            if (getIntent() != null && getIntent().getBooleanExtra("key_main_jump_read_local_book", false)) {
                readIntent = new Intent(this, ReadActivity.class);
                readIntent.putExtras(getIntent().getExtras());
                startActivity(readIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The benefit slot is the visible tab whose jump URL contains the welfare tab scheme, and
     * main_tab_2 wins when both qualify. With no configs at all it defaults to 3. For example,
     * main_tab_2 pointing to the classify page and a visible main_tab_3 pointing to the welfare
     * page gives 4. Each decision also tells BenefitBubbleManager whether a benefit tab is
     * visible.
     */
    private void updateBenefitTabState(AppBasicInfo.TabConfListBean welfareConf, AppBasicInfo.TabConfListBean rankConf) {
        if (welfareConf == null && rankConf == null) {
            benefitTabPosition = 3;
            BenefitBubbleManager.getInstance().setBenefitTabVisible(true);
        } else {
            if (welfareConf != null && rankConf != null) {
                if (!TextUtils.isEmpty(welfareConf.jumpUrl) && welfareConf.jumpUrl.contains("reader://tab/bookWelfare") && welfareTab.getVisibility() == View.VISIBLE) {
                    benefitTabPosition = 3;
                    BenefitBubbleManager.getInstance().setBenefitTabVisible(true);
                    return;
                }
                if (!TextUtils.isEmpty(rankConf.jumpUrl) && rankConf.jumpUrl.contains("reader://tab/bookWelfare") && rankTab.getVisibility() == View.VISIBLE) {
                    benefitTabPosition = 4;
                    BenefitBubbleManager.getInstance().setBenefitTabVisible(true);
                    return;
                }
                benefitTabPosition = -1;
                BenefitBubbleManager.getInstance().setBenefitTabVisible(false);
            }
            if (welfareConf != null) {
                if (!TextUtils.isEmpty(welfareConf.jumpUrl) && welfareConf.jumpUrl.contains("reader://tab/bookWelfare") && welfareTab.getVisibility() == View.VISIBLE) {
                    benefitTabPosition = 3;
                    BenefitBubbleManager.getInstance().setBenefitTabVisible(true);
                    return;
                }
                benefitTabPosition = -1;
                BenefitBubbleManager.getInstance().setBenefitTabVisible(false);
            }
            if (rankConf != null) {
                if (!TextUtils.isEmpty(rankConf.jumpUrl) && rankConf.jumpUrl.contains("reader://tab/bookWelfare") && rankTab.getVisibility() == View.VISIBLE) {
                    benefitTabPosition = 4;
                    BenefitBubbleManager.getInstance().setBenefitTabVisible(true);
                }
            }
        }
    }

    /**
     * Requests position "6" recommendations; only the first item of a non-empty list is offered,
     * and its show event is reported before the dialog is queued. Clicking the book opens its jump
     * URL and reports a click.
     */
    private void loadNewUserRecommend() {
        ShelfApi.instance().getRecommendBook(this.getActivity(), this.builtinBookId, 2, this.getActivity().getPackageName(), AppUtil.getChannel(), AppUtil.getVersion(), "6", 0, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    BookShelfRecommend shelfRecommend = AppUtil.fromJson(response.getData(), BookShelfRecommend.class);
                    if (shelfRecommend != null && shelfRecommend.get_$6() != null) {
                        List<BookShelfRecommend._$6Bean.ListBeanXXXX> recommends = shelfRecommend.get_$6().getList();
                        if (recommends != null && recommends.size() > 0) {
                            BookShelfRecommend._$6Bean.ListBeanXXXX book = recommends.get(0);
                            if (book == null) {
                                return;
                            }
                            BookEventReporter.reportBook(getActivity(), "105", "show", book.getBookId(), "0");
                            DialogJob dlgJob = DialogJob.Create(NewUserDlg.class, AsyncExecutor.create(new AsyncTask2<BookShelfRecommend._$6Bean.ListBeanXXXX>() {
                                @Override
                                public BookShelfRecommend._$6Bean.ListBeanXXXX submit() {
                                    return book;
                                }
                            }).thread(Dispatcher.MAIN), 2);

                            dlgJob.setOnSuccessListener(dialog -> {
                                if (dialog instanceof NewUserDlg) {
                                    ((NewUserDlg) dialog).setOnBookClickListener(item -> {
                                        AppUtil.openUrl(MainActivity.this, item.getJumpUrl(), "", "");
                                        BookEventReporter.reportBook(MainActivity.this, "105", "click", item.getBookId(), "0");
                                    });
                                }
                            });
                            DialogManagerCompat.getDialogManagerCompat(MainActivity.this).offer(dlgJob);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * True only when name, id and chapter of the built-in book are all non-empty.
     */
    private boolean hasBuiltinBookInfo() {
        return !TextUtils.isEmpty(builtinBookName) && !TextUtils.isEmpty(builtinBookId) && !TextUtils.isEmpty(builtinChapterId);
    }

    /**
     * Confirming stops speech playback (errors are ignored), exits the application and ends the
     * process; cancelling only reports the click. The exit ad manager is attached 30 ms after the
     * dialog is requested.
     */
    private void showQuitConfirmDialog() {
        String showTips = getResources().getString(R.string.quit_app_tips);

        HashMap<String, String> dialogStatMap = new HashMap<>();
        dialogStatMap.put("type", "1");
        Map params = StatTracker.getInstance().buildParams(0, "", dialogStatMap);
        DialogHelper.getInstance().showTipDialog(getSupportFragmentManager(), showTips, "", getResources().getString(R.string.tip_confirm_exit), 0, new AppTipDialog.OnTipClickListener() {

            @Override
            public void onViewCreate() {
                StatTracker.getInstance().report("30-3-1", "show", params);
            }

            @Override
            public void onCancel() {
                StatTracker.getInstance().report("30-3-3", "click", params);
            }

            @Override
            public void onConfirm() {
                StatTracker.getInstance().report("30-3-2", "click", params);
                try {
                    UserSession.setListening(false);
                    SpeechService.stopService(MainActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EvveZaApplication.getInstance().exitApp();
                killProcess();
                finish();
            }
        });
        AsyncExecutor.executeDelayed(Dispatcher.MAIN, () -> releaseResourcesOnQuitDialog(), 30L);
    }

    private void releaseResourcesOnQuitDialog() {
        ExitPopAdManager.getInstance().attachActivity(this);
    }

    private void releaseResourcesOnSheet() {
        ExitPopAdManager.getInstance().attachActivity(this);
    }

    /**
     * Lets the analytics library record the kill only after the user agreement was accepted, then
     * ends the process with System.exit(0).
     */
    private void killProcess() {
        if (AppUtil.getBoolean("user_agreement", false)) {
            MobclickAgent.onKillProcess(EvveZaApplication.getContext());
        }
        System.exit(0);
    }

    /**
     * The task returns null, and so skips the dialog, when it was shown before, when coming back
     * to this screen while not running, when the first visit opens a book, when the stored date
     * equals today (yyyyMMdd), or when no config with a non-zero prize type can be parsed. Errors
     * are swallowed by the empty error handler.
     */
    private void showPullActDialog() {
        DialogJob job = DialogJob.Create(PullActDialog.class, AsyncExecutor.create(new AsyncTask2<PullActBean>() {
            @Override
            public PullActBean submit() {
                if (UserSettings.INSTANCE.isShowPullActDlg()) {
                    return null;
                }
                if (!isFirstVisit && !isRunning) {
                    return null;
                }
                if (isFirstVisit && (SessionState.deepLinkReading || hasBuiltinBookInfo() || isReadShortcutIntent())) {
                    return null;
                }
                String lastDate = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_last_date_show_pull_act", "");
                String today = Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd");
                if (today.equals(lastDate)) {
                    return null;
                }
                String config = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_pull_act_config", "");
                if (TextUtils.isEmpty(config)) {
                    return null;
                }
                PullActBean bean = null;
                try {
                    bean = Util.Gson.fromJson(config, PullActBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null || bean.getPrizeType() == 0) {
                    return null;
                }
                return bean;
            }
        }).thread(Dispatcher.MAIN).error(e -> {
        }), 64);
        // The shown flag is set once the dialog exists, which stops repeat offers from onMainShown
        // and showTabPopups.
        job.setOnSuccessListener(dialog -> {
            if (!(dialog instanceof PullActDialog)) {
                return;
            }
            UserSettings.INSTANCE.setShowPullActDlg(true);
            PullActBean bean = ((PullActDialog) dialog).getPullActBean();
            HashMap<String, String> hashMap = new HashMap<>();
            if (bean != null) {
                hashMap.put("uType", String.valueOf(bean.getUserType()));
                hashMap.put("time", String.valueOf(bean.getAmount()));
                hashMap.put("startDay", String.valueOf(bean.getStartDay()));
                hashMap.put("endDay", String.valueOf(bean.getEndDay()));
                hashMap.put("type", String.valueOf(bean.getPrizeType()));
            }
            Map dialogMap = StatTracker.getInstance().buildParams(0, "", hashMap);
            StatTracker.getInstance().report("30-10-1", "show", dialogMap);
        });
        DialogManagerCompat.getDialogManagerCompat(this).offer(job);
    }

    /**
     * The red-package job's data comes from redPackageTask, which is delegated to CashDialogApi.
     */
    private void showRedPackageDialog() {
        DialogJob job = DialogJob.Create(RedPackageDialog.class, redPackageTask(), 128);
        DialogManagerCompat.getDialogManagerCompat(this).offer(job);
    }

    /**
     * Pinning needs API O or later and launcher support; AppWidgetManager is fetched through
     * getSystemService on API M and later. The day and total counters are written whenever pinning
     * is supported, whether or not the request was made or succeeded. The callback PendingIntent
     * is marked immutable, which newer Android releases require.
     */
    private void showDesktopWidgetPin(String todayStr, int todayTimes, int totalTimes) {
        AppWidgetManager appWidgetManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appWidgetManager = getSystemService(AppWidgetManager.class);
        }
        ComponentName componentName = new ComponentName(this, AppWidget.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
            UserSettings.INSTANCE.markActionTime();
            Intent pinnedWidgetCallbackIntent = new Intent(MainActivity.this, AppWidget.class);
            PendingIntent successCallback = PendingIntent.getBroadcast(this, 0, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (isRunning) {
                try {
                    boolean success = appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
                    if (success) {
                        HashMap<String, String> dialogStatMap = new HashMap<>();
                        dialogStatMap.put("type", "1");
                        StatTracker.getInstance().report("56-1-1", "show", StatTracker.getInstance().buildParams(0, "", dialogStatMap));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            WidgetPromptState.getInstance().setReadPageBack(false);
            ServiceLocator locator = ServiceLocator.INSTANCE;
            locator.get(WidgetPrefs.class).setLastDate(todayStr);
            locator.get(WidgetPrefs.class).setDayCount(todayTimes);
            locator.get(WidgetPrefs.class).setTotalCount(totalTimes);
        }
    }

    private void showTabByJumpUrl(String jumpUrl, FragmentTransaction fragmentTransaction, int fcId, int bannerId, String tname) {
        if (jumpUrl.startsWith("reader://")) {
            if (jumpUrl.contains("reader://tab/bookWelfare")) {
                showWelfareFragment(fragmentTransaction, fcId);
                StatTracker.getInstance().report("30-2-3", "show", new HashMap<>());
            } else if (jumpUrl.contains("reader://tabV3/classify")) {
                showClassifyFragment(fragmentTransaction, fcId, "", "", tname);
            } else if (jumpUrl.contains("reader://tabV4/rank/index/v4")) {
                showRankFragment(fragmentTransaction, fcId, rankClassifyId, rankId, 0, 0, tname);
            } else if (jumpUrl.contains("reader://bookStore/secSet")) {
                // the assemble id follows the "reader://bookStore/secSet/" prefix
                if (jumpUrl.length() > 26) {
                    int assembleId = parseIntOrZero(jumpUrl.substring(26));
                    showBookAssembleFragment(fragmentTransaction, fcId, assembleId, tname);
                }
            } else if (jumpUrl.contains("reader://tabV2/bookStore/single/chan")) {
                String singlePageChan = jumpUrl.substring(37);
                if (AppUtil.isNumeric(singlePageChan)) {
                    showFirstSinglePageFragment(fragmentTransaction, fcId, singlePageChan);
                    StatTracker.getInstance().report("30-2-6", "show", StatTracker.getInstance().buildBannerParams(bannerId, "", ""));
                }
            }
        } else {
            String url;
            // A relative path is joined to the web host and gets the full-screen parameter:
            // "/a?b=1" becomes "...?b=1&YYFullScreen=1" and "/a" becomes "...?YYFullScreen=1". The
            // web fragment is built with the first URL only; later calls just show it.
            if (!jumpUrl.startsWith("http://") && !jumpUrl.startsWith("https://")) {
                url = "https://web.bookapp.example" + jumpUrl;
                if (!url.contains("YYFullScreen=1")) {
                    if (url.contains("?") && !url.endsWith("?")) {
                        url += "&YYFullScreen=1";
                    } else {
                        url += "?YYFullScreen=1";
                    }
                }
                showWebFragment(fragmentTransaction, fcId, url);
            } else {
                showWebFragment(fragmentTransaction, fcId, jumpUrl);
            }

            StatTracker.getInstance().report("30-2-7", "show", StatTracker.getInstance().buildBannerParams(bannerId, "", ""));
        }

    }

    /**
     * Offers a pin request at most within the configured daily and total quotas, only when the
     * read page asked for it and no widget is installed yet; a status-2 widget config or a missing
     * option block stops it. For example, with a daily cap of 2, total cap 5, today's count 1 and
     * total 3, it pins and stores 2 and 4; on a new day with total 4 it stores 1 and 5.
     */
    public void showDesktopWidgetPrompt(boolean isWidgetPrompt) {
        List<AppBasicInfo.DesktopWidget> desktopWidgetList = BlockConfigManager.getInstance().getDesktopWidgets();
        if (!isWidgetPrompt || desktopWidgetList == null || desktopWidgetList.size() == 0 || hasAppWidgetInstalled()) {
            return;
        }
        AppBasicInfo.DesktopWidget widget = null;
        for (AppBasicInfo.DesktopWidget desktopWidget : desktopWidgetList) {
            if (desktopWidget != null && desktopWidget.type == 1) {
                widget = desktopWidget;
                break;
            }
        }
        if (widget == null) {
            return;
        }
        AppBasicInfo.ConfOption confOption = widget.confOption;
        if (confOption == null) {
            return;
        }
        if (widget.status == 2) {
            return;
        }
        int singleDayPopupCounts = confOption.singleDayPopupCounts;
        int totalPopupCounts = confOption.totalPopupCounts;
        ServiceLocator locator = ServiceLocator.INSTANCE;
        String lastPopupDate = locator.get(WidgetPrefs.class).getLastDate();
        String todayStr = CommonUtil.DateHelper.getToday();
        if (TextUtils.isEmpty(lastPopupDate)) {
            if (singleDayPopupCounts > 0 && totalPopupCounts > 0) {
                showDesktopWidgetPin(todayStr, 1, 1);
            }
        } else {
            int singleDayFinished = locator.get(WidgetPrefs.class).getDayCount();
            int totalFinished = locator.get(WidgetPrefs.class).getTotalCount();
            if (TextUtils.equals(todayStr, lastPopupDate)) {
                if (singleDayFinished < singleDayPopupCounts && totalFinished < totalPopupCounts) {
                    showDesktopWidgetPin(todayStr, singleDayFinished + 1, totalFinished + 1);
                }
            } else if (singleDayPopupCounts > 0 && totalFinished < totalPopupCounts) {
                showDesktopWidgetPin(todayStr, 1, totalFinished + 1);
            }
        }
        WidgetPromptState.getInstance().setReadPageBack(false);
    }

    /**
     * The read-page flag is consumed before checking, so it triggers at most one attempt; the
     * prompt is skipped on the shelf tab, while the login tip shows, or while another dialog is
     * up.
     */
    private void checkWidgetPrompt() {
        boolean currentDialogShowing = DialogManagerCompat.getDialogManagerCompat(this).getShowingDlg() != null;
        boolean isReadPageBack = WidgetPromptState.getInstance().isReadPageBack();
        WidgetPromptState.getInstance().setReadPageBack(false);
        if (currentTabIndex != 0 && !LoginTipHelper.isShowing && !currentDialogShowing) {
            showDesktopWidgetPrompt(isReadPageBack);
        }
    }

    /**
     * Returns true when at least one instance of this app's widget is on the home screen.
     */
    private boolean hasAppWidgetInstalled() {
        int[] id = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, AppWidget.class));
        return id != null && id.length > 0;
    }

    /**
     * Does nothing in running mode 2, or when the user already agreed and notifications are
     * enabled. When the config asks for tips it stores the agreement, requests the push permission
     * and registers push only if notifications are enabled, and reports the notification state
     * ("1" enabled, "2" not).
     */
    private void checkPushNotice() {
        if (UserSettings.INSTANCE.getRunningMode() == 2) {
            return;
        }
        if (DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_user_agree_push", Boolean.FALSE).booleanValue() && AppUtil.isNotificationEnabled(this)) {
            return;
        }
        AppBasicInfo basicInfo = BlockConfigManager.getInstance().getAppBasicInfo();
        if (basicInfo != null && basicInfo.getPushConf() != null && 1 == basicInfo.getPushConf().getNeedTips()) {
            DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_user_agree_push", Boolean.TRUE);
            if (AppUtil.isNotificationEnabled(this)) {
                PushPermissionHelper.getInstance().requestPermission(this, () -> {
                });
                PushRegister.getInstance().register();
            }
            HashMap<String, String> notifyStatMap = new HashMap<>();
            notifyStatMap.put("result", AppUtil.isNotificationEnabled(this) ? "1" : "2");
            StatTracker.getInstance().report("30-9-4", "show", StatTracker.getInstance().buildParams(0, "", notifyStatMap));
        }
    }

    /**
     * Codes 9, 5 and 3 open the reader, 2 the benefit page and 1 cache clearing, the last two
     * reordered to the front if already running; every extra is forwarded. Any other code opens
     * nothing.
     */
    private void openShortcutActivity() {
        if (shortcutType == -1) {
            return;
        }
        Intent intent = null;
        switch (shortcutType) {
            case 9:
            case 5:
            case 3:
                intent = new Intent(this, ReadActivity.class);
                break;
            case 2:
                intent = new Intent(this, BenefitActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case 1:
                intent = new Intent(this, ClearCacheActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        if (intent != null) {
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
        }
    }

    /**
     * True only for a push intent that carries an "s" extra and a "t" type of "read".
     */
    private boolean isReadShortcutIntent() {
        if (!getIntent().hasExtra("s")) {
            return false;
        }
        String shortcutType = getIntent().getStringExtra("t");
        return "read".equals(shortcutType);
    }

    /**
     * Preloads the exit ad only when a real tab is chosen and differs from currentTabId; onClick
     * calls this before updating currentTabId, so the comparison is against the previous tab.
     */
    private void onTabChangedCheck(View v) {
        if (v.getId() != R.id.main_tab_0 && v.getId() != R.id.main_tab_1 && v.getId() != R.id.main_tab_2 && v.getId() != R.id.main_tab_3 && v.getId() != R.id.main_tab_4) {
            return;
        }
        if (currentTabId == v.getId()) {
            return;
        }
        ExitPopAdManager.getInstance().preloadOnTabChange();
    }

    /**
     * Central tab switch used by clicks, events and deep links: swaps the fragment, resets the
     * status bar to light mode, checks the tab in the bar and offers the tab popups. main_tab_2
     * also marks the benefit button clicked and hides its notice; the personal tab stores the
     * current message version and marks a new personal dot as read. Synchronized so overlapping
     * calls cannot interleave their transactions.
     */
    private synchronized void onTabSelected(View v) {
        switchTabContent(v.getId());
        Util.App.setStatusBarLightMode(this, true);
        if (v.getId() == R.id.main_tab_0) {
            selectTabIndex(0);
            showTabPopups();
        } else if (v.getId() == R.id.main_tab_1) {
            selectTabIndex(1);
            showTabPopups();
        } else if (v.getId() == R.id.main_tab_2) {
            selectTabIndex(2);
            showTabPopups();
            EvveZaApplication.isBenefitButtonClicked = true;
            welfareTab.setNoticeVisiblity(View.GONE);
            handleBenefitTabBubble(3, true);
        } else if (v.getId() == R.id.main_tab_3) {
            selectTabIndex(3);
            showTabPopups();
            handleBenefitTabBubble(4, true);
        } else if (v.getId() == R.id.main_tab_4) {
            selectTabIndex(4);
            showTabPopups();
            UserSession.setMsgVersion(BlockConfigManager.getInstance().getMsgVersion());
            if (ReaderConstants.PERSONAL_DOT_NEW.equals(UserSession.getPersonalDotState())) {
                UserSession.setPersonalDotState(ReaderConstants.PERSONAL_DOT_READ);
            }
            updateTabRedDot();
        }
    }

    /**
     * 处理福利Tab气泡
     *
     * @param clickTabIndex 气泡位置3或者4
     * @param onClick       是否点击以后隐藏气泡
     */
    private void handleBenefitTabBubble(int clickTabIndex, boolean onClick) {
        // The red dot is cleared only on a click, and only on the tab that hosts the benefit page.
        if (onClick) {
            if (benefitTabPosition == clickTabIndex && clickTabIndex == 3) {
                welfareTab.setRedDotVisibility(View.GONE);
            } else if (benefitTabPosition == clickTabIndex && clickTabIndex == 4) {
                rankTab.setRedDotVisibility(View.GONE);
            }
        }
        // The click is reported only while the benefit bubble is showing; the return keeps the
        // position-4 branch from running for position 3.
        if (benefitTabPosition == clickTabIndex && clickTabIndex == 3 && BenefitBubbleManager.getInstance().isBubbleShowing()) {
            YYLog.logE(tipLogTag, "福利tab气泡消失 3  == " + clickTabIndex);
            if (onClick) {
                YYLog.logE(tipLogTag, "上报福利tab点击事件 3  == " + clickTabIndex);
                StatTracker.getInstance().report("30-1-3", "click", new HashMap<>());
            }
            return;
        }
        if (benefitTabPosition == clickTabIndex && clickTabIndex == 4 && BenefitBubbleManager.getInstance().isBubbleShowing()) {
            YYLog.logE(tipLogTag, "福利tab气泡消失 4  == " + clickTabIndex);
            if (onClick) {
                YYLog.logE(tipLogTag, "上报福利tab点击事件 4 == " + clickTabIndex);
                StatTracker.getInstance().report("30-1-3", "click", new HashMap<>());
            }
        }
    }

    /**
     * Checks the ToolBar whose child position equals the index and unchecks the others, so the
     * order of children in toolBarContainer must match the tab indices. Selecting index 2 also
     * refreshes an attached welfare fragment.
     */
    private void selectTabIndex(int index) {
        currentTabIndex = index;
        if (index == 2) {
            if (bookWelfareFragment != null && bookWelfareFragment.isAdded()) {
                bookWelfareFragment.refreshOnSelected();
            }
        }

        for (int i = 0; i < toolBarContainer.getChildCount(); i++) {
            View tab = toolBarContainer.getChildAt(i);
            if (tab instanceof ToolBar) {
                if (index == i) {
                    ((ToolBar) tab).setChecked(true);
                } else {
                    ((ToolBar) tab).setChecked(false);
                }
            }
        }

    }

    /**
     * Order matters: onTabSelected swaps content first, then the checks below still compare
     * against the previous currentTabId, so tapping the already-current store tab scrolls it to
     * the top; currentTabId is updated last.
     */
    @Override
    public void onClick(View v) {
        onTabSelected(v);
        onTabChangedCheck(v);
        tabClickHandled = false;
        if (v.getId() == R.id.main_tab_0) {
            updateRedDotForTab();
            if (shelfTab != null) {
                shelfTab.reportClick();
            }
        } else if (v.getId() == R.id.main_tab_1) {
            updateRedDotForTab();
            if (storeTab != null) {
                storeTab.reportClick();
            }
            if (currentTabId == v.getId()) {
                if (bookStoreFragment != null) {
                    bookStoreFragment.scrollToTop();
                }
            }
        } else if (v.getId() == R.id.main_tab_2) {
            // On the welfare slot, a benefit page clears its stored dot, while a non-benefit page
            // re-checks the dot on the other slot.
            if (benefitTabPosition == 4) {
                updateRedDotForTab();
            } else if (benefitTabPosition == 3) {
                UserSession.clearBenefitDot();
            }
            if (welfareTab != null) {
                welfareTab.reportClick();
            }
            if (currentTabId == v.getId()) {
                if (bookSelectedFragment != null && bookSelectedFragment.isAdded()) {
                    bookSelectedFragment.scrollToTop();
                }
            } else if (currentTabId == v.getId()) {
                if (bookRankFragment != null) {
                    bookRankFragment.scrollToTop();
                }
            }
        } else if (v.getId() == R.id.main_tab_3) {
            if (benefitTabPosition == 3) {
                updateRedDotForTab();
            } else if (benefitTabPosition == 4) {
                UserSession.clearBenefitDot();
            }
            if (rankTab != null) {
                rankTab.reportClick();
            }
            if (currentTabId == v.getId()) {
                if (bookSelectedFragment != null && bookSelectedFragment.isAdded()) {
                    bookSelectedFragment.scrollToTop();
                }
            } else if (currentTabId == v.getId()) {
                if (bookRankFragment != null) {
                    bookRankFragment.scrollToTop();
                }
            }
        } else if (v.getId() == R.id.main_tab_4) {
            updateRedDotForTab();
            if (personalTab != null) {
                personalTab.reportClick();
            }
            TabReporter.reportClick(this, "6600");
        }
        currentTabId = v.getId();
    }

    /**
     * Hides every created fragment, then shows or adds the chosen one in the same transaction.
     * commitAllowingStateLoss lets tab switches triggered by events or delayed posts run after the
     * state has been saved. Afterwards it applies the screen-recording rule for the tab type and
     * reschedules the sign dialog.
     */
    @SuppressLint("NonConstantResourceId")
    private void switchTabContent(int itemId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        String type = null;
        switch (itemId) {
            case R.id.main_tab_0:
                showShelfFragment(fragmentTransaction, R.id.fragment_container);
                type = "tab1";
                break;
            case R.id.main_tab_1:
                showStoreFragment(fragmentTransaction, R.id.fragment_container);
                StatTracker.getInstance().report("30-2-2", "show", new HashMap<>());
                type = "tab2";
                break;
            case R.id.main_tab_2: {
                type = "tab3";
                // Defaults to the welfare page when there is no config or its jump URL is empty; a
                // config without a URL still supplies the title.
                String jumpUrl = "reader://tab/bookWelfare";
                int bannerId = 0;
                String tname = "";
                AppBasicInfo.TabConfListBean bean = BlockConfigManager.getInstance().getTab3Config();
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.jumpUrl)) {
                        jumpUrl = bean.jumpUrl;
                        bannerId = bean.jumpUrlId;
                    }
                    tname = bean.description;
                }
                showTabByJumpUrl(jumpUrl, fragmentTransaction, R.id.fragment_container, bannerId, tname);
            }
            break;
            case R.id.main_tab_3: {
                type = "tab4";
                // Defaults to the rank page when there is no config or its jump URL is empty.
                String jumpUrl = "reader://tabV4/rank/index/v4";
                int bannerId = 0;
                String tname = "";
                AppBasicInfo.TabConfListBean bean = BlockConfigManager.getInstance().getTab4Config();
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.jumpUrl)) {
                        jumpUrl = bean.jumpUrl;
                        bannerId = bean.jumpUrlId;
                    }
                    tname = bean.description;
                }
                showTabByJumpUrl(jumpUrl, fragmentTransaction, R.id.fragment_container, bannerId, tname);
            }
            break;
            case R.id.main_tab_4:
                type = "tab5";
                showPersonalFragment(fragmentTransaction, R.id.fragment_container);
                // Opening the personal tab clears the pending message-update flag, so the next
                // updateTabRedDot call can hide the dot.
                hasMessageUpdate = false;
                StatTracker.getInstance().report("30-2-5", "show", new HashMap<>());
                break;
        }

        fragmentTransaction.commitAllowingStateLoss();
        boolean isForbid = false;
        AppBasicInfo basicInfo = BlockConfigManager.getInstance().getAppBasicInfo();
        if (basicInfo != null) {
            AppBasicInfo.BehaviorConf behaviorConf = basicInfo.behaviorConf;
            // A null type (no tab matched) never forbids recording.
            if (behaviorConf != null && behaviorConf.isForbid(type) && type != null) {
                isForbid = true;
            }
        }
        setScreenRecordForbidden(isForbid);
        scheduleSignDialog();
    }

    /**
     * Hides every non-null fragment so exactly one stays visible once the caller adds or shows its
     * own.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (bookShelfFragment != null) {
            transaction.hide(bookShelfFragment);
        }
        if (bookStoreFragment != null) {
            transaction.hide(bookStoreFragment);
        }
        if (bookWelfareFragment != null) {
            transaction.hide(bookWelfareFragment);
        }
        if (bookRankFragment != null) {
            transaction.hide(bookRankFragment);
        }
        if (bookClassifyFragment != null) {
            transaction.hide(bookClassifyFragment);
        }
        if (bookSelectedFragment != null) {
            transaction.hide(bookSelectedFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
        if (firstSinglePageFragment != null) {
            transaction.hide(firstSinglePageFragment);
        }
        if (secondSinglePageFragment != null) {
            transaction.hide(secondSinglePageFragment);
        }
        if (webFragment != null) {
            transaction.hide(webFragment);
        }
        if (bookAssembleFragment != null) {
            transaction.hide(bookAssembleFragment);
        }
    }

    /**
     * Debounces sign dialogs: each tab switch cancels the pending call and posts a new one 100 ms
     * later, so rapid switches lead to one check for the final tab.
     */
    private void scheduleSignDialog() {
        if (pendingSignTask != null) {
            pendingSignTask.cancel();
            pendingSignTask = null;
        }
        pendingSignTask = AsyncExecutor.executeDelayed(Dispatcher.MAIN, () -> showSignDialogIfNeeded(), 100L);

    }

    /**
     * Created on the first selection with the built-in book, which it opens itself; siteBookNew
     * defaults to 1 without app info. The handler shows a login tip when the shelf stops, and on
     * destroy clears the built-in fields so the book is not opened again.
     */
    private void showShelfFragment(FragmentTransaction fragmentTransaction, int fcId) {
        if (bookShelfFragment == null) {
            int siteBookNew = 1;
            AppBasicInfo basicInfo = BlockConfigManager.getInstance().getAppBasicInfo();
            if (basicInfo != null) {
                siteBookNew = basicInfo.getSupShelfReadHisToryTab();
            }
            bookShelfFragment = BookShelfFragment.newInstance(builtinBookName, builtinBookId, builtinChapterId, siteBookNew);
            fragmentTransaction.add(fcId, bookShelfFragment, BookShelfFragment.class.getName());
            bookShelfFragment.setStateHandler(new StateHandler() {
                @Override
                public void onStart() {
                    shelfRefreshPending = false;
                }

                @Override
                public void onStop() {
                    // Tip variant 1 for the shelf when the session allows it, variant 2 for the
                    // store and the two configurable tabs; none for the personal tab.
                    if (currentTabId == R.id.main_tab_0 && UserSession.isShelfLoginTipEnabled()) {
                        LoginTipHelper.show(MainActivity.this, 1);
                    } else if (currentTabId == R.id.main_tab_1 || currentTabId == R.id.main_tab_2 || currentTabId == R.id.main_tab_3) {
                        LoginTipHelper.show(MainActivity.this, 2);
                    }
                }

                @Override
                public boolean isActive() {
                    return (!TextUtils.isEmpty(builtinBookName) && !TextUtils.isEmpty(builtinBookId) && !TextUtils.isEmpty(builtinChapterId))
                            || (!TextUtils.isEmpty(deepLinkBookId) && !TextUtils.isEmpty(deepLinkChapterId));
                }

                @Override
                public void onDestroy() {
                    builtinBookName = "";
                    builtinBookId = "";
                    builtinChapterId = "";
                }
            });
            bookShelfFragment.setListener(new BookShelfFragment.BookShelfListener() {
                @Override
                public void setTopBarVisibility(int visibility) {
                    toolBarContainer.setVisibility(visibility);

                }

                @Override
                public void onUserLogin(String action) {
                    userLoginEvent(action);
                }

                @Override
                public void showRecommendDialog(BookShelfRecommend._$6Bean.ListBeanXXXX book) {
                    DialogJob dlgJob = DialogJob.Create(NewUserDlg.class, AsyncExecutor.create(new AsyncTask2<BookShelfRecommend._$6Bean.ListBeanXXXX>() {
                        @Override
                        public BookShelfRecommend._$6Bean.ListBeanXXXX submit() {
                            return book;
                        }
                    }).thread(Dispatcher.MAIN), 2);

                    dlgJob.setOnSuccessListener(dialog -> {
                        if (dialog instanceof NewUserDlg) {
                            ((NewUserDlg) dialog).setOnBookClickListener(item -> {
                                AppUtil.openUrl(MainActivity.this, item.getJumpUrl(), "", "");
                                BookEventReporter.reportBook(MainActivity.this, "105", "click", item.getBookId(), "0");
                            });
                        }
                    });
                    DialogManagerCompat.getDialogManagerCompat(MainActivity.this).offer(dlgJob);
                }
            });
        } else {
            fragmentTransaction.show(bookShelfFragment);
        }

    }

    /**
     * Built with the first URL only; a later URL does not replace the loaded page.
     */
    private void showWebFragment(FragmentTransaction fragmentTransaction, int fcId, String url) {
        if (webFragment == null) {
            webFragment = WebViewFragment.newInstance(url);
            fragmentTransaction.add(fcId, webFragment, WebViewFragment.class.getName());
        } else {
            fragmentTransaction.show(webFragment);
        }
    }

    /**
     * Same lazy add-or-show pattern; its isActive rule matches the shelf's.
     */
    private void showStoreFragment(FragmentTransaction fragmentTransaction, int fcId) {
        if (bookStoreFragment == null) {
            bookStoreFragment = BookStoreFragment.newInstance();
            bookStoreFragment.setLoadListener(new StateHandler() {
                @Override
                public void onStart() {
                    shelfRefreshPending = false;
                }

                @Override
                public boolean isActive() {
                    return (!TextUtils.isEmpty(builtinBookName) && !TextUtils.isEmpty(builtinBookId) && !TextUtils.isEmpty(builtinChapterId))
                            || (!TextUtils.isEmpty(deepLinkBookId) && !TextUtils.isEmpty(deepLinkChapterId));
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onDestroy() {

                }
            });
            fragmentTransaction.add(fcId, bookStoreFragment, BookStoreFragment.class.getName());
        } else {
            fragmentTransaction.show(bookStoreFragment);
        }
    }

    private void showPersonalFragment(FragmentTransaction fragmentTransaction, int fcId) {
        if (personalFragment == null) {
            personalFragment = PersonalFragment.newInstance();
            fragmentTransaction.add(fcId, personalFragment, PersonalFragment.class.getName());
        } else {
            fragmentTransaction.show(personalFragment);
        }
    }

    /**
     * Shows the dark mask and the reader menu status colour in night mode, otherwise hides the
     * mask and uses white; exceptions from the setting lookup are printed and ignored.
     */
    public void refreshNightMode() {
        try {
            ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
            if (readSettingInfo != null && readSettingInfo.isNight()) {
                findViewById(R.id.main_mask).setVisibility(View.VISIBLE);
                AppUtil.setStatusBarColor(R.color.readMenu, MainActivity.this);
            } else {
                findViewById(R.id.main_mask).setVisibility(View.GONE);
                AppUtil.setStatusBarColor(R.color.color_white, MainActivity.this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onNightModeChanged() {
        refreshNightMode();
    }

    /**
     * setIntent comes first so every later getIntent() reads the new intent. The shortcut type is
     * consumed by writing -1 back into the intent, so it is not acted on twice; 8 jumps to the
     * shelf and 7 to whichever slot hosts the benefit page.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (newUserDialog != null) {
            newUserDialog.dismiss();
        }
        setIntent(intent);
        DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_app_launcher_red_point", 0);
        setFloatingViewVisibility(View.GONE);
        EvveZaApplication.setBadgeNum(0);

        readDeepLinkExtras(intent.getExtras());
        handleDeepLink();
        handleLocalBookIntent();
        shortcutType = getIntent().getIntExtra("shortcut_bundle_type", -1);
        getIntent().putExtra("shortcut_bundle_type", -1);
        if (shortcutType == 8) { // 书架
            View view = new View(this);
            currentTabId = R.id.main_tab_0;
            view.setId(R.id.main_tab_0);
            onTabSelected(view);
        } else if (shortcutType == 7 && benefitTabPosition != -1) {
            if (benefitTabPosition == 3) {
                View view = new View(this);
                currentTabId = R.id.main_tab_2;
                view.setId(R.id.main_tab_2);
                onTabSelected(view);
            } else if (benefitTabPosition == 4) {
                View view = new View(this);
                currentTabId = R.id.main_tab_3;
                view.setId(R.id.main_tab_3);
                onTabSelected(view);
            }
        }
        try {
            if (!getIntent().hasExtra("t")) {
                return;
            }
            handlePushDeepLink(getIntent().getStringExtra("t"), getIntent().getStringExtra("s"), getIntent().getStringExtra("p"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside running mode 1 the intent is handed to BookStorePageActivity with the same extras
     * and this activity finishes. Otherwise a null type or empty source does nothing, and errors
     * (e.g. a non-numeric tab position) are caught and printed.
     */
    public void handlePushDeepLink(String type, String source, String conf) {
        if (UserSettings.INSTANCE.getRunningMode() != 1) {
            Intent intent1 = new Intent(MainActivity.this, BookStorePageActivity.class);
            intent1.putExtras(getIntent());
            startActivity(intent1);
            finish();
            return;
        }
        try {
            if (type == null || source == null || source.length() <= 0) {
                return;
            }
            HashMap<String, String> confMap = new HashMap<>();
            if (!TextUtils.isEmpty(conf)) {
                confMap.put("conf", conf);
            }
            Map<String, String> dialogStatMap;
            switch (type) {
                case "tab":
                    dialogStatMap = StatTracker.getInstance().buildParams(0, "18-1-3", confMap);
                    StatTracker.getInstance().report("18-1-3", "click", dialogStatMap);
                    // Positions 1-4 map to main_tab_1..main_tab_4 and anything else to the shelf;
                    // routing through onClick makes it behave like a real tap, including reports
                    // and dot handling.
                    int position = Integer.parseInt(source);
                    View view = new View(this);
                    view.setId(R.id.main_tab_0);
                    if (position == 1) {
                        view.setId(R.id.main_tab_1);
                    } else if (position == 2) {
                        view.setId(R.id.main_tab_2);
                    } else if (position == 3) {
                        view.setId(R.id.main_tab_3);
                    } else if (position == 4) {
                        view.setId(R.id.main_tab_4);
                    }
                    onClick(view);
                    break;
                case "scheme":
                    dialogStatMap = StatTracker.getInstance().buildParams(0, "18-1-4", confMap);
                    StatTracker.getInstance().report("18-1-4", "click", dialogStatMap);
                    AppUtil.openUrl(MainActivity.this, source, "", "18");
                    break;
                case "web":
                    dialogStatMap = StatTracker.getInstance().buildParams(0, "18-1-2", confMap);
                    StatTracker.getInstance().report("18-1-2", "click", dialogStatMap);
                    WebViewActivity.showWithTrace(MainActivity.this, source, "unknown", "", "18-1-2");
                    break;
                case "read":
                    dialogStatMap = StatTracker.getInstance().buildParams(0, "18-1-1", confMap);
                    StatTracker.getInstance().report("18-1-1", "click", dialogStatMap);
                    // Source is "bookId:chapterId"; a source without ":" throws inside the try and
                    // is swallowed. The book is added to the shelf remotely and then opened
                    // through onBookAddedCallback.
                    String[] arrays = source.split(":");
                    builtinBookId = arrays[0];
                    builtinChapterId = arrays[1];
                    if (builtinBookId == null || builtinChapterId == null) return;
                    ShelfApi.instance().getBookDetailAddToBookShelf(this, builtinBookId, builtinChapterId, (bookId, data) -> onBookAddedCallback(bookId, data));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Startup order: theme and window feature, mode gating, intent extras, layout, tabs, session
     * flags, then the default tab, EventBus registration, deep links and delayed loaders. The
     * night flag follows the system UI mode unless the user set night mode by hand.
     */
    @Override
    @RequiresApi(api = 21)
    public void onCreate(Bundle savedInstanceState) {
        int readStatus;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Window features must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        ServiceLocator locator = ServiceLocator.INSTANCE;
        if (!locator.get(ReadThemePrefs.class).isManualNightMode()) {
            readStatus = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
            if (readStatus == Configuration.UI_MODE_NIGHT_NO) {
                readSettingInfo.setNight(false);
            } else if (readStatus == Configuration.UI_MODE_NIGHT_YES) {
                readSettingInfo.setNight(true);
            }
        }
        super.onCreate(savedInstanceState);
        activityHash = hashCode();
        // A push intent (with "t") cannot be used in running mode 3 or 2; a toast is shown and the
        // activity finishes before any layout is set.
        if (getIntent().hasExtra("t")) {
            int runningMode = UserSettings.INSTANCE.getRunningMode();
            if (runningMode == 3) {
                ToastUtil.showGlobal("当前处于青少年模式，无法使用该功能", Toast.LENGTH_SHORT);
                finish();
                return;
            } else if (runningMode == 2) {
                ToastUtil.showGlobal("当前处于基本功能模式，无法使用该功能", Toast.LENGTH_SHORT);
                finish();
                return;
            }
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            builtinBookName = bundle.getString("intent_builtin_book_name", "");
            builtinBookId = bundle.getString("intent_builtin_book_id", "");
            builtinChapterId = bundle.getString("intent_builtin_chapter_id", "");
            builtinSiteId = bundle.getString("intent_builtin_site_id", "");
            shortcutType = bundle.getInt("shortcut_bundle_type", -1);
        }
        readDeepLinkExtras(bundle);
        setContentView(R.layout.activity_main);
        AppContext.getInstance().getActivityStack().push(this);
        SessionState.mainShowTime = System.currentTimeMillis();
        StatTracker.getInstance().reportLaunch(SessionState.launchFrom, SessionState.launchStartTime, SessionState.mainShowTime);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Clears any fullscreen flag the window inherited so the status bar is shown.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        AdManager.getInstance().attach(this, 15, 95);
        DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_app_launcher_red_point", 0);
        EvveZaApplication.setBadgeNum(0);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.colorWhite)
                .init();
        AppLogger.setExtra("deviceId", "" + AppUtil.getDeviceInfo().getId());
        PageTracker.register(this);
        WechatApi.getInstance().registerApp(this);
        toolBarContainer = findViewById(R.id.tool_bar);
        View bt = findViewById(R.id.main_bottom_root);
        // With a gesture bar on API above P the bottom spacer is shrunk to 15dp.
        if (CommonUtil.ScreenHelper.hasGestureBar()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bt.getLayoutParams();
                layoutParams.height = bottomBarHeight = Util.Size.dp2px(15.0F);
                bt.setLayoutParams(layoutParams);
            }
        }
        fragmentContainerView = findViewById(R.id.fragment_container);

        rankTab = findViewById(R.id.main_tab_3);
        rankTab.setOnClickListener(this);
        rankTab.setStatInfo("30-1-9", 0, "0", new HashMap<>());

        storeTab = findViewById(R.id.main_tab_1);
        storeTab.setStatInfo("30-1-2", 0, "20", new HashMap<>());
        storeTab.setOnClickListener(this);

        welfareTab = findViewById(R.id.main_tab_2);
        welfareTab.setOnClickListener(this);

        AppBasicInfo.TabConfListBean bean = BlockConfigManager.getInstance().getTab3Config();
        if (bean != null) {
            if (bean.status == 1) {
                welfareTab.setVisibility(View.VISIBLE);
                welfareTab.setTabConfig(bean, getTabLottieAsset(bean));
            } else {
                welfareTab.setVisibility(View.GONE);
            }
        }
        AppBasicInfo.TabConfListBean bean0 = BlockConfigManager.getInstance().getTab4Config();
        if (bean0 != null) {
            if (bean0.status == 1) {
                rankTab.setVisibility(View.VISIBLE);
                rankTab.setTabConfig(bean0, getTabLottieAsset(bean0));
            } else {
                rankTab.setVisibility(View.GONE);
            }
        }

        // Runs after both visibilities are set because it reads them; the block-config rules below
        // may still hide the chosen slot and set it to -1.
        updateBenefitTabState(bean, bean0);

        if (BlockConfigManager.getInstance().getBlockConfig() != null && BlockConfigManager.getInstance().getBlockConfig().isBenefitTabHide()) {
            if (benefitTabPosition == 3) {
                welfareTab.setVisibility(View.GONE);
            } else if (benefitTabPosition == 4) {
                rankTab.setVisibility(View.GONE);
            }
            benefitTabPosition = -1;
            BenefitBubbleManager.getInstance().setBenefitTabVisible(false);
        }

        BlockConfig blockConfig = BlockConfigManager.getInstance().getBlockConfig();
        if (blockConfig != null) {
            if (blockConfig.isEarnMoneyClose()) {
                if (benefitTabPosition == 3) {
                    welfareTab.setVisibility(View.GONE);
                } else if (benefitTabPosition == 4) {
                    rankTab.setVisibility(View.GONE);
                }
                benefitTabPosition = -1;
                BenefitBubbleManager.getInstance().setBenefitTabVisible(false);
            }
        } else {
            welfareTab.setVisibility(View.GONE);
        }

        shelfTab = findViewById(R.id.main_tab_0);
        shelfTab.setStatInfo("30-1-1", 0, "20", new HashMap<>());
        shelfTab.setOnClickListener(this);
        personalTab = findViewById(R.id.main_tab_4);
        personalTab.setStatInfo("30-1-5", 0, "20", new HashMap<>());
        personalTab.setOnClickListener(this);

        AppBasicInfo basicInfo = BlockConfigManager.getInstance().getAppBasicInfo();
        if (basicInfo != null && (basicInfo.isMsgUpdate == 1 || (!TextUtils.isEmpty(basicInfo.vipExpireMsgKey) && !locator.get(VipPrefs.class).getVipExpireMsgKey().equals(basicInfo.vipExpireMsgKey)))) {
            hasMessageUpdate = true;
        } else {
            hasMessageUpdate = false;
        }
        updateTabRedDot();
        // The helper first reports the user as ready, which initialises dot defaults and refreshes
        // the red dot on the main dispatcher, then reports permissions done, which tries the tab
        // popups.
        userSessionHelper.setCallback(new StartupPermissionHelper.Callback() {

            @Override
            public void onUserReady() {
                initUserDefaults();
                AsyncExecutor.execute(Dispatcher.MAIN, () -> updateTabRedDot());
            }

            @Override
            public void onPermissionDone() {
                try {
                    showTabPopups();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (UserSession.isPrivacyAgreed()) {
            UserSession.updateLastLaunch();
        } else {
            if (!TextUtils.isEmpty(builtinBookName) && !TextUtils.isEmpty(builtinBookId) && !TextUtils.isEmpty(builtinChapterId)) {
                UserSession.setGender(Gender.UNKNOWN.getName());
            }
        }
        // The new-user state is read before updateLastLaunch records this launch; a new user gets
        // launch days 0 and is marked as reported.
        initialLaunch = UserSession.isNewUser();
        UserSession.updateLastLaunch();
        if (initialLaunch) {
            UserSession.setLaunchDays(0);
            UserSession.markNewUserReported();
        }
        // Selecting the shelf first creates bookShelfFragment, which the deep-link and push
        // handlers below need before they can open a book.
        selectShelfTab();

        onMainShown();
        preloadBookshelfData();
        // The first open stores "1", and the next launch turns it into "n", so showRecommendPopup
        // stays quiet during the whole first session only.
        String getGenderOnce = UserSession.getFirstOpenFlag();
        if (TextUtils.isEmpty(getGenderOnce)) {
            UserSession.setFirstOpenFlag("1");
        } else if ("1".equals(getGenderOnce)) {
            UserSession.setFirstOpenFlag("n");
        }
        View view = new View(this);
        int curTabIndex = BlockConfigManager.getInstance().getDefaultTab();
        if (getIntent() != null && getIntent().getBooleanExtra("key_main_jump_read_local_book", false)) {
            curTabIndex = 1;
        } else {
            if (shortcutType == 8) {
                curTabIndex = 1;
            } else if (shortcutType == 7) {
                if (benefitTabPosition != -1) {
                    curTabIndex = 3;
                }
            }
        }
        int curTabFixIndex = resolveTabIndex(curTabIndex);
        // Same code-to-tab mapping as refreshMainTabs.
        switch (curTabFixIndex) {
            case 5:
                currentTabId = R.id.main_tab_4;
                view.setId(R.id.main_tab_4);
                onTabSelected(view);
                break;
            case 3:
                if (benefitTabPosition == 3) {
                    currentTabId = R.id.main_tab_2;
                    view.setId(R.id.main_tab_2);
                    onTabSelected(view);
                } else if (benefitTabPosition == 4) {
                    currentTabId = R.id.main_tab_3;
                    view.setId(R.id.main_tab_3);
                    onTabSelected(view);
                }
                break;
            case 2:
                currentTabId = R.id.main_tab_1;
                view.setId(R.id.main_tab_1);
                onTabSelected(view);
                break;
            case 1:
                currentTabId = R.id.main_tab_0;
                view.setId(R.id.main_tab_0);
                onTabSelected(view);
                break;
            case 6:
                currentTabId = R.id.main_tab_2;
                view.setId(R.id.main_tab_2);
                onTabSelected(view);
                if (bookWelfareFragment != null) {
                    bookWelfareFragment.markFromShortcut();
                }
                break;
            case 7:
                BookRankListNewFragment.sEnabled = true;
                currentTabId = R.id.main_tab_3;
                view.setId(R.id.main_tab_3);
                onTabSelected(view);
                break;
        }
        initialLaunch = false;

        boolean isCanShowQdQueue = (currentTabId == R.id.main_tab_2 && benefitTabPosition == 3 && BenefitBubbleManager.getInstance().isBubbleShowing()) || (currentTabId == R.id.main_tab_3 && benefitTabPosition == 4 && BenefitBubbleManager.getInstance().isBubbleShowing());
        BenefitBubbleManager.getInstance().setBubbleActive(isCanShowQdQueue);
        DownloadService.startServiceIfTasksExist(this);

        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerNetReceiver();
        shelfTab.postDelayed(() -> updateNotchHeight(), 50L);
        handleDeepLink();
        // Bubble setup is posted 100 ms later, after the tabs have been laid out; its errors are
        // printed and ignored.
        welfareTab.postDelayed(() -> {
            try {
                BenefitBubbleManager.getInstance().init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100L);

        if (!initialLaunch) {
            handleLaunchIntentExtras();
        }
        openShortcutActivity();
        handleLocalBookIntent();
        resetTeenLimitState();

        // Fetches the exit-recommendation config 500 ms after start; back presses before it
        // arrives find exitConfig null and go straight to the quit confirmation.
        welfareTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestExitBooks();
            }
        }, 500L);
        sendUpdateBroadcasts();
        AppBasicInfo info = BlockConfigManager.getInstance().getAppBasicInfo();
        // Reports the screen-recording configuration together with the user id and IP once per
        // creation.
        if (info != null && info.behaviorConf != null) {
            HashMap<String, Object> sensorsParams = new HashMap<>();
            sensorsParams.put("userid", UserSession.getUserId());
            sensorsParams.put("ip", YYNet.getIp());
            sensorsParams.put("recordScreen", String.valueOf(info.behaviorConf.recordScreen));
            if (!TextUtils.isEmpty(info.behaviorConf.positions)) {
                sensorsParams.put("positions", String.valueOf(info.behaviorConf.positions));
            }
            StatTracker.getInstance().report("69-1-1", "show", sensorsParams);
        }
        loadRecommendPopups();
        loadNewUserRecommend();
        AsyncExecutor.execute(Dispatcher.IO, StartupPrefs::preload);
        AdCacheManager.getInstance().preload();
    }

    /**
     * On code 0 stores the coin-exchange config, the free exchange count and the coin balance,
     * then posts BusStringEvent 1106 for listeners; failures leave the old values.
     */
    public void fetchUserReadConfig() {
        ReadApi.instance().getUserReadTaskConfig(this, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() != 0) {
                    return;
                }

                UserReadCfg readCfg = (UserReadCfg) AppUtil.fromJsonType(response.getData(), new TypeToken<UserReadCfg>() {
                }.getType());
                if (readCfg == null) {
                    return;
                }
                ReadSettingManager.getInstance().setCoinExchange(readCfg.getCoinExchange());
                if (readCfg.getCoinExchange() != null && readCfg.getCoinExchange().getExchangeFreeAds() != null) {
                    DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_coin_exc_ignore_ad_count", readCfg.getCoinExchange().getExchangeFreeAds().getUserDailyExchangeCnt());
                }
                if (readCfg.getAcct() != null) {
                    DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_user_coin_num", readCfg.getAcct().getCoins());
                }
                EventBus.getDefault().post(new BusStringEvent(1106, null));
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Quit-sheet listener callback; nothing to do here.
     */
    @Override
    public void clickExitRead() {

    }

    @Override
    public void currentBookAddToBookshelf(int bookId) {

    }

    /**
     * The pull-activity check waits 800 ms on a cold launch and runs at once on a hot one.
     * Activation, second-login and login are reported once per process through static flags;
     * activation only on a new user's first launch.
     */
    public void onMainShown() {
        toolBarContainer.setVisibility(View.VISIBLE);
        setFloatingViewVisibility(View.VISIBLE);
        long delayedTime = !AppContext.getInstance().getLaunchState().isHotLaunch() ? 800L : 0L;
        boolean firstLaunch = initialLaunch;
        MainActivity activity = this;
        YYHandler.getInstance().runOnUiDelayed(() -> activity.showPullActDialog(), delayedTime);
        if (!firstLaunch) {
            if (UserSession.isPrivacyAgreed()) {
                // The permission flow is checked only for returning users who already agreed to
                // the privacy terms.
                if (userSessionHelper != null) {
                    if (!isFinishing()) {
                        userSessionHelper.check(this, false);
                    }
                }
            }

        }
        if (initialLaunch && !EvveZaApplication.isReportActivateBiEvent) {
            ActivateReporter.reportActivate(this, builtinSiteId, builtinBookId, builtinBookName);
            EvveZaApplication.isReportActivateBiEvent = true;
        }
        if (!EvveZaApplication.isReportLogin2BiEvent) {
            EvveZaApplication.isReportLogin2BiEvent = true;
            ActivateReporter.reportSecondLogin(this, builtinSiteId, builtinBookId, builtinBookName);
        }
        if (!EvveZaApplication.isReportLoginBiEvent) {
            EvveZaApplication.isReportLoginBiEvent = true;
            ActivateReporter.reportLogin(this, builtinSiteId, builtinBookId, builtinBookName, 200, null);
        }
        if (AlertWindow.instance != null) {
            AlertWindow.instance.showWindow();
        }
        BookEventReporter.reportPage(this, "home", "show", 0, "");
        UserSession.markHomeShown();
    }

    /**
     * Refreshes dots, the personal info if flagged, night mode, the shelf items and the welfare
     * page, then re-reports tab exposure. The popup blocker is checked after 50 ms and the widget
     * prompt after 400 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateRedDotForTab();
        if (needRefreshPersonal) {
            if (personalFragment != null && personalFragment.isAdded()) {
                personalFragment.onUserInfoUpdated();
            }
            needRefreshPersonal = false;
        }
        AdManager.getInstance().onResume(this);
        ImmersionBar.with(this).fullScreen(false).init();
        refreshNightMode();
        if (bookShelfFragment != null) {
            bookShelfFragment.refreshItemFragment();
        }
        if (floatingHidePending) {
            setFloatingViewVisibility(View.GONE);
            floatingHidePending = false;
        }
        if (currentTabIndex == 2 && bookWelfareFragment != null) {
            bookWelfareFragment.refreshOnSelected();
        }
        PopupBlocker.getInstance().check(this, 50L);
        refreshToolBarStates();
        if (!resumedOnce) {
            resumedOnce = true;
        }

        YYHandler.getInstance().runOnUiDelayed(() -> checkWidgetPrompt(), 400L);
    }

    /**
     * Reports exposure for every tab that exists, hidden or not.
     */
    private void refreshToolBarStates() {
        if (shelfTab != null) shelfTab.reportExposure();
        if (storeTab != null) storeTab.reportExposure();
        if (personalTab != null) personalTab.reportExposure();
        if (welfareTab != null) welfareTab.reportExposure();
        if (rankTab != null) rankTab.reportExposure();
    }

    /**
     * Despite the name, it calls onResume on the welfare fragment.
     */
    public void refreshPersonalFragment() {
        if (bookWelfareFragment != null) {
            bookWelfareFragment.onResume();
        }
    }

    public void selectShelfTab() {
        View tab = new View(this);
        tab.setId(R.id.main_tab_0);
        onTabSelected(tab);
        currentTabId = tab.getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the first visit, so later showPullActDialog checks require the activity to be
        // running.
        if (isFirstVisit) {
            isFirstVisit = false;
        }
    }

    private void selectRankTab() {
        View tab = new View(this);
        tab.setId(R.id.main_tab_3);
        onTabSelected(tab);
        currentTabId = tab.getId();
    }

    /**
     * Finishes only the instance the event targets, matched by the hash saved in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescent(AdolescentEvent event) {
        if (event.targetHash == activityHash) {
            finish();
        }
    }

    /**
     * Sticky, so an app-info event posted before registration is delivered right on register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppInfoSuccess(AppInfoSuccessEvent event) {
        checkPushNotice();
    }

    /**
     * Not calling super keeps the framework from saving fragment and view state into outState, so
     * a recreated activity builds its tabs from scratch instead of restoring old fragments next to
     * new ones.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BenefitBubbleManager.getInstance().onPermissionResult();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Latches to true on the first focus gain and never resets.
        if (!hasWindowFocused && hasFocus) {
            hasWindowFocused = true;
        }
    }

    /**
     * Floating views, shelf sync and the page cache are released before super.onDestroy; EventBus
     * and the network receiver are unregistered afterwards.
     */
    @Override
    public void onDestroy() {
        if (AlertWindow.instance != null) {
            AlertWindow.instance.closeView();
        }
        FloatViewManager.getInstance().release();
        ShelfSyncManager.getInstance().release();
        if (newUserDialog != null) {
            newUserDialog.dismiss();
        }
        ReadPageCache.getInstance().release();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NetChangeReceiver.unRegisterReceiver(this);
        NetChangeReceiver.unregisterObserver(netChangeObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRead(final OpenReadEvent readEvent) {
        if (readEvent != null) {
            // Opening is delayed 200 ms through the shelf tab's message queue.
            shelfTab.postDelayed(() -> openReadPage(readEvent), 200L);
        }
    }

    /**
     * Passes the book id as a string, plus source, free state and the temporary-trace flag;
     * "isListenerOpenBook" marks the open as coming from this event.
     */
    private void openReadPage(OpenReadEvent event) {
        Intent intent = new Intent(this, ReadActivity.class);
        intent.putExtra("keyBookId", "" + event.getBookId());
        intent.putExtra("keyFrom", event.getFrom());
        intent.putExtra("keyIsTmpBookTrace", ReadSettingManager.getInstance().isTmpBookTrace);
        intent.putExtra("keyBookFreeState", event.getFreeState());
        intent.putExtra("isListenerOpenBook", "1");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseMainEvent(CloseMainEvent event) {
        finish();
    }

    /**
     * Only successful events with known codes are handled here; others go to the base class. 100,
     * 102, 104 and 105 share one path, 101 and 103 another, 106 and 1103 a third; each refreshes
     * the welfare and personal fragments, reloads the read config and resets the sign counters.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResult(BusBooleanEvent event) {
        if (event.success) {
            switch (event.code) {
                case 102:
                case 100:
                case 104:
                case 105:
                    if (bookWelfareFragment != null && bookWelfareFragment.isAdded()) {
                        bookWelfareFragment.onLoginSuccess();
                    }
                    if (personalFragment != null && personalFragment.isAdded()) {
                        personalFragment.onUserInfoUpdated();
                    }
                    // Login-tip variant 2 on the store tab, 1 on the shelf, 0 elsewhere.
                    LoginTipHelper.onLoginSuccess(this, currentTabId == R.id.main_tab_1 ? 2 : (currentTabId == R.id.main_tab_0 ? 1 : 0));
                    // Set by openUrl when the seven-day sign dialog starts a login: the dialog is
                    // dismissed and the benefit page opens with auto sign-in.
                    if (ReaderConstants.cash7SignLogin) {
                        ReaderConstants.cash7SignAutoOpen = true;
                        NewUserSevenSignDialog fragment = (NewUserSevenSignDialog) getSupportFragmentManager().findFragmentByTag("cash7SignIn");
                        if (fragment != null && fragment.isVisible()) {
                            fragment.dismissDialog();
                        }
                        AppUtil.openUrl(this, "https://h5.bookapp.example/benefit?YYFullScreen=1&autoCash7SignIn=1", null, null);
                        StatTracker.getInstance().report("30-6-4", "show", new HashMap<>());
                    }
                    if (ReaderConstants.cash7SignCash) {
                        NewUserSevenSignDialog fragment = (NewUserSevenSignDialog) getSupportFragmentManager().findFragmentByTag("cash7SignIn");
                        if (fragment != null && fragment.isVisible()) {
                            fragment.dismissDialog();
                        }
                    }
                    fetchUserReadConfig();
                    resetCoinAndSignCounters();
                    // A playing speech session is stopped after the account change.
                    if (UserSession.isListening()) {
                        SpeechService.stopService(this);
                        UserSession.setListening(false);
                    }
                    break;
                case 103:
                case 101:
                    if (bookWelfareFragment != null && bookWelfareFragment.isAdded()) {
                        bookWelfareFragment.onLoginFailure();
                    }
                    if (personalFragment != null && personalFragment.isAdded()) {
                        personalFragment.onUserInfoUpdated();
                    }
                    if (ReaderConstants.cash7SignCash) {
                        NewUserSevenSignDialog fragment = (NewUserSevenSignDialog) getSupportFragmentManager().findFragmentByTag("cash7SignIn");
                        if (fragment != null && fragment.isVisible()) {
                            fragment.dismissDialog();
                        }
                    }
                    fetchUserReadConfig();
                    resetCoinAndSignCounters();
                    break;
                case 106:
                case 1103:
                    if (bookWelfareFragment != null && bookWelfareFragment.isAdded()) {
                        bookWelfareFragment.onGuestLogin();
                    }
                    if (personalFragment != null && personalFragment.isAdded()) {
                        personalFragment.onUserInfoUpdated();
                    }
                    fetchUserReadConfig();
                    resetCoinAndSignCounters();
                    // Only code 106 stops speech; 1103 leaves it running.
                    if (event.code == 106
                            && UserSession.isListening()) {
                        SpeechService.stopService(this);
                        UserSession.setListening(false);
                    }
                    break;
                default:
                    super.onEventResult(event);
                    break;
            }
        } else {
            super.onEventResult(event);
        }
    }

    /**
     * Resets the local sign state after an account change: zero signs, and -1 remaining ad signs,
     * which isSignPrizeAvailable reads as unlimited, then reloads the sign data.
     */
    private void resetCoinAndSignCounters() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        locator.get(SignPrefs.class).setSignedCount(0);
        locator.get(SignPrefs.class).setRemainAdSignCount(-1);
        new SignPreloader(null).load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBiLoginSuccessEvent(BiLoginSuccessEvent event) {

    }

    /**
     * Delivered on a background thread, so every tab change hops to the UI thread. Codes: 0 shelf
     * (forcing a refresh), 1 store channel, 2 and 4 main_tab_3, 3 main_tab_2 with a sub-tab, 6
     * rank with new ids, 7 personal, 8 store with channel and classify.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBookStoreMessageEvent(BookStoreMessageEvent event) {
        if (event.getTabIndex() == 0) {
            BookShelfFragment.needRefresh = true;
            YYHandler.getInstance().runOnUi(() -> selectShelfTabFromMessage());
        } else if (event.getTabIndex() == 1) {
            YYHandler.getInstance().runOnUi(() -> showStoreTabFromMessage(event));
        } else if (event.getTabIndex() == 3) {
            YYHandler.getInstance().runOnUi(() -> showWelfareTabFromMessage(event));
        } else if (event.getTabIndex() == 2) {
            YYHandler.getInstance().runOnUi(() -> selectRankTabPrimary());
        } else if (event.getTabIndex() == 7) {
            YYHandler.getInstance().runOnUi(() -> selectPersonalTab());
        } else if (event.getTabIndex() == 4) {
            YYHandler.getInstance().runOnUi(() -> selectRankTab());
        } else if (event.getTabIndex() == 6) {
            // Stored before the UI hop so a rank fragment created later starts from these ids.
            rankClassifyId = event.getClassifyId();
            rankId = event.getRankId();
            YYHandler.getInstance().runOnUi(() -> refreshRankFragment(event));
        } else if (event.getTabIndex() == 8) {
            YYHandler.getInstance().runOnUi(() -> showStoreTabForChannel(event));
        }

    }

    /**
     * Priority 1 puts this ahead of default-priority subscribers of the same thread mode. Code
     * 1003 scrolls the selected list to the top and removes a hidden rank fragment so it is
     * rebuilt; 200 is a WeChat login, 10 a general login, 1105 a cache-size refresh.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onBusStringEvent(BusStringEvent event) {
        int code = event.code;
        if (code == 1003) {
            if (bookSelectedFragment != null && bookSelectedFragment.isAdded()) {
                bookSelectedFragment.scrollToTop();
            }
            if (bookRankFragment != null && bookRankFragment.isAdded() && currentTabId != R.id.main_tab_3) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(bookRankFragment);
                bookRankFragment = null;
                transaction.commitAllowingStateLoss();
            }
        } else if (code == 200) {
            loginByWeChat(code, event.event);
        } else if (code == 10) {
            userLoginEvent(event.event);
        } else if (code == 1105) {
            if (personalFragment != null && personalFragment.isAdded()) {
                personalFragment.loadCacheSize();
            }
        }
    }

    private void selectRankTabPrimary() {
        View tab = new View(this);
        tab.setId(R.id.main_tab_3);
        onTabSelected(tab);
        currentTabId = tab.getId();
    }

    /**
     * Switches to the store only when it is not already current, then selects both channel and
     * classify.
     */
    private void showStoreTabForChannel(BookStoreMessageEvent event) {
        if (currentTabId != R.id.main_tab_1) {
            View tab = new View(this);
            tab.setId(R.id.main_tab_1);
            onTabSelected(tab);
            currentTabId = tab.getId();
        }
        if (bookStoreFragment != null) {
            bookStoreFragment.selectChannel(event.getChannelId());
            bookStoreFragment.selectClassify(event.getClassifyId());
        }
    }

    private void showStoreTabFromMessage(BookStoreMessageEvent event) {
        View tab = new View(this);
        tab.setId(R.id.main_tab_1);
        onTabSelected(tab);
        currentTabId = tab.getId();
        if (bookStoreFragment != null) {
            bookStoreFragment.selectChannel(event.getChannelId());
        }
    }

    /**
     * Clears the stored benefit dot, opens the requested sub-tab and points the selected list at
     * the channel.
     */
    private void showWelfareTabFromMessage(BookStoreMessageEvent event) {
        View tab = new View(this);
        tab.setId(R.id.main_tab_2);
        onTabSelected(tab);
        currentTabId = tab.getId();
        UserSession.clearBenefitDot();
        if (bookWelfareFragment != null) {
            bookWelfareFragment.openTab(event.getSubTab());
        }
        if (bookSelectedFragment != null) {
            bookSelectedFragment.selectChannel(event.getChannelId());
        }
    }

    /**
     * Sticky, so a tab-config refresh posted before registration is still applied.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshMainTab(RefreshMainTabEvent event) {
        refreshMainTabs();
    }

    /**
     * Sticky; only records that a sign config has arrived.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetSignConf(SignConfigEvent event) {
        signConfigReceived = true;
    }

    /**
     * Arrives on a background thread; night-mode changes are applied on the UI thread, and errors
     * are printed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onJSMessageEvent(JSMessageEvent jsMessageEvent) {
        try {
            if (jsMessageEvent.getEvent() == JSMessageEvent.JSEvent.UPDATE_NIGHT_MODE) {
                YYHandler.getInstance().runOnUi(() -> onNightModeChanged());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key is consumed here and routed to onBackPressed's chain.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The hide case dismisses the dialog only when it is attached, allowing state loss so it also
     * works after state saving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCoinExcDlg(ShowCoinExcDlgEvent event) {
        if (event.isShow()) {
            CoinExcDialog coinExcDialog = CoinExcDialog.newInstance(event.getData(), "30-1-3");
            coinExcDialog.show(getSupportFragmentManager(), coinExcDialogTag);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(coinExcDialogTag);
            if (fragment instanceof CoinExcDialog) {
                if (fragment.isAdded()) {
                    CoinExcDialog coinExcDialog = (CoinExcDialog) fragment;
                    coinExcDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Ignored while the activity is not running; handled events are marked. Result 3 only closes
     * the exchange dialog, 2 shows a failure toast, any other result closes the dialog and shows a
     * success toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelieveReadTime(RelieveReadTimeEvent event) {
        if (event == null || !isRunning) {
            return;
        }
        event.markHandled();
        int causeType = event.getResultType();
        if (causeType == 3) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(coinExcDialogTag);
            if (fragment instanceof CoinExcDialog) {
                if (fragment.isAdded()) {
                    CoinExcDialog coinExcDialog = (CoinExcDialog) fragment;
                    coinExcDialog.dismissAllowingStateLoss();
                }
            }
        } else if (causeType == 2) {
            ToastUtil.show(EvveZaApplication.getContext(), "兑换失败", Toast.LENGTH_LONG);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(coinExcDialogTag);
            if (fragment instanceof CoinExcDialog) {
                if (fragment.isAdded()) {
                    CoinExcDialog coinExcDialog = (CoinExcDialog) fragment;
                    coinExcDialog.dismissAllowingStateLoss();
                }
            }
            ToastUtil.show(EvveZaApplication.getContext(), "兑换成功", Toast.LENGTH_LONG);
        }

    }

    /**
     * After the base handling, refreshes the welfare page and requests account info.
     */
    @Override
    public void rechargeSuccess() {
        super.rechargeSuccess();
        if (bookWelfareFragment != null && bookWelfareFragment.isAdded()) {
            bookWelfareFragment.onRechargeSuccess();
        }
        UserApi.instance().getUserAccountInfo(this.getActivity(), null, 33);
    }

    /**
     * Runs on a background thread and preloads the unlock ad for the given book, chapter and
     * source.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUnlockPreLoadEvent(UnlockPreloadEvent event) {
        if (event != null) {
            UnlockAdPreloader.getInstance().preload(this, event.bookId, event.chapterId, event.source);
        }
    }

    /**
     * Only successful syncs reach the shelf.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncCloudyBookMessageEvent(SyncCloudyBookEvent event) {
        if (event.isSuccess()) {
            if (bookShelfFragment != null) {
                bookShelfFragment.onSyncCloudyBook(event);
            }
        }
    }

    /**
     * A web sign success runs the bubble logic for the benefit slot without counting as a click,
     * so the red dot stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSignSuccessEvent(SignSuccessEvent event) {
        if (event != null) {
            handleBenefitTabBubble(benefitTabPosition, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountSwitchEvent(AccountSwitchEvent event) {

    }

    @Override
    public void resumeStatic() {
    }

    /**
     * Adds the book to the shelf, refreshes the shelf list, then opens it on the UI thread; a
     * non-numeric first chapter id throws before anything is added, and the exception is printed.
     */
    @Override
    public void onReadClick(BookShelfRecommend._$5Bean.ListBeanXXX book, int pos, String from) {
        BookEventReporter.reportBook(this, "104", "reader", book.getBookId(), "" + pos);
        BookInfo bookInfo = new BookInfo();
        bookInfo.setName(book.getBookName());
        bookInfo.setSiteBookID(book.getBookId());
        bookInfo.setImageUrl(book.getBookCover());
        bookInfo.setCopyrightName(book.getCopyrightName());
        bookInfo.setAuthor(book.getAuthor());
        bookInfo.setSource(book.getSource());
        bookInfo.setTips(book.getTips());
        try {
            int chatptId = Integer.parseInt(book.getFirstChapterId());
            BookShelfManager.getInstance().addBook(bookInfo, chatptId, true, true, true);
            bookShelfFragment.refreshItemFragment();
            YYHandler.getInstance().runOnUi(() -> openRecommendBook(book, bookInfo, from));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isReadDirect opens the book with the extra options; otherwise the plain open is used.
     */
    private void openRecommendBook(BookShelfRecommend._$5Bean.ListBeanXXX book, BookInfo bookInfo, String trace) {
        if (book.isReadDirect) {
            bookShelfFragment.openBookWithOptions(bookInfo.getSiteBookID(), trace, false, true, false);
        } else {
            bookShelfFragment.openBook(bookInfo.getSiteBookID(), trace, false);
        }
    }

    @Override
    public void onItemClick(BookShelfRecommend._$5Bean.ListBeanXXX book, int pos, String from) {
        AppUtil.openUrl(this, book.getJumpUrl(), "", from);
        BookEventReporter.reportBook(MainActivity.this, "100", "click", book.getBookId(), "" + pos);
    }

    /**
     * Same add-to-shelf steps as onReadClick, followed by a toast instead of opening the book.
     */
    @Override
    public void onAddShelfClick(BookShelfRecommend._$5Bean.ListBeanXXX book, int pos, String from) {
        BookEventReporter.reportBook(this, "104", "reader", book.getBookId(), "" + pos);
        BookInfo bookInfo = new BookInfo();
        bookInfo.setName(book.getBookName());
        bookInfo.setSiteBookID(book.getBookId());
        bookInfo.setImageUrl(book.getBookCover());
        bookInfo.setCopyrightName(book.getCopyrightName());
        bookInfo.setAuthor(book.getAuthor());
        bookInfo.setSource(book.getSource());
        bookInfo.setTips(book.getTips());
        try {
            int chatptId = Integer.parseInt(book.getFirstChapterId());
            BookShelfManager.getInstance().addBook(bookInfo, chatptId, true, true, true);
            ToastUtil.show(this, "已加入书架", Toast.LENGTH_SHORT);
            bookShelfFragment.refreshItemFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCoverClick(BookShelfRecommend._$5Bean.ListBeanXXX book, int pos, String from) {
        AppUtil.openUrl(this, book.getJumpUrl(), "", from);
        BookEventReporter.reportBook(MainActivity.this, "100", "click", book.getBookId(), "" + pos);
    }

    /**
     * Shows the cash login dialog only while the welfare fragment is visible, and records that it
     * was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBenefitLoginDialogEvent(BenefitLoginDialogEvent event) {
        if (event != null) {
            if (bookWelfareFragment != null && !bookWelfareFragment.isHidden()) {
                UserSession.markCashLoginShown();
                DialogHelper.getInstance().showCashLoginDialog(getSupportFragmentManager(), s -> onLoginRequested(s));
            }
        }
    }

    private void onLoginRequested(String from) {
        userLoginEvent(from);
    }

    /**
     * Created once with the first assemble id; later ids only show the existing fragment.
     */
    private void showBookAssembleFragment(FragmentTransaction fragmentTransaction, int fcId, int assembleId, String from) {
        if (bookAssembleFragment == null) {
            bookAssembleFragment = BookAssembleFragment.newInstance(assembleId, from);
            bookAssembleFragment.setMainTab(true);
            fragmentTransaction.add(fcId, bookAssembleFragment, BookAssembleFragment.class.getName());
        } else {
            fragmentTransaction.show(bookAssembleFragment);
        }
    }

    /**
     * Needs a network connection; posts the shelf ids and exposure data for position "2". The
     * exposure map is cleared when its last clear is over a day old, e.g. cleared at t and now t +
     * 90000 s.
     */
    private void requestExitBooks() {
        if (!Util.Network.isConnected()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        String shelfBookIds = CommonUtil.getShelfBookIds();
        params.put("position", "2");
        params.put("shelfBookIds", shelfBookIds);
        params.put("data", ExposeTracker.INSTANCE.getData());
        String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 49, params);
        long nowSeconds = System.currentTimeMillis() / 1000L;
        ServiceLocator locator = ServiceLocator.INSTANCE;
        // exposure records are cleared once a day
        if (locator.get(ExitBookPrefs.class).getLastClearTime() < nowSeconds - 86400L) {
            locator.get(ExitBookPrefs.class).setLastClearTime(nowSeconds);
            locator.get(ExitBookPrefs.class).getExposeMap().clear();
        }
        params.put("ignoreExposeBids", ExposedBookPrefs.getIgnoreBookIds());
        ApiEngine.postFormASyncWithTag(String.valueOf(this), url, params, new ApiListener() {
            @Override
            public void onFailure(int code, String message) {
                YYLog.logD("requestExitBooks", message);
            }

            @Override
            public void onResponse(ApiResponse response) {
                // Only code 0 replaces exitConfig; a null parse result leaves exitConfig null,
                // which turns off exit recommendations.
                if (response != null && response.getCode() == 0) {
                    exitConfig = (NewUserExitCfg) AppUtil.fromJsonType(response.getData(), new TypeToken<NewUserExitCfg>() {
                    }.getType());
                    if (exitConfig != null) {
                        ServiceLocator.INSTANCE.get(ExitBookPrefs.class).setMaxExposeCount(exitConfig.getManExposeCnt());
                    }
                }
            }
        }, true);
    }

    /**
     * The observer refreshes the user IP and network info each time a connection comes up;
     * disconnections are ignored.
     */
    public void registerNetReceiver() {
        NetChangeReceiver.registerObserver(netChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected(Util.Network.NetworkType networkType) {
                UserApi.instance().getUserIp(MainActivity.this);
                StatTracker.getInstance().refreshNetInfo();
            }

            @Override
            public void onNetDisconnected() {
            }
        });
        NetChangeReceiver.registerReceiver(this);
    }

    /**
     * Applies only on tab index 2: 1 turns status-bar light mode off, 2 turns it on, any other
     * value changes nothing.
     */
    public void setStatusBarTextColor(int statusBarColor) {
        if (currentTabIndex == 2) {
            if (statusBarColor == 1) {
                Util.App.setStatusBarLightMode(MainActivity.this, false);
            } else if (statusBarColor == 2) {
                Util.App.setStatusBarLightMode(MainActivity.this, true);
            }
        }
    }

    /**
     * Source 1 gets one source label and any other value the other; a null first chapter id is
     * treated as "0".
     */
    @Override
    public void addBookInShelf(NewUserExitCfg.ListBeanX.ListBean exitBook) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setName(exitBook.getBookName());
        bookInfo.setSiteBookID(exitBook.getBookId());
        bookInfo.setImageUrl(exitBook.getImageUrl());
        bookInfo.setCopyrightName(exitBook.getCopyrightName());
        bookInfo.setAuthor(exitBook.getAuthorName());
        bookInfo.setSource(exitBook.getSource() == 1 ? "人工" : "推荐");
        int firstChapterId = Integer.parseInt(exitBook.getFirstChapterId() != null ? exitBook.getFirstChapterId() : "0");
        BookShelfManager.getInstance().addBook(bookInfo, firstChapterId, true, true, true);
    }

    /**
     * Without a jump URL, type is used as the book id for the detail page; either way a click is
     * recorded under that value.
     */
    @Override
    public void clickJump(int type, String reason, String jumpUrl) {
        if (!TextUtils.isEmpty(jumpUrl)) {
            AppUtil.openUrlWithTrace(this, jumpUrl, "", reason);
        } else {
            AppUtil.openBookDetail(this, false, type, 0, reason);
        }
        ExposeTracker.INSTANCE.get("5005").addClick(String.valueOf(type));
    }

    /**
     * Only "tag_clear_data" is handled; the left button clears data on a high-priority background
     * task. The toast reads the cache size before clearCacheDone, so it shows the amount just
     * cleared.
     */
    @Override
    public void confirmDialogResult(String userTag, boolean leftBtn) {
        if ("tag_clear_data".equals(userTag)) {
            if (leftBtn) {
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
                    @Override
                    public void run() {
                        DataCleaner.clear(MainActivity.this);
                    }
                });
                if (personalFragment != null && personalFragment.isAdded()) {
                    ToastUtil.show(this, getString(R.string.already_clear_data_size, personalFragment.getCacheSizeString()), Toast.LENGTH_LONG);
                    personalFragment.clearCacheDone();
                }
                StatTracker.getInstance().report("2-9-4", "click", new HashMap<>());
            } else {
                StatTracker.getInstance().report("2-9-3", "click", new HashMap<>());
            }
        }
    }

    /**
     * Records an exposure for every book in the sheet, shows it, attaches the exit ad manager 30
     * ms later and counts the display at once. Confirming exits the application and ends the
     * process.
     */
    private void showNewUserQuitSheet(ArrayList<NewUserExitCfg.ListBeanX.ListBean> exitBooks) {
        if (exitBooks.isEmpty()) {
            return;
        }
        String nowDate = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        int adId = ServiceLocator.INSTANCE.get(ExitDialogPrefs.class).getConfigId();
        for (NewUserExitCfg.ListBeanX.ListBean m : exitBooks) {
            ExposeTracker.INSTANCE.get("5005").addExposure("" + m.getBookId());
        }
        FragmentManager fm = getSupportFragmentManager();
        ReadNewUserQuitSheetFragment fragment = ReadNewUserQuitSheetFragment.newInstance(exitConfig.getId(), exitBooks, exitConfig.getTitle());
        fragment.setOnQuitListener(new ReadNewUserQuitSheetFragment.OnQuitConfirmListener() {
            @Override
            public void onConfirm() {
                EvveZaApplication.getInstance().exitApp();
                killProcess();
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        fragment.show(fm, ReadNewUserQuitSheetFragment.class.getName());
        AsyncExecutor.executeDelayed(Dispatcher.MAIN, () -> releaseResourcesOnSheet(), 30L);
        recordExitDisplay(adId, nowDate);
    }

    /**
     * Opens the URL, then sets flags that onEventResult consumes after login: a welfare login sets
     * cash7SignLogin, other URLs with "cash" set cash7SignCash, and any other URL closes the
     * seven-day dialog. The button type is reported from the current config.
     */
    @Override
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            AppUtil.openUrl(this, url, null, "30-6-2");
            if (url.contains("reader://login/bookWelfare")) {
                ReaderConstants.cash7SignLogin = true;
            } else if (url.contains("cash")) {
                ReaderConstants.cash7SignCash = true;
            } else {
                NewUserSevenSignDialog fragment = (NewUserSevenSignDialog) getSupportFragmentManager().findFragmentByTag("cash7SignIn");
                if (fragment != null && fragment.isVisible()) {
                    fragment.dismissDialog();
                }
            }
            AppBasicInfo.Cash7SignInBean cash7SignInBean = BlockConfigManager.getInstance().getCash7SignIn();
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "" + cash7SignInBean.buttonType);
            Map dialogStatMap = StatTracker.getInstance().buildParams(0, "", params);
            StatTracker.getInstance().report("30-6-2", "click", dialogStatMap);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Always true in this activity.
     */
    public boolean isCanShowSignDialog() {
        return true;
    }

    /**
     * Refreshes the welfare page only while its tab (index 2) is selected and the fragment is
     * attached.
     */
    public void notifyAdLoading() {
        if (currentTabIndex == 2 && bookWelfareFragment != null && bookWelfareFragment.isAdded()) {
            bookWelfareFragment.refreshOnSelected();
        }
    }

    /**
     * Request 101 returns from the settings screen to the permission helper; every result is also
     * passed to the welfare fragment and refreshes the shelf.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            userSessionHelper.onSettingsReturn(this);
        }
        if (bookWelfareFragment != null) {
            bookWelfareFragment.onWebActivityResult(requestCode, resultCode, data);
        }
        if (bookShelfFragment != null) {
            bookShelfFragment.refreshOnResult();
        }
    }

    /**
     * Back press chain: welfare web history while the benefit bubble is showing, then closing the
     * shelf edit mode, then switching to the shelf tab, then the shelf's own first sub-tab, then
     * an exit-recommendation dialog, and only then the quit confirmation.
     */
    @Override
    public void onBackPressed() {
        if (bookWelfareFragment != null && ((currentTabId == R.id.main_tab_2 && benefitTabPosition == 3 && BenefitBubbleManager.getInstance().isBubbleShowing()) || (currentTabId == R.id.main_tab_3 && benefitTabPosition == 4 && BenefitBubbleManager.getInstance().isBubbleShowing()))) {
            if (bookWelfareFragment.handleWebBackPressed()) {
                return;
            }
        }
        if (EvveZaApplication.isEditMenuShow) {
            if (bookShelfFragment != null) {
                bookShelfFragment.exitEditMode();
                bookShelfFragment.hideEditBar();
            }
            return;
        }
        if (currentTabId != R.id.main_tab_0) {
            selectShelfTab();
            ExitPopAdManager.getInstance().preloadOnTabChange();
            return;
        }
        if (bookShelfFragment != null && !bookShelfFragment.backToFirstTab() && !showNewUserExitDialog()) {
            showQuitConfirmDialog();
        }
    }

    /**
     * Clears both seven-day sign flags so a later login does not act on them.
     */
    @Override
    public void dismiss() {
        ReaderConstants.cash7SignLogin = false;
        ReaderConstants.cash7SignCash = false;
    }

    /**
     * Every task factory from here on delegates to the static SignDialogApi, CashDialogApi or
     * TaskDialogApi helper, passing this activity and the arguments unchanged.
     */
    @Override
    public AsyncRequest signInfoTask() {
        return SignDialogApi.signInfoTask(this);
    }

    @Override
    public AsyncRequest signRewardTask() {
        return SignDialogApi.signRewardTask(this);
    }

    @Override
    public AsyncRequest signListTask() {
        return SignDialogApi.signListTask(this);
    }

    @Override
    public AsyncRequest signDoTask(int id, String source, int count) {
        return SignDialogApi.signDoTask(this, id, source, count);
    }

    @Override
    public AsyncRequest cashConfigTask(boolean refresh) {
        return CashDialogApi.cashConfigTask(this, refresh);
    }

    @Override
    public AsyncRequest signConfigTask(boolean refresh) {
        return SignDialogApi.signConfigTask(this, refresh);
    }

    @Override
    public AsyncRequest cashWithdrawTask(int id) {
        return CashDialogApi.cashWithdrawTask(this, id);
    }

    @Override
    public AsyncRequest signPrizeTask(String source, int id) {
        return SignDialogApi.signPrizeTask(this, source, id);
    }

    @Override
    public AsyncRequest taskConfigTask(boolean refresh) {
        return TaskDialogApi.taskConfigTask(this, refresh);
    }

    @Override
    public AsyncRequest cashInfoTask(boolean refresh) {
        return CashDialogApi.cashInfoTask(this, refresh);
    }

    @Override
    public AsyncRequest taskListTask() {
        return TaskDialogApi.taskListTask(this);
    }

    @Override
    public AsyncRequest taskRewardTask() {
        return TaskDialogApi.taskRewardTask(this);
    }

    @Override
    public AsyncRequest cashPrizeTask(int id) {
        return CashDialogApi.cashPrizeTask(this, id);
    }

    @Override
    public AsyncRequest redPackageTask() {
        return CashDialogApi.redPackageTask(this);
    }

    @Override
    public AsyncRequest newUserSignTask(String source, boolean refresh) {
        return CashDialogApi.newUserSignTask(this, source, refresh);
    }

    @Override
    public AsyncRequest cashAccountTask() {
        return CashDialogApi.cashAccountTask(this);
    }

    @Override
    public AsyncRequest cashSignTask(boolean refresh) {
        return CashDialogApi.cashSignTask(this, refresh);
    }

    @Override
    public AsyncRequest cashTaskListTask() {
        return CashDialogApi.cashTaskListTask(this);
    }
}
