/*
 * Renders a full-screen native ad card from the ad_mix_screen_high_light layout. onEnter looks up
 * the view fields and wires the close and reward entries. onExit then sizes the media area, fills
 * the image or video, text, button and app-info rows, and collects the views that react to clicks.
 * setCallback hands those collected lists to the ad for binding. setOrder recolors the card from a
 * theme palette, and bindView may pop up an animated tip label. The card height comes from screen
 * size and aspect ratio, is cached in cachedHeight and is reported through getOffsets; the
 * isLoaded() flag picks the media ratios and which of two app-info blocks is filled.
 */
package ad.mix.dual;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.Random;

import ad.model.core.AdExtra;
import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import ad.cpc.sort.FullScreenStrategy;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;
import ad.nativeutil.NativeAdUtils;
import ad.popup.AdConfig;
import app.ad.base.style.theme.ThemeColors;
import app.ad.core.base.NativeAd2;
import app.reader.bean.AdDailyLimit;
import app.view.nativead.base.HitRegion;
import app.ad.popup2.AdPopupHelper;
import app.ad.core.AppContext;

/**
 * Subclasses supply the concrete ad type T; the view fields below stay null until onEnter assigns
 * them, so setOrder, bindView and onExit depend on onEnter having run first.
 */
public abstract class HighLightScreenAd<T extends NativeAd2> extends NativeAdView2<T> {
    public FrameLayout topLayout;
    public AdRemoveCoverView coverView;
    public ViewGroup contentLayout, appInfoLayout, verticalAppInfoLayout;
    public ImageView imageView, logoView, buttonMaskView, maskView, iconMaskView, pendantView, discountImage;
    public TextView titleText, descText, ecomText, companyText, versionText, permissionText, privacyText, introText, verticalIntroText, verticalVersionText, verticalAuthorText, verticalPrivacyText, verticalPermissionText;
    public ImageView iconView;
    public ViewGroup buttonContainer;
    public TextView buttonText;
    public HnDownloadButton downloadButton;
    public TextView rewardVideoText, closeButton;

    public FrameLayout appLine1, appLine2, appLine3, verticalLine, verticalLine1;

    public TextView freeTipText;

    public CardView innerCard;

    /**
     * Total card height in pixels; 0 means not yet computed, which getOffsets uses to trigger
     * calculateAdHeight, while onExit overwrites it directly.
     */
    public int cachedHeight = 0;

    public FrameLayout shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTipText;

    public LinearLayout trLayout;

    public HighLightScreenAd(Context context, T ad, NativeRenderListener nativeRenderListener) {
       super(context, ad, nativeRenderListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_screen_high_light;
    }

    @Override
    public void setOrder(int colorPosition) {
        // A palette position with no entry returns before any view is touched, so the card keeps
        // its previous colors.
        ThemeColors color = ReadThemeMacro.themeFullPalettes.get(colorPosition);
        if (color == null) {
            return;
        }
        contentLayout.setBackgroundColor(color.bgColor);
        titleText.setTextColor(color.titleColor);
        descText.setTextColor(color.descColor);
        buttonText.setTextColor(color.buttonTextColor);

        companyText.setTextColor(color.appInfoColor);
        versionText.setTextColor(color.appInfoColor);
        appLine1.setBackgroundColor(color.appInfoColor);
        permissionText.setTextColor(color.appInfoColor);
        appLine2.setBackgroundColor(color.appInfoColor);
        privacyText.setTextColor(color.appInfoColor);
        appLine3.setBackgroundColor(color.appInfoColor);
        introText.setTextColor(color.appInfoColor);

        // Positions 5 and 6 each get their own translucent mask color, arrow drawable and discount
        // image; every other position clears the three masks to transparent and uses the default
        // arrow and discount assets.
        if (colorPosition == 5) {
            int maskColor = Color.parseColor("#33000000");
            maskView.setBackgroundColor(maskColor);
            iconMaskView.setBackgroundColor(maskColor);
            buttonMaskView.setBackgroundColor(maskColor);

            Drawable drawable2 = ResourcesCompat.getDrawable(buttonText.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big_brown, null);
            if (drawable2 != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the arrow
                // is first sized to its minimum width and height.
                drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
                buttonText.setCompoundDrawables(null, null, drawable2, null);
            }
            discountImage.setBackgroundResource(R.mipmap.yyad_discount_brown);
        } else if (colorPosition == 6) {
            int maskColor = Color.parseColor("#7d000000");
            maskView.setBackgroundColor(maskColor);
            iconMaskView.setBackgroundColor(maskColor);
            buttonMaskView.setBackgroundColor(maskColor);
            Drawable drawable2 = ResourcesCompat.getDrawable(buttonText.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big_night, null);
            if (drawable2 != null) {
                drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
                buttonText.setCompoundDrawables(null, null, drawable2, null);
            }
            discountImage.setBackgroundResource(R.mipmap.yyad_discount_night);
        } else {
            maskView.setBackgroundColor(Color.TRANSPARENT);
            iconMaskView.setBackgroundColor(Color.TRANSPARENT);
            buttonMaskView.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable2 = ResourcesCompat.getDrawable(buttonText.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big, null);
            if (drawable2 != null) {
                drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
                buttonText.setCompoundDrawables(null, null, drawable2, null);
            }
            discountImage.setBackgroundResource(R.mipmap.yyad_discount);
        }

        // The null check skips tip styling when onEnter has not assigned freeTipText; the tip has
        // its own split, where position 6 and position 3 each differ from all others.
        if (freeTipText != null) {
            if (colorPosition == 6) {
                freeTipText.setTextColor(Color.parseColor("#735D5E"));
                freeTipText.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night2);
            } else if ( (colorPosition == 3)) {
                freeTipText.setTextColor(Color.parseColor("#E7BCBD"));
                freeTipText.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night);
            } else {
                freeTipText.setTextColor(Color.parseColor("#ffffff"));
                freeTipText.setBackgroundResource(R.mipmap.yyad_icon_read_free_light);
            }
        }
    }

    @Override
    public AdRemoveCoverView getCoverView() {
        return coverView;
    }

    @Override
    public void setCallback(AdResponseListener callback) {
        // The clickViews, creativeViews and directDownloadViews lists passed here are the ones
        // onEnter and onExit add to, together with the video host parentView and the button
        // container.
        nativeAd.bindClickViews(view, parentView, buttonContainer, clickViews, creativeViews, directDownloadViews, callback);
        nativeAd.attachContext(getViewContext());
    }

    @Override
    public void setLayoutOffset(boolean showOffset, int offset) {
        super.setLayoutOffset(showOffset, offset);
    }

    @Override
    public int[] getOffsets() {
        // Zero means not computed yet; the top offset is always 0, so the result is {0, card
        // height}.
        if (cachedHeight == 0) {
            cachedHeight = calculateAdHeight();
        }
        int offset = 0;
        return new int[]{offset, cachedHeight};
    }

    @Override
    public void bindView() {
        super.bindView();
        AdExtra extra = nativeAd.getAdData().getExtra();
        // No tip is shown when state is 3 and the full-screen strategy still reports a non-zero
        // total quota, nor whenever index0 is not 1.
        if (extra.state == 3) {
            int totalQuota = FullScreenStrategy.getInstance().getTotalQuota();
            if (totalQuota != 0) {
                return;
            }
        }
        if (extra.index0 != 1) {
            return;
        }
        // Acts only while the tip is hidden, so repeated bindView calls do not change the text or
        // restart the animation once it is visible.
        if (freeTipText.getVisibility() == View.GONE) {
            freeTipText.setVisibility(View.VISIBLE);
            Random random = new Random();
            // nextInt(10) yields 0 to 9; values 0 to 4 pick the fixed text and 5 to 9 keep the
            // text built from extra.countY, so each appears about half the time.
            int seek = random.nextInt(10);
            String showText = "点击免" + extra.countY + "分钟广告";
            if (seek <= 4) {
                showText = "点击领特权";
            }
            freeTipText.setText(showText);

            Animation animation = AnimationUtils.loadAnimation(getViewContext(), R.anim.yyad_pop_grow_from_bottom);
            // Clearing first detaches any running animation so the grow-from-bottom animation
            // starts from its beginning.
            freeTipText.clearAnimation();
            freeTipText.startAnimation(animation);
        }
    }

    @Override
    public void onEnter() {
        closeButton = (TextView) findChild(R.id.yyad_about_cover_ad_close);
        closeButton.setOnClickListener(this::onCloseClick);

        rewardVideoText = (TextView) findChild(R.id.yyad_about_cover_reward_video);
        // The reward entry shows only when site 14 is ready, its reward limit allows another show,
        // and no valid fault-tolerant daily-limit record exists; the show event is reported only
        // in that case.
        boolean show = AdConfig.getInstance().isSiteReady(14) && AdConfig.getInstance().isRewardLimitOk(14);
        AdDailyLimit record = AdLocalStore.getFaultTolerantRecordValid();
        show = show && record == null;
        rewardVideoText.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) AppContext.reportEvent("12-66-1", "show");
        // The listener is set even when the entry is hidden; a GONE view receives no clicks.
        rewardVideoText.setOnClickListener(this::onRewardClick);

        topLayout = (FrameLayout) findChild(R.id.ad_mix_screen_high_light_top);
        coverView = (AdRemoveCoverView) findChild(R.id.ad_mix_screen_high_light_cover_view);
        contentLayout = (ViewGroup) findChild(R.id.ad_mix_screen_high_light_linear);
        imageView = (ImageView) findChild(R.id.ad_mix_screen_high_light_image);
        logoView = (ImageView) findChild(R.id.ad_mix_screen_high_light_logo);
        pendantView = (ImageView) findChild(R.id.ad_mix_screen_high_light_pendant);
        ecomText = (TextView) findChild(R.id.ad_mix_screen_high_light_ecom);
        titleText = (TextView) findChild(R.id.ad_mix_screen_high_light_title);
        iconView = (ImageView) findChild(R.id.ad_mix_screen_high_light_icon);
        descText = (TextView) findChild(R.id.ad_mix_screen_high_light_desc);
        buttonContainer = (ViewGroup) findChild(R.id.ad_mix_screen_high_light_button);
        buttonText = (TextView) findChild(R.id.ad_mix_screen_high_light_button_str);
        downloadButton = (HnDownloadButton) findChild(R.id.ad_mix_screen_high_light_button_honor);
        maskView = (ImageView) findChild(R.id.ad_mix_screen_high_light_mask);
        iconMaskView = (ImageView) findChild(R.id.ad_mix_screen_high_light_icon_mask);
        buttonMaskView = (ImageView) findChild(R.id.ad_mix_screen_high_light_button_mask);
        companyText = (TextView) findChild(R.id.ad_mix_screen_high_light_app_company);
        appInfoLayout = (ViewGroup) findChild(R.id.ad_mix_screen_high_light_app_info);
        versionText = (TextView) findChild(R.id.ad_mix_screen_high_light_app_version);
        appLine1 = (FrameLayout) findChild(R.id.ad_mix_screen_high_light_app_line1);
        permissionText = (TextView) findChild(R.id.ad_mix_screen_high_light_app_permission);
        appLine2 = (FrameLayout) findChild(R.id.ad_mix_screen_high_light_app_line2);
        privacyText = (TextView) findChild(R.id.ad_mix_screen_high_light_app_privacy);
        appLine3 = (FrameLayout) findChild(R.id.ad_mix_screen_high_light_app_line3);
        introText = (TextView) findChild(R.id.ad_mix_screen_high_light_app_intro);
        freeTipText = (TextView) findChild(R.id.ad_mix_screen_high_light_free_tip);

        innerCard = (CardView) findChild(R.id.ad_mix_screen_high_light_inner);

        verticalAppInfoLayout = (ViewGroup) findChild(R.id.yyad_screen_vertical_app_info_root);
        verticalVersionText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_version);
        verticalAuthorText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_author);
        verticalPermissionText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_permission);
        verticalLine = (FrameLayout) findChild(R.id.yyad_screen_vertical_app_info_line);
        verticalPrivacyText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_privacy);
        verticalLine1 = (FrameLayout) findChild(R.id.yyad_screen_vertical_app_info_line1);
        verticalIntroText = (TextView) findChild(R.id.yyad_screen_vertical_app_info_intro);

        shakeGroup = (FrameLayout) findChild(R.id.ad_mix_screen_high_light_shake_group);
        shakeView = (ShakeViewWithoutSensor) findChild(R.id.ad_mix_screen_high_light_shake_view);
        shakeTipText = (TextView) findChild(R.id.ad_mix_screen_high_light_shake_tip);

        trLayout = (LinearLayout) findChild(R.id.ad_mix_screen_high_light_tr);

        discountImage = (ImageView) findChild(R.id.ad_mix_screen_high_light_zhekou);

        // Registers the download button as a direct-download view, which setCallback then passes
        // to the ad.
        directDownloadViews.add(downloadButton);
    }

    /**
     * 计算广告高度
     * @return 广告高度
     */
    private int calculateAdHeight() {
        int width = YYScreenUtil.getWidth(getViewContext());
        int height = YYScreenUtil.getHeight(getViewContext());
        // 15dp of margin on each side; contentWidth is the screen width minus 30dp converted to
        // pixels.
        final int margin = 15 * 2;
        contentWidth = width - YYUtils.dip2px(getViewContext(), margin);
        // This reads imageHeight before it is recomputed below, so it sees the value left by an
        // earlier calculation or the inherited initial value.
        if (imageHeight < 658) {
            titleText.setMaxLines(1);
        }

        if (nativeAd.isLoaded()) {
            // 0.5624 sits just under 9/16 (0.5625), so screens at least as tall as 9:16 get the
            // taller 0.94 ratio and wider screens get 0.7272.
            if (width * 1f / height <= 0.5624f) {
                imageHeight = (int) (contentWidth * 0.94f);
            } else {
                imageHeight = (int) (contentWidth * 0.7272f);
            }
        } else {
            imageHeight = (int) (contentWidth * 0.5636f);
        }

        // Adds 240dp when app info exists and isLoaded() is false, otherwise 190dp; e.g. 1080x2400
        // at density 3: contentWidth 1080-90=990, ratio 0.45 with isLoaded() true gives
        // imageHeight 930, total 930+570=1500.
        return nativeAd.getAppInfo() != null && !nativeAd.isLoaded() ? imageHeight + YYUtils.dip2px(getViewContext(), 240) : imageHeight + YYUtils.dip2px(getViewContext(), 190);
    }

    @Override
    public void onExit() {
        // Repeats the calculateAdHeight sizing so contentWidth, imageHeight and cachedHeight are
        // current before the views below are sized from them.
        int width = YYScreenUtil.getWidth(getViewContext());
        int height = YYScreenUtil.getHeight(getViewContext());
        int margin = 15 * 2;
        contentWidth = width - YYUtils.dip2px(getViewContext(), margin);
        if (imageHeight < 658) {
            titleText.setMaxLines(1);
        }
        if (nativeAd.isLoaded()) {
            if (width * 1f / height <= 0.5624f) {
                imageHeight = (int) (contentWidth * 0.94f);
            } else {
                imageHeight = (int) (contentWidth * 0.7272f);
            }
        } else {
            imageHeight = (int) (contentWidth * 0.5636f);
        }

        // 有应用信息的横版广告预留更多高度
        cachedHeight = nativeAd.getAppInfo() != null && !nativeAd.isLoaded() ? imageHeight + YYUtils.dip2px(getViewContext(), 240) : imageHeight + YYUtils.dip2px(getViewContext(), 190);

        // measure(0, 0) passes UNSPECIFIED specs, giving the row's natural size before layout so
        // its hit rectangle can be placed.
        trLayout.measure(0, 0);
        int padding = YYUtils.dp2px(8);
        // The region sits in the top-right corner inset by 8dp; e.g. contentWidth 990, padding
        // 24px and a measured 200x60 row give left 766, top 24, right 966, bottom 84.
        float left = contentWidth - padding - trLayout.getMeasuredWidth();
        float top = padding;
        float right = contentWidth - padding;
        float bottom = padding + trLayout.getMeasuredHeight();
        HitRegion closeRegion = new HitRegion(1, left, top, right, bottom);
        this.addClickArea(closeRegion);

        coverView.setLayoutParams(new FrameLayout.LayoutParams(contentWidth, imageHeight));
        logoView.setBackgroundResource(getViewHeight());

        clickViews.add(view);
        clickViews.add(innerCard);
        clickViews.add(logoView);
        clickViews.add(contentLayout);
        // The mask view is added as a click view only when the ad data reports isClicked().
        if (nativeAd.getAdData().isClicked()) {
            clickViews.add(maskView);
        }
        clickViews.add(iconMaskView);
        clickViews.add(buttonMaskView);

        if (nativeAd.isLoaded()) {
            topLayout.setBackgroundColor(Color.BLACK);
        } else {
            topLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        maskView.setLayoutParams(new FrameLayout.LayoutParams(contentWidth, imageHeight));

        // 视频或者图片
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, imageHeight);
        videoParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (nativeAd.getAdData().getMaterialType() == 2) { // 视频的
            if (nativeAd.isLoaded()) {
                // A full-screen video keeps imageHeight and narrows the width to 9:16, e.g. 930
                // high gives (int)(930*9/16)=523 wide; other videos keep the WRAP_CONTENT width.
                if (nativeAd.isFullScreenVideo()) {
                    videoParams = new FrameLayout.LayoutParams((int) (imageHeight * 9f / 16), imageHeight);
                    videoParams.gravity = Gravity.CENTER_HORIZONTAL;
                }
            }
            // parentView is set up by attachVideoContainer from the stub, and only then is it
            // sized, made clickable and set as target.
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_screen_high_light_video_stub));
            parentView.setLayoutParams(videoParams);

            clickViews.add(parentView);
            setTargetView(parentView);

            int extra = YYUtils.dp2px(20);
            // Adds a click area covering the bottom 20dp strip of the media area across the full
            // content width.
            HitRegion videoHitRegion = new HitRegion(2, 0, imageHeight - extra, contentWidth, imageHeight);
            addClickArea(videoHitRegion);
        } else {
            // With isLoaded() false the image spans contentWidth and stretches with FIT_XY;
            // otherwise its width wraps the content.
            videoParams.width = nativeAd.isLoaded() ? FrameLayout.LayoutParams.WRAP_CONTENT : contentWidth;
            imageView.setLayoutParams(videoParams);
            if (!nativeAd.isLoaded()) imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Only the first image URL is loaded; with a null or empty list nothing is requested.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getSafeContext(), nativeAd.getImageUrls().get(0),
                        imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
            setTargetView(imageView);
        }

        // title
        String title = getDisplayTitle();
        // Index 1 of the result becomes the title and index 0 the description; an empty title
        // hides the title view.
        String[] titleAndDesc = NativeAdUtils.buildTitleAndDesc(getViewContext(), title, getDescription(), 10);
        String finalTitle = titleAndDesc[1];
        if (TextUtils.isEmpty(finalTitle)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
        titleText.setText(finalTitle);

        // desc
        if (nativeAd.getAdData().isDownload() && nativeAd.getAppInfo() != null) {
            String resultDesc = title;
            if (TextUtils.isEmpty(title)) {
                resultDesc = "支持正版阅读";
            }
            descText.setText(resultDesc);
        } else {
            descText.setText(titleAndDesc[0]);
        }

        clickViews.add(titleText);
        clickViews.add(descText);

        // icon image
        String iconUrl = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            YYImageUtil.loadImage(getSafeContext(), iconUrl, iconView);
        } else {
            iconView.setImageResource(getViewWidth());
        }

        if (AdManager.getInstance().getPlatConfig().isDebugEnabled()) {
            String showMessage = "插屏 广告商: " + nativeAd.getAdData().getAdvertiser() +
                    " 是否是下载类型广告: " + nativeAd.getAdData().isDownload() +
                    " 标题: " + nativeAd.getTitle() +
                    " 描述: " + nativeAd.getDesc() +
                    " isVerticalAd: " + nativeAd.isLoaded() +
                    " checkAppInfoUnValid: " + nativeAd.isAppInfoEmpty() +
                    " 六要素信息: " + nativeAd.getAppInfo();
            if (nativeAd.getAppInfo() != null) {
                showMessage = "插屏 广告商: " + nativeAd.getAdData().getAdvertiser() +
                        " 是否是下载类型广告: " + nativeAd.getAdData().isDownload() +
                        " 六要素信息: " + nativeAd.getAppInfo() +

                        " 应用名称: " + nativeAd.getAppInfo().appName +
                        " 开发者名称: " + nativeAd.getAppInfo().authorName +
                        " 版本名称: " + nativeAd.getAppInfo().versionName +
                        " 应用大小: " + nativeAd.getAppInfo().apkSize +
                        " 权限URL: " + nativeAd.getAppInfo().permissionsUrl +
                        " 权限MAP: " + nativeAd.getAppInfo().permissionsMap +
                        " 隐私URL: " + nativeAd.getAppInfo().privacyAgreement +
                        " 应用介绍: " + nativeAd.getAppInfo().introduce;
            }
        }

        // native AppInfo 六要素
        if (nativeAd.getAppInfo() != null && !nativeAd.isAppInfoEmpty()) {
            // Both are called, but each returns early on the opposite isLoaded() value, so only
            // one block is filled.
            bindHorizontalAppInfo();
            bindVerticalAppInfo();
        }

        // button
        String buttonStr = nativeAd.getBrand();
        // Brand text takes priority; the action text from NativeAdUtils is the fallback when it is
        // empty.
        if (TextUtils.isEmpty(buttonStr)) {
            buttonStr = NativeAdUtils.getActionText(nativeAd);
        }
        buttonText.setText(buttonStr);
        clickViews.add(buttonContainer);

        // Layout 425 shows the discount image; every other layout hides it, overriding any earlier
        // visibility.
        if (nativeAd != null && nativeAd.getLayout() == 425) {
            discountImage.setVisibility(View.VISIBLE);
        } else {
            discountImage.setVisibility(View.GONE);
        }
    }

    private void onCloseClick(View view) {
        nativeAd.onAdClose();
    }

    private void onRewardClick(View view) {
        // Reports the click under the same event key that onEnter used for the show event.
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }

    @Override
    public boolean isSwipeable() {
        // Swiping is allowed only for ad style 64.
        return nativeAd.getAdData().getAdStyle() == 64;
    }

    private void onPermissionClick(View view) {
        // The view's context is cast to Activity, so these handlers need the card hosted in an
        // Activity context; any other context makes the cast throw ClassCastException.
        AdPopupHelper.showPermission((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onPrivacyClick(View view) {
        AdPopupHelper.showPrivacy((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onIntroClick(View view) {
        AdPopupHelper.showAppIntro((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onVerticalPermissionClick(View view) {
        AdPopupHelper.showPermission((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onVerticalPrivacyClick(View view) {
        AdPopupHelper.showPrivacy((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onVerticalIntroClick(View view) {
        AdPopupHelper.showAppIntro((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void bindHorizontalAppInfo() {
        // Runs only when isLoaded() is false; bindVerticalAppInfo covers the other case.
        if (nativeAd.isLoaded()) return;
        companyText.setVisibility(View.VISIBLE);
        appInfoLayout.setVisibility(View.VISIBLE);
        companyText.setText(nativeAd.getAppInfo().authorName);
        clickViews.add(companyText);

        // A missing version hides both the version text and its trailing separator.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            versionText.setVisibility(View.GONE);
            appLine1.setVisibility(View.GONE);
        } else {
            versionText.setText(formatVersion(nativeAd.getAppInfo().versionName));
            clickViews.add(versionText);
        }

        // The permission entry stays visible if either a URL or a non-empty permission map exists.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            permissionText.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            privacyText.setVisibility(View.GONE);
            appLine3.setVisibility(View.GONE);
        }

        // appLine3 is hidden by either a missing privacy link or a missing intro, so it shows only
        // when both are present.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            introText.setVisibility(View.GONE);
            appLine3.setVisibility(View.GONE);
        }

        // Listeners are attached even to hidden entries; GONE views get no clicks.
        permissionText.setOnClickListener(this::onPermissionClick);
        privacyText.setOnClickListener(this::onPrivacyClick);
        introText.setOnClickListener(this::onIntroClick);
    }

    private void bindVerticalAppInfo() {
        // Runs only when isLoaded() is true, mirroring the horizontal block.
        if (!nativeAd.isLoaded()) return;
        verticalAppInfoLayout.setVisibility(View.VISIBLE);
        verticalAuthorText.setText(nativeAd.getAppInfo().authorName);

        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            verticalVersionText.setText(nativeAd.getAppInfo().versionName);
        } else {
            verticalVersionText.setText(formatVersion(nativeAd.getAppInfo().versionName));
        }

        clickViews.add(verticalAuthorText);
        clickViews.add(verticalVersionText);

        // As in the horizontal block, permission hides only when both the URL and the permission
        // map are absent.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            verticalPermissionText.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            verticalPrivacyText.setVisibility(View.GONE);
            verticalLine1.setVisibility(View.GONE);
        }

        // verticalLine1 likewise shows only when both privacy and intro are present.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            verticalIntroText.setVisibility(View.GONE);
            verticalLine1.setVisibility(View.GONE);
        }

        verticalPermissionText.setOnClickListener(this::onVerticalPermissionClick);
        verticalPrivacyText.setOnClickListener(this::onVerticalPrivacyClick);
        verticalIntroText.setOnClickListener(this::onVerticalIntroClick);
    }
}
