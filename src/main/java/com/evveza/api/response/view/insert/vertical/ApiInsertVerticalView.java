/*
 * Renders an interstitial ad in a vertical layout. Setup follows the base class order: inflate
 * api_insert_vertical_view, look up children in initViews, then fill them in renderContent when
 * setNativeAd is called. The media area is either a video view filling its group or the first
 * image, which is also loaded a second time with a blur transformation into a separate image view.
 * Text, icon and button are filled with the same rules as the horizontal view. bindAppInfo makes
 * the app-info block visible only when the ad carries app info. Populated views go into the shared
 * clickViews list.
 */
package com.evveza.api.response.view.insert.vertical;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.miui.zeus.landingpage.sdk.AppInfoPageUtil;
import com.miui.zeus.landingpage.sdk.ApiVideoOptions;
import com.miui.zeus.landingpage.sdk.AdTextUtil;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.api.response.view.base.BaseApiRenderView;
import com.evveza.common.glide.GlideBlurTransformation;
import com.evveza.common.glide.YYImageUtil;
import com.evveza.common.util.Util;

import java.util.List;

public class ApiInsertVerticalView extends BaseApiRenderView {

    public ImageView imageView;
    public FrameLayout videoGroup;
    public TextView titleText;
    public ImageView iconMaskView;
    public TextView descText;
    public CardView bottomCard;
    public ImageView iconView;
    public CardView buttonCard;
    public TextView buttonText;
    public ImageView buttonMaskView;
    public ViewGroup appInfoRoot;
    public TextView appAuthorText;
    public TextView appVersionText;
    public TextView appPermissionText;
    public FrameLayout appLine;
    public TextView appPrivacyText;
    public FrameLayout appLine1;
    public TextView appIntroText;
    public ImageView blurImageView;
    public ImageView logoView;

    public ApiInsertVerticalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.api_insert_vertical_view;
    }

    @Override
    public void initViews() {
        blurImageView = findViewById(R.id.api_insert_vertical_blur_img);
        imageView = findViewById(R.id.api_insert_vertical_img);
        videoGroup = findViewById(R.id.api_insert_vertical_video_group);
        appInfoRoot = findViewById(R.id.yyad_screen_vertical_app_info_root);
        appPermissionText = findViewById(R.id.yyad_screen_vertical_app_info_permission);
        appLine = findViewById(R.id.yyad_screen_vertical_app_info_line);
        appPrivacyText = findViewById(R.id.yyad_screen_vertical_app_info_privacy);
        appLine1 = findViewById(R.id.yyad_screen_vertical_app_info_line1);
        appIntroText = findViewById(R.id.yyad_screen_vertical_app_info_intro);
        appAuthorText = findViewById(R.id.yyad_screen_vertical_app_info_author);
        appVersionText = findViewById(R.id.yyad_screen_vertical_app_info_version);
        bottomCard = findViewById(R.id.api_insert_vertical_bottom_card);
        titleText = findViewById(R.id.api_insert_vertical_title);
        iconView = findViewById(R.id.api_insert_vertical_icon);
        iconMaskView = findViewById(R.id.api_insert_vertical_icon_mask);
        descText = findViewById(R.id.api_insert_vertical_desc);
        buttonCard = findViewById(R.id.api_insert_vertical_button);
        buttonText = findViewById(R.id.api_insert_vertical_button_str);
        buttonMaskView = findViewById(R.id.api_insert_vertical_button_mask);
        logoView = findViewById(R.id.api_insert_vertical_logo);
    }

    /**
     * With no app info it returns before touching appInfoRoot, so the root keeps whatever
     * visibility the layout gives it. The click handlers cast the view's context to Activity, so
     * this view needs an Activity context.
     */
    private void bindAppInfo(){
        YYAdAppInfo yyAdAppInfo = getAppInfo();
        if (yyAdAppInfo == null){
            return;
        }
        appInfoRoot.setVisibility(VISIBLE);

        appAuthorText.setText(yyAdAppInfo.authorName);
        // An empty version is set unchanged; a non-empty one is prefixed by formatVersion when
        // needed.
        if (TextUtils.isEmpty(yyAdAppInfo.versionName)){
            appVersionText.setText(yyAdAppInfo.versionName);
        } else {
            appVersionText.setText(formatVersion(yyAdAppInfo.versionName));
        }
        clickViews.add(appAuthorText);
        clickViews.add(appVersionText);

        // The permission link and its separator are hidden only when there is neither a
        // permissions URL nor a non-empty permissions map.
        if (TextUtils.isEmpty(yyAdAppInfo.permissionsUrl)){
            if (yyAdAppInfo.permissionsMap == null || yyAdAppInfo.permissionsMap.isEmpty()){
                appPermissionText.setVisibility(GONE);
                appLine.setVisibility(GONE);
            }
        }
        // appLine1 is hidden when either the privacy or the intro link is missing, because both
        // checks below set it to GONE.
        if (TextUtils.isEmpty(yyAdAppInfo.privacyAgreement)){
            appPrivacyText.setVisibility(GONE);
            appLine1.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(yyAdAppInfo.introduce)){
            appIntroText.setVisibility(GONE);
            appLine1.setVisibility(GONE);
        }

        appPermissionText.setOnClickListener(v -> {
            AppInfoPageUtil.showPermissions((Activity) v.getContext(), yyAdAppInfo);
        });
        appPrivacyText.setOnClickListener(v -> {
            AppInfoPageUtil.showPrivacy((Activity) v.getContext(), yyAdAppInfo);
        });
        appIntroText.setOnClickListener(v -> {
            AppInfoPageUtil.showIntroduce((Activity) v.getContext(), yyAdAppInfo);
        });
    }

    @Override
    public void renderContent() {
        clickViews.add(this);

        // A bundled logo resource takes precedence over a logo URL. With neither, the logo is
        // hidden and kept out of clickViews.
        if (nativeAd.getLogoResId() != 0){
            logoView.setBackgroundResource(nativeAd.getLogoResId());
            clickViews.add(logoView);
        } else if (!TextUtils.isEmpty(nativeAd.getLogoUrl())){
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
            clickViews.add(logoView);
        } else {
            logoView.setVisibility(GONE);
        }

        // Material type 2 adds a video media view that fills videoGroup, autoplaying only on
        // Wi-Fi. The video group and the media view are both registered for clicks.
        if (nativeAd.getMaterialType() == 2){
            // 视频图文类型
            ApiVideoOptions videoOption = new ApiVideoOptions.Builder()
                    .setAutoPlay(Util.Network.isWifiConnected())
                    .setPlayPolicy(0)
                    .build();
            ApiMediaView mediaView = nativeAd.getMediaView(getContext(), videoOption);
            videoGroup.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            clickViews.add(videoGroup);
            clickViews.add(mediaView);
        }else {
            // 普通图文类型
            List<String> images = nativeAd.getImageUrls();
            // Only the first image URL is used. A null or empty list leaves both image views
            // untouched.
            if (images != null && images.size() > 0){
                String imgUrl = images.get(0);
                Glide.with(imageView)
                        .load(imgUrl)
                        .into(imageView);

                // The same URL is loaded into blurImageView with high priority through
                // GlideBlurTransformation, giving a blurred copy next to the sharp image.
                RequestOptions requestOptions = new RequestOptions()
                        .priority(Priority.HIGH)
                        .transform(new GlideBlurTransformation(getContext(), 15, 10));
                Glide.with(blurImageView)
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(blurImageView);
            }
        }

        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        String[] splitStrings = AdTextUtil.splitTitleAndDesc(getContext(), title, desc, 10);
        String title_txt = splitStrings[1];
        // Unlike the horizontal layout, only the title text is hidden here; there is no
        // surrounding title group.
        if (TextUtils.isEmpty(title_txt)){
            titleText.setVisibility(GONE);
        } else {
            titleText.setVisibility(VISIBLE);
        }
        titleText.setText(title_txt);
        // Behavior 13 with app info shows the full original title in the description slot, with a
        // fixed fallback when the title is empty. Otherwise the split description is shown.
        if (nativeAd.getBehavior() == 13 && nativeAd.getAppInfo() != null){
            title = TextUtils.isEmpty(title) ? "支持正版阅读" : title;
            descText.setText(title);
        } else{
            descText.setText(splitStrings[0]);
        }
        clickViews.add(titleText);
        clickViews.add(descText);

        String iconUrl = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)){
            YYImageUtil.loadImage(getContext(), iconUrl, iconView);
        } else {
            iconView.setImageResource(getDefaultIconResId());
        }

        String button_str = nativeAd.getButtonText();
        // Missing button text falls back to the download label for behavior 13 and to the details
        // label otherwise.
        if (TextUtils.isEmpty(button_str)){
            if (nativeAd.getBehavior() == 13){
                button_str = "立即下载";
            } else {
                button_str = "查看详情";
            }
        }
        buttonText.setText(button_str);
        clickViews.add(this.buttonCard);
        clickViews.add(buttonText);

        // App info is bound last, after the main content views are registered for clicks.
        bindAppInfo();

    }
}
