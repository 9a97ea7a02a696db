/*
 * Renders a native ad as a wide card with a 16:9 media area, title, description, icon, action
 * text, an optional reward video entry and an optional app information bar. onEnter looks up every
 * child view, wires the close and reward buttons and registers the download button for direct
 * downloads. onExit then binds the ad's content, fills the click view list and, for the first
 * child ad, adds hit regions. setCallback hands these lists, the detail view and the video
 * container to bindClickViews and attaches the view context, so it relies on both earlier calls
 * having run.
 */
package ad.mix.dual;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.ad.core.AppContext;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import app.view.nativead.base.HitRegion;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import ad.local.store.AdLocalStore;
import ad.nativeutil.NativeAdUtils;
import app.ad.popup2.AdPopupHelper;

public abstract class DualAcrossScreen<T extends NativeAd2> extends NativeAdView2<T> {

    public ViewGroup rootView;
    public AppCompatImageView imageView;
    public TextView descView;
    public TextView titleView;
    public AppCompatImageView logoView;
    public AppCompatImageView iconView;
    public TextView detailView;
    public HnDownloadButton downloadButton;
    public ViewGroup maskView;
    public AppCompatImageView pendantView;
    public TextView ecomView;
    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTipView;
    public View closeLayout;
    public View closeView;
    public ViewGroup appInfoRoot;
    public TextView versionView;
    public TextView authorView;
    public TextView permissionView;
    public FrameLayout lineView;
    public TextView privacyView;
    public FrameLayout line1View;
    public TextView introView;

    public DualAcrossScreen(Context context, T data, NativeRenderListener adListener) {
        super(context, data, adListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_screen_dual_across;
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        // detailView is passed on its own here, so it must already have been looked up by onEnter;
        // before that the field is still null.
        this.nativeAd.bindClickViews(adView, videoContainer, detailView, clickViews, creativeViews, directDownloadViews, adResponseListener);
        this.nativeAd.attachContext(getViewContext());
    }

    @Override
    public void onEnter() {
        rootView = (ViewGroup) findChild(R.id.ad_mix_screen_dual_across_root);
        closeLayout = findChild(R.id.ad_mix_screen_dual_across_close_layout);
        closeView = findChild(R.id.ad_mix_screen_dual_across_close);
        closeView.setOnClickListener(this::onCloseClick);

        // the reward video entry shows only when switch 14 is on, allowed today and no record exists
        boolean isRewardEnabled = AdConfig.getInstance().isSiteReady(14)
                && AdConfig.getInstance().isRewardLimitOk(14);
        AdDailyLimit dailyLimit = AdLocalStore.getFaultTolerantRecordValid();
        boolean isRewardShow = isRewardEnabled && dailyLimit == null;

        TextView rewardView = (TextView) findChild(R.id.ad_mix_screen_dual_across_reward_video);
        // The show event is reported only when the entry is visible, while the click listener is
        // attached either way; a GONE view receives no taps.
        rewardView.setVisibility(isRewardShow ? View.VISIBLE : View.GONE);
        if (isRewardShow) {
            AppContext.reportEvent("12-66-1", "show");
        }
        rewardView.setOnClickListener(this::onRewardVideoClick);
        imageView = (AppCompatImageView) findChild(R.id.ad_mix_screen_dual_across_image);
        descView = (TextView) findChild(R.id.ad_mix_screen_dual_across_desc);
        logoView = (AppCompatImageView) findChild(R.id.ad_mix_screen_dual_across_logo);
        iconView = (AppCompatImageView) findChild(R.id.ad_mix_screen_dual_across_icon);
        titleView = (TextView) findChild(R.id.ad_mix_screen_dual_across_title);
        detailView = (TextView) findChild(R.id.ad_mix_screen_dual_across_detail);
        downloadButton = (HnDownloadButton) findChild(R.id.ad_mix_screen_dual_across_detail_honor);
        maskView = (ViewGroup) findChild(R.id.ad_mix_screen_dual_across_mask);
        pendantView = (AppCompatImageView) findChild(R.id.ad_mix_screen_dual_across_pendant);
        ecomView = (TextView) findChild(R.id.ad_mix_screen_dual_across_ecom);
        shakeGroup = (ViewGroup) findChild(R.id.ad_mix_screen_dual_across_shake_group);
        shakeView = (ShakeViewWithoutSensor) findChild(R.id.ad_mix_screen_dual_across_shake_view);
        shakeTipView = (TextView) findChild(R.id.ad_mix_screen_dual_across_shake_tip);

        appInfoRoot = (ViewGroup) findChild(R.id.ad_mix_app_info_0_root);
        versionView = (TextView) findChild(R.id.ad_mix_app_info_0_version);
        authorView = (TextView) findChild(R.id.ad_mix_app_info_0_author);
        permissionView = (TextView) findChild(R.id.ad_mix_app_info_0_permission);
        lineView = (FrameLayout) findChild(R.id.ad_mix_app_info_0_line);
        privacyView = (TextView) findChild(R.id.ad_mix_app_info_0_privacy);
        line1View = (FrameLayout) findChild(R.id.ad_mix_app_info_0_line1);
        introView = (TextView) findChild(R.id.ad_mix_app_info_0_intro);

        // The download button goes into the direct download list rather than the click list, and
        // setCallback passes that list to bindClickViews separately.
        directDownloadViews.add(downloadButton);
    }

    @Override
    public void onExit() {
        logoView.setBackgroundResource(getViewHeight());

        clickViews.add(rootView);
        clickViews.add(adView);
        clickViews.add(logoView);

        // 16:9 media area
        width = YYScreenUtil.getWidth(getViewContext()) - YYUtils.dip2px(getViewContext(), 46);
        // Example: a 1080 px screen at density 3 gives 1080 - 138 = 942 px wide and 942 * 9 / 16 =
        // 529 px tall; multiplying before dividing leaves the integer rounding to the last step.
        height = width * 9 / 16;

        // material type 2 is a video creative
        if (nativeAd.getAdData().getMaterialType() == 2) {
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_screen_dual_across_video_stub));

            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            clickViews.add(videoContainer);
            // setTargetView receives whichever media view is in use: the video container here, the
            // image view in the other branch.
            setTargetView(videoContainer);
        } else {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                // Only the first image URL is loaded, with the default screen image as
                // placeholder; a null or empty list starts no load, but the image stays clickable.
                YYImageUtil.loadImage(getSafeContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
            setTargetView(imageView);
        }
        // register the close area, and for videos the bottom strip, as hit regions
        if (nativeAd.getChildrenIndex() == 0) {
            closeLayout.setVisibility(View.VISIBLE);
            // Measuring with (0, 0) uses unspecified specs, so the close layout's natural size is
            // known before layout and the region can be computed at once.
            closeLayout.measure(0, 0);
            // Region 1 spans from width minus the close layout's measured width to width across,
            // and from 0 to its measured height down, at the right edge of the media width.
            addClickArea(new HitRegion(1, width - closeLayout.getMeasuredWidth(), 0,
                    width, closeLayout.getMeasuredHeight()));
            if (nativeAd.getAdData().getMaterialType() == 2) {
                // Videos also get region 2, a strip 20 dp high along the bottom of the media area;
                // with a 529 px height at density 3 it starts at 529 - 60 = 469.
                int rectHeight = 20;
                addClickArea(new HitRegion(2,
                        0,
                        height - YYUtils.dp2px(rectHeight),
                        width,
                        height));
            }
        }

        String desc = nativeAd.getDesc();
        String title = getDisplayTitle();
        // buildTextPair turns title and description into one or two strings, with 9 as its limit
        // argument. With two strings the title and the description each get one; with one, the
        // description view is hidden and the title shows it. Any other length leaves both views
        // unchanged.
        String[] texts = NativeAdUtils.buildTextPair(getViewContext(), title, desc, 9);
        clickViews.add(titleView);
        if (texts.length == 2) {
            descView.setText(texts[1]);
            titleView.setText(texts[0]);
            clickViews.add(descView);
        } else if (texts.length == 1) {
            descView.setVisibility(View.GONE);
            titleView.setText(texts[0]);
        }

        // A missing icon URL falls back to the background resource id returned by getViewWidth,
        // and the icon stays clickable in both cases.
        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            YYImageUtil.loadImage(getSafeContext(), nativeAd.getIconUrl(), iconView);
        } else {
            iconView.setBackgroundResource(getViewWidth());
        }
        clickViews.add(iconView);

        String brand = nativeAd.getBrand();
        // An empty brand falls back to the ad's action text, so the detail view shows one of the
        // two sources.
        if (TextUtils.isEmpty(brand)) {
            brand = NativeAdUtils.getActionText(nativeAd);
        }
        detailView.setText(brand);
        clickViews.add(detailView);

        clickViews.add(descView);
        // The app information bar keeps its layout state unless the ad has app info that
        // isAppInfoEmpty reports as non-empty.
        if (nativeAd.getAppInfo() != null && !nativeAd.isAppInfoEmpty()) {
            bindAppInfo();
        }
    }

    private void bindAppInfo() {
        appInfoRoot.setVisibility(View.VISIBLE);
        authorView.setText(nativeAd.getAppInfo().authorName);
        // An empty version name is set as it is; otherwise formatVersion shapes it before display.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            versionView.setText(nativeAd.getAppInfo().versionName);
        } else {
            versionView.setText(formatVersion(nativeAd.getAppInfo().versionName));
        }

        clickViews.add(authorView);
        clickViews.add(versionView);
        // The permission entry and its separator hide only when there is neither a permissions URL
        // nor any permissions map entry; a null map counts as empty.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl)
                && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            permissionView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        // line1View is hidden when either the privacy text or the introduction is missing, so it
        // keeps its layout state only when both are present.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            privacyView.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            introView.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
        }
        // Listeners are attached even to hidden entries; a GONE view cannot be tapped, so they
        // only fire for visible ones.
        permissionView.setOnClickListener(this::onPermissionClick);
        privacyView.setOnClickListener(this::onPrivacyClick);
        introView.setOnClickListener(this::onIntroClick);
    }

    private void onPermissionClick(View view) {
        // The view's context is cast to Activity, so these popups need the card to be inflated
        // with an Activity context.
        AdPopupHelper.showPermission((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onPrivacyClick(View view) {
        AdPopupHelper.showPrivacy((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onIntroClick(View view) {
        AdPopupHelper.showAppIntro((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    private void onRewardVideoClick(View v) {
        // Tapping the reward entry calls showAd on the ad, then reports the click under the same
        // event key used for the show event.
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }

    @Override
    public void setOrder(int theme) {

    }
}
