/*
 * Shows a full-screen rewarded ad with a video or image, runs a reward countdown, then swaps in an
 * end card and reports reward, completion and close to a listener. The caller stores the ad and
 * listener in static fields (directly, or through setRewardAd, which adapts a RewardCallback),
 * then launches the activity. onCreate looks up the views and calls renderNativeAd, which picks
 * the creative, fixes the countdown length, fills the texts and app-info rows, and starts the
 * one-second Handler loop. That loop stops ticking while the activity is paused or the video is
 * not playing. The end card appears when the count runs out, and skip or end-card close are the
 * only ways out.
 */
package com.evveza.api.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.api.ui.activity.base.BaseApiActivity;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ads.sdk.api.media.MediaListener;
import ads.sdk.api.nativead.ApiNativeAd;
import app.ad2.NativeAdApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Skip, end-card close and onDestroy all cancel pending countdown messages, so no tick arrives
 * after the page is gone.
 */
public class ApiRewardActivity extends BaseApiActivity {

    /**
     * These static fields must be set before the activity starts: onCreate passes nativeAd
     * straight to renderNativeAd, which dereferences it. onDestroy clears both fields, so each
     * launch needs a fresh setAdData call.
     */
    public static ApiNativeAd nativeAd;
    public static RewardListener listener;
    public final String logTag = "ApiRewardInfo";
    // RV视频是否静音
    public boolean isMuted = false;
    // 作为点击view上报至聚合平台
    public List<View> clickViews = new ArrayList<>();

    public FrameLayout rootLayout,defaultGroup, videoGroup, bottomLayout, endGroup;
    public ImageView imageView, logoView, bottomIcon, endIcon, endCloseView;
    public TextView skipView, bottomTitle, bottomDesc, bottomButton, endTitle, endDesc, endScore, endButton;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeText;
    public ApiMediaView mediaView;

    public LinearLayout countDownLayout;
    public TextView countDownTime;
    public FrameLayout countDownLine;

    public FrameLayout appInfoGroup, appInfoLine1, appInfoLine2, appInfoLine3, endAppGroup, endAppLine1, endAppLine2, endAppLine3;
    public TextView appAuthor, appVersion, appPermission, appPrivacy, appIntro;
    public TextView endAppAuthor, endAppVersion, endAppPermission, endAppPrivacy, endAppIntro;

    /**
     * Built by convertAppInfo only when the ad carries app info; the permission, privacy and intro
     * launchers all read it.
     */
    public YYAdAppInfo adAppInfo;

    /**
     * Only message code the countdown Handler acts on; any other message is ignored.
     */
    public final int COUNT_DOWN_WHAT = 1;
    /**
     * Seconds left before the end card; renderNativeAd sets it and clamps it, and each running
     * tick subtracts one.
     */
    public int rewardSeconds;
    /**
     * Ticks left before the skip button appears. It keeps falling below zero after the button is
     * shown, which is harmless because the check also needs the button to be GONE.
     */
    public int skipSeconds;

    /**
     * isPaused follows the activity lifecycle and isVideoPlaying follows the media listener.
     * Either one freezes the countdown. isVideoPlaying starts true, so an image ad, which has no
     * media listener, counts down without stopping.
     */
    public boolean resumeVideoOnResume = false, isPaused = false, isVideoPlaying = true;

    /**
     * Both values are overwritten together, so a null listener silences every callback the page
     * would send.
     */
    public static void setAdData(ApiNativeAd nativeAd, RewardListener listener) {
        ApiRewardActivity.nativeAd = nativeAd;
        ApiRewardActivity.listener = listener;
    }

    /**
     * The form the reward ad (app.ad.reward.RewardAdImpl) hands its parsed ad in: the page's
     * listener calls are passed on to the callback (countdown and skip times, shake, the views to
     * bind, close and completion).
     */
    public static void setRewardAd(NativeAdApi ad, RewardCallback callback) {
        // A null ad is stored as null rather than wrapped. Each listener call maps onto one
        // callback call, except onReward, which does nothing.
        setAdData(ad == null ? null : ApiNativeAd.of(ad), new RewardListener() {
            @Override
            public void onAdEnd() {
                // Ending the ad also stops the shake detection that registerShake started through
                // startShake.
                callback.stopShake();
            }

            @Override
            public void onReward() {
                // The callback has no reward call of its own: the reward goes with onVideoComplete.
            }

            @Override
            public float getShakeScale() {
                // Only the sign of the shake mode matters here. A mode of 0 or less yields 0, and
                // then startShake in the activity neither shows the shake views nor registers.
                // Otherwise the sensitivity is passed on as the scale.
                return callback.getShakeMode() > 0 ? callback.getShakeSensitivity() : 0;
            }

            @Override
            public int getRewardSeconds() {
                return callback.getCountdown();
            }

            @Override
            public int getSkipSeconds() {
                return callback.getSkipTime();
            }

            @Override
            public void onAdClose() {
                callback.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoComplete();
            }

            @Override
            public void registerShake(Activity activity) {
                callback.startShake(activity);
            }

            @Override
            public void registerViews(View rootView, List<View> viewList) {
                // The direct-download list is always empty here. onAdShow fires right after
                // binding, and binding happens at the end of renderNativeAd, so the callback sees
                // the show once all click views are collected.
                callback.bindViews(rootView, viewList, new ArrayList<>());
                callback.onAdShow();
            }
        });
    }

    // 自动计时
    @SuppressLint("HandlerLeak")
    public Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick reposts itself through tickCountDown, so exactly one message is pending
            // while the countdown runs. Worked example with rewardSeconds 3 and skipSeconds 2:
            // ticks show 3S, 2S and 1S, the skip button appears on the third, and the next message
            // shows the end card.
            if (msg.what == COUNT_DOWN_WHAT) {
                // The end card is shown at 1, not 0, and nothing is reposted, so the loop ends
                // here.
                if (rewardSeconds <= 1) {
                    showEndCard();//显示结束卡片。结束卡片在计时结束后立即显示。
                } else {
                    // A frozen tick reposts without counting down, so pauses and buffering do not
                    // eat into the reward time.
                    if (isPaused || !isVideoPlaying) {
                        countDownHandler.sendEmptyMessageDelayed(COUNT_DOWN_WHAT, 1000);
                    } else {
                        rewardSeconds -= 1;
                        tickCountDown();
                    }

                }
            }
        }
    };

    /**
     * Toggles between the mute and sound icons. The mute state is applied to the player only when
     * one exists, that is, for video ads.
     */
    private void onVoiceClick(ImageView voiceView, View view) {
        if (!isMuted) {
            isMuted = true;
            voiceView.setBackgroundResource(R.mipmap.api_reward_voice_mute);
        } else {
            isMuted = false;
            voiceView.setBackgroundResource(R.mipmap.api_reward_voice);
        }
        if (mediaView != null) {
            mediaView.setMute(isMuted);
        }
    }

    private void onPermissionClick(View view) {
        openPermissionList();
    }

    private void onPrivacyClick(View view) {
        openPrivacyAgreement();
    }

    private void onIntroClick(View view) {
        openIntroduce();
    }

    private void onEndPermissionClick(View view) {
        openPermissionList();
    }

    private void onEndPrivacyClick(View view) {
        openPrivacyAgreement();
    }

    private void onEndIntroClick(View view) {
        openIntroduce();
    }


    /**
     * Back is swallowed so the countdown cannot be dodged. Only the skip button and the end-card
     * close button finish the page.
     */
    @Override
    public void onBackPressed() {
        //禁止返回键
    }

    /**
     * Order matters: end first (stopping shake through the adapter), then close, which also
     * cancels pending ticks, then finish.
     */
    private void onSkipClick(View view) {
        notifyAdEnd();
        notifyAdClosed();
        finish();
    }

    private void onEndCloseClick(View view) {
        notifyAdEnd();
        notifyAdClosed();
        finish();
    }


    // 倒计时
    @SuppressLint("SetTextI18n")
    private void tickCountDown() {
        // The skip button and its divider are revealed once skipSeconds has run down to 0 and the
        // button is still GONE. With skipSeconds 0 or less at the start, including when there is
        // no listener, they appear on the very first call from renderNativeAd.
        if (skipSeconds <= 0 && skipView.getVisibility() == View.GONE) {
            countDownLine.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.VISIBLE);
        }
        // Decremented on every tick, including the first call from renderNativeAd, so a skip time
        // of N shows the button on tick N+1.
        skipSeconds -= 1;
        countDownHandler.sendEmptyMessageDelayed(COUNT_DOWN_WHAT, 1000);
        if (countDownTime != null) {
            countDownTime.setText(rewardSeconds + "S");
        }
    }

    private void notifyAdClosed() {
        // Clearing all messages stops the countdown loop before the listener hears about the
        // close.
        countDownHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onAdClose();
        }
    }

    // 显示结束卡
    private void showEndCard() {
        // onReward always comes before onVideoComplete. The end card is shown even with no
        // listener.
        if (listener != null) {
            listener.onReward();
            listener.onVideoComplete();
        }
        // Hiding the bottom bar, app-info row and countdown leaves only the end card, which
        // repeats the same title, icon, button and app-info texts.
        appInfoGroup.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        endGroup.setVisibility(View.VISIBLE);
    }

    private void openPermissionList() {
        // All three launchers receive adAppInfo, which is still null if the ad had no app info.
        ads.sdk.base.tool.appinfo.AppInfoLauncher.openPermissions(this, adAppInfo);
    }

    private void openPrivacyAgreement() {
        ads.sdk.base.tool.appinfo.AppInfoLauncher.openPrivacy(this, adAppInfo);
    }

    private void openIntroduce() {
        ads.sdk.base.tool.appinfo.AppInfoLauncher.openIntroduce(this, adAppInfo);
    }

    private void notifyAdEnd() {
        if (listener != null) {
            listener.onAdEnd();
        }
    }

    private void startShake() {
        // Shake is offered only when the listener reports a positive scale. The prompt views
        // become visible before the listener registers the detector on this activity.
        if (listener != null && listener.getShakeScale() > 0) {
            shakeText.setVisibility(View.VISIBLE);
            shakeView.setVisibility(View.VISIBLE);
            listener.registerShake(this);
        }
    }

    // 展示应用六要素
    private void bindAppInfo() {
        // With no ad, or an ad without app info, convertAppInfo never runs, adAppInfo stays null,
        // and the rows keep their layout visibility.
        if (nativeAd == null) {
            return;
        }
        ApiAppInfo appInfo = nativeAd.getAppInfo();
        if (app.ads.core.AdSdk.Settings.debug) {
            String message = "处理六要素，六要素为空: " + (appInfo == null);
        }
        if (appInfo == null) {
            return;
        }
        // adAppInfo must be built before any row is clickable, because the click handlers read it.
        convertAppInfo(appInfo);
        appInfoGroup.setVisibility(View.VISIBLE);
        endAppGroup.setVisibility(View.VISIBLE);
        String author = appInfo.authorName;
        if (app.ads.core.AdSdk.Settings.debug) {
            String message = "处理六要素，开发者名称: " + author;
        }
        // Each field drives two copies of a row, one in the bottom bar and one on the end card, so
        // the two always match.
        if (TextUtils.isEmpty(author)) {
            appAuthor.setVisibility(View.GONE);
            endAppAuthor.setVisibility(View.GONE);
        } else {
            appAuthor.setVisibility(View.VISIBLE);
            appAuthor.setText(author);
            endAppAuthor.setVisibility(View.VISIBLE);
            endAppAuthor.setText(author);
        }
        String version = appInfo.versionName;
        if (app.ads.core.AdSdk.Settings.debug) {
            String message = "处理六要素，版本: " + version;
        }
        if (TextUtils.isEmpty(version)) {
            appVersion.setVisibility(View.GONE);
            appInfoLine1.setVisibility(View.GONE);
            endAppVersion.setVisibility(View.GONE);
            endAppLine1.setVisibility(View.GONE);
        } else {
            // Prefixes a V unless the text already contains one. For example, 1.2.0 becomes
            // V1.2.0, while V2.1 is kept as is. A blank version also hides the first divider line.
            if (!version.contains("V")) {
                version = "V" + version;
            }
            appVersion.setVisibility(View.VISIBLE);
            appVersion.setText(version);
            endAppVersion.setVisibility(View.VISIBLE);
            endAppVersion.setText(version);
        }
        String permissionUrl = appInfo.permissionsUrl;
        Map permissionMap = appInfo.permissionsMap;
        if (app.ads.core.AdSdk.Settings.debug) {
            String message = "处理六要素，权限Url: " + permissionUrl + " 权限Map数量: " + (permissionMap == null ? 0 : permissionMap.size());
        }
        // The permission row stays visible if either a URL or a non-empty map exists. It is
        // hidden, together with the second divider, only when both are missing.
        if (TextUtils.isEmpty(permissionUrl) && (permissionMap == null || permissionMap.size() <= 0)) {
            appPermission.setVisibility(View.GONE);
            appInfoLine2.setVisibility(View.GONE);
            endAppPermission.setVisibility(View.GONE);
            endAppLine2.setVisibility(View.GONE);

        } else {
            appPermission.setVisibility(View.VISIBLE);
            endAppPermission.setVisibility(View.VISIBLE);
        }
        String privacyUrl = appInfo.privacyAgreement;

        if (app.ads.core.AdSdk.Settings.debug) {
            String message = "处理六要素，隐私链接: " + privacyUrl;
        }
        // A blank privacy link hides the privacy row and the third divider.
        if (TextUtils.isEmpty(privacyUrl)) {
            appPrivacy.setVisibility(View.GONE);
            appInfoLine3.setVisibility(View.GONE);
            endAppPrivacy.setVisibility(View.GONE);
            endAppLine3.setVisibility(View.GONE);
        } else {
            appPrivacy.setVisibility(View.VISIBLE);
            endAppPrivacy.setVisibility(View.VISIBLE);
        }
        String introUrl = appInfo.introduceUrl;
        String introText = appInfo.introduceText;
        if (app.ads.core.AdSdk.Settings.debug) {
            String message = "处理六要素，应用介绍URL: " + introUrl + " 应用介绍文本: " + introText;
        }
        // The intro row stays visible if either a URL or plain text exists, matching
        // convertAppInfo, which accepts either.
        if (TextUtils.isEmpty(introUrl) && TextUtils.isEmpty(introText)) {
            appIntro.setVisibility(View.GONE);
            endAppIntro.setVisibility(View.GONE);
        } else {
            appIntro.setVisibility(View.VISIBLE);
            endAppIntro.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void renderNativeAd(ApiNativeAd nativeAd) {
        if (listener != null) {
            // Without a listener both counts stay 0, so the clamp below gives 30 seconds and the
            // skip button shows at once.
            rewardSeconds = listener.getRewardSeconds();
            skipSeconds = listener.getSkipSeconds();
        }
        // A local logo resource wins over a logo URL. When neither exists, the logo view is
        // hidden.
        if (nativeAd.getLogoResId() != 0) {
            logoView.setBackgroundResource(nativeAd.getLogoResId());
        } else {
            if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
                YYImageUtil.loadImage(this, nativeAd.getLogoUrl(), logoView);
            } else {
                logoView.setVisibility(View.GONE);
            }
        }
        // Material type 2 takes the media-view path, and every other value is treated as an image
        // ad.
        if (nativeAd.getMaterialType() == 2) {
            defaultGroup.setVisibility(View.VISIBLE);
            // The player is created to start on its own, and its pause, start and resume events
            // drive isVideoPlaying, which freezes or releases the countdown.
            mediaView = nativeAd.createMediaView(this,
                    new ads.sdk.api.media.option.VideoOption.Builder()
                            .setAutoPlay(true)
                            .setPlayPolicy(0)
                            .build());
            mediaView.setMediaListener(new MediaListener() {
                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoResume(boolean auto) {
                    isVideoPlaying = true;
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoPause(long mSecond) {//视频暂停回调
                    isVideoPlaying = false;
                }

                @Override
                public void onVideoStart(long mSecond) {
                    isVideoPlaying = true;
                }

                @Override
                public void onVideoStop(long mSecond) {

                }

                @Override
                public void onVideoProgress(long second, int progress) {
                }
            });
            videoGroup.addView(mediaView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Starts unmuted to match the initial isMuted of false and the voice icon's default
            // state.
            mediaView.setMute(false);
            isVideoPlaying = true;
            mediaView.setOnClickListener((view)->{onMediaClick(view);});

            // 未配置时长时使用视频自身时长
            if (rewardSeconds <= 0) {
                // Falls back to the player's reported duration only when no countdown is
                // configured; the clamp below then bounds it.
                rewardSeconds = (int) mediaView.duration();
            }
        } else {
            List<String> urls = nativeAd.getImageUrls();
            if (urls != null && urls.size() > 0) {
                String imageURL = urls.get(0);
                Glide.with(imageView).load(imageURL).into(imageView);
            } else {
                // 无图片时显示默认容器
                defaultGroup.setVisibility(View.VISIBLE);
            }
        }
        // 将时长限制在合理范围内
        if (rewardSeconds <= 0) {
            // For example, a count of 0 or less becomes 30, and a count of 90 becomes 60, so the
            // countdown always lasts 1 to 60 seconds.
            rewardSeconds = 30;
        } else if (rewardSeconds >= 60) {
            rewardSeconds = 60;
        }
        String buttonText = nativeAd.getButtonText();
        if (TextUtils.isEmpty(buttonText)) {
            // With no button text from the ad, behavior 13 gets a download label and every other
            // behavior gets a generic view label.
            switch (nativeAd.getBehavior()) {
                case 13:
                    buttonText = "立即下载";
                    break;
                default:
                    buttonText = "点击查看";
            }
        }
        bottomButton.setText(buttonText);
        endButton.setText(buttonText);
        String iconUrl = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(bottomIcon);
            Glide.with(this).load(iconUrl).into(endIcon);
        }
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        if (app.ads.core.AdSdk.Settings.debug) {
            String message = "API激励视频广告 " + "标题: " + title + " 描述: " + desc;
        }
        // 标题描述有一个是空就显示另一个
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            // When one of title and description is missing, the one that exists goes in the title
            // slot and the description slot gets a fixed placeholder. When both are missing, the
            // placeholder becomes the title.
            bottomTitle.setText(title);
            bottomDesc.setText(desc);
            endTitle.setText(title);
            endDesc.setText(desc);
        } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            bottomTitle.setText(title);
            endTitle.setText(title);
            bottomDesc.setText("支持正版阅读");
            endDesc.setText("支持正版阅读");
        } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            bottomTitle.setText(desc);
            endTitle.setText(desc);
            bottomDesc.setText("支持正版阅读");
            endDesc.setText("支持正版阅读");
        } else if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            bottomTitle.setText("支持正版阅读");
            endTitle.setText("支持正版阅读");
            endDesc.setVisibility(View.GONE);
            // With no description, the title is pushed down 11dp. This cast assumes bottomTitle
            // sits directly in a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomTitle.getLayoutParams();
            params.topMargin = YYUtils.dp2px(11);
            bottomTitle.setLayoutParams(params);
        }
        String score = nativeAd.getScore();
        // The score is shown and made clickable only when the ad provides one.
        if (!TextUtils.isEmpty(score)) {
            endScore.setText("评分: " + score);
            endScore.setVisibility(View.VISIBLE);
            clickViews.add(endScore);
        }
        // These views join bottomLayout, which onCreate added first. The whole list is handed over
        // once, in reportClickViews.
        clickViews.add(bottomIcon);
        clickViews.add(endIcon);
        clickViews.add(bottomButton);
        clickViews.add(endButton);
        clickViews.add(bottomTitle);
        clickViews.add(endTitle);
        clickViews.add(bottomDesc);
        clickViews.add(endDesc);
        clickViews.add(endGroup);
        // Order matters: app info is bound before the first tick starts the loop, and the views
        // are reported before shake starts, after every click view is in the list.
        bindAppInfo();
        tickCountDown();
        reportClickViews();
        startShake();
    }

    private void onMediaClick(View view) {
        // A tap toggles playback. The media listener's pause and resume callbacks then freeze or
        // restart the countdown.
        if (mediaView.isPlaying()) {
            mediaView.pause();
        } else {
            mediaView.resume();
        }
    }

    public void reportClickViews() {
        if (listener != null) {
            // Sent once per render. An adapted listener binds these views and reports the show.
            listener.registerViews(rootLayout, clickViews);
        }
    }

    public void bindClickListeners() {
        // Skip and end-card close behave the same way and both finish the activity.
        skipView.setOnClickListener((view) -> {
            onSkipClick(view);
        });
        endCloseView.setOnClickListener((view) -> {
            onEndCloseClick(view);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every ID looked up below, because the code calls methods on the
        // results without checking for null.
        setContentView(R.layout.api_activity_reward);

        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)   //状态栏字体是深色
                .autoDarkModeEnable(true) //自动状态栏字体变色
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();

        rootLayout = findViewById(R.id.api_reward_root);
        defaultGroup = findViewById(R.id.api_reward_default_group);
        imageView = findViewById(R.id.api_reward_img);
        videoGroup = findViewById(R.id.api_reward_video_group);
        logoView = findViewById(R.id.api_reward_logo);
        // Kept local because only its click handler, which swaps its icon, needs it.
        ImageView voiceView = findViewById(R.id.api_reward_voice);
        voiceView.setOnClickListener((view) -> {
            onVoiceClick(voiceView, view);
        });
        countDownLayout = findViewById(R.id.api_reward_count_down);

        countDownTime = findViewById(R.id.api_reward_count_down_time);
        countDownLine = findViewById(R.id.api_reward_count_down_line);
        skipView = findViewById(R.id.api_reward_count_down_jump);
        shakeText = findViewById(R.id.api_reward_shake_text);
        shakeView = findViewById(R.id.api_reward_shake_view);
        bottomLayout = findViewById(R.id.api_reward_bottom);
        // Added before renderNativeAd appends the rest, so it comes first in the reported list.
        clickViews.add(bottomLayout);
        bottomIcon = findViewById(R.id.api_reward_bottom_icon);
        bottomTitle = findViewById(R.id.api_reward_bottom_title);
        bottomDesc = findViewById(R.id.api_reward_bottom_desc);
        bottomButton = findViewById(R.id.api_reward_bottom_button);
        appInfoGroup = findViewById(R.id.api_reward_app_info_group);
        appAuthor = findViewById(R.id.api_reward_app_author);
        appVersion = findViewById(R.id.api_reward_app_info_version);
        appInfoLine1 = findViewById(R.id.api_reward_app_info_line1);
        appPermission = findViewById(R.id.api_reward_app_info_permission);
        appInfoLine2 = findViewById(R.id.api_reward_app_info_line2);
        appPrivacy = findViewById(R.id.api_reward_app_info_privacy);
        appInfoLine3 = findViewById(R.id.api_reward_app_info_line3);
        appIntro = findViewById(R.id.api_reward_app_info_intro);
        // The bottom-bar and end-card app-info rows open the same three screens from adAppInfo.
        appPermission.setOnClickListener((view) -> {
            onPermissionClick(view);
        });
        appPrivacy.setOnClickListener((view) -> {
            onPrivacyClick(view);
        });
        appIntro.setOnClickListener((view) -> {
            onIntroClick(view);
        });

        // 结束卡片
        endGroup = findViewById(R.id.api_reward_count_down_end_group);
        endCloseView = findViewById(R.id.api_reward_count_down_end_close);
        endIcon = findViewById(R.id.api_reward_count_down_end_icon);
        endTitle = findViewById(R.id.api_reward_count_down_end_title);
        endDesc = findViewById(R.id.api_reward_count_down_end_desc);
        endScore = findViewById(R.id.api_reward_count_down_end_score);
        endButton = findViewById(R.id.api_reward_count_down_end_button);
        endAppGroup = findViewById(R.id.api_reward_count_down_end_app);
        endAppAuthor = findViewById(R.id.api_reward_count_down_end_app_author);
        endAppVersion = findViewById(R.id.api_reward_count_down_end_app_version);
        endAppLine1 = findViewById(R.id.api_reward_count_down_end_app_line1);
        endAppPermission = findViewById(R.id.api_reward_count_down_end_app_permission);
        endAppLine2 = findViewById(R.id.api_reward_count_down_end_app_line2);
        endAppPrivacy = findViewById(R.id.api_reward_count_down_end_app_privacy);
        endAppLine3 = findViewById(R.id.api_reward_count_down_end_app_line3);
        endAppIntro = findViewById(R.id.api_reward_count_down_end_app_intro);

        endAppPermission.setOnClickListener((view) -> {
            onEndPermissionClick(view);
        });
        endAppPrivacy.setOnClickListener((view) -> {
            onEndPrivacyClick(view);
        });
        endAppIntro.setOnClickListener((view) -> {
            onEndIntroClick(view);
        });

        bindClickListeners();
        // Rendering runs last, because it fills views and sets listeners that must all be looked
        // up first.
        renderNativeAd(nativeAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending tick so the Handler cannot touch this activity's views after
        // destruction.
        countDownHandler.removeCallbacksAndMessages(null);
        // Clearing the statics drops the ad and listener, so they do not outlive the page.
        nativeAd = null;
        listener = null;
        notifyAdEnd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting isPaused freezes the countdown. The video is paused only if it was playing, and
        // that is remembered so onResume restarts only what it stopped.
        isPaused = true;
        if (mediaView != null && mediaView.isPlaying()) {
            mediaView.pause();
            resumeVideoOnResume = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // A video the user paused by tapping stays paused on return, because the flag is set only
        // by onPause.
        if (resumeVideoOnResume) {
            if (mediaView != null) {
                mediaView.resume();
            }
        }
        // Reset on every resume, so one pause leads to at most one automatic restart.
        resumeVideoOnResume = false;
    }

    public void convertAppInfo(@NonNull ApiAppInfo appInfo) {
        // Copies the API app info into the form the app-info launchers take. The map is set only
        // when present, and the intro prefers the URL over text.
        adAppInfo = new YYAdAppInfo(appInfo.cp, appInfo.appName, appInfo.authorName,
                appInfo.versionName, appInfo.packageName);
        adAppInfo.setPermissionsUrl(appInfo.permissionsUrl);
        Map<String, String> permissionMap = appInfo.permissionsMap;
        if (permissionMap != null) {
            adAppInfo.setPermissionsMap(permissionMap);
        }
        adAppInfo.setPrivacyAgreement(appInfo.privacyAgreement);
        if (!TextUtils.isEmpty(appInfo.introduceUrl)) {
            adAppInfo.setIntroduce(appInfo.introduceUrl);
        } else if (!TextUtils.isEmpty(appInfo.introduceText)) {
            // The text flag tells the launcher that the intro value is plain text, not a URL.
            adAppInfo.setIntroduceTxt(true);
            adAppInfo.setIntroduce(appInfo.introduceText);
        }
        // The APK size is copied as given, with no check.
        adAppInfo.setApkSizeBytes(appInfo.apkSize);
    }

    /**
     * The reward ad's side of the page, as app.ad.reward.RewardAdImpl implements it.
     */
    public interface RewardCallback {
        /**
         * Reached through the adapter's onAdClose, which skip, end-card close and the activity's
         * close path trigger.
         */
        void onAdClose();

        void onVideoComplete();

        float getShakeSensitivity();

        /**
         * setRewardAd checks only whether this is above 0 to decide if shake is enabled.
         */
        int getShakeMode();

        void onAdShow();

        void onClick(Activity activity, float x, float y);

        void startShake(Activity activity);

        void stopShake();

        int getSkipTime();

        /**
         * The adapter in setRewardAd passes the page root, the collected click views and an empty
         * direct-download list.
         */
        void bindViews(View container, List<View> clickViews, List<View> directDownloadViews);

        int getCountdown();
    }

    /**
     * The interface the activity calls. setRewardAd supplies one that forwards to a
     * RewardCallback.
     */
    public interface RewardListener {
        void onAdEnd();//点击跳过、关闭或页面销毁时通知

        void onReward();//倒计时结束时通知，在onVideoComplete之前调用


        float getShakeScale();//摇一摇配置，大于0时开启摇一摇

        int getRewardSeconds();//激励倒计时时长

        int getSkipSeconds();//跳过按钮出现前的时长

        void onAdClose();//广告关闭的时候回调

        void onVideoComplete();//倒计时结束，显示结束卡片

        void registerShake(Activity activity);//开启摇一摇监听

        void registerViews(View rootView, List<View> viewList);//在渲染完成后上报所有相关的view
    }
}
