/*
 * Shows a rounded cover over an ad with buttons to open VIP, watch a reward video, exchange coins,
 * mark the ad as uninteresting, or close it. The XML attribute removeAdSite fixes the layout, icon
 * colours and close/hide behaviour at construction, while bind later supplies the listener and the
 * adSite used for event reporting and callbacks. The host is expected to call bind and then
 * showButtons, which decides which optional buttons are visible and reports a "show" event for
 * each. Each button click is debounced, reports a "click" event through getEventCode, and is then
 * forwarded to the listener.
 */
package com.evveza.ad.reader.view.cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.evveza.ad.R;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.view.RoundRelativeLayout;

import app.ad.core.AppContext;
import app.reader.ad.config.coin.CoinExchangeConfig;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import ad.local.store.AdLocalStore;
import ad.config.AdSlotConfig;

public class AdRemoveCoverView extends RoundRelativeLayout {

    /**
     * Stays null until bind; while null, the vip, reward, coin and uninterested handlers do
     * nothing, so those clicks are neither reported nor forwarded.
     */
    private RemoveAdListener listener;

    /**
     * Callbacks receive the adSite set by bind; the vip, reward and coin callbacks also get
     * whatever tag the host stored under R.id.remove_ad_content, or null if none was set.
     */
    public interface RemoveAdListener {
        void clickExchangeVip(int adSite, Object tag);

        void clickOpenVipButton(int adSite, Object tag, String code);

        void clickRewardVideo(int adSite, Object tag);

        void clickUnInterested(int adSite);

        void showRemovePopWindow(int adSite, AdSlotConfig slotConfig, View view);
    }

    private TextView vipButton;
    private TextView rewardButton;
    public TextView coinButton;
    private TextView uninterestedButton;
    public View closeButton;

    private View maskView;

    /**
     * Set only through bind and independent of removeAdSite; with the default 0 no event code
     * matches in getEventCode or showButtons, so nothing is reported.
     */
    public int adSite = 0;
    private FrameLayout screenStroke;

    public AdRemoveCoverView(@NonNull Context context) {
        this(context, null);
    }


    /**
     * Read once from XML with a default of 15; it selects the layout, the icon set, close-button
     * visibility, whether the root is clickable and whether uninterested hides the cover.
     */
    private int removeAdSite;

    public AdRemoveCoverView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdRemoveDlg);
        removeAdSite = typedArray.getInt(R.styleable.AdRemoveDlg_removeAdSite, 15);
        mRadius = typedArray.getDimension(R.styleable.AdRemoveDlg_radius, 0);
        // Clipping follows the radius, so any positive radius clips and the default of 0 leaves
        // the background unclipped.
        isClipBackground = mRadius > 0;
        typedArray.getBoolean(R.styleable.AdRemoveDlg_removeBig, false);
        typedArray.recycle();

        int layoutResId;
        // For example, removeAdSite 42 inflates the screen layout, while 5 or 3 falls to the
        // banner layout.
        switch (removeAdSite) {
            case 15:
            case 42:
                layoutResId = R.layout.yyad_pop_remove_ad_screen;
                break;
            default:
                layoutResId = R.layout.yyad_pop_remove_ad_banner;
                break;
        }
        // Must run before initViews, because the findViewById calls there only find children once
        // the layout has been inflated into this view.
        inflate(getContext(), layoutResId, this);

        initViews();

        // With removeAdSite 5 the root gets no click listener, so a tap outside the buttons leaves
        // the cover showing.
        if (removeAdSite != 5) {
            setOnClickListener(v -> onRootClick(v));
        }
    }

    /**
     * Maps the adSite and button id to an event code and, when one matches, reports it as a click
     * as a side effect. Unmatched pairs, such as adSite 0 or the close button, give an empty
     * string and report nothing. Only onVipClick uses the returned code.
     */
    @NonNull
    private String getEventCode(int adSite, int id) {
        String eventCode = "";
        if (id == R.id.tv_rm_ad_dlg_vip) {
            if (adSite == 5) {
                eventCode = "12-3-6";
            } else if (adSite == 42) {
                eventCode = "12-27-2";
            } else if (adSite == 15) {
                eventCode = "12-3-2";
            } else if (adSite == 3) {
                eventCode = "12-3-18";
            }
        } else if (id == R.id.tv_rm_ad_dlg_reward) {
            if (adSite == 5) {
                eventCode = "12-3-7";
            } else if (adSite == 42) {
                eventCode = "12-27-3";
            } else if (adSite == 15) {
                eventCode = "12-3-3";
            } else if (adSite == 3) {
                eventCode = "12-3-19";
            }
        } else if (id == R.id.tv_rm_ad_dlg_coin) {
            if (adSite == 5) {
                eventCode = "12-3-8";
            } else if (adSite == 42) {
                eventCode = "12-27-4";
            } else if (adSite == 15) {
                eventCode = "12-3-4";
            } else if (adSite == 3) {
                eventCode = "12-3-20";
            }
        } else if (id == R.id.tv_rm_ad_dlg_unins) {
            if (adSite == 5) {
                eventCode = "12-3-14";
            } else if (adSite == 15) {
                eventCode = "12-3-13";
            } else if (adSite == 42) {
                eventCode = "12-27-5";
            } else if (adSite == 3) {
                eventCode = "12-3-21";
            }
        }
        if (!TextUtils.isEmpty(eventCode)) {
            AppContext.reportEvent(eventCode, "click");
        }
        return eventCode;
    }

    /**
     * setBounds is needed because setCompoundDrawables draws each drawable at its current bounds,
     * which stay empty unless set here. For removeAdSite 5 the black icons are used and the
     * uninterested button also gets an icon; otherwise the white icons are used and the
     * uninterested text is underlined with no icon.
     */
    private void updateIcons() {
        Drawable drawableVip, drawableReward, drawableCoin, drawableUninterested;
        if (removeAdSite == 5) {
            drawableVip = ResourcesCompat.getDrawable(getResources(), R.mipmap.yyad_pop_remove_ad_openvip_black, null);
            drawableReward = ResourcesCompat.getDrawable(getResources(), R.mipmap.yyad_pop_remove_ad_reward_black, null);
            drawableCoin = ResourcesCompat.getDrawable(getResources(), R.mipmap.yyad_pop_remove_ad_coin_ex_black, null);
            drawableUninterested = ResourcesCompat.getDrawable(getResources(), R.mipmap.yyad_pop_remove_ad_unins_black, null);
            if (drawableUninterested != null) {
                drawableUninterested.setBounds(0, 0, drawableUninterested.getIntrinsicWidth(), drawableUninterested.getIntrinsicHeight());
            }
            uninterestedButton.setCompoundDrawables(drawableUninterested, null, null, null);
        } else {
            drawableVip = ResourcesCompat.getDrawable(getResources(), R.mipmap.yyad_pop_remove_ad_openvip_white, null);
            drawableReward = ResourcesCompat.getDrawable(getResources(), R.mipmap.yyad_pop_remove_ad_reward_white, null);
            drawableCoin = ResourcesCompat.getDrawable(getResources(), R.mipmap.yyad_pop_remove_ad_coin_ex_white, null);
            // 设置下划线
            uninterestedButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            uninterestedButton.getPaint().setAntiAlias(true);//抗锯齿
        }

        if (drawableVip != null) {
            drawableVip.setBounds(0, 0, drawableVip.getIntrinsicWidth(), drawableVip.getIntrinsicHeight());
        }
        if (drawableReward != null) {
            drawableReward.setBounds(0, 0, drawableReward.getIntrinsicWidth(), drawableReward.getIntrinsicHeight());
        }
        if (drawableCoin != null) {
            drawableCoin.setBounds(0, 0, drawableCoin.getIntrinsicWidth(), drawableCoin.getIntrinsicHeight());
        }
        vipButton.setCompoundDrawables(drawableVip, null, null, null);
        rewardButton.setCompoundDrawables(drawableReward, null, null, null);
        coinButton.setCompoundDrawables(drawableCoin, null, null, null);

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initViews() {
        screenStroke = findViewById(R.id.pop_remove_ad_screen_stroke);
        vipButton = findViewById(R.id.tv_rm_ad_dlg_vip);
        rewardButton = findViewById(R.id.tv_rm_ad_dlg_reward);
        coinButton = findViewById(R.id.tv_rm_ad_dlg_coin);
        uninterestedButton = findViewById(R.id.tv_rm_ad_dlg_unins);

        closeButton = findViewById(R.id.tv_rm_ad_dlg_close);

        maskView = findViewById(R.id.rm_ad_dlg_mask);

        //vip按钮是否显示
        vipButton.setVisibility(AppContext.isAdRemoveVisible() ? View.VISIBLE : View.GONE);

        updateIcons();

        // For any other removeAdSite the close button keeps the visibility given by the layout.
        if (removeAdSite == 15 || removeAdSite == 42) {
            closeButton.setVisibility(VISIBLE);
        }
        vipButton.setOnClickListener(v -> onVipClick(v));
        rewardButton.setOnClickListener(v -> onRewardClick(v));
        coinButton.setOnClickListener(v -> onCoinClick(v));
        uninterestedButton.setOnClickListener(v -> onUnInterestedClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    private void onVipClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (listener != null) {
            String eventCode = getEventCode(adSite, view.getId());
            // The event code computed just above is passed on, so the listener gets an empty
            // string when adSite matches no case.
            listener.clickOpenVipButton(adSite, getTag(R.id.remove_ad_content), eventCode);
        }
    }

    private void onRewardClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (listener != null) {
            getEventCode(adSite, view.getId());
            listener.clickRewardVideo(adSite, getTag(R.id.remove_ad_content));
        }
    }

    private void onCoinClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (listener != null) {
            getEventCode(adSite, view.getId());
            listener.clickExchangeVip(adSite, getTag(R.id.remove_ad_content));
        }
    }

    private void onUnInterestedClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (listener != null) {
            getEventCode(adSite, view.getId());
            listener.clickUnInterested(adSite);
            // Hiding happens only when a listener exists, because this branch is reached only
            // then; with removeAdSite 5 the cover stays visible.
            if (removeAdSite != 5) {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Close and root clicks only hide the cover; they neither notify the listener nor report an
     * event.
     */
    private void onCloseClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        setVisibility(GONE);
    }

    private void onRootClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        setVisibility(GONE);
    }

    public void showScreenStroke() {
        screenStroke.setVisibility(View.VISIBLE);
        // setPadding replaces all four paddings, so the left and bottom padding become 0 while the
        // top and right become 14dp and 11dp.
        closeButton.setPadding(0, YYUtils.dp2px(14), YYUtils.dp2px(11), 0);
    }

    @SuppressLint("SetTextI18n")
    public void showButtons(CoinExchangeConfig coinVipCfg, boolean canShowRewardVideo,  boolean isShowUnlike) {


        switch (adSite){
            case 5:
                AppContext.reportEvent("12-3-5", "show");
                break;
            case 42:
                AppContext.reportEvent("12-27-1", "show");
                break;
            case 15:
                AppContext.reportEvent("12-3-1", "show");
                break;
            case 3:
                AppContext.reportEvent("12-3-17", "show");
                break;
        }


        if(adSite == 5 || adSite == 3){
            setNightMode(AppContext.isNightMode());
        }



        //金币兑换VIP
        if (coinVipCfg != null && AppContext.isCoinExchangeEnabled()) {
            switch (adSite){
                case 5:
                    AppContext.reportEvent("12-3-8", "show");
                    break;
                case 42:
                    AppContext.reportEvent("12-27-4", "show");
                    break;
                case 15:
                    AppContext.reportEvent("12-3-4", "show");
                    break;
                case 3:
                    AppContext.reportEvent("12-3-20", "show");
                    break;
            }
            coinButton.setText("金币兑换vip");
            coinButton.setVisibility(View.VISIBLE);
        } else {
            coinButton.setVisibility(View.GONE);
        }

        // 广告容错
        AdDailyLimit faultTolerantRecord = AdLocalStore.getFaultTolerantRecordValid();

        ///免广告
        if (canShowRewardVideo && faultTolerantRecord == null) {//可观看视频广告
            switch (adSite){
                case 5:
                    AppContext.reportEvent("12-3-7", "show");
                    break;
                case 42:
                    AppContext.reportEvent("12-27-3", "show");
                    break;
                case 15:
                    AppContext.reportEvent("12-3-3", "show");
                    break;
                case 3:
                    AppContext.reportEvent("12-3-19", "show");
                    break;
            }
            // Example: if getPeriod(14) returns 30, the label reads "看视频免30分钟广告".
            int minutes = AdConfig.getInstance().getPeriod(14);
            final String scene = "看视频";
            rewardButton.setText(scene + "免" + minutes + "分钟广告");
            rewardButton.setVisibility(View.VISIBLE);
        } else {
            rewardButton.setVisibility(View.GONE);
        }

        if (isShowUnlike) {//展示不感兴趣按钮
            switch (adSite){
                case 5:
                    AppContext.reportEvent("12-3-14", "show");
                    break;
                case 15:
                    AppContext.reportEvent("12-3-13", "show");
                    break;
                case 42:
                    AppContext.reportEvent("12-27-5", "show");
                    break;
                case 3:
                    AppContext.reportEvent("12-3-21", "show");
                    break;
            }
            uninterestedButton.setVisibility(View.VISIBLE);
        } else {
            uninterestedButton.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites any earlier listener and site, so later clicks and showButtons calls use these
     * values.
     */
    public void bind(RemoveAdListener listener, int adSite) {
        this.listener = listener;
        this.adSite = adSite;
    }

    /**
     * maskView is null when the inflated layout has no rm_ad_dlg_mask view; in that case the call
     * does nothing.
     */
    public void setNightMode(boolean nightMode) {
        if (maskView != null) {
            if (nightMode) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
        }
    }
}
