/*
 * Renders a native ad as a vertical interstitial: a video, or the first image over a blurred copy
 * of itself, with a bottom card holding title, icon, description and a call-to-action button, plus
 * an app detail block that appears only when the ad carries app info. onEnter caches the child
 * views in the public fields. onExit binds the ad's data and adds the tappable views to
 * clickViews. setCallback hands the root, video view, button text and clickViews to
 * bindClickViews, so the calls must come in that order for every view to be registered.
 */
package ad.mix.insert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.glide.GlideBlurTransformation;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import app.ad.core.base.NativeAd2;
import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeRenderListener;
import ad.view.callback2.NativeAdView2;
import ad.nativeutil.NativeAdUtils;
import app.ad.popup2.AdPopupHelper;

public abstract class InsertVerticalAdView<T extends NativeAd2> extends NativeAdView2<NativeAd2> {
    public InsertVerticalAdView(Context context, NativeAd2 nativeAd,
                                NativeRenderListener nativeRenderListener) {
        super(context, nativeAd, nativeRenderListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_insert_vertical_view;
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        nativeAd.bindClickViews(view, videoView, buttonText,
                clickViews, creativeViews, directDownloadViews, adResponseListener);
    }

    @Override
    public void onEnter() {
        // 模糊背景图片
        blurImage = (ImageView) findChild(R.id.ad_mix_insert_vertical_blur_img);
        // 广告图片
        image = (ImageView) findChild(R.id.ad_mix_insert_vertical_img);
        // 应用信息
        appInfoRoot = (ViewGroup) findChild(R.id.yyad_screen_vertical_app_info_root);
        permissionText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_permission);
        permissionLine = (FrameLayout) findChild(R.id.yyad_screen_vertical_app_info_line);
        privacyText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_privacy);
        appInfoLine = (FrameLayout) findChild(R.id.yyad_screen_vertical_app_info_line1);
        introText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_intro);
        authorText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_author);
        versionText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_version);
        // 下方卡片区域
        bottomCard = (CardView) findChild(R.id.ad_mix_insert_vertical_bottom_card);
        // 标题
        titleText = (TextView) findChild(R.id.ad_mix_insert_vertical_title);
        // 图标
        icon = (ImageView) findChild(R.id.ad_mix_insert_vertical_icon);
        // 图标蒙版
        iconMask = (ImageView) findChild(R.id.ad_mix_insert_vertical_icon_mask);
        // 描述
        descText = (TextView) findChild(R.id.ad_mix_insert_vertical_desc);
        // 点击按钮
        buttonCard = (CardView) findChild(R.id.ad_mix_insert_vertical_button);
        // 点击按钮文字
        buttonText = (TextView) findChild(R.id.ad_mix_insert_vertical_button_str);
        // 按钮蒙版
        buttonMask = (ImageView) findChild(R.id.ad_mix_insert_vertical_button_mask);
        // logo
        logo = (ImageView) findChild(R.id.ad_mix_insert_vertical_logo);
    }

    @Override
    public void onExit() {
        logo.setBackgroundResource(getViewHeight());

        // The root, logo and whole bottom card are clickable regardless of the ad's content.
        clickViews.add(view);
        clickViews.add(logo);

        clickViews.add(bottomCard);

        // Material type 2 puts a video in the stub's container and relies on attachVideoContainer
        // to set videoView, which this class never assigns. Other types use the first image URL,
        // and with none, neither image view is loaded or made clickable.
        if (nativeAd.getAdData().getMaterialType() == 2) {
            ViewStub viewStub = (ViewStub) findChild(R.id.ad_mix_insert_vertical_video_group);
            attachVideoContainer(viewStub);

            // 宽度自适应，高度占满父视图，居中显示
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
            clickViews.add(videoView);
        } else {
            List<String> images = nativeAd.getImageUrls();
            if (images != null && images.size() > 0) {
                String imgUrl = images.get(0);
                // The plain image loads with Glide defaults and no placeholder.
                Glide.with(image)
                        .load(imgUrl)
                        .into(image);

                // The same URL is loaded a second time into blurImage at high priority and blurred
                // by GlideBlurTransformation to form the background.
                RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH);
                requestOptions = requestOptions.transform(
                        new GlideBlurTransformation(getViewContext(), 15, 10));
                Glide.with(blurImage)
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(blurImage);
                clickViews.add(image);
                clickViews.add(blurImage);
            }
        }
        String mainTitle = nativeAd.getTitle();
        String secondaryTitle = nativeAd.getDesc();
        // Index 1 of the pair is the title and index 0 the description; an empty title hides only
        // the title view, while the description is always set and clickable.
        String[] titles = NativeAdUtils.buildTitleAndDesc(getViewContext(), mainTitle, secondaryTitle, 10);
        String title = titles[1];
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            clickViews.add(titleText);
        }
        titleText.setText(title);
        descText.setText(titles[0]);
        clickViews.add(descText);

        String url = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            YYImageUtil.loadImage(getViewContext(), url, icon);
        } else {
            // Without an icon URL a local drawable is shown; the icon and its mask are made
            // clickable in both cases.
            int padding = getDefaultIconPadding();
            icon.setPadding(padding, padding, padding, padding);
            icon.setImageResource(getViewWidth());
        }
        clickViews.add(icon);
        clickViews.add(iconMask);

        String buttonStr = nativeAd.getBrand();
        // An empty brand falls back to one of two fixed labels, chosen by whether getBehavior() is
        // 12.
        if (TextUtils.isEmpty(buttonStr)) {
            if (nativeAd.getAdData().getBehavior() == 12) {
                buttonStr = "立即下载";
            } else {
                buttonStr = "查看详情";
            }
        }
        buttonText.setText(buttonStr);
        clickViews.add(buttonCard);
        clickViews.add(buttonText);
        clickViews.add(buttonMask);

        bindAppInfo();
    }

    /**
     * Reveals and fills the app detail block only when getAppInfo() is non-null; when it is null,
     * the block keeps its layout visibility. Author and version become click views, while
     * permission, privacy and intro open AdPopupHelper popups that cast the view's context to
     * Activity, so this view must be hosted in an Activity.
     */
    private void bindAppInfo() {
        YYAdAppInfo appInfo = nativeAd.getAppInfo();
        if (appInfo == null) {
            return;
        }

        appInfoRoot.setVisibility(View.VISIBLE);
        authorText.setText(appInfo.authorName);
        // An empty version name is set unchanged; formatVersion is applied only to a non-empty
        // one.
        if (TextUtils.isEmpty(appInfo.versionName)) {
            versionText.setText(appInfo.versionName);
        } else {
            versionText.setText(formatVersion(appInfo.versionName));
        }
        clickViews.add(authorText);
        clickViews.add(versionText);

        // Permission stays shown when a permissions URL or a non-empty permissions map exists;
        // only with neither is it hidden along with permissionLine.
        if (TextUtils.isEmpty(appInfo.permissionsUrl)) {
            if (appInfo.permissionsMap == null || appInfo.permissionsMap.isEmpty()) {
                permissionText.setVisibility(View.GONE);
                permissionLine.setVisibility(View.GONE);
            }
        }
        // Empty privacy text or an empty introduction each hide appInfoLine, so that line shows
        // only when both are present.
        if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
            privacyText.setVisibility(View.GONE);
            appInfoLine.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(appInfo.introduce)) {
            introText.setVisibility(View.GONE);
            appInfoLine.setVisibility(View.GONE);
        }

        permissionText.setOnClickListener(v -> AdPopupHelper.showPermission((Activity) v.getContext(), appInfo));
        privacyText.setOnClickListener(v -> AdPopupHelper.showPrivacy((Activity) v.getContext(), appInfo));
        introText.setOnClickListener(v -> AdPopupHelper.showAppIntro((Activity) v.getContext(), appInfo));
    }

    @Override
    public void setOrder(int order) {

    }

    public ImageView image, icon, iconMask, logo, blurImage, buttonMask;
    public CardView bottomCard, buttonCard;
    public TextView titleText, descText, buttonText, permissionText,
            privacyText, introText, authorText, versionText;
    public FrameLayout permissionLine, appInfoLine;
    public ViewGroup appInfoRoot;

    /** Padding in px around the fallback icon drawable (getViewWidth) shown when the ad has no icon URL. */
    public int getDefaultIconPadding() {
        return 0;
    }
}
