/*
 * Runs a chapter-end card with a row of cash withdrawal items, each one unlocked by watching a
 * rewarded video. canShow gates the card on config, free space, start chapter, chapter spacing and
 * an exposure count, and updateView draws the item states plus either a tip line or a cooldown
 * countdown. Clicking an item in state 1 plays a video, and its reward moves that item to state 2.
 * requestWithdraw then checks login, Alipay install and binding before notifying the server, and
 * rewardSuccess moves the item to state 3. Progress lives in localData and is saved through
 * WithdrawLocalStore on pause and after each change.
 */
package app.reader.chapterend.anchor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evveza.ad.R;
import com.evveza.ad.api.AdApi;
import com.evveza.ad.reader.bean.WithdrawLocalData;
import com.evveza.ad.reader.view.RewardWithdrawItem;
import com.evveza.ad.reader.view.RewardWithdrawView;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.reader.chapterend.banner.WithdrawLocalStore;
import ad.core.app.service.alipay.AlipayAuthHelper;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;
import app.ad.core.AppContext;
import app.reward.ad.RewardVideoAd2;
import ad.nativeutil.AdRequestBuilder;
import ad.view.event.AdCallbacks;
import ad.view.event.AdToasts;
import ad.request.AdRequest;
import app.ad.core.AdController;
import ad.manager.AdManager;
import app.cache.UserSettings;
import app.ad.reward2.RewardToast;

public class ChapterEndWithdrawCard extends ChapterEndCard {
    public final int topMargin = (int) ScreenUtils.dpToPx(AppContext.getAppContext(), 5);
    public final int bottomMargin = (int) ScreenUtils.dpToPx(AppContext.getAppContext(), 10);
    public final int cardHeight = (int) ScreenUtils.dpToPx(AppContext.getAppContext(), 230);
    /**
     * Used as a set of chapter ids. A chapter already shown here skips the start and spacing
     * checks in canShow, so the card keeps appearing on that chapter.
     */
    public HashMap<Integer, Integer> exposedIds = new HashMap<>();
    /**
     * Set of chapter ids rejected by the spacing rule; they stay rejected without being checked
     * again.
     */
    public HashMap<Integer, Integer> skippedIds = new HashMap<>();
    /**
     * Chapter number that the spacing interval counts from. onExposed moves it to the chapter just
     * shown.
     */
    public int chapterOffset = 0;
    /**
     * Guards the one-time setup of chapterOffset in canShow, which needs the config interval
     * before it can run.
     */
    public boolean offsetInitialized = false;

    public CountDownTimer countDownTimer;

    public WithdrawLocalData localData;

    public boolean pendingLogin = false;

    public boolean requesting = false;

    /**
     * Trigger type for a withdrawal retried after login: true for a click on a state-2 item, false
     * when a video reward starts it.
     */
    public boolean pendingWithdraw;
    public int selectedIndex;

    /**
     * The last entry is the text shown once every item has reached the final stage; updateView
     * clamps tipsIndex to it.
     */
    public CharSequence[] tipTexts = new CharSequence[4];

    public RewardWithdrawView withdrawView;

    public AdRequest rewardSlot;

    public ChapterEndWithdrawCard() {
        SpannableString message = new SpannableString("现金红包仅剩 99 个，点击提现秒到账");
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Offsets 6 to 9 cover the space and the two digits of the count, so only " 99" is bold;
        // the same span is used for the next two texts.
        message.setSpan(boldSpan, 6, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.tipTexts[0] = message;
        SpannableString message1 = new SpannableString("现金红包仅剩 66 个，点击提现秒到账");
        message1.setSpan(boldSpan, 6, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.tipTexts[1] = message1;
        SpannableString message2 = new SpannableString("现金红包仅剩 18 个，点击提现秒到账");
        message2.setSpan(boldSpan, 6, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.tipTexts[2] = message2;
        this.tipTexts[3] = "今日红包已全部领取，明天再来领取吧";
        // Loads the saved per-day progress; later code assumes this is non-null.
        localData = WithdrawLocalStore.loadLocalData();
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with no parent, so the card's size comes from getHeight and the margins rather
        // than from a container.
        View view = inflater.inflate(R.layout.yyad_reward_withdraw_view, null);
        withdrawView = view.findViewById(R.id.yyad_reward_withdraw);
        withdrawView.setOnWithdrawItemClickListener(this::onItemClick);
        // Needs chapter to be set first; otherwise getThresholds returns null.
        withdrawView.setThresholds(getThresholds());
        return view;
    }

    @Override
    public int getBottomMargin() {
        return bottomMargin;
    }

    @Override
    public int getHeight() {
        return cardHeight;
    }

    @Override
    public int getTopMargin() {
        return topMargin;
    }

    @Override
    public boolean canShow(ChapterEndRef condition) {
        if (AdManager.getInstance().isFeatureOn()) return false;
        if (UserSettings.INSTANCE.getRunningMode() == 4)
            return false;
        if (UserSession.isBlockedUser()) return false;

        // Without a chapter or config, nothing below can be worked out, so the card is never
        // shown.
        if (chapter == null || chapter.rewardWithDrawCfg == null) return false;
        if (chapter.flipMode == 4) return false;
        if (!offsetInitialized) {
            offsetInitialized = true;
            // Starting the offset at minus the interval lets the first eligible chapter pass. With
            // an interval of 3, chapter 1 gives 1 - (-3) = 4, which is greater than 3.
            chapterOffset = -chapter.rewardWithDrawCfg.interval;
        }
        // Space is checked before the exposed-chapter shortcut, so even a chapter already shown
        // needs 5 + 230 + 10 dp of remaining height.
        if (chapter.remainHeight < getTopMargin()
                + getHeight() + getBottomMargin()) return false;
        if (exposedIds.containsKey(chapter.chapterId)) return true;
        if (chapter.validChapterNo < chapter.rewardWithDrawCfg.startChapter) return false;
        if (skippedIds.containsKey(chapter.chapterId)) return false;
        // Spacing rule, worked through. After the card is shown on chapter 5 (offset 5) with an
        // interval of 3, chapter 7 gives 2 ≤ 3, so it is recorded as skipped. Chapter 9 gives 4
        // and may show.
        if (chapter.validChapterNo - chapterOffset <= chapter.rewardWithDrawCfg.interval) {
            skippedIds.put(chapter.chapterId, chapter.chapterId);
            return false;
        }
        if (WithdrawLocalStore.isAllFinished(localData.itemStatus)) return false;
        if (chapter.rewardWithDrawCfg.times < 0) {
            return false;
        }
        // A times value of 0 means no cap; a positive value caps exposedCount, which onExposed
        // increases once per newly shown chapter.
        return chapter.rewardWithDrawCfg.times <= 0 || localData.exposedCount < chapter.rewardWithDrawCfg.times;
    }

    @Override
    public void resetIfNewDay() {
        // Compares the stored date with today's yyyy-MM-dd string; on any mismatch it replaces
        // localData with a fresh state and saves it.
        if (!TextUtils.equals(localData.date, YYUtils.getCurrDate("yyyy-MM-dd"))) {
            WithdrawLocalStore.saveLocalData(localData = WithdrawLocalData.newState());
        }
    }

    private void showAd(String userId, boolean isManual, int index) {
        // Runs after auth info succeeds in onAuthChecked; the authorize result is passed on to
        // onAdResult.
        AlipayAuthHelper.getInstance().authorize((Activity) rootView.getContext(),
                userId, (success, userId1, errorMessage) ->
                        onAdResult(isManual, index, success, userId1, errorMessage));
    }

    private void onAuthChecked(boolean isManual, int index, boolean success, String userId, String errorMessage) {
        if (success) {
            // Posted so that showAd, which casts the view's context to an Activity, runs on the
            // view's thread.
            rootView.post(() -> showAd(userId, isManual, index));
        } else {
            showMessage(errorMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A withdrawal that stopped at the login prompt is retried with the saved trigger type and
        // item index.
        if (pendingLogin) {
            WithdrawLocalStore.saveLocalData(localData);
            requestWithdraw(pendingWithdraw, selectedIndex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelled so no ticks reach the view while it is stopped; updateView starts a new
        // countdown the next time cooldown is still running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WithdrawLocalStore.saveLocalData(localData);
    }

    @Override
    public void onStart() {
        super.onStart();
        pendingLogin = false;
    }

    @Override
    public void updateView() {
        // Needs withdrawView and chapter, so it must run only after createView and setChapter.
        withdrawView.setItemStates(getItemStates());
        applyTheme(chapter.skin, chapter.bgColor, chapter.textColor, chapter.night);
        boolean allStage = WithdrawLocalStore.isAllAtLeastStage(localData.itemStatus);
        // Once every item is at the final stage, the last tip is shown even while cooldown would
        // still be running.
        if (isCooldownOver() || allStage) {
            if (allStage) {
                localData.tipsIndex = tipTexts.length - 1;
            }
            int index = Math.min(localData.tipsIndex, tipTexts.length - 1);
            withdrawView.setRewardTips(tipTexts[index]);
        } else {
            // Remaining cooldown, worked through: with adInterval 60 and the last video 20 s ago,
            // 60000 - 20000 = 40000 ms, shown as 00:40 and counting down every second.
            startCountDown(chapter.rewardWithDrawCfg.adInterval * 1000L - (System.currentTimeMillis() - localData.lastSucceedTime));
        }
        // Runs on every redraw, but onExposed counts and reports only the first time it sees a
        // chapter.
        onExposed();
    }

    private void startCountDown(long remaining) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (withdrawView != null) {
                    String countDown = Util.Time.millis2String(millisUntilFinished, "mm:ss");
                    withdrawView.setRewardTips(String.format("继续看书，%s之后可再次看视频提现", countDown));
                }
            }

            @Override
            public void onFinish() {
                // Redraws with the tip text now that cooldown is over, then reports the items that
                // can be clicked again.
                updateView();
                reportItemExposure();
            }
        }.start();
    }

    /**
     * With index 0 and three items, item 0 gets the transaction id and state 2, item 1 moves to
     * state 1, and item 2 is unchanged. tipsIndex then moves on to the next tip text.
     */
    private void markItemWithdrawn(final int index, String id) {
        if (localData == null) return;
        for (int i = 0; i < localData.itemStatus.size(); i++) {
            WithdrawLocalData.ItemStatus item = localData.itemStatus.get(i);
            if (i == index) {
                item.transId = id;
                item.state = 2;
            } else if (i == index + 1) {
                item.state = 1;
            }
        }
        localData.tipsIndex++;
        WithdrawLocalStore.saveLocalData(localData);
    }

    /**
     * Sets only the given item to state 3, then saves and redraws so the view shows it as claimed.
     */
    private void markItemClaimed(int index) {
        if (localData == null) return;
        for (int i = 0; i < localData.itemStatus.size(); i++) {
            WithdrawLocalData.ItemStatus item = localData.itemStatus.get(i);
            if (i == index) {
                item.state = 3;
            }
        }
        WithdrawLocalStore.saveLocalData(localData);
        updateView();
    }

    private void onExposed() {
        if (!exposedIds.containsKey(chapter.chapterId)) {
            exposedIds.put(chapter.chapterId, chapter.chapterId);
            // Resets the spacing count to this chapter; canShow then waits more than interval
            // chapters before showing the card again.
            chapterOffset = chapter.validChapterNo;
            localData.exposedCount++;
            StatTracker.getInstance().report("12-44-1", "show",
                    StatTracker.getInstance().buildParams(
                            chapter.rewardWithDrawCfg.id,
                            chapter.trace, new HashMap<>()));
            reportItemExposure();
        }
    }

    private boolean isCooldownOver() {
        long adInterval = chapter.rewardWithDrawCfg.adInterval;
        // The config gives seconds and lastSucceedTime is in milliseconds, so the interval is
        // scaled by 1000. A lastSucceedTime of 0 means cooldown is already over.
        return (System.currentTimeMillis() - localData.lastSucceedTime) > adInterval * 1000;
    }

    private void requestWithdraw(boolean isClick, int index) {
        // Without login it shows a prompt. Only when hosted by ReadActivity does it start login
        // and mark the request pending, so that onResume retries it.
        if (!UserSession.isLoggedIn()) {
            YYToast.showToast(AppContext.getAppContext(), "登录账号可领取奖励", Toast.LENGTH_SHORT, AppContext.getToastStyle());
            if (rootView.getContext() instanceof ReadActivity) {
                pendingLogin = true;
                ((ReadActivity) rootView.getContext()).userLoginEvent("12-44-1");
            }
            return;
        }
        //校验是否安装支付宝
        if (!AlipayAuthHelper.isAlipayInstalled(rootView.getContext())) {
            YYHandler.getInstance().runOnUi(() -> showAlipayMissing());
            return;
        }
        if (UserSession.isAlipayBound()) {
            //进行提现
            if (localData != null
                    && localData.itemStatus != null) {
                // An empty list or an out-of-range index ends the request quietly, before the
                // in-flight flag is set.
                if (localData.itemStatus.isEmpty()) return;
                if (index >= localData.itemStatus.size()) return;
                // Only one server request at a time; the flag is cleared in onFailure or in
                // rewardSuccess.
                if (requesting) return;
                requesting = true;
                String extraStr = AdRequestBuilder.buildExtra(chapter.bookId, chapter.chapterId, chapter.rewardWithDrawCfg.id,
                        17, index + 1);
                // Sends the transaction id that markItemWithdrawn stored on this item. Success is
                // posted back to the view's thread before rewardSuccess changes the state.
                AdApi.notifyVideoFinished(58, localData.itemStatus.get(index).transId,
                        extraStr, 0, new NewApiListener<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                if (rootView != null) {
                                    rootView.post(() -> rewardSuccess(index, isClick));
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                YYLog.logE("chapterEndTask", "提现  领取金额失败 code : " + code + " msg : " + msg);
                                showMessage(msg);
                                requesting = false;
                            }
                        });
            }
            return;
        }
        // If Alipay is not bound yet, it fetches auth info. From there the chain runs
        // onAuthChecked, showAd, onAdResult and retryWithdraw, which calls this method again.
        AlipayAuthHelper.getInstance().requestAuthInfo(((success, userId, errorMessage) ->
                onAuthChecked(isClick, index, success, userId, errorMessage)));
    }

    @SuppressLint("DefaultLocale")
    private void rewardSuccess(int index, boolean isClick) {
        int withdrawAmount = WithdrawLocalStore.getCfgValueByIndex(index, chapter.rewardWithDrawCfg);
        reportWithdraw(index, isClick, withdrawAmount);
        markItemClaimed(index);
        YYToast.showToast(AppContext.getAppContext(),
                String.format("支付宝已到账%.2f元", withdrawAmount / 100f),
                Toast.LENGTH_LONG, AppContext.getToastStyle());
        // Cleared last, after the item is marked claimed, so a second click in between still hits
        // the in-flight guard.
        requesting = false;
    }

    private void reportWithdraw(int index, boolean isClick, int withdrawAmount) {
        YYLog.logE("chapterEndTask", "提现  上报提现成功，位置：" + (index + 1)
                + "  触发类型：" + (isClick ? "手动2" : "自动1")
                + " 领取的金额：" + withdrawAmount + "分");
        HashMap<String, String> attr = new HashMap<>();
        attr.put("index", String.valueOf(index + 1));
        attr.put("type", isClick ? "2" : "1");
        attr.put("amount", String.valueOf(withdrawAmount));
        StatTracker.getInstance().report("12-44-3", "show",
                StatTracker.getInstance().buildParams(chapter.rewardWithDrawCfg.id,
                        chapter.trace, attr));
    }

    private RewardVideoAd2 createAd(final int index) {
        // Placement 58 matches the one passed to notifyVideoFinished; the listener keeps the item
        // index so the reward goes to the item that was clicked.
        rewardAd = new RewardVideoAd2(58, chapter.bookId, chapter.chapterId, "");
        rewardAd.setNotifyTime(1);
        rewardAd.setLoadPolicy(2);
        rewardAd.setListener(new AdCallbacks() {
            @Override
            public void onAdReady(AdController result) {
                AdToasts.onLoadResult(this, result);
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onAdLoaded() {
                AdToasts.onSkip(this);
            }

            @Override
            public void onAdExposed() {
                AdToasts.onFinish(this);
            }

            @Override
            public void onAdClose(boolean flag1, boolean flag2) {
                AdToasts.showDurationToast(this, flag1, flag2);
                // For ad types 13 and 12, the withdrawal waits until close, using the request that
                // onReward stored. Any close with flag1 true also starts a new cooldown from now.
                if (flag1) {
                    int adType = rewardSlot.adContentItem.adContent.type;
                    if (adType == 13 || adType == 12) {
                        pendingWithdraw = false;
                        requestWithdraw(false, index);
                    }
                    localData.lastSucceedTime = System.currentTimeMillis();
                    WithdrawLocalStore.saveLocalData(localData);
                    updateView();
                }
            }

            @Override
            public void onReward(Context context, AdRequest adRequest) {
                rewardSlot = adRequest;
                // The request id becomes the item's transaction id. The following item is unlocked
                // before the server has confirmed anything.
                markItemWithdrawn(index, adRequest.requestId);
                int adType = adRequest.adContentItem.adContent.type;
                if (adType != 13 && adType != 12) {
                    pendingWithdraw = false;
                    requestWithdraw(false, index);
                }
                RewardToast.showRewardToast();
            }
        });
        return rewardAd;
    }

    private void reportItemExposure() {
        // Items are reported only when they can be clicked right now; during cooldown the
        // countdown's onFinish reports them instead.
        if (!isCooldownOver()) return;
        for (int i = 0; i < localData.itemStatus.size(); i++) {
            WithdrawLocalData.ItemStatus item = localData.itemStatus.get(i);
            if (item.state == 1) {
                YYLog.logE("chapterEndTask", "提现  上报单个条目的曝光，曝光的位置：" + (i + 1));
                HashMap<String, String> attr = new HashMap<>();
                attr.put("index", String.valueOf(i + 1));
                StatTracker.getInstance().report("12-44-2", "show",
                        StatTracker.getInstance().buildParams(chapter.rewardWithDrawCfg.id,
                                chapter.trace, attr));
            }
        }
    }

    private List<Integer> getThresholds() {
        // Only positive cash values are added, so the list holds from zero to three thresholds in
        // cash order.
        if (chapter == null || chapter.rewardWithDrawCfg == null) return null;
        List<Integer> thresholdList = new ArrayList<>();
        if (chapter.rewardWithDrawCfg.cashOne > 0) {
            thresholdList.add(chapter.rewardWithDrawCfg.cashOne);
        }
        if (chapter.rewardWithDrawCfg.cashTwo > 0) {
            thresholdList.add(chapter.rewardWithDrawCfg.cashTwo);
        }
        if (chapter.rewardWithDrawCfg.cashThree > 0) {
            thresholdList.add(chapter.rewardWithDrawCfg.cashThree);
        }
        return thresholdList;
    }

    private List<Integer> getItemStates() {
        List<Integer> states = new ArrayList<>();
        // Returns an empty list rather than null, so setItemStates always gets a list.
        if (localData == null || localData.itemStatus == null) return states;
        for (WithdrawLocalData.ItemStatus item : localData.itemStatus) {
            states.add(item.state);
        }
        return states;
    }

    private void onItemClick(RewardWithdrawItem item) {
        // Fast repeat taps are dropped so that one click cannot start two videos or two
        // withdrawals.
        if (ClickUtil.isFastDoubleClick()) return;
        if (item.getState() == 3) {
            YYToast.showToast(AppContext.getAppContext(), "奖励已领取", Toast.LENGTH_SHORT, AppContext.getToastStyle());
            return;
        }
        if (item.getState() == 1) {
            // A state-1 item needs cooldown to be over before another video may start.
            if (!isCooldownOver()) {
                YYToast.showToast(AppContext.getAppContext(), "视频正在准备中，继续看书稍后再来看视频提现吧", Toast.LENGTH_SHORT, AppContext.getToastStyle());
                return;
            }
            selectedIndex = item.getIndex();
            HashMap<String, String> attr = new HashMap<>();
            attr.put("index", String.valueOf(item.getIndex() + 1));
            StatTracker.getInstance().report("12-44-2", "click",
                    StatTracker.getInstance().buildParams(chapter.rewardWithDrawCfg.id,
                            chapter.trace, attr));
            rewardAd = createAd(item.getIndex());
            rewardAd.attachActivity((Activity) rootView.getContext());
            return;
        }
        if (item.getState() == 2) {
            // A click on a state-2 item retries a withdrawal whose video is already rewarded,
            // marked as a manual trigger.
            pendingWithdraw = true;
            selectedIndex = item.getIndex();
            requestWithdraw(true, item.getIndex());
        }
    }

    @Override
    public void applyTheme(int skin, int bgColor, int textColor, boolean night) {
        if (withdrawView == null) return;
        // The accent colour depends on night mode and skin 5. It falls back to the plain text
        // colour during cooldown or when the last tip is showing.
        int tipColor = night ? 0xFF712903 :
                (skin == 5 ? 0xFFBF4E12 : 0xFFF26F2A);
        if (!isCooldownOver() || localData.tipsIndex == (tipTexts.length - 1))
            tipColor = textColor;
        withdrawView.applyTheme(skin, textColor, tipColor, night);
    }

    @Override
    public void onHide() {

    }

    private void showAlipayMissing() {
        ToastUtil2.showToast(rootView.getContext(), "您的手机未安装支付宝", Toast.LENGTH_LONG);
    }

    private void retryWithdraw(boolean isManual, int index) {
        requestWithdraw(isManual, index);
    }

    private void onAdResult(boolean isManual, int index, boolean success, String userId, String errorMessage) {
        if (success) {
            if (rootView != null) {
                // Posted to the view's thread; nothing happens if the view is gone.
                rootView.post(() -> retryWithdraw(isManual, index));
            }
        } else {
            showMessage(errorMessage);
        }
    }
}
