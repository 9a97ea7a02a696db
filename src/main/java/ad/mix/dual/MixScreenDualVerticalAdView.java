/*
 * Renders a two-column vertical ad card, image or video, from a NativeAd2, with an optional
 * app-info strip. onEnter resolves the child views and wires the close and reward buttons. onExit
 * sizes the card and its click cover, chooses the video or image area, fills in the title,
 * description and icon, and collects the tappable views; bindAppInfo fills the app-info strip when
 * app info is present. setCallback passes the collected click lists and the video container to
 * bindClickViews. onExit and bindAppInfo read fields that onEnter sets, so onEnter must come
 * first.
 */
package ad.mix.dual;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.ad.core.AppContext;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import app.ad.core.base.NativeAd2;
import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import ad.local.store.AdLocalStore;
import ad.nativeutil.NativeAdUtils;
import app.ad.popup2.AdPopupHelper;

/**
 * 混合开屏广告双列竖版广告
 *
 * 布局来源: layout/ad_mix_screen_dual_vertical.xml
 */
public abstract class MixScreenDualVerticalAdView<T extends NativeAd2> extends NativeAdView2<T> {

    // Root
    public ViewGroup root;
    /**
     * Sized to the full card in onExit, and added to the click views only when the ad data reports
     * isClicked.
     */
    public View clickCover;

    public View closeLayout;
    public View closeButton;

    // Image
    public AppCompatImageView image;

    // Ecom
    public TextView ecomText;

    // Logo
    public AppCompatImageView logo;

    // Icon + Title
    public AppCompatImageView icon;
    public TextView titleText;
    public AppCompatImageView titlePendant;

    // Description
    public TextView descText;

    // Mask
    public ViewGroup mask;

    // Shake
    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTip;

    // App info
    public ViewGroup appInfoRoot;
    /**
     * These app-info views stay as the layout declares them unless bindAppInfo runs, and it hides
     * the permission, privacy and intro entries whose source data is empty.
     */
    public TextView versionText;
    public TextView authorText;
    public TextView permissionText;
    public FrameLayout permissionLine;
    public TextView privacyText;
    public FrameLayout privacyLine;
    public TextView introText;

    public MixScreenDualVerticalAdView(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        // Unlike the live card, this passes videoContainer, which onExit attaches from the view
        // stub only for material type 2.
        nativeAd.bindClickViews(view, videoContainer, null,
                clickViews, creativeViews, directDownloadViews, listener);
        nativeAd.attachContext(getViewContext());
    }

    @Override
    public void setOrder(int skinTheme) {
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_screen_dual_vertical;
    }

    @Override
    public void onEnter() {
        // Root
        root = findChild(R.id.ad_mix_screen_dual_vertical_root);
        clickCover = findChild(R.id.ad_mix_screen_dual_vertical_click_cover);

        // Close
        closeLayout = findChild(R.id.ad_mix_screen_dual_vertical_close_layout);
        closeButton = findChild(R.id.ad_mix_screen_dual_vertical_close);
        closeButton.setOnClickListener(this::onCloseClick);

        // Reward button
        boolean rewardSwitch = AdConfig.getInstance().isSiteReady(14)
                && AdConfig.getInstance().isRewardLimitOk(14);
        // The reward button shows only when both config checks for site 14 pass and no
        // fault-tolerant daily-limit record exists, and the show event is reported only in that
        // case.
        AdDailyLimit limit = AdLocalStore.getFaultTolerantRecordValid();
        boolean rewardPermit = rewardSwitch && limit == null;
        TextView rewardButton = findChild(R.id.ad_mix_screen_dual_vertical_reward_video);
        rewardButton.setVisibility(rewardPermit ? View.VISIBLE : View.GONE);
        if (rewardPermit) {
            AppContext.reportEvent("12-66-1", "show");
        }
        rewardButton.setOnClickListener(this::onRewardClick);

        // Image
        image = findChild(R.id.ad_mix_screen_dual_vertical_image);

        // Desc
        descText = findChild(R.id.ad_mix_screen_dual_vertical_desc);

        // Logo
        logo = findChild(R.id.ad_mix_screen_dual_vertical_logo);

        // Icon + Title
        icon = findChild(R.id.ad_mix_screen_dual_vertical_icon);
        titleText = findChild(R.id.ad_mix_screen_dual_vertical_title);

        // Mask
        mask = findChild(R.id.ad_mix_screen_dual_vertical_mask);

        // Pendant
        titlePendant = findChild(R.id.ad_mix_screen_dual_vertical_title_pendant);

        // Ecom
        ecomText = findChild(R.id.ad_mix_screen_dual_vertical_ecom);

        // Shake
        shakeGroup = findChild(R.id.ad_mix_screen_dual_vertical_shake_group);
        shakeView = findChild(R.id.ad_mix_screen_dual_vertical_shake_view);
        shakeTip = findChild(R.id.ad_mix_screen_dual_vertical_shake_tip);

        // App info
        appInfoRoot = findChild(R.id.ad_mix_app_info_1_root);
        versionText = findChild(R.id.ad_mix_app_info_1_version);
        authorText = findChild(R.id.ad_mix_app_info_1_author);
        permissionText = findChild(R.id.ad_mix_app_info_1_permission);
        permissionLine = findChild(R.id.ad_mix_app_info_1_line);
        privacyText = findChild(R.id.ad_mix_app_info_1_privacy);
        privacyLine = findChild(R.id.ad_mix_app_info_1_line1);
        introText = findChild(R.id.ad_mix_app_info_1_intro);
    }

    @Override
    public void onExit() {
        // Logo src
        logo.setBackgroundResource(getViewHeight());

        // View
        clickViews.add(root);
        // The root, the inflated view and the logo are clickable for every ad; the other click
        // views are added below depending on material type and content.
        clickViews.add(view);
        clickViews.add(logo);

        // fixed width for each of the two halves in a row
        int screenWidth = YYScreenUtil.getWidth(getViewContext());
        // Card width is half the screen minus 27dp, and height is width × 16 / 9 in integer math;
        // a 1080px screen at density 3 gives 459 × 816px, and the click cover gets the same size
        // so it spans the whole card.
        cardWidth = (screenWidth / 2 - YYUtils.dip2px(getViewContext(), 27f));
        cardHeight = (cardWidth * 16 / 9);

        // click cover spans the card
        clickCover.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));

        // root dims
        ViewGroup parent = (ViewGroup) root.getParent();
        // The root's LayoutParams class must match its parent's layout type; a parent of any other
        // type keeps root's existing params.
        if (parent instanceof RelativeLayout) {
            root.setLayoutParams(new RelativeLayout.LayoutParams(cardWidth, cardHeight));
        } else if (parent instanceof FrameLayout) {
            root.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        } else if (parent instanceof LinearLayout) {
            root.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
        } else if (parent instanceof ConstraintLayout) {
            root.setLayoutParams(new ConstraintLayout.LayoutParams(cardWidth, cardHeight));
        }

        // Video / Image area
        if (nativeAd.getAdData().getMaterialType() == 2) {
            // video: attach dedicated video container before binding
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_screen_dual_vertical_video_stub));

            // video layout params (full card, or centered 16:9)
            if (nativeAd.isLoaded()) {
                // A loaded ad fills the whole card; otherwise the container is a centered 16:9
                // strip of card width, e.g. 459 × (459 × 9 / 16) truncates to 459 × 258px.
                videoContainer.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cardWidth, (int) (cardWidth * 9d / 16d));
                lp.gravity = Gravity.CENTER;
                videoContainer.setLayoutParams(lp);
            }

            clickViews.add(videoContainer);
            setTargetView(videoContainer);
        } else {
            if (nativeAd.isLoaded()) {
                // 填满整张卡片
                image.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            } else {
                // 上下居中，保持原始宽高比
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                image.setLayoutParams(lp);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // 图片
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                // Only the first image URL is loaded, with the default screen drawable as the
                // fallback; a null or empty list skips loading.
                YYImageUtil.loadImage(getSafeContext(), nativeAd.getImageUrls().get(0), image, R.mipmap.yyad_default_screen);
            }
            clickViews.add(image);
            setTargetView(image);
        }

        // show close layout and push app info below it
        if (nativeAd.getLayout() == 419) {
            closeLayout.setVisibility(View.VISIBLE);
            // The cast requires appInfoRoot to sit in a FrameLayout. The 28dp top margin moves the
            // app-info strip below the now-visible close layout, and both branches do the same for
            // layout 419 or child index 1.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) appInfoRoot.getLayoutParams();
            lp.topMargin = YYUtils.dp2px(28f);
            appInfoRoot.setLayoutParams(lp);
        } else if (nativeAd.getChildrenIndex() == 1) {
            closeLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) appInfoRoot.getLayoutParams();
            lp.topMargin = YYUtils.dp2px(28f);
            appInfoRoot.setLayoutParams(lp);
        }

        // Desc + Title
        String desc = nativeAd.getDesc();
        String title = nativeAd.getTitle();
        String[] result = NativeAdUtils.buildTextPair(getViewContext(), title, desc, 0);

        // Title click
        clickViews.add(titleText);
        // titleText is a click view in every case. Two entries from buildTextPair set the title
        // and description and make the description clickable, one entry hides the description and
        // shows only the title, and any other length leaves both views as the layout declares
        // them.
        if (result.length == 2) {
            descText.setText(result[1]);
            titleText.setText(result[0]);
            clickViews.add(descText);
        } else if (result.length == 1) {
            // title only
            descText.setVisibility(View.GONE);
            titleText.setText(result[0]);
        }

        // Icon
        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            // With an icon URL the image is loaded into the icon view; without one the icon only
            // gets a background resource.
            YYImageUtil.loadImage(getSafeContext(), nativeAd.getIconUrl(), icon);
        } else {
            icon.setBackgroundResource(getViewWidth());
        }

        // Icon click
        clickViews.add(icon);

        // cover
        if (nativeAd.getAdData().isClicked()) {
            clickViews.add(clickCover);
        }

        // app info
        if (nativeAd.getAppInfo() != null && !nativeAd.isAppInfoEmpty()) {
            // Both checks must pass: a non-null app info that isAppInfoEmpty reports as empty is
            // not bound.
            bindAppInfo();
        }
    }

    private void bindAppInfo() {
        appInfoRoot.setVisibility(View.VISIBLE);

        // author
        authorText.setText(nativeAd.getAppInfo().authorName);

        // version
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            versionText.setText(nativeAd.getAppInfo().versionName);
        } else {
            versionText.setText(formatVersion(nativeAd.getAppInfo().versionName));
        }

        // click
        clickViews.add(authorText);
        clickViews.add(versionText);

        // permission text & line
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl)
                && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            // The permission entry and its separator are hidden only when there is neither a
            // permissions URL nor a non-empty permissions map; either one alone keeps them.
            permissionText.setVisibility(View.GONE);
            permissionLine.setVisibility(View.GONE);
        }

        // The privacy entry and its separator are hidden when there is no privacy agreement text.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            privacyText.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            introText.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        }

        // click listener
        permissionText.setOnClickListener(this::onPermissionClick);
        // Listeners are attached even to entries hidden above, but a GONE view receives no taps,
        // so they fire only for visible entries.
        privacyText.setOnClickListener(this::onPrivacyClick);
        introText.setOnClickListener(this::onIntroClick);
    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    private void onRewardClick(View v) {
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }

    /**
     * The cast needs the tapped view's context to be an Activity; a view inflated with any other
     * context throws ClassCastException here, and the privacy and intro handlers below share this
     * requirement.
     */
    private void onPermissionClick(View v) {
        AdPopupHelper.showPermission((Activity) v.getContext(), nativeAd.getAppInfo());
    }

    private void onPrivacyClick(View v) {
        AdPopupHelper.showPrivacy((Activity) v.getContext(), nativeAd.getAppInfo());
    }

    private void onIntroClick(View v) {
        AdPopupHelper.showAppIntro((Activity) v.getContext(), nativeAd.getAppInfo());
    }
}
