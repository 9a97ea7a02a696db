/*
 * Decides whether to show a dialog when a user who once had VIP or reward ad-free time has lost
 * it, and requests a reward ad for site 78 so the dialog can appear with an ad ready.
 * resolveDialogType compares persisted SwitchFlags (visible for past VIP, autoPlay for past
 * ad-free) with the current state, and shouldShowDialog caches the result in dialogType.
 * checkAndLoad moves adState from IDLE through LOADING to READY. It reaches READY at once when the
 * pool's top eCPM beats the configured price, or later when EndLoadCallback reports the load end
 * through onAdLoadEnd. The singleton's fields are shared by every caller of these methods.
 */
package ad.popup;

import android.app.Activity;

import com.evveza.common.YYLog;

import app.ad.core.AppContext;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import ad.view.event.AdStatusListener;
import app.reader.bean.SwitchFlags;
import ad.local.store.AdLocalStore;
import ad.config.cache.AdConfigCache;

public class AdCacheManager {
    private static final String TAG = "EndDlgTag";
    public static AdCacheManager INSTANCE = new AdCacheManager();
    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * adState takes only these three values: IDLE lets checkAndLoad start a load, LOADING makes it
     * return without doing anything, and READY makes it report dialogType straight away.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    /**
     * Written by shouldShowDialog: 2 for lost VIP, 1 for lost ad-free, 0 for no dialog; passed to
     * listeners and returned by the check methods.
     */
    public int dialogType;
    public int adState = STATE_IDLE;
    /**
     * Set when VIP is recorded and cleared by resetState, so checkAndLoad persists the VIP flag
     * only once per round.
     */
    public boolean vipObtained;

    // 上次处理弹窗状态的时间，30秒内加载结束不再重复处理
    public long lastDialogTime = 0;

    /**
     * Without a loader or content config for site 78, checkAndLoad and resolveDialogType stop at
     * once.
     */
    private boolean isNoConfig() {
        AdManager loader = AdSiteRegistry.getInstance().getLoader(78);
        return loader == null || !loader.hasContentConfig();
    }

    public void checkAndLoad(Activity activity, int bookId, int chapterId, AdStatusListener listener) {
        if (listener == null) return;
        YYLog.logD(TAG, "checkAndLoadEndReward: ");
        // A current VIP never gets the dialog; recording the VIP flag here is what lets
        // resolveDialogType return 2 after VIP lapses.
        if (AppContext.isVip()) {
            YYLog.logD(TAG, "当前vip不走此逻辑: ");
            if (!vipObtained) {
                markVip();
            }
            adState = STATE_IDLE;
            return;
        }

        if (isNoConfig()) {
            YYLog.logD(TAG, "没有配置不走此逻辑: ");
            adState = STATE_IDLE;
            return;
        }
        // shouldShowDialog also refreshes dialogType, so the onStatus calls below report the
        // current type.
        if (!shouldShowDialog()) {
            YYLog.logD(TAG, "不满足到期弹窗条件: ");
            adState = STATE_IDLE;
            return;
        }
        if (adState == STATE_READY) {
            YYLog.logD(TAG, "满足到期弹窗,排队展示弹窗: ");
            listener.onStatus(dialogType);
            return;
        }
        if (adState != STATE_IDLE) {
            YYLog.logD(TAG, "本轮已经加载过: ");
            return;
        }
        YYLog.logD(TAG, "满足预加载条件，进行广告预加载: ");
        // The request carries EndLoadCallback. If the pool already holds an ad above the price,
        // the round becomes READY at once, and lastDialogTime opens the 30-second window in which
        // handleLoadEnd ignores the load end, so the listener is not told twice.
        AdConfig.getInstance().showWithLoadState(activity, 78, bookId, chapterId, new EndLoadCallback(this, listener));
        adState = STATE_LOADING;
        if (hasQualifiedAd(78)) {
            YYLog.logD(TAG, "广告池有满足条件的广告: ");
            lastDialogTime = System.currentTimeMillis();
            adState = STATE_READY;
            listener.onStatus(dialogType);
        }
    }


    /**
     * Overwrites the persisted VIP flag with the current state, whereas markVip only ever sets it.
     * A VIP gets 0. Otherwise a READY round returns dialogType, except a lost-ad-free dialog (1)
     * while ad-free is active again. Every other case returns 0 and goes back to IDLE.
     */
    public int checkVipState() {
        boolean vip = AppContext.isVip();
        SwitchFlags localDialog = AdLocalStore.getEndAdVipDialog();
        if (localDialog == null) {
            localDialog = new SwitchFlags();
        }
        localDialog.visible = vip;
        AdLocalStore.saveEndAdVipDialog(localDialog);
        YYLog.logD(TAG, "checkVipState: isVip：" + vip + ",adState:" + adState + ",dialogType:" + dialogType);
        if (localDialog.visible) {
            YYLog.logD(TAG, "当前vip，不走此逻辑: ");
            vipObtained = true;
            adState = STATE_IDLE;
            return 0;
        }
        boolean freeAd = AdConfig.getInstance().isRewardFreePeriod()
                || AdLocalStore.isLongTimeInFuture("screen_free_time");
        if (adState == STATE_READY && (!freeAd || dialogType != 1)) {
            return dialogType;
        }
        adState = STATE_IDLE;
        return 0;
    }

    /**
     * 额外判断了免广告
     */
    public int checkFreeAdAndVipState() {
        // Overwrites both persisted flags with the current state. Unlike checkVipState it leaves
        // adState alone and returns dialogType whenever READY, type 1 included.
        boolean vip = AppContext.isVip();
        boolean isAdFree = AdConfig.getInstance().isRewardFreePeriod()
                || AdLocalStore.isLongTimeInFuture("screen_free_time");
        SwitchFlags localDialog = AdLocalStore.getEndAdVipDialog();
        if (localDialog == null) {
            localDialog = new SwitchFlags();
        }
        localDialog.autoPlay = isAdFree;
        localDialog.visible = vip;
        AdLocalStore.saveEndAdVipDialog(localDialog);
        YYLog.logD(TAG, "checkFreeAdAndVipState: isVip：" + vip + "，isAdFree:" + isAdFree + ",adState:" + adState + ",dialogType:" + dialogType);
        if (localDialog.visible) {
            vipObtained = true;
            return 0;
        }
        if (adState == STATE_READY) {
            return dialogType;
        }
        return 0;
    }



    /**
     * 根据本地记录和当前权限状态计算对话框类型：2 失去vip，1 失去免广告，0 不弹窗
     */
    public int resolveDialogType() {
        if (isNoConfig()) return 0;
        // A configured period of 0 or less turns the dialog off.
        if (AdConfig.getInstance().getPeriod(78) <= 0) {
            YYLog.logD(TAG, "没有配置不走此逻辑: ");
            return 0;
        }
        SwitchFlags vipDialog = AdLocalStore.getEndAdVipDialog();
        // With nothing recorded this round, nothing can have been lost.
        if (vipDialog == null || (!vipDialog.visible && !vipDialog.autoPlay)) {
            YYLog.logD(TAG, "本轮没有获取过vip和免广告: ");
            return 0;
        }

        YYLog.logD(TAG,
                "当前本地数据，是否获得过vip: " + vipDialog.visible
                        + ",是否获得过免广告：" + vipDialog.autoPlay
                        + ",当前是否vip：" + AppContext.isVip()
                        + ",当前是否免广告：" + (AdConfig.getInstance().isRewardFreePeriod()
                        || AdLocalStore.isLongTimeInFuture("screen_free_time")));
        // VIP is checked first: with both flags set, no VIP and no ad-free, the result is 2, not
        // 1.
        if (vipDialog.visible && !AppContext.isVip()) {
            YYLog.logD(TAG, "失去vip: ");
            return 2;
        } else if (vipDialog.autoPlay
                && (!AdConfig.getInstance().isRewardFreePeriod()
                && !AdLocalStore.isLongTimeInFuture("screen_free_time"))) {
            YYLog.logD(TAG, "失去免广告: ");
            return 1;
        }
        return 0;
    }


    /**
     * The comparison is strict. A pool top of 120 against a price of 100 qualifies, while 100
     * against 100 does not. The -1 returned for an empty pool fails against any price of 0 or
     * more.
     */
    public boolean hasQualifiedAd(int siteId) {
        YYLog.logD(TAG, "当前广告池最高价格：" + AdConfig.getInstance().getMaxEcpm() + "，配置价格：" + AdConfig.getInstance().getPrice(siteId));
        return AdConfig.getInstance().getMaxEcpm() > AdConfig.getInstance().getPrice(siteId);
    }

    /**
     * 计算并记录对话框类型，非0表示需要弹窗；失去vip优先于失去免广告
     */
    public boolean shouldShowDialog() {
        dialogType = resolveDialogType();
        return dialogType != 0;
    }

    /**
     * 重置对话框状态（包含VIP状态清除）
     */
    public void resetState() {
        // Ends a round by clearing both flags. resolveDialogType then returns 0 until markVip or
        // markAdFree records a new grant, and checkAndLoad may load again.
        YYLog.logD(TAG, "重置到期弹窗状态: ");
        SwitchFlags localDialog = AdLocalStore.getEndAdVipDialog();
        if (localDialog == null) {
            localDialog = new SwitchFlags();
        }
        localDialog.visible = false;
        localDialog.autoPlay = false;
        AdLocalStore.saveEndAdVipDialog(localDialog);
        adState = STATE_IDLE;
        vipObtained = false;
    }

    /**
     * The reward ad-free period was extended: the user has had ad-free, so its end can bring the
     * dialog.
     */
    public void onFreeTimeChanged() {
        markAdFree();
    }

    /**
     * Sets only the ad-free flag and keeps any recorded VIP flag; a missing record is created
     * first.
     */
    public void markAdFree() {
        SwitchFlags localDialog = AdLocalStore.getEndAdVipDialog();
        if (localDialog == null) {
            localDialog = new SwitchFlags();
        }
        localDialog.autoPlay = true;
        AdLocalStore.saveEndAdVipDialog(localDialog);
    }

    /**
     * Sets only the VIP flag and keeps any recorded ad-free flag.
     */
    public void markVip() {
        YYLog.logD(TAG, "setVip 设置获取过vip: ");
        SwitchFlags localDialog = AdLocalStore.getEndAdVipDialog();
        if (localDialog == null) {
            localDialog = new SwitchFlags();
        }
        localDialog.visible = true;
        AdLocalStore.saveEndAdVipDialog(localDialog);
        vipObtained = true;
    }

    /**
     * Fetches the end-of-period dialog's ad config (site 78) ahead, as the main scene fetches its
     * pop's (site 87), so the reading flow finds it when checkAndLoad runs.
     */
    public void preload() {
        AdConfigCache.getInstance().fetchAdForOrigin(78, 78, null);
    }

    public void onAdLoadEnd(AdStatusListener listener) {
        handleLoadEnd(listener);
    }

    /**
     * Within 30 seconds of the last handling, the load end is ignored but the window restarts.
     * Otherwise a qualifying pool makes the round READY and notifies the listener, while a failed
     * load resets the round and clears the flags, so no dialog follows.
     */
    private void handleLoadEnd(AdStatusListener listener) {
        YYLog.logD(TAG, "广告加载结束: ");
        if (isInCooldown()) {
            YYLog.logD(TAG, "加载结束，不过本轮已经设置过弹窗状态，不再处理: ");
            lastDialogTime = System.currentTimeMillis();
            return;
        }
        if (hasQualifiedAd(78)) {
            YYLog.logD(TAG, "请求有满足条件的广告: ");
            adState = STATE_READY;
            listener.onStatus(dialogType);
        } else {
            YYLog.logD(TAG, "请求没有有满足条件的广告，本轮结束: ");
            resetState();
        }
        lastDialogTime = System.currentTimeMillis();
    }


    /**
     * lastDialogTime starts at 0, so the first load end is never in the window.
     */
    private boolean isInCooldown() {
        return System.currentTimeMillis() - lastDialogTime < 30000L;
    }
}
