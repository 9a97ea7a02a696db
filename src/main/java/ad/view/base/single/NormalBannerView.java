/*
 * Renders a banner ad with an image or video, title and description text, and an action button.
 * When the ad carries non-empty app info, it also shows a row with developer, version, privacy,
 * permission and intro entries. onEnter binds each child of the ad_mix_banner_normal layout into
 * public fields and registers the download button as a direct-download view; setOrder, onExit and
 * bindAppInfo all dereference those fields, so onEnter must come first. onExit fills media and
 * text, collects click views and a random target, then calls bindAppInfo, which hides the plain
 * text extras and shows the app row when app info is usable. setCallback passes the collected
 * lists and the button group to bindClickViews.
 */
package ad.view.base.single;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ad.manager.AdManager;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import app.ad.base.style.text.TextColors;
import ad.nativeutil.NativeAdUtils;
import app.ad.popup2.AdPopupHelper;

/**
 * 普通 Banner 视图, 标题为单行或双行文字,
 * 带有效应用信息的广告额外展示开发者、版本、隐私、权限、介绍
 */
public abstract class NormalBannerView<T extends NativeAd2> extends NativeAdView2<T> {

    public ViewGroup rootGroup;       // 广告内容根布局
    public View clickCoverView;      // 点击遮罩, 开启时加入点击列表
    public ImageView pendantView;     // 挂件图标
    public ImageView imageView;       // 图片
    /**
     * Looked up from the ecom id rather than the title id; bindAppInfo hides it when the app row
     * is shown.
     */
    public TextView titleView;        // 电商文字
    public TextView titleText;        // 标题
    public TextView descText;         // desc区
    public TextView couponText;       // 优惠券区
    public ViewGroup buttonGroup;     // 按钮区域群
    /**
     * Added to directDownloadViews in onEnter, and that list is what setCallback passes on.
     */
    public HnDownloadButton honorDownloadButton;    // 荣耀下载按钮
    public TextView buttonNameText;   // 按钮区字体
    public TextView authorText;       // 开发者名称
    public LinearLayout appInfoGroup; // 应用信息布局
    public TextView versionText;      // 应用版本
    public FrameLayout appLineGroup;  // 版本分隔线
    public TextView privacyText;      // 隐私
    public TextView permissionText;   // 权限
    public TextView introText;        // 应用介绍
    public ImageView logoView;        // 标识区域
    public ShakeViewWithoutSensor shakeView; // 摇一摇
    public FrameLayout shakeGroup;           // 摇一摇容器
    public LottieAnimationView liveView; // 直播动画
    public AdResponseListener adListener; // 广告监听器
    /**
     * discountView is toggled in bindAppInfo when app info is usable, and discountNormalView in
     * onExit when it is not; setOrder picks the icon for both by theme.
     */
    public ImageView discountView; // 折扣标识(有效应用信息时)
    public ImageView discountNormalView; // 常规折扣标识

    public NormalBannerView(Context context, T nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    /**
     * 绑定布局类型
     */
    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_banner_normal;
    }

    /**
     * 设置皮肤样式
     * @param skinTheme 皮肤样式
     */
    @Override
    public void setOrder(int skinTheme) {
        // No theme entry means an early return, so neither the text colors nor the app-info and
        // coupon styling change.
        TextColors colors = ReadThemeMacro.themeBackgroundColors.get(skinTheme);
        if (colors == null) {
            return;
        }

        titleText.setTextColor(colors.titleColor);
        descText.setTextColor(colors.descColor);

        // One accent color tints the developer, version, privacy, permission and intro texts and
        // the version separator; themes 1, 3, 4, 5 and 6 each pick their own, and any other value
        // keeps the default.
        int themeColor = Color.parseColor("#B9A685");
        if (skinTheme == 1) {
            themeColor = Color.parseColor("#80867A");
        } else if (skinTheme == 3) {
            themeColor = Color.parseColor("#9F9F9F");
        } else if (skinTheme == 4) {
            themeColor = Color.parseColor("#BF948E");
        } else if (skinTheme == 5) {
            themeColor = Color.parseColor("#68605B");
        } else if (skinTheme == 6) {
            themeColor = Color.parseColor("#3A3A3A");
        }

        authorText.setTextColor(themeColor);
        versionText.setTextColor(themeColor);
        appLineGroup.setBackgroundColor(themeColor);

        privacyText.setTextColor(themeColor);
        permissionText.setTextColor(themeColor);
        introText.setTextColor(themeColor);
        // 深色皮肤
        if (skinTheme == 5 || skinTheme == 6) {
            couponText.setTextColor(ResourcesCompat.getColor(view.getResources(), R.color.yyad_color_d7c4c4, null));
            couponText.setBackground(ResourcesCompat.getDrawable(view.getResources(), R.drawable.yyad_bg_banner_live_coupon_dark, null));
            Drawable drawable = ResourcesCompat.getDrawable(view.getResources(), R.mipmap.yyad_read_live_icon_redpack_dark, null);
            if (drawable != null){
                // setCompoundDrawables needs explicit bounds, so they are taken from the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                couponText.setCompoundDrawables(drawable, null, null, null);
                couponText.setCompoundDrawablePadding(YYUtils.dip2px(getViewContext(),3));
            }
            if (skinTheme == 5) {
                discountView.setBackgroundResource(R.mipmap.yyad_discount_brown);
                discountNormalView.setBackgroundResource(R.mipmap.yyad_discount_brown);
            } else {
                discountView.setBackgroundResource(R.mipmap.yyad_discount_night);
                discountNormalView.setBackgroundResource(R.mipmap.yyad_discount_night);
            }
        } else {
            couponText.setTextColor(ResourcesCompat.getColor(view.getResources(), R.color.yyad_color_DC1A1A, null));
            couponText.setBackground(ResourcesCompat.getDrawable(view.getResources(), R.drawable.yyad_bg_banner_live_coupon, null));
            Drawable drawable = ResourcesCompat.getDrawable(view.getResources(), R.mipmap.yyad_read_live_icon_redpack, null);
            if (drawable != null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                couponText.setCompoundDrawables(drawable, null, null, null);
                couponText.setCompoundDrawablePadding(YYUtils.dip2px(getViewContext(),3));
            }
            discountView.setBackgroundResource(R.mipmap.yyad_discount);
            discountNormalView.setBackgroundResource(R.mipmap.yyad_discount);
        }
    }

    /**
     * 绑定监听
     */
    @Override
    public void setCallback(AdResponseListener listener) {
        adListener = listener;
        // Unlike the dual banner, the button group is passed as its own argument in addition to
        // being in clickViews.
        nativeAd.bindClickViews(view, videoView, buttonGroup, clickViews, creativeViews, directDownloadViews, listener);
        nativeAd.attachContext(getViewContext());
    }

    @Override
    public void setLayoutOffset(boolean adSplit, int splitBarHeight) {
        super.setLayoutOffset(adSplit, splitBarHeight);
    }

    @Override
    public void onEnter() {
        rootGroup = (ViewGroup) findChild(R.id.ad_mix_banner_normal_root);
        clickCoverView = findChild(R.id.ad_mix_banner_normal_click_cover);
        imageView = (ImageView) findChild(R.id.ad_mix_banner_normal_image);
        logoView = (ImageView) findChild(R.id.ad_mix_banner_normal_logo);
        pendantView = (ImageView) findChild(R.id.ad_mix_banner_normal_pendant);
        titleView = (TextView) findChild(R.id.ad_mix_banner_normal_ecom);
        titleText = (TextView) findChild(R.id.ad_mix_banner_normal_title);
        descText = (TextView) findChild(R.id.ad_mix_banner_normal_desc);
        couponText = (TextView) findChild(R.id.ad_mix_banner_normal_coupon);
        buttonGroup = (ViewGroup) findChild(R.id.ad_mix_banner_normal_btn_group);
        honorDownloadButton = (HnDownloadButton) findChild(R.id.ad_mix_banner_normal_btn_honor);
        buttonNameText = (TextView) findChild(R.id.ad_mix_banner_normal_btn_name);
        authorText = (TextView) findChild(R.id.ad_mix_banner_normal_app_author);
        appInfoGroup = (LinearLayout) findChild(R.id.ad_mix_banner_normal_app_info_group);
        versionText = (TextView) findChild(R.id.ad_mix_banner_normal_app_version);
        appLineGroup = (FrameLayout) findChild(R.id.ad_mix_banner_normal_app_line);
        privacyText = (TextView) findChild(R.id.ad_mix_banner_normal_app_privacy);
        permissionText = (TextView) findChild(R.id.ad_mix_banner_normal_app_permission);
        introText = (TextView) findChild(R.id.ad_mix_banner_normal_app_intro);
        shakeView = (ShakeViewWithoutSensor)findChild(R.id.ad_mix_banner_normal_shake);
        shakeGroup = (FrameLayout) findChild(R.id.ad_mix_banner_normal_shake_group);
        liveView = (LottieAnimationView) findChild(R.id.ad_mix_banner_normal_live);
        discountView = (ImageView) findChild(R.id.ad_mix_screen_high_light_zhekou);
        discountNormalView = (ImageView) findChild(R.id.ad_mix_screen_high_light_zhekou_normal);

        // The Honor download button is registered as a direct-download view once per onEnter
        // call.
        directDownloadViews.add(honorDownloadButton);
    }

    @Override
    public void onExit() {
        logoView.setBackgroundResource(getViewHeight());
        clickViews.add(rootGroup);
        clickViews.add(view);
        clickViews.add(logoView);
        // Target candidates are the description, title, optional cover and, in every case, the
        // button group, so the list is never empty when a target is drawn.
        List<View> interLinkViewList = new ArrayList<>();
        // 内容填充
        if (nativeAd.getAdData().getMaterialType() == 2) {
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_banner_normal_video_stub));
            // 计算视频部分
            int videoHeight = YYUtils.dp2px(38);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, videoHeight);
            if (nativeAd.isVideoPlayable() && nativeAd.isAutoPlay()) {
                params = new FrameLayout.LayoutParams((int) (videoHeight * 0.5625d), videoHeight);
            }
            params.gravity = Gravity.CENTER;
            videoView.setLayoutParams(params);
            clickViews.add(videoView);
        } else {
            // 视频不可播放时图片铺满
            if (!nativeAd.isVideoPlayable()) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                imageView.setAdjustViewBounds(false);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getViewContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
        }

        // Style 64 skips all title and description text, leaving titleText and descText out of the
        // click and target lists.
        if (nativeAd.getAdData().getAdStyle() != 64) {
            // 品牌
            String realBrand = nativeAd.getBrand();

            // buildTitleAndDesc receives the original, possibly empty brand; its result is used
            // crosswise below, with index 1 as title and index 0 as description, or index 0 alone
            // as title when index 1 is empty.
            String[] content = NativeAdUtils.buildTitleAndDesc(getViewContext(), realBrand, nativeAd.getDesc(), 6);
            // The fixed fallback affects only the brand later shown in titleText, not the content
            // already built above.
            if(TextUtils.isEmpty(realBrand)){
                realBrand = "支持正版阅读";
            }
            // Cases: empty content[1] with usable app info shows the brand; empty content[1]
            // without it centers content[0]; a download ad with app info shows the brand and
            // clears the description; otherwise content[1] is the title and content[0] the
            // description.
            if (TextUtils.isEmpty(content[1])) {
                if(nativeAd.getAppInfo() != null && !nativeAd.isAppInfoEmpty()){
                    // 有有效应用信息时标题显示品牌
                    titleText.setText(realBrand);
                }else{
                    // 仅填充标题
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)titleText.getLayoutParams();
                    // Pinning top and bottom to the parent centers the single title line
                    // vertically.
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    titleText.setLayoutParams(params);
                    titleText.setText(content[0]);
                }
            } else {
                // 默认填充展示标题, 描述为辅助信息
                if(nativeAd.getAdData().isDownload() && nativeAd.getAppInfo() != null){
                    titleText.setText(realBrand);
                    descText.setText("");
                }else{
                    titleText.setText(content[1]);
                    // 描述
                    descText.setText(content[0]);
                }

                // The description stays clickable and a target candidate even when its text was
                // cleared to empty.
                clickViews.add(descText);
                interLinkViewList.add(descText);
            }

            clickViews.add(titleText);
            interLinkViewList.add(titleText);
        }

        // The button label prefers the brand and falls back to the action text when the brand is
        // null or empty.
        String buttonText = nativeAd.getBrand();
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = NativeAdUtils.getActionText(nativeAd);
        }

        buttonNameText.setText(buttonText);
        clickViews.add(buttonGroup);

        if (nativeAd.getAdData().getExtra().coverConfig.isCoverEnabled()) {
            clickViews.add(clickCoverView);
            interLinkViewList.add(clickCoverView);
        }

        // Adding the button group in every case keeps the list non-empty, so the pick below never
        // calls nextInt(0), which would throw IllegalArgumentException.
        interLinkViewList.add(buttonGroup);

        // 应用六要素信息
        bindAppInfo();

        // Each candidate has equal chance; with title, description, cover and button present, each
        // gets 1 in 4.
        setTargetView(interLinkViewList.get(new Random().nextInt(interLinkViewList.size())));

        // 无有效应用信息时的常规折扣标识
        if (nativeAd.getAppInfo() == null ||(nativeAd.getAppInfo() != null && nativeAd.isAppInfoEmpty())) {
            if (nativeAd != null && (nativeAd.getLayout() == 232)) {
                discountNormalView.setVisibility(View.VISIBLE);
            } else {
                discountNormalView.setVisibility(View.GONE);
            }
        }

    }

    private void bindAppInfo() {
        if(AdManager.getInstance().getPlatConfig().isDebugMode()) {
            String adInfo = "Banner 广告商: " + nativeAd.getAdData().getAdvertiser()+ " 是否是下载类型广告: " + nativeAd.getAdData().isDownload()
                    +  " 标题: "+ nativeAd.getTitle() + " 描述: "+ nativeAd.getDesc()+
                    " checkAppInfoUnValid: "+ nativeAd.isAppInfoEmpty() +
                    " 六要素信息: " +nativeAd.getAppInfo();
            if(nativeAd.getAppInfo() != null) {
                String appInfo = "Banner 广告商: " + nativeAd.getAdData().getAdvertiser()+ " 是否是下载类型广告: " + nativeAd.getAdData().isDownload()
                        + " 六要素信息: " +nativeAd.getAppInfo()
                        + " 应用名称: " +nativeAd.getAppInfo().appName
                        + " 开发者名称: " +nativeAd.getAppInfo().authorName
                        + " 版本名称: " +nativeAd.getAppInfo().versionName
                        + " 应用大小: " +nativeAd.getAppInfo().apkSize
                        + " 权限URL: " +nativeAd.getAppInfo().permissionsUrl
                        + " 权限MAP: " +nativeAd.getAppInfo().permissionsMap
                        + " 隐私URL: " +nativeAd.getAppInfo().privacyAgreement
                        + " 应用介绍: " +nativeAd.getAppInfo().introduce;
            }
        }
        // Usable app info replaces the ecom, coupon and description lines with the developer name
        // and app row, and shrinks a visible title to 11sp.
        if (nativeAd.getAppInfo() != null &&!nativeAd.isAppInfoEmpty()) {
            if (titleText.getVisibility() == View.VISIBLE) {
                titleText.setTextSize(11);
            }

            descText.setVisibility(View.GONE);
            couponText.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            authorText.setVisibility(View.VISIBLE);
            appInfoGroup.setVisibility(View.VISIBLE);
            authorText.setText(nativeAd.getAppInfo().authorName);
            clickViews.add(authorText);

            // With no version name, both the version text and its separator are hidden, so no
            // separator is left beside a missing version.
            if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
                versionText.setVisibility(View.GONE);
                appLineGroup.setVisibility(View.GONE);
            } else {
                versionText.setText(nativeAd.getAppInfo().versionName);
                clickViews.add(versionText);
            }

            // 权限
            if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
                permissionText.setVisibility(View.GONE);
            }

            // 隐私协议
            if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
                privacyText.setVisibility(View.GONE);
            }

            // 介绍
            if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
                introText.setVisibility(View.GONE);
            }

            // 点击事件
            permissionText.setOnClickListener(v -> onPermissionClick(v));
            privacyText.setOnClickListener(v -> onPrivacyClick(v));
            introText.setOnClickListener(v -> onIntroClick(v));

            // 折扣标识
            if (nativeAd != null && nativeAd.getLayout() == 232) {
                discountView.setVisibility(View.VISIBLE);
            } else {
                discountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 权限点击
     **/
    private void onPermissionClick(View view) {
        // The clicked view's context is cast to Activity, so the banner must be hosted in an
        // Activity or this throws ClassCastException.
        AdPopupHelper.showPermission((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    /**
     * 隐私点击
     **/
    private void onPrivacyClick(View view) {
        // Same Activity cast as the permission handler; the popup gets the ad's app info.
        AdPopupHelper.showPrivacy((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    /**
     * 介绍点击
     **/
    private void onIntroClick(View view) {
        // Same Activity cast as the permission handler; the popup gets the ad's app info.
        AdPopupHelper.showAppIntro((Activity) view.getContext(), nativeAd.getAppInfo());
    }
}
