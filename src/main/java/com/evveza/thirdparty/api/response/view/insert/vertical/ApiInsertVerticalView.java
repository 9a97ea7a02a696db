/*
 * Renders a native ad as a vertical insert. After initViews has found the views, bindAd (run from
 * setNativeAd) fills the logo, a full-size video view or the image with a blurred copy behind it,
 * the title, description, icon and button. bindAppInfo then shows the app details row. Views that
 * should react to clicks go into the inherited clickViews, and the button card into buttonViews.
 * The app info links call AdPopupHelper.showPermission, showPrivacy and showAppIntro with the
 * YYAdAppInfo built by getAppInfo.
 */
package com.evveza.thirdparty.api.response.view.insert.vertical;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.glide.GlideBlurTransformation;
import com.evveza.common.glide.YYImageUtil;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.response.view.base.BaseApiRenderView;

import java.util.List;

import app.media.config.VideoConfig;
import app.ad.popup2.AdPopupHelper;
import ad.nativeutil.NativeAdUtils;

public class ApiInsertVerticalView extends BaseApiRenderView {

    public ImageView blurImage;
    public ImageView image;
    public FrameLayout videoGroup;
    public ViewGroup appInfoRoot;
    public TextView permissionText;
    public FrameLayout appLine;
    public TextView privacyText;
    public FrameLayout appLine1;
    public TextView introText;
    public TextView authorText;
    public TextView versionText;
    public CardView bottomCard;
    public TextView titleText;
    public ImageView iconImage;
    public ImageView iconMask;
    public TextView descText;
    public CardView buttonCard;
    public TextView buttonText;
    public ImageView buttonMask;
    public ImageView logoImage;

    public ApiInsertVerticalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no app info the method returns early and leaves appInfoRoot as the layout set it; the
     * root is made visible only on the non-null path.
     */
    private void bindAppInfo() {
        YYAdAppInfo appInfo = getAppInfo();
        if (appInfo == null) {
            return;
        }

        appInfoRoot.setVisibility(View.VISIBLE);
        authorText.setText(appInfo.authorName);
        // Empty or null versions are set unchanged, so formatVersion only receives non-empty text.
        if (TextUtils.isEmpty(appInfo.versionName)) {
            versionText.setText(appInfo.versionName);
        } else {
            versionText.setText(formatVersion(appInfo.versionName));
        }
        clickViews.add(authorText);
        clickViews.add(versionText);
        // Permission is hidden only when both its URL and its map are empty. Privacy and
        // introduction share appLine1, which is hidden when either of them is empty.
        if (TextUtils.isEmpty(appInfo.permissionsUrl)) {
            if (appInfo.permissionsMap == null || appInfo.permissionsMap.isEmpty()) {
                permissionText.setVisibility(GONE);
                appLine.setVisibility(GONE);
            }
        }
        if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
            privacyText.setVisibility(GONE);
            appLine1.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(appInfo.introduce)) {
            introText.setVisibility(GONE);
            appLine1.setVisibility(GONE);
        }
        // Listeners keep this appInfo and cast the context to Activity, so the view's context must
        // be an Activity instance or a click throws.
        permissionText.setOnClickListener(v -> {
            AdPopupHelper.showPermission((Activity) v.getContext(), appInfo);
        });
        privacyText.setOnClickListener(v -> {
            AdPopupHelper.showPrivacy((Activity) v.getContext(), appInfo);
        });
        introText.setOnClickListener(v -> {
            AdPopupHelper.showAppIntro((Activity) v.getContext(), appInfo);
        });
    }

    @Override
    public void initViews() {
        // Every id must be found in the inflated layout; a null field makes bindAd throw, which
        // setNativeAd swallows.
        blurImage = findViewById(R.id.api_insert_vertical_blur_img);
        image = findViewById(R.id.api_insert_vertical_img);
        videoGroup = findViewById(R.id.api_insert_vertical_video_group);

        appInfoRoot = findViewById(R.id.yyad_screen_vertical_app_info_root);
        permissionText = findViewById(R.id.yyad_screen_vertical_app_info_permission);
        appLine = findViewById(R.id.yyad_screen_vertical_app_info_line);
        privacyText = findViewById(R.id.yyad_screen_vertical_app_info_privacy);
        appLine1 = findViewById(R.id.yyad_screen_vertical_app_info_line1);
        introText = findViewById(R.id.yyad_screen_vertical_app_info_intro);
        authorText = findViewById(R.id.yyad_screen_vertical_app_info_author);
        versionText = findViewById(R.id.yyad_screen_vertical_app_info_version);

        bottomCard = findViewById(R.id.api_insert_vertical_bottom_card);
        titleText = findViewById(R.id.api_insert_vertical_title);
        iconImage = findViewById(R.id.api_insert_vertical_icon);
        iconMask = findViewById(R.id.api_insert_vertical_icon_mask);
        descText = findViewById(R.id.api_insert_vertical_desc);
        buttonCard = findViewById(R.id.api_insert_vertical_button);
        buttonText = findViewById(R.id.api_insert_vertical_button_str);
        buttonMask = findViewById(R.id.api_insert_vertical_button_mask);
        logoImage = findViewById(R.id.api_insert_vertical_logo);

    }


    @Override
    public void bindAd() {
        // Binding appends to the inherited lists without clearing them, so each call adds the
        // views again.
        clickViews.add(this);

        //是否显示logo
        if (nativeAd.getLogoResId() != 0) {
            // A resource id is used before any URL and applied as a background. Only a logo that
            // is actually shown joins clickViews.
            logoImage.setBackgroundResource(nativeAd.getLogoResId());
            clickViews.add(logoImage);
        } else {
            if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
                YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoImage);
                clickViews.add(logoImage);
            } else {
                logoImage.setVisibility(GONE);
            }
        }

        // Type 2 builds a video view that autoplays only when isWifiConnected is true. Both the
        // group and the media view become click targets.
        if (nativeAd.getMaterialType() == 2) {
            //视频播放设置
            VideoConfig videoConfig = new VideoConfig.VideoConfigBuilder()
                    .setAutoPlay(Util.Network.isWifiConnected())
                    .setLoadingStyle(0)
                    .build();
            ApiMediaView apiMediaView = nativeAd.createVideoView(getContext(), videoConfig);
            // The video fills its group in both directions.
            videoGroup.addView(apiMediaView, new FrameLayout.LayoutParams ( FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT ));
            clickViews.add(videoGroup);
            clickViews.add(apiMediaView);
        } else {

            //设置图片
            List<String> imgUrls = nativeAd.getImageUrls();
            // Only the first URL is used, and it is loaded twice: plainly into image, and at high
            // priority through GlideBlurTransformation into blurImage. Neither image view is added
            // to clickViews.
            if (imgUrls != null && imgUrls.size() > 0) {
                String imgUrl = imgUrls.get(0);
                Glide.with(image)
                        .load(imgUrl)
                        .into(image);

                RequestOptions option = new RequestOptions()
                        .priority(Priority.HIGH)
                        .transform(new GlideBlurTransformation(getContext(), 15, 10));
                Glide.with(blurImage)
                        .load(imgUrl)
                        .apply(option)
                        .into(blurImage);

            }
        }

        //设置标题和描述
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();

        // Index 1 becomes the title, which is hidden when empty, and index 0 becomes the default
        // description.
        String[] showTitle = NativeAdUtils.buildTitleAndDesc(getContext(), title, desc, 10);
        String titleShow = showTitle[1];
        if (TextUtils.isEmpty(titleShow)) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setVisibility(VISIBLE);
        }
        titleText.setText(titleShow);

        // Behavior 13 with app info swaps in the raw ad title, or a fixed text when that title is
        // empty, in place of the built description.
        if (nativeAd.getBehavior() == 13 && nativeAd.getAppInfo() != null) {

            String titleForAppInfo = title;
            if (TextUtils.isEmpty(title)) {
                titleForAppInfo = "支持正版阅读";
            }
            descText.setText(titleForAppInfo);
        } else {
            descText.setText(showTitle[0]);
        }

        clickViews.add(titleText);
        clickViews.add(descText);

        String iconUrl = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            YYImageUtil.loadImage(getContext(), iconUrl, iconImage);
        } else {
            iconImage.setImageResource(getDefaultIcon());
        }

        // Empty ad text falls back to one of two fixed labels, split on the same behavior 13
        // check.
        String adText = nativeAd.getAdText();
        if (TextUtils.isEmpty(adText)) {
            if (nativeAd.getBehavior() == 13) {
                adText = "立即下载";
            } else {
                adText = "查看详情";
            }
        }
        buttonText.setText(adText);
        clickViews.add(buttonCard);
        clickViews.add(buttonText);
        // Only the card is registered as a button view.
        buttonViews.add(buttonCard);

        // App info runs last and adds the author and version texts to clickViews.
        bindAppInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.api_insert_vertical_view;
    }
}
