/*
 * Shows a reward-success dialog for a claimed task and can offer a rewarded video that pays a
 * second, child-task reward. A factory puts the notify entity, the first child task, the style
 * bean, a key and a task type into the arguments, and shows the dialog. initIntentData reads them
 * back. initView then parses the style and child JSON, picks the image, text and button by reward
 * type, wires the handlers and logs a show event. When a rewarded video closes with a reward, the
 * child's notify is fetched and the dialog closes with true. The dismissOnResume flag makes
 * onResume dismiss it again.
 */
package com.evveza.adreader.ui.dialogFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.RegisterBean;
import com.evveza.adreader.bean.app.PopFirstOpenItemBean;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.box.ChildrenExtraBean;
import com.evveza.adreader.bean.box.RewardStyleExtraBean;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitBlockBean;
import com.evveza.adreader.bean.cash.BenefitStyleBean;
import com.evveza.adreader.bean.cash.CashAccountBean;
import com.evveza.adreader.bean.cash.LevelListBean;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.bean.cash.PurseWithDrawBean;
import com.evveza.adreader.cash.CashApiImpl;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;
import com.evveza.common.YYLog;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.List;

import app.async.task.result.AsyncResult;
import ad.view.event.AdToasts;
import ad.view.event.AdCallbacks;
import app.reward.ad.RewardVideoAd2;
import app.db.entity.StatTracker;
import app.bookstore.exchange.ReadSettingManager;
import app.benefit.api.CashApi;
import app.reader.constants.JsonUtils;
import app.reader.core.util.image.ImageLoader;
import app.ad.core.AdController;
import ad.request.AdRequest;
import app.ad.reward2.RewardToast;
import shared.reader.app.ui.RewardTips;
import shared.reader.app.ui.theme.NightThemeView;

/**
 * The Boolean result is true only on the post-video path; every other close in this class passes
 * false.
 */
public class RewardsSuccessDialog  extends BaseDialogFragment<Boolean> implements CashApi {
    private static final String NOTIFY_KEY = "NOTIFY";
    private static final String CHILDREN_KEY = "CHILDREN";
    private static final String REWARD_STYLE_KEY = "REWARD_STYLE";
    private static final String KEY_PARAM = "KEY";
    private static final String TASK_TYPE_KEY = "TASK_TYPE";
    /**
     * This token in descText is replaced by amountWithUnit; for example '[money]已到账' with amount
     * 0.3 and unit 元 becomes '0.3元已到账'.
     */
    public static final String MONEY_PLACEHOLDER = "[money]";
    /**
     * This token in the button text is replaced by videoAmountText, which is the child task's max
     * amount with its unit.
     */
    public static final String VIDEO_MONEY_PLACEHOLDER = "[video money]";

    // CashApi: the dialog's cash and benefit requests are the shared ones.
    private final CashApi cashApi = new CashApiImpl();

    @Override
    public AsyncResult<RegisterBean> fetchRegister() {
        return cashApi.fetchRegister();
    }

    @Override
    public AsyncResult<NotifyEntity> fetchNotify(int type, String from, int moneyCents) {
        return cashApi.fetchNotify(type, from, moneyCents);
    }

    @Override
    public AsyncResult<CashAccountBean> fetchCashAccount(boolean inCash) {
        return cashApi.fetchCashAccount(inCash);
    }

    @Override
    public AsyncResult<NotifyEntity> fetchNotifyByKey(String key, int moneyCents) {
        return cashApi.fetchNotifyByKey(key, moneyCents);
    }

    @Override
    public AsyncResult<String> fetchUserToken() {
        return cashApi.fetchUserToken();
    }

    @Override
    public AsyncResult<PurseWithDrawBean> fetchPurseWithdraw() {
        return cashApi.fetchPurseWithdraw();
    }

    @Override
    public AsyncResult<BenefitActBean> getBenefitAct(boolean needCache) {
        return cashApi.getBenefitAct(needCache);
    }

    @Override
    public AsyncResult<BenefitActBean> refreshBenefit() {
        return cashApi.refreshBenefit();
    }

    @Override
    public AsyncResult<List<LevelListBean>> getLevelList() {
        return cashApi.getLevelList();
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockList(boolean isMainShow) {
        return cashApi.getBlockList(isMainShow);
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListByFlag(boolean useCache) {
        return cashApi.getBlockListByFlag(useCache);
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListCached() {
        return cashApi.getBlockListCached();
    }

    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListRemote(boolean isMainShow) {
        return cashApi.getBlockListRemote(isMainShow);
    }

    @Override
    public AsyncResult<BenefitActBean> getActByType(int type) {
        return cashApi.getActByType(type);
    }

    @Override
    public AsyncResult<BenefitActBean> getActByTypeCached(int type) {
        return cashApi.getActByTypeCached(type);
    }

    @Override
    public AsyncResult<PopFirstOpenItemBean> getPopFirstOpenItem() {
        return cashApi.getPopFirstOpenItem();
    }

    @Override
    public AsyncResult<PopFirstOpenItemBean> getPopFirstOpenLoginItem() {
        return cashApi.getPopFirstOpenLoginItem();
    }

    @Override
    public AsyncResult<NewSevenSignBean> getSignWelfare(String pos, boolean fetchDone) {
        return cashApi.getSignWelfare(pos, fetchDone);
    }

    public ImageView bgImage;
    public TextView amountView;
    public TextView buttonView;
    /**
     * Read from the NOTIFY argument; its data supplies the reward type, the amount text and the
     * reward amount sent with each stat event.
     */
    public NotifyEntity notifyEntity = null;

    /**
     * Holds only element 0 of the children list given to a factory, or null if that list was null
     * or empty; a reward status of 4 means no video offer.
     */
    public BenefitActBean benefitAct = null;
    public ChildrenExtraBean childrenExtra = null;

    /**
     * The extra JSON of rewardStyle is parsed into styleExtra, and dialogStyle is its cash, coin
     * or withdraw entry, picked by rewardType.
     */
    public BenefitStyleBean rewardStyle = null;
    public RewardStyleExtraBean styleExtra = null;
    public RewardStyleExtraBean.RewardDialogStyle dialogStyle = null;

    /**
     * Picks the rewarded-video ad site: 13 from newInstance, the caller's value from
     * newInstanceWithTaskType, and 0 (the default) from newInstanceIgnoreBg.
     */
    public int taskType;
    public String descText;
    public String buttonText;

    /**
     * amount is the notify amount text with '+' and '元' removed; unit is 元 for types 1 and 3 and
     * 金币 for type 2.
     */
    public String amount;
    public int rewardType;
    public String unit;
    public String amountWithUnit;

    /**
     * These child-task values feed only the video button text.
     */
    public int childRewardType;
    public String childAmount;
    public String childUnit;
    public String videoAmountText;

    /**
     * isIgnoreBgOnOverlay returns this; it is false only when newInstanceIgnoreBg is given false.
     */
    public boolean ignoreBgOnOverlay = true;

    /**
     * Sent as 'key' in the show, button-click and close-click events; the post-video events use
     * the child task's key instead.
     */
    private String key;
    private boolean dismissOnResume;

    private static final String TAG = "RewardsSuccessDialog";

    // 任务类型对应的广告位
    private int getSiteIdForTaskType() {
        // Any task type not listed, including the 0 left by newInstanceIgnoreBg, falls to the
        // default site.
        switch (taskType) {
            case 7:
                return 30;
            case 8:
                return 49;
            case 9:
                return 74;
            case 11:
                return 83;
            case 12:
                return 82;
            case 13:
                return 45;
            default:
                return 23;
        }
    }

    /**
     * Dismisses first and then logs event 1-24-3, sending the amount only when notify data exists.
     */
    private void onCloseClick(View view) {
        dismissAllowingStateLoss(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", rewardType + "");
        if(notifyEntity.getData()!=null){
            params.put("amount", notifyEntity.getData().getRewardAmount() + "");
        }
        params.put("key", key);
        StatTracker.getInstance().track("1-24-3", "click",
                StatTracker.getInstance().buildParams(0, "", params));
    }

    /**
     * Shows the dialog at once and fixes task type 13, so the video ad uses the site mapped for
     * 13.
     */
    public static RewardsSuccessDialog newInstance(FragmentManager fm, NotifyEntity notify, List<BenefitActBean> children,
                                                   BenefitStyleBean RewardsStyle, String key) {
        RewardsSuccessDialog dialog = new RewardsSuccessDialog();

        Bundle args = new Bundle();
        args.putSerializable(NOTIFY_KEY, notify);
        if (null != children && children.size() != 0) {
            args.putSerializable(CHILDREN_KEY, children.get(0));
        }
        args.putSerializable(REWARD_STYLE_KEY, RewardsStyle);
        args.putInt(TASK_TYPE_KEY, 13);
        args.putString(KEY_PARAM, key);
        dialog.setArguments(args);
        dialog.show(fm);

        return dialog;
    }

    /**
     * Works like newInstance, but the caller's task type decides the ad site.
     */
    public static RewardsSuccessDialog newInstanceWithTaskType(FragmentManager fm, NotifyEntity notify,
                                                               List<BenefitActBean> children, BenefitStyleBean RewardsStyle, String key, int taskType) {
        RewardsSuccessDialog dialog = new RewardsSuccessDialog();

        Bundle args = new Bundle();
        args.putSerializable(NOTIFY_KEY, notify);
        if (null != children && children.size() != 0) {
            args.putSerializable(CHILDREN_KEY, children.get(0));
        }
        args.putSerializable(REWARD_STYLE_KEY, RewardsStyle);
        args.putInt(TASK_TYPE_KEY, taskType);
        args.putString(KEY_PARAM, key);
        dialog.setArguments(args);
        dialog.show(fm);

        return dialog;
    }

    /**
     * Stores no task type, so taskType reads as 0 and the default ad site applies; the overlay
     * flag has its own string key.
     */
    public static RewardsSuccessDialog newInstanceIgnoreBg(FragmentManager fm, NotifyEntity notify, List<BenefitActBean> children, BenefitStyleBean RewardsStyle, boolean isIgnoreBgOnOverlay, String key) {
        RewardsSuccessDialog dialog = new RewardsSuccessDialog();

        Bundle args = new Bundle();
        args.putSerializable(NOTIFY_KEY, notify);
        if (null != children && children.size() != 0) {
            args.putSerializable(CHILDREN_KEY, children.get(0));
        }
        args.putSerializable(REWARD_STYLE_KEY, RewardsStyle);
        args.putBoolean("isIgnoreBgOnOverlay", isIgnoreBgOnOverlay);
        args.putString(KEY_PARAM, key);
        dialog.setArguments(args);
        dialog.show(fm);

        return dialog;
    }

    /**
     * Colours only the first match of keyword red and returns the text unstyled if there is no
     * match. For example, in '获得0.5元提现额度' the keyword '0.5元' spans indices 2 to 6.
     */
    public SpannableString highlightText(String originalText, String keyword) {
        SpannableString spannableString = new SpannableString(originalText);
        int startIndex = originalText.indexOf(keyword);

        if (startIndex != -1) {
            int endIndex = startIndex + keyword.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFEB5050);
            spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        if (getArguments() != null) {
            notifyEntity = (NotifyEntity) getArguments().getSerializable(NOTIFY_KEY);

            benefitAct = (BenefitActBean) getArguments().getSerializable(CHILDREN_KEY);
            rewardStyle = (BenefitStyleBean) getArguments().getSerializable(REWARD_STYLE_KEY);
            key = getArguments().getString(KEY_PARAM);

            ignoreBgOnOverlay = getArguments().getBoolean("isIgnoreBgOnOverlay", true);
            taskType = getArguments().getInt(TASK_TYPE_KEY, 0);
        }
    }


    @Override
    public void initView(View view) {
        // Night mode is checked before skin 5, so it wins when both apply; the root view must be a
        // NightThemeView.
        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        if (readSettingInfo != null) {
            if (readSettingInfo.isNight()) {
                ((NightThemeView) view.findViewById(R.id.root)).applyNightTheme();
            } else if (readSettingInfo.getSkin() == 5) {
                ((NightThemeView) view.findViewById(R.id.root)).applySkinTheme();
            }
        }

        view.findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClick);

        bgImage = view.findViewById(R.id.image_bg);
        amountView = view.findViewById(R.id.dialog_num);
        buttonView = view.findViewById(R.id.dialog_btn);

        //解析notify
        if (notifyEntity != null
                && notifyEntity.getData() != null) {
            rewardType = notifyEntity.getData().getRewardType();
            amount = notifyEntity.getData().getAmountDesc();
            if (amount != null) {
                // Turns '+0.3元' into '0.3' so that the unit can be added back in a single form.
                amount = amount.replace("+", "");
                amount = amount.replace("元", "");
            }
        }

        //解析style
        if (rewardStyle != null) {
            String extra = rewardStyle.getExtra();
            if(!TextUtils.isEmpty(extra)){
                styleExtra = Util.Gson.fromJson(extra, RewardStyleExtraBean.class);
            }
        }

        // When a style extra exists, a reward type outside 1 to 3 closes the dialog and stops
        // setup before any text, listener or show event is set.
        if (styleExtra != null) {
            if (rewardType == 1) {
                dialogStyle = styleExtra.cash;
            } else if (rewardType == 2) {
                dialogStyle = styleExtra.coin;
            } else if (rewardType == 3) {
                dialogStyle = styleExtra.withdraw;
            } else {
                dismissAllowingStateLoss(false);
                return;
            }
        }

        //解析children
        if (benefitAct != null && !TextUtils.isEmpty(benefitAct.getTaskExtra())) {
            childrenExtra = Util.Gson.fromJson(benefitAct.getTaskExtra(), ChildrenExtraBean.class);
        }

        //图片
        if (dialogStyle != null && !TextUtils.isEmpty(dialogStyle.img)) {
            ImageLoader.load(bgImage, dialogStyle.img);
        } else {
            //默认图片
            if (rewardType == 1) {
                bgImage.setImageResource(R.drawable.dialog_cash_default);
            } else if (rewardType == 2) {
                bgImage.setImageResource(R.drawable.dialog_gold_default);
            } else if (rewardType == 3) {
                bgImage.setImageResource(R.drawable.dialog_withdraw_default);
            }
        }

        // unit stays null for other types, but those types dismiss a few steps below.
        if(rewardType == 1 || rewardType == 3){
            unit = "元";
        }else if(rewardType == 2){unit = "金币";}
        amountWithUnit = amount + unit;

        if (dialogStyle != null && !TextUtils.isEmpty(dialogStyle.desc)) {
            descText = dialogStyle.desc;
        } else {
            if (rewardType == 1 || rewardType == 2) {
                descText = "[money]已到账";
            } else {
                // With no style desc, only types 1 to 3 have a default text; any other type
                // dismisses and returns here.
                if (rewardType == 3) {
                    descText = "获得[money]提现额度";
                } else {
                    dismissAllowingStateLoss(false);
                    return;
                }

            }
        }

        // Every '[money]' is replaced, but highlightText colours only the first appearance of the
        // amount.
        descText = descText.replace("[money]", amountWithUnit);

        SpannableString spannableString = highlightText(descText, amountWithUnit);
        amountView.setText(spannableString);

        // Withdraw rewards use btn1 or a withdraw label. Other types show the video offer when a
        // child task exists whose status is not 4; otherwise they use btn1 or a confirm label.
        if (rewardType == 3) {
            if (dialogStyle != null && !TextUtils.isEmpty(dialogStyle.btn1)) {
                buttonText = dialogStyle.btn1;
            } else {
                buttonText = "去提现";
            }

            if(TextUtils.isEmpty(buttonText)){
                buttonText = "去提现";
            }
        } else {
            if (benefitAct != null && benefitAct.getRewardStatus() != 4) {
                if (childrenExtra != null) {
                    // maxDesc is cleaned the same way as amount; childUnit below uses the same
                    // type-to-unit mapping as unit.
                    childRewardType = childrenExtra.rewardType;
                    childAmount = childrenExtra.maxDesc;
                    if (childAmount != null) {
                        childAmount = childAmount.replace("+", "");
                        childAmount = childAmount.replace("元", "");
                    }
                }

                if(childRewardType == 1 || childRewardType == 3) childUnit="元";
                else if(childRewardType == 2) childUnit="金币";

                videoAmountText = childAmount + childUnit;

                //button
                if (dialogStyle != null && !TextUtils.isEmpty(dialogStyle.btn2)) {
                    buttonText = dialogStyle.btn2;
                } else {
                    buttonText = "看小视频再领[video money]";
                }

                if(TextUtils.isEmpty(buttonText)){
                    buttonText = "看小视频再领[video money]";
                }

                // For example, maxDesc '+0.5元' with child type 1 turns the default text into
                // '看小视频再领0.5元'.
                buttonText = buttonText.replace("[video money]", videoAmountText);

            } else {
                if (dialogStyle != null && !TextUtils.isEmpty(dialogStyle.btn1)) {
                    buttonText = dialogStyle.btn1;
                } else {
                    buttonText = "确定";
                }
            }
        }

        buttonView.setText(buttonText);

        buttonView.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // Event 1-24-2 is logged before the branch, so every click is counted whatever the
                // route.
                HashMap<String, String> params = new HashMap<>();
                params.put("type", rewardType + "");
                if(notifyEntity.getData()!=null){
                    params.put("amount", notifyEntity.getData().getRewardAmount() + "");
                }
                params.put("key", key);

                StatTracker.getInstance().track("1-24-2", "click",
                        StatTracker.getInstance().buildParams(0, "", params));

                //去提现
                if (rewardType == 3) {
                    // Opens the withdrawal web page and then closes with false without loading an
                    // ad.
                    JsonUtils.openWebPage(v.getContext(), "https://app.example/newWithdrawal", "提现", "", "71-1-1");
                    dismissAllowingStateLoss(false);
                    return;
                }

                // Without an unclaimed child task there is no second reward to claim, so the
                // dialog just closes.
                if (benefitAct == null || benefitAct.getRewardStatus() == 4) {
                    dismissAllowingStateLoss(false);
                    return;
                }

                YYLog.logD(TAG, "taskType:" + taskType + " siteId:" + getSiteIdForTaskType());

                // The ad site comes from getSiteIdForTaskType; the notify time and load policy
                // values are passed through unchanged.
                RewardVideoAd2 rewardVideoAd2 = new RewardVideoAd2(getSiteIdForTaskType(), 0, 0, "");
                rewardVideoAd2.setNotifyTime(1);
                rewardVideoAd2.setLoadPolicy(2);

                // Most callbacks only forward to AdToasts; a load error does nothing, and the
                // dialog stays open.
                rewardVideoAd2.setListener(new AdCallbacks() {
                    @Override
                    public void onAdReady(AdController adController) {
                        AdToasts.onLoadResult(this, adController);
                    }

                    @Override
                    public void onReward(Context ctx, AdRequest adRequest) {
                        RewardToast.showRewardToast();
                    }

                    @Override
                    public void onAdExposed() {
                        AdToasts.onFinish(this);
                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onAdLoaded() {
                        AdToasts.onSkip(this);
                    }

                    @Override
                    public void onAdClose(boolean hasReward, boolean ext) {
                        AdToasts.showDurationToast(this, hasReward, ext);
                        if (!hasReward) {
                            return;
                        }

                        HashMap<String, String> paramsSEC = new HashMap<>();
                        paramsSEC.put("type", rewardType + "");
                        paramsSEC.put("key", benefitAct.getKey());

                        StatTracker.getInstance().track("1-24-4", "show",
                                StatTracker.getInstance().buildParams(0, "", paramsSEC));

                        fetchNotifyByKey(benefitAct.getKey(), 0).subscribe((entity) -> {
                            StatTracker.getInstance().track("1-24-5", "show",
                                    StatTracker.getInstance().buildParams(0, "", paramsSEC));

                            // The flag is set before dismissing, so that if the fragment resumes
                            // after this, onResume dismisses it again.
                            dismissOnResume = true;
                            dismissAllowingStateLoss(true);
                            // The tip needs notify data; without it the dialog still closes and no
                            // tip appears.
                            if (entity.getData() != null) {
                                RewardTips.show(Util.getApp(),
                                        entity.getData().getAmountDesc(),
                                        entity.getData().getRewardType(), 1);
                            }
                        });
                    }
                });

                // The button's context is cast to Activity, so a non-Activity context throws
                // ClassCastException here.
                rewardVideoAd2.attachActivity((Activity) v.getContext());

            }
        });

        // Event 1-24-1 is logged once per initView, and only when setup did not return early.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", rewardType + "");
        if(notifyEntity.getData()!=null){
            params.put("amount", notifyEntity.getData().getRewardAmount() + "");
        }
        params.put("key", key);

        StatTracker.getInstance().track("1-24-1", "show",
                StatTracker.getInstance().buildParams(0, "", params));
    }

    @Override
    public boolean isIgnoreBgOnOverlay() {
        return ignoreBgOnOverlay;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_rewards_success, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only acts after the post-video fetch, and it uses the no-argument dismiss.
        if (dismissOnResume) {
            dismissAllowingStateLoss();
        }
    }
}
