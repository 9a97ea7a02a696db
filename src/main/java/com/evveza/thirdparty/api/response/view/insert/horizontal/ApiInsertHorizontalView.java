/*
 * Renders a native ad as a horizontal insert. After initViews has found the views, bindAd (run
 * from setNativeAd) fills the logo, a video view or the first image, the title, description, icon
 * and call-to-action button. It then calls bindAppInfo for the app details row. Each view meant to
 * react to clicks is appended to the inherited clickViews, and the button card to buttonViews. The
 * video height follows the screen's aspect ratio, and the app info links call AdPopupHelper with
 * the YYAdAppInfo built by getAppInfo.
 */
package com.evveza.thirdparty.api.response.view.insert.horizontal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.response.view.base.BaseApiRenderView;

import java.util.List;

import app.media.config.VideoConfig;
import app.ad.popup2.AdPopupHelper;
import ad.nativeutil.NativeAdUtils;

public class ApiInsertHorizontalView extends BaseApiRenderView {

    public ImageView image;
    public FrameLayout videoGroup;
    public ImageView maskImage;

    public FrameLayout titleGroup;
    public TextView titleText;

    public ImageView iconImage;
    public ImageView iconMask;
    public TextView descText;
    public CardView buttonCard;
    public TextView buttonText;
    public ImageView buttonMask;

    //广告信息设置
    public TextView companyText;
    public LinearLayout appInfoLayout;
    public TextView versionText;
    public FrameLayout appLine1;
    public TextView permissionText;
    public FrameLayout appLine2;
    public TextView privacyText;
    public FrameLayout appLine3;
    public TextView introText;
    public ImageView logoImage;


    public ApiInsertHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without app info, the company text and the whole info row are hidden. Otherwise each link is
     * hidden when its data is empty, and permission counts as empty only when both the URL and the
     * map are empty.
     */
    private void bindAppInfo() {
        YYAdAppInfo appInfo = getAppInfo();
        if (appInfo == null) {
            companyText.setVisibility(GONE);
            appInfoLayout.setVisibility(GONE);
            return;
        }

        companyText.setText(appInfo.authorName);
        // An empty or null version is set unchanged, so only a non-empty value reaches
        // formatVersion.
        if (TextUtils.isEmpty(appInfo.versionName)) {
            versionText.setText(appInfo.versionName);
        } else {
            versionText.setText(formatVersion(appInfo.versionName));
        }
        clickViews.add(companyText);
        clickViews.add(versionText);
        if (TextUtils.isEmpty(appInfo.permissionsUrl)) {
            if (appInfo.permissionsMap == null  || appInfo.permissionsMap.isEmpty()) {
                permissionText.setVisibility(GONE);
                appLine1.setVisibility(GONE);
            }
        }
        if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
            privacyText.setVisibility(GONE);
            appLine2.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(appInfo.introduce)) {
            introText.setVisibility(GONE);
            appLine2.setVisibility(GONE);
        }
        // Each listener captures this appInfo instance and casts the view's context to Activity,
        // so the context must be an Activity instance or the click throws.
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
        // Every id must be found in the layout from getLayoutId; a null field makes bindAd throw,
        // and setNativeAd swallows that.
        image = findViewById(R.id.api_insert_horizontal_image);
        videoGroup = findViewById(R.id.api_insert_horizontal_video_group);
        maskImage = findViewById(R.id.api_insert_horizontal_mask);

        titleGroup = findViewById(R.id.api_insert_horizontal_title_group);
        titleText = findViewById(R.id.api_insert_horizontal_title);

        iconImage = findViewById(R.id.api_insert_horizontal_icon);
        iconMask = findViewById(R.id.api_insert_horizontal_icon_mask);
        descText = findViewById(R.id.api_insert_horizontal_desc);
        buttonCard = findViewById(R.id.api_insert_horizontal_button);
        buttonText = findViewById(R.id.api_insert_horizontal_button_str);
        buttonMask = findViewById(R.id.api_insert_horizontal_button_mask);

        companyText = findViewById(R.id.api_insert_horizontal_app_company);
        appInfoLayout = findViewById(R.id.api_insert_horizontal_app_info);
        versionText = findViewById(R.id.api_insert_horizontal_app_version);
        appLine1 = findViewById(R.id.api_insert_horizontal_app_line1);
        permissionText = findViewById(R.id.api_insert_horizontal_app_permission);
        appLine2 = findViewById(R.id.api_insert_horizontal_app_line2);
        privacyText = findViewById(R.id.api_insert_horizontal_app_privacy);
        appLine3 = findViewById(R.id.api_insert_horizontal_app_line3);
        introText = findViewById(R.id.api_insert_horizontal_app_intro);

        logoImage = findViewById(R.id.api_insert_horizontal_logo);
    }

    @Override
    public void bindAd() {

        // The whole view is a click target. The lists are not cleared here, so binding twice
        // appends the same views again.
        clickViews.add(this);

        // A nonzero logo id is used directly as a drawable resource id. Otherwise a logo URL is
        // loaded if present, and the logo is hidden when there is neither.
        if (nativeAd.getLogoResId() != 0) {
            logoImage.setBackgroundResource(nativeAd.getLogoResId());
            clickViews.add(logoImage);
        } else {
            if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
                YYImageUtil.loadImage(getContext(),nativeAd.getLogoUrl(), logoImage);
                clickViews.add(logoImage);
            } else {
                logoImage.setVisibility(GONE);
            }
        }

        //设置宽高比
        int width = YYScreenUtil.getWidth(getContext());
        int height = YYScreenUtil.getHeight(getContext());
        LayoutParams imageGroupParams;
        float rate;
        int padding = YYUtils.dip2px(getContext(), 30);
        // The rate sets the media height as a share of the padded width. Example: 1080x2400
        // portrait gives 0.45, at or below 0.5624, so the rate is 0.94; 1080x1920 gives 0.5625,
        // just above, so 0.7272. Width at least equal to height uses 0.5636. If dip2px turns 30
        // into 90, then 1080x2400 yields (1080-90)*0.94 = 930.6, truncated to 930.
        if (width < height) {
            float rateScreen = width /(float) height;
            if (rateScreen <= 0.5624f) {
                rate = 0.94f;
            } else {
                rate = 0.7272f;
            }
        } else {
            rate = 0.5636f;
        }
        // The width wraps its content; only the height is fixed. These params are applied
        // only to the video view, never to the static image.
        imageGroupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) ((width - padding) * rate));
        imageGroupParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Material type 2 takes the video path. Autoplay is on only when isWifiConnected returns
        // true, and both the group and the media view become click targets.
        if (nativeAd.getMaterialType() == 2) {
            //视频播放设置
            VideoConfig videoConfig = new VideoConfig.VideoConfigBuilder()
                    .setAutoPlay(Util.Network.isWifiConnected())
                    .setLoadingStyle(0)
                    .build();
            ApiMediaView apiMediaView = nativeAd.createVideoView(getContext(), videoConfig);
            videoGroup.addView(apiMediaView, imageGroupParams);
            clickViews.add(videoGroup);
            clickViews.add(apiMediaView);
        } else {
            //设置图片
            List<String> imgUrls = nativeAd.getImageUrls();
            // Only the first URL is shown. With no URLs the image is left untouched, and the
            // static image is never added to clickViews.
            if (imgUrls != null && imgUrls.size() > 0) {
                String imgUrl = imgUrls.get(0);
                Glide.with(image)
                        .load(imgUrl)
                        .placeholder(R.mipmap.yyad_default_screen)
                        .into(image);
            }
        }

        //设置标题和描述
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        // Index 1 of the built array feeds the title text and index 0 the default description.
        String[] showTitle = NativeAdUtils.buildTitleAndDesc(getContext(), title, desc, 10);
        String titleShow = showTitle[1];
        // An empty title hides both the group and the text. A non-empty one makes only the text
        // visible, so the group keeps whatever visibility the layout gave it.
        if (TextUtils.isEmpty(titleShow)) {
            titleGroup.setVisibility(GONE);
            titleText.setVisibility(GONE);
        } else {
            titleText.setVisibility(VISIBLE);
        }
        titleText.setText(titleShow);

        // For behavior 13 with app info present, the description shows the raw ad title rather
        // than the built one, with a fixed fallback text when the title is empty.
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

        // Missing ad text falls back to one of two fixed labels, chosen by the same behavior 13
        // check as the description.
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
        // Only the card is registered as a button view; the button text is just a click target.
        buttonViews.add(buttonCard);

        // App info binding runs last, after the title and button, and adds the company and version
        // texts to clickViews.
        bindAppInfo();
    }


    @Override
    public int getLayoutId() {
        return R.layout.api_insert_horizontal_view;
    }
}
