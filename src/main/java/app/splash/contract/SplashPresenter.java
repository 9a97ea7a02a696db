/*
 * Drives the splash screen's startup requests: login, app info, popup and app configuration, and
 * the pull-activity award. Each request is posted through ApiEngine under its own string tag and
 * parsed with JsonUtils on code 0. Results are written into shared holders such as
 * BlockConfigManager, AdManager, UserSession, SignConfig, RewardCache and ServiceLocator entries,
 * and EventBus events are posted so other screens can react. The view, which may be null, is told
 * of progress only through authLoginSuccess, getAppInfoSuccess and onGetPullActAwardFinish.
 * dataHelper is the CashApi used once a fresh login completes registration.
 */
package app.splash.contract;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.RegisterBean;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.app.PullActBean;
import com.evveza.adreader.bean.app.ShortcutBean;
import com.evveza.adreader.bean.block.BlockConfig;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.ui.main.welfare.child.web.AppCfgData;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.identifier.OAIDHelper;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYPhoneUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import app.benefit.api.BenefitHelper;
import app.benefit.api.CashAccountHelper;
import app.benefit.api.CashApi;
import app.benefit.api.NewerBenefitRequests;
import app.cache.BookSourceHolder;
import app.cache.UserSettings;
import app.cache.login.LoginUserInfo;
import app.conf.CashPopupConfig;
import app.conf.MessageConf;
import app.conf.PullActDlg;
import app.conf.SignConfig;
import app.conf.SignUtil;
import sdk.task.core.executor.AsyncExecutor;
import app.async.task.result.AsyncResult;
import app.db.entity.UserSession;
import app.event.AppCfgReadyEvent;
import app.event.AppInfoEvent;
import app.event.ContinueReadAgeEvent;
import app.event.EarnMoneyCloseEvent;
import app.base.service.ServiceLocator;
import app.reader.bean.SignInCfg;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.JsonUtils;
import app.reader.constants.ReadHistoryManager;
import app.reader.manager.AccountManager;
import app.reader.manager.AppConfigHolder;
import app.reader.main.util.config.BlockConfigManager;
import app.sdk2.SdkBootstrap;
import app.reader.main.data.shelf.BookShelfManager;
import app.splash.bean.SplashConfigBean;
import app.touch.TouchHookHelper;
import ad.manager.AdManager;
import ad.popup.RewardCache;

public class SplashPresenter implements SplashContract.Presenter {
    /**
     * May be null; every callback below checks it before calling the view.
     */
    public SplashContract.View2 view;

    /**
     * Registers with the view only when one is given; with a null view the requests still run, and
     * the view callbacks are skipped.
     */
    public SplashPresenter(SplashContract.View2 view) {
        this.view = view;
        if(view != null){
            view.setPresenter(this);
        }
    }

    /**
     * Tags passed to postFormASyncWithTag so cancel() can find pending requests. appCfgKey tags
     * the loadPopupConfig request, and adTabTypeKey tags the loadAppConfig request.
     */
    public String loginKey = "splash_key_auth_login";
    public String appInfoKey = "splash_key_app_info";
    public String appCfgKey = "splash_key_app_cfg";
    public String adTabTypeKey = "splash_key_ad_tab_type";
    /**
     * Tags the request sent by requestPullActAward; cancel() does not cancel this tag.
     */
    public String pullActAwardKey = "splash_key_pull_act_award";

    /**
     * Cancels the login, app-info, popup-config and app-config requests by tag; a tag field set to
     * null is skipped.
     */
    @Override
    public void cancel() {
        if (loginKey != null) {
            HttpEngine.getInstance().cancel(loginKey);
        }
        if (appInfoKey != null) {
            HttpEngine.getInstance().cancel(appInfoKey);
        }
        if (appCfgKey != null) {
            HttpEngine.getInstance().cancel(appCfgKey);
        }
        if (adTabTypeKey != null) {
            HttpEngine.getInstance().cancel(adTabTypeKey);
        }
    }

    @Override
    public void getAppInfo() {
        // Request fields: certificate code and MD5 from OAIDHelper, "1" or "2" for whether sign-in
        // was shown, the last message id, the lower-cased brand and the model.
        final HashMap<String, String> params = new HashMap<>();
        params.put("certCode", String.valueOf(OAIDHelper.getInstance().getCerCode()));
        params.put("certMd5", OAIDHelper.getInstance().getCerMd5());
        params.put("isHasShownSignIn", DeviceInfo2.isHasShownSignIn() ? "1" : "2");
        String newId = ServiceLocator.instance.get(MessageConf.class).getLastMsgId() + "";
        params.put("msgId", newId);
        String devideBrand = Build.BRAND.toLowerCase();
        params.put("brand", devideBrand);
        // 终端硬件型号
        String phoneModel = getPhoneModel();
        params.put("phoneModel", phoneModel);
        // Action 35; params is used both to build the URL and as the posted form.
        final String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 35, params);
        ApiEngine.postFormASyncWithTag(appInfoKey, url, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                // Only code 0 is handled. Any other code, a null parse or onFailure ends without a
                // view callback, so getAppInfoSuccess and AppInfoEvent only follow once the new
                // info has been applied.
                if (response.getCode() == 0) {
                    AppBasicInfo info = JsonUtils.fromJson(response.getData(), AppBasicInfo.class);
                    if(info == null){
                        return;
                    }
                    //设置证书
                    if (info.certInfo != null) {
                        // The certificate is updated only when the response carries certInfo.
                        OAIDHelper.getInstance().updateCer(EvveZaApplication.getContext(), info.certInfo.code,
                                info.certInfo.url);
                    }
                    //保存oesdk广告开关
                    SdkBootstrap.saveSdkSwitches(info.oesdk);
                    BlockConfig blockConfig = BlockConfigManager.getInstance().getBlockConfig();
                    // Falls back to 1 when no block config is held, so the welfare shop shows
                    // unless the switch is 2. For example, a null config gives 1, and
                    // setShowWelfareShop(true) is called. The switch is read before
                    // setAppInfo(info) stores the new info.
                    int wangzhuanSwitch = blockConfig != null ? blockConfig.wangzhuanSwitch : 1;
                    AdManager.getInstance().setShowWelfareShop(wangzhuanSwitch != 2);//如果询有【赚钱】模块 那他就是显示的
                    BlockConfigManager.getInstance().setAppInfo(info);
                    // EarnMoneyCloseEvent is posted only when the switch read above is not 2 and
                    // the new blockCfg reports the module closed.
                    if(wangzhuanSwitch != 2 && info.blockCfg != null && info.blockCfg.isEarnMoneyClose()){
                        EventBus.getDefault().post(new EarnMoneyCloseEvent());
                    }
                    AdManager.getInstance().setHotSplashConfig(info.getHotStartSplashTime(),
                            info.hotStartReqSwitch);
                    //优化Hook开关
                    TouchHookHelper.setHookTouch(info.hookTouch);

                    //书架样式
                    if (UserSession.getShelfStyle() == 0) {
                        if (UserSession.hasShelfStyle()) {
                            UserSession.setShelfStyle(1);
                        } else {
                            UserSession.setShelfStyle(info.getShelfStyle());
                        }
                    }
                    if (UserSession.getShelfStyle() == 0) {
                        UserSession.setShelfStyle(1);
                    }
                    //快捷入口
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        saveShortcuts(info.desktopEntrance);
                    }
                    if(view != null){
                        view.getAppInfoSuccess();
                    }
                    // Posted after the view callback and after every store above, so subscribers
                    // see the updated state.
                    EventBus.getDefault().post(new AppInfoEvent());
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
            }
        }, true);
    }

    /**
     * Posts action 87 with no fields. On code 0 it replaces AppConfigHolder's config with the
     * parsed SplashConfigBean; other codes and failures leave the config as it was and notify no
     * one.
     */
    @Override
    public void loadAppConfig() {
        final HashMap<String, String> params = new HashMap<>();
        final String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 87, params);
        ApiEngine.postFormASyncWithTag(adTabTypeKey, url, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() != 0) {
                    return;
                }
                AppConfigHolder.getInstance().config = JsonUtils.fromJson(response.getData(),
                        SplashConfigBean.class);
            }
            @Override
            public void onFailure(int code, String errorMessage) {
            }
        }, true);
    }

    /**
     * Sends "1" or "0" for whether the user signed in today, plus the user's total sign count. On
     * code 0 it rebuilds the sign-popup settings in SignConfig, CashPopupConfig and RewardCache,
     * then posts AppCfgReadyEvent.
     */
    @Override
    public void loadPopupConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("isSignInCurDay", SignUtil.hasSignedToday(UserSession.getUserId()) ? "1" : "0");
        params.put("userPatchTotalCnt", SignUtil.getUserSignCount(UserSession.getUserId()) + "");
        final String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 114, params);
        ApiEngine.postFormASyncWithTag(appCfgKey, url, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    AppCfgData data = JsonUtils.fromJson(response.getData(), AppCfgData.class);
                    // Cleared before the null check, so an earlier read-page sign-in strategy is
                    // dropped even when the data fails to parse. It is set again only when
                    // readPageChapter is present below; non-zero codes leave it untouched.
                    RewardCache.getInstance().setSignInCfg(null);
                    if(data == null){
                        return;
                    }
                    // ContinueReadAgeEvent is posted right after the new value is stored in
                    // SignConfig.
                    ServiceLocator.instance.get(SignConfig.class).setContinueReadAge(data.getContinueReadAge());
                    EventBus.getDefault().post(new ContinueReadAgeEvent());
                    AppCfgData.SevenSignPopUpCfg sevenSignPopUpCfg = data.getSevenSignPopUpCfg();
                    if (sevenSignPopUpCfg != null) {
                        long now = System.currentTimeMillis();
                        String signData = SignUtil.getUserSign(UserSession.getUserId()).signDate;
                        // With no stored sign date, the last sign time defaults to now, which
                        // makes the day gap 0.
                        long signTime = now;
                        if(!TextUtils.isEmpty(signData)){
                            // The stored date is parsed with the pattern yyyy-MM-dd.
                            signTime = Util.Time.string2Millis(signData, "yyyy-MM-dd");
                        }
                        int signContinuedCount = SignUtil.getUserSign(UserSession.getUserId()).signCount;
                        SignConfig signConfig = ServiceLocator.instance.get(SignConfig.class);
                        // First-cycle values apply only when four things hold: a first-cycle popup
                        // exists, fewer than 7 consecutive signs are stored, the day gap is below
                        // that popup's day count, and that count is positive. The gap is the
                        // difference of the two day-start times divided by 86,400,000 ms. Example:
                        // day 3, count 4 and a last sign two days ago give a gap of 2 < 3, so
                        // first-cycle values are used; three days ago gives 3, so the regular
                        // values are.
                        if(sevenSignPopUpCfg.getFirstCyclePopup() != null
                                && signContinuedCount < 7
                                && (Util.Time.getDayStartTimeMillis(System.currentTimeMillis()) - Util.Time.getDayStartTimeMillis(signTime)) / (1000 * 60 * 60 * 24) < data.getSevenSignPopUpCfg().getFirstCyclePopup().getDay()
                                && sevenSignPopUpCfg.getFirstCyclePopup().getDay() > 0) {
                            //处于首周期内
                            signConfig.setPopCount(sevenSignPopUpCfg.getFirstCyclePopup().getPopCount());
                            signConfig.setInterval(sevenSignPopUpCfg.getFirstCyclePopup().getInterval());
                            signConfig.setAutoSign(sevenSignPopUpCfg.getFirstCyclePopup().isAutoSign());
                            signConfig.setInFirstCycle(true);
                        }else {
                            signConfig.setPopCount(sevenSignPopUpCfg.getPopCount());
                            signConfig.setInterval(sevenSignPopUpCfg.getInterval());
                            signConfig.setInFirstCycle(false);
                        }
                        CashPopupConfig cashPopupConfig = sevenSignPopUpCfg.getCashPopupCfg();
                        // Registered only when present; a missing cash config leaves any earlier
                        // ServiceLocator registration in place.
                        if(cashPopupConfig != null){
                            ServiceLocator.instance.register(CashPopupConfig.class, cashPopupConfig);
                        }
                    }else {
                        // Without a seven-sign config, popCount becomes 0 and interval -1, while
                        // inFirstCycle and autoSign keep their previous values.
                        ServiceLocator.instance.get(SignConfig.class).setPopCount(0);
                        ServiceLocator.instance.get(SignConfig.class).setInterval(-1);
                    }

                    // Copies readPageChapter's dailyReadAge, dailyShowTimes and interval into a
                    // new SignInCfg; without it, RewardCache keeps the null set above.
                    if (sevenSignPopUpCfg != null && sevenSignPopUpCfg.getReadPageChapter() != null) {
                        SignInCfg signInStrategy = new SignInCfg();
                        AppCfgData.ReadPageChapter readPageChapter = sevenSignPopUpCfg.getReadPageChapter();
                        signInStrategy.firstShowReadTime = readPageChapter.dailyReadAge;
                        signInStrategy.dailyShowTimes = readPageChapter.dailyShowTimes;
                        signInStrategy.interval = readPageChapter.interval;
                        RewardCache.getInstance().setSignInCfg(signInStrategy);
                    }

                    // Reached only after a code-0 response that parsed, once SignConfig and
                    // RewardCache hold the new values.
                    EventBus.getDefault().post(new AppCfgReadyEvent());
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
            }
        }, true);
    }

    /**
     * Runs on the IO dispatcher from loadPullActAward. The shelf is cleared first, so the
     * shelfBookIds sent by requestPullActAward are read after the clear.
     */
    private void clearShelfAndRequest(final String firstBookId) {
        BookShelfManager.getInstance().clear();
        requestPullActAward(firstBookId);
    }

    /**
     * Posts device identifiers, the continue-reading book id, the shelf book ids and the first
     * book id under pullActAwardKey.
     */
    private void requestPullActAward(final String firstBookId) {
        HashMap<String, String> params = new HashMap<>();
        final String ua = YYPhoneUtil.getUserAgent(EvveZaApplication.getContext(), UserSettings.INSTANCE.getRunningMode());
        params.put("ua", ua);
        final String aid = JsonUtils.getAid();
        params.put("aid", aid);
        final String oaid = JsonUtils.getOaid();
        params.put("oaid", oaid);
        final String imei = JsonUtils.getImei();
        params.put("imei", imei);
        // idfa is always sent empty and isGotDIdAward always "2".
        String idfa = "";
        params.put("idfa", idfa);
        params.put("isGotDIdAward", "2");
        final String continueReadBookId = ReadHistoryManager.getInstance().getContinueReadBookId();
        params.put("continueReadBId", continueReadBookId);
        final String shelfBookIds = BookShelfManager.getInstance().getShelfBookIds();
        params.put("shelfBookIds", shelfBookIds);
        params.put("bookId", firstBookId);
        // The URL for action 107 is built from an empty map; params is used only as the posted
        // form.
        final String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 107, new HashMap<>());
        ApiEngine.postFormASyncWithTag(pullActAwardKey, url, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                // Every outcome (non-zero code, success or network failure) calls
                // onGetPullActAwardFinish once, so the view always hears that the step ended. On
                // success the call comes before parsing.
                if (response.getCode() != 0) {
                    if(view != null){
                        view.onGetPullActAwardFinish();
                    }
                    return;
                }
                if(view != null){
                    view.onGetPullActAwardFinish();
                }
                // Parsing and storing are wrapped, so a payload that throws is printed and dropped
                // inside the callback. The bean is saved back as JSON under key_pull_act_config,
                // which loadPullActAward emptied beforehand.
                try {
                    PullActBean bean = JsonUtils.fromJson(response.getData(), PullActBean.class);
                    if (response.getData() != null) {
                        DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_pull_act_config", Util.Gson.toJson(bean));
                    }
                    if (bean != null && bean.getPrizeType() == 2) {
                        int amount = bean.getAmount();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if(view != null){
                    view.onGetPullActAwardFinish();
                }
            }
        }, true);
    }

    private void saveShortcuts(List<ShortcutBean> cachedShortcuts) {
        ReadHistoryManager.getInstance().setShortcuts(cachedShortcuts).save();
    }

    @Override
    public void loadPullActAward() {
        // Emptied first, even when the request is then skipped, so a config from an earlier run is
        // not left in storage.
        DefaultKV.getInstance(EvveZaApplication.getContext()).putValue("key_pull_act_config", "");
        String lastDateStr = DefaultKV.getInstance(EvveZaApplication.getContext())
                .getValue("key_last_date_show_pull_act", "");
        // Today is compared with the stored last-show date as yyyyMMdd strings; equal strings skip
        // the request.
        String nowDateStr = Util.Time.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        String firstBookId = ServiceLocator.instance.get(PullActDlg.class).getFirstBookId();
        // Both early returns call onGetPullActAwardFinish at once, so the view goes on without the
        // award request.
        if(TextUtils.isEmpty(firstBookId)){
            if(view != null){
                view.onGetPullActAwardFinish();
            }
            return;
        }
        if (nowDateStr.equals(lastDateStr)) {
            if(view != null){
                view.onGetPullActAwardFinish();
            }
            return;
        }
        // Shelf clearing and the request run off the calling thread on the IO dispatcher.
        AsyncExecutor.execute(Dispatcher.IO, () -> clearShelfAndRequest(firstBookId));
    }

    /**
     * Sends the account's oaid to action 7 with false as the last argument, where the other
     * requests pass true. Codes 0 and 6 both count as logged in and reach authLoginSuccess; any
     * other code or a network failure gets no callback.
     */
    @Override
    public void authLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("oaid", AccountManager.getInstance().getAccountInfo().getOaid());
        final String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 7, params);
        ApiEngine.postFormASyncWithTag(loginKey, url, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0
                        || response.getCode() == 6) {

                    // Empty data text skips parsing and saving, but authLoginSuccess still
                    // follows.
                    if (!TextUtils.isEmpty(response.getData().toString())) {
                        LoginUserInfo info = JsonUtils.fromJson(response.getData(), LoginUserInfo.class);
                        // A sexType of 0 is filled from the stored "sex_type_name" value through
                        // parseSexType. The info is saved even when parsing gave null.
                        if (info != null && info.sexType == 0) {
                            info.sexType = info.parseSexType(JsonUtils.getValue("sex_type_name", ""));
                        }
                        BookSourceHolder.INSTANCE.saveLoginUserInfo(info);

                        // Only code 0 starts account registration; code 6 saves the user info but
                        // skips it. When registration emits, handleRegister runs.
                        if (response.getCode() == 0) {
                            dataHelper.fetchRegister().subscribe(bean -> handleRegister(bean));
                        }
                    }
                    if(view != null){
                        view.authLoginSuccess();
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
            }
        }, false);
    }

    /**
     * Returns "" instead of a null Build.MODEL, so the phoneModel field is never null.
     */
    public static String getPhoneModel() {
        String phoneModel = android.os.Build.MODEL;
        return phoneModel == null ? "" : phoneModel;
    }

    /**
     * CashApi in which each method passes this instance to a static helper in CashAccountHelper,
     * BenefitHelper or NewerBenefitRequests and returns that helper's AsyncResult. authLogin
     * subscribes to fetchRegister, and handleRegister uses the account, benefit and block-list
     * calls.
     */
    public CashApi dataHelper = new CashApi() {

        @NonNull
        @Override
        public AsyncResult fetchUserToken() {
            return CashAccountHelper.fetchRewardToken(this);
        }

        @NonNull
        @Override
        public Context getContext() {
            return BenefitHelper.getContext(this);
        }

        @NonNull
        @Override
        public AsyncResult getBenefitAct(boolean needCache) {
            return BenefitHelper.fetchBenefitAct(this, needCache);
        }

        @NonNull
        @Override
        public AsyncResult getBlockList(boolean needCache) {
            return NewerBenefitRequests.loadNewerPopBlocks(this, needCache);
        }

        @NonNull
        @Override
        public AsyncResult getBlockListByFlag(boolean needCache) {
            return NewerBenefitRequests.fetchReadCfg(this, needCache);
        }

        @NonNull
        @Override
        public AsyncResult getBlockListRemote(boolean fromLocal) {
            return NewerBenefitRequests.loadBlocks(this, fromLocal);
        }

        @NonNull
        @Override
        public AsyncResult getPopFirstOpenLoginItem() {
            return NewerBenefitRequests.fetchFirstOpenLogin(this);
        }

        @NonNull
        @Override
        public AsyncResult fetchCashAccount(boolean refresh) {
            return CashAccountHelper.fetchAccountInfo(this, refresh);
        }

        @NonNull
        @Override
        public AsyncResult refreshBenefit() {
            return BenefitHelper.fetchBenefitActNoCache(this);
        }

        @NonNull
        @Override
        public AsyncResult getLevelList() {
            return BenefitHelper.fetchStyleList(this);
        }

        @NonNull
        @Override
        public AsyncResult getBlockListCached() {
            // Delegates to loadBlocksUncached, so caching follows that helper whatever this
            // method's name says.
            return NewerBenefitRequests.loadBlocksUncached(this);
        }

        @NonNull
        @Override
        public AsyncResult getSignWelfare(@NonNull String aid, boolean needCache) {
            return NewerBenefitRequests.fetchNewerSignWelfare(this, aid, needCache);
        }

        @NonNull
        @Override
        public AsyncResult getActByType(int type) {
            return NewerBenefitRequests.findActByTaskType(this, type);
        }

        @NonNull
        @Override
        public AsyncResult fetchNotify(int rewardPaid, @NonNull String traceId, int isWithDraw) {
            return CashAccountHelper.notifyReward(this, rewardPaid, traceId, isWithDraw);
        }

        @NonNull
        @Override
        public AsyncResult fetchPurseWithdraw() {
            return CashAccountHelper.fetchWithDrawConfig(this);
        }

        @NonNull
        @Override
        public AsyncResult getActByTypeCached(int type) {
            // Delegates to findActByTaskTypeUncached, so caching follows that helper.
            return NewerBenefitRequests.findActByTaskTypeUncached(this, type);
        }

        @NonNull
        @Override
        public AsyncResult fetchNotifyByKey(@NonNull String key, int isWithDraw) {
            return CashAccountHelper.loadRewardPage(this, key, isWithDraw);
        }

        @NonNull
        @Override
        public AsyncResult fetchRegister() {
            return CashAccountHelper.registerAccount(this);
        }

        @NonNull
        @Override
        public AsyncResult getPopFirstOpenItem() {
            return NewerBenefitRequests.fetchFirstOpenPop(this);
        }

    };

    /**
     * Runs when the registration started in authLogin emits; the bean is not read. The cash
     * account is fetched with refresh set to true and executed, then refreshBenefit and
     * getBlockListCached are called.
     */
    private void handleRegister(RegisterBean bean) {
        dataHelper.fetchCashAccount(true).execute();
        dataHelper.refreshBenefit();
        dataHelper.getBlockListCached();
    }

}
