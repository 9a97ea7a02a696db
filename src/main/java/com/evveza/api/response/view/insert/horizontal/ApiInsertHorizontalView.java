/*
 * Renders an interstitial ad in a horizontal layout. The base constructor inflates
 * api_insert_horizontal_view, and initViews looks up its children; setNativeAd then triggers
 * renderContent. renderContent sets the logo, sizes the media area from the screen and image
 * orientation, and shows either a video media view or the first image. It then fills title,
 * description, icon and button text, and finally calls bindAppInfo for the company and app-details
 * rows. Each populated view is appended to the shared clickViews list that getClickList returns.
 */
package com.evveza.api.response.view.insert.horizontal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.miui.zeus.landingpage.sdk.AppInfoPageUtil;
import com.miui.zeus.landingpage.sdk.ApiVideoOptions;
import com.miui.zeus.landingpage.sdk.AdTextUtil;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.api.response.view.base.BaseApiRenderView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;
import com.evveza.common.util.Util;

import java.util.List;

public class ApiInsertHorizontalView extends BaseApiRenderView {

    public ImageView imageView;
    public FrameLayout videoGroup;
    public ImageView maskView;
    public FrameLayout titleGroup;
    public TextView titleText;
    public ImageView iconView;
    public ImageView iconMaskView;
    public TextView descText;
    public CardView buttonCard;
    public TextView buttonText;
    public ImageView buttonMaskView;
    public TextView appCompanyText;
    public LinearLayout appInfoLayout;
    public TextView appVersionText;
    public FrameLayout appLine1;
    public TextView appPermissionText;
    public FrameLayout appLine2;
    public TextView appPrivacyText;
    public FrameLayout appLine3;
    public TextView appIntroText;
    public ImageView logoView;

    public ApiInsertHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.api_insert_horizontal_view;
    }

    @Override
    public void initViews() {
        imageView = findViewById(R.id.api_insert_horizontal_image);
        videoGroup = findViewById(R.id.api_insert_horizontal_video_group);
        maskView = findViewById(R.id.api_insert_horizontal_mask);
        titleGroup = findViewById(R.id.api_insert_horizontal_title_group);
        titleText = findViewById(R.id.api_insert_horizontal_title);
        iconView = findViewById(R.id.api_insert_horizontal_icon);
        iconMaskView = findViewById(R.id.api_insert_horizontal_icon_mask);
        descText = findViewById(R.id.api_insert_horizontal_desc);
        buttonCard = findViewById(R.id.api_insert_horizontal_button);
        buttonText = findViewById(R.id.api_insert_horizontal_button_str);
        buttonMaskView = findViewById(R.id.api_insert_horizontal_button_mask);
        appCompanyText = findViewById(R.id.api_insert_horizontal_app_company);
        appInfoLayout = findViewById(R.id.api_insert_horizontal_app_info);
        appVersionText = findViewById(R.id.api_insert_horizontal_app_version);
        appLine1 = findViewById(R.id.api_insert_horizontal_app_line1);
        appPermissionText = findViewById(R.id.api_insert_horizontal_app_permission);
        appLine2 = findViewById(R.id.api_insert_horizontal_app_line2);
        appPrivacyText = findViewById(R.id.api_insert_horizontal_app_privacy);
        appLine3 = findViewById(R.id.api_insert_horizontal_app_line3);
        appIntroText = findViewById(R.id.api_insert_horizontal_app_intro);
        logoView = findViewById(R.id.api_insert_horizontal_logo);
    }

    /**
     * Hides both the company text and the app-info row when the ad has no app info. Otherwise each
     * link is hidden when its data is empty. The click handlers cast the view's context to
     * Activity, so this view must be created with an Activity context or a tap throws
     * ClassCastException.
     */
    private void bindAppInfo(){
        YYAdAppInfo yyAdAppInfo = getAppInfo();
        if (yyAdAppInfo == null){
            appCompanyText.setVisibility(GONE);
            appInfoLayout.setVisibility(GONE);
            return;
        }

        appCompanyText.setText(yyAdAppInfo.authorName);
        // An empty version is set unchanged; only a non-empty one goes through formatVersion,
        // which would throw on null.
        if (TextUtils.isEmpty(yyAdAppInfo.versionName)){
            appVersionText.setText(yyAdAppInfo.versionName);
        } else {
            appVersionText.setText(formatVersion(yyAdAppInfo.versionName));
        }
        clickViews.add(appCompanyText);
        clickViews.add(appVersionText);

        // The permission link stays visible when either a permissions URL or a non-empty
        // permissions map exists; only when both are missing are the link and its separator
        // hidden.
        if (TextUtils.isEmpty(yyAdAppInfo.permissionsUrl)){
            if (yyAdAppInfo.permissionsMap == null || yyAdAppInfo.permissionsMap.isEmpty()){
                appPermissionText.setVisibility(GONE);
                appLine1.setVisibility(GONE);
            }
        }
        if (TextUtils.isEmpty(yyAdAppInfo.privacyAgreement)){
            appPrivacyText.setVisibility(GONE);
            appLine2.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(yyAdAppInfo.introduce)){
            appIntroText.setVisibility(GONE);
            appLine2.setVisibility(GONE);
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
        // The root view is registered first, so the whole ad surface counts as a click target.
        clickViews.add(this);

        // A bundled logo resource takes precedence over a logo URL. With neither, the logo is
        // hidden and not registered for clicks.
        if (nativeAd.getLogoResId() != 0){
            logoView.setBackgroundResource(nativeAd.getLogoResId());
            clickViews.add(logoView);
        } else if (!TextUtils.isEmpty(nativeAd.getLogoUrl())){
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
            clickViews.add(logoView);
        } else {
            logoView.setVisibility(GONE);
        }

        // 根据素材宽高与屏幕比例计算素材区域高度
        int width = YYScreenUtil.getWidth(getContext());
        int height = YYScreenUtil.getHeight(getContext());
        // The media area spans the screen width minus 30dp of margin.
        int contentWidth = width - YYUtils.dip2px(getContext(), 30.0f);
        float ratio;
        // Portrait images (width smaller than height) get 0.94 on screens whose width/height is at
        // most 0.5624, otherwise 0.7272; square or landscape images use 0.5636. Example: on a
        // 1080x2400 screen where 30dp is 90px, contentWidth is 990. The screen ratio 0.45 is at
        // most 0.5624, so a portrait image gives 990 * 0.94 = 930.6, truncated to 930px.
        if (nativeAd.getImageWidth() < nativeAd.getImageHeight()){
            if ((float) width / height <= 0.5624f){
                ratio = 0.9400f;
            } else {
                ratio = 0.7272f;
            }
        } else {
            ratio = 0.5636f;
        }
        int contentHeight = (int) (contentWidth * ratio);
        // These params (content width, fixed height, centered horizontally) are applied only to
        // the video media view; the image branch leaves imageView's layout as inflated.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, contentHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Material type 2 shows a video, which autoplays only when Wi-Fi is connected.
        if (nativeAd.getMaterialType() == 2){
            // 视频图文类型
            ApiVideoOptions videoOption = new ApiVideoOptions.Builder()
                    .setAutoPlay(Util.Network.isWifiConnected())
                    .setPlayPolicy(0)
                    .build();
            ApiMediaView mediaView = nativeAd.getMediaView(getContext(), videoOption);
            videoGroup.addView(mediaView, layoutParams);
            clickViews.add(videoGroup);
            clickViews.add(mediaView);
        }else {
            // 普通图文类型
            List<String> images = nativeAd.getImageUrls();
            // Only the first image URL is loaded, with a placeholder shown until it arrives. With
            // a null or empty list, imageView is left untouched.
            if (images != null && images.size() > 0){
                String imgUrl = images.get(0);
                Glide.with(imageView)
                        .load(imgUrl)
                        .placeholder(R.mipmap.yyad_default_screen)
                        .into(imageView);
            }
        }

        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        // Index 1 of the split result becomes the title, and index 0 is the description used in
        // the default case.
        String[] splitStrings = AdTextUtil.splitTitleAndDesc(getContext(), title, desc, 10);
        String title_txt = splitStrings[1];
        // An empty title hides both the title group and the text.
        if (TextUtils.isEmpty(title_txt)){
            titleGroup.setVisibility(GONE);
            titleText.setVisibility(GONE);
        } else {
            titleText.setVisibility(VISIBLE);
        }
        titleText.setText(title_txt);
        // For behavior 13 with app info present, the description slot shows the full original
        // title, or a fixed fallback when the title is empty. The split description is then not
        // shown.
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
            // Without an icon URL, the base class's default icon resource is used.
            iconView.setImageResource(getDefaultIconResId());
        }

        String button_str = nativeAd.getButtonText();
        // Without ad-supplied button text, behavior 13 gets the download label and any other
        // behavior gets the details label.
        if (TextUtils.isEmpty(button_str)){
            if (nativeAd.getBehavior() == 13){
                button_str = "立即下载";
            } else {
                button_str = "查看详情";
            }
        }
        buttonText.setText(button_str);
        clickViews.add(buttonCard);
        clickViews.add(buttonText);

        // Runs last, so app-info views are appended to clickViews after the main content views.
        bindAppInfo();
    }
}
