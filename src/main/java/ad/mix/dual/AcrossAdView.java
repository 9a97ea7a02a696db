/*
 * Renders a horizontal image-or-video native ad card, with an optional reward button and an
 * app-info strip. onEnter looks up the child views and wires the close and reward buttons. onExit
 * then sizes the media area, fills text and images, and collects views into clickViews.
 * setCallback hands those collections to the ad object for click binding. So onEnter must run
 * before onExit, and setCallback after onExit, or the lists it binds lack the views onExit adds.
 * bindAppInfo runs only from onExit, and only when the ad carries non-empty app info.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.ad.popup2.AdPopupHelper;
import app.ad.core.AppContext;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import ad.local.store.AdLocalStore;
import ad.nativeutil.NativeAdUtils;

// 横版图片/视频混合广告view
public abstract class AcrossAdView<T extends NativeAd2> extends NativeAdView2<T> {

    /**
     * Each of these view fields stays null until onEnter assigns it, and subclasses read them
     * directly.
     */
    public ViewGroup rootView;
    public View closeLayout;
    public View closeButton;
    public AppCompatImageView imageView, logoView, iconView, pendantView;
    public View videoMask;
    public TextView descText;
    public TextView titleText;
    public ViewGroup dualMask;
    public TextView ecomText;
    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTipText;
    public ViewGroup appInfoRoot;
    public TextView versionText;
    public TextView authorText;
    public TextView permissionText;
    public FrameLayout permissionLine;
    public TextView privacyText;
    public TextView introText;
    public FrameLayout introLine;

    public AcrossAdView(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_screen_mixture_across;
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        // Passes parentView as the media container and null for the third container argument;
        // clickViews, creativeViews and directDownloadViews should already hold what onExit added.
        nativeAd.bindClickViews(view, parentView, null, clickViews, creativeViews, directDownloadViews, listener);
        nativeAd.attachContext(getViewContext());
    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    private void onRewardClick(View v) {
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }

    private void onPermissionClick(View view) {
        // The cast requires the view to be hosted in an Activity context; any other Context throws
        // ClassCastException, and the privacy and intro handlers below share this rule.
        AdPopupHelper.showPermission((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onPrivacyClick(View view) {
        AdPopupHelper.showPrivacy((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void onIntroClick(View view) {
        AdPopupHelper.showAppIntro((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    @Override
    public void onEnter() {
        rootView = (ViewGroup) findChild(R.id.ad_mix_screen_mixture_across_root);
        closeLayout = findChild(R.id.ad_mix_screen_mixture_across_close_layout);
        closeButton = findChild(R.id.ad_mix_screen_mixture_across_close);
        closeButton.setOnClickListener(this::onCloseClick);
        // The reward button shows only when site 14 is ready, its reward limit is OK, and no valid
        // fault-tolerant daily-limit record exists; all three are read again on each onEnter.
        boolean isCanReserve = AdConfig.getInstance().isSiteReady(14) && AdConfig.getInstance().isRewardLimitOk(14);
        AdDailyLimit adDailyLimitRecord = AdLocalStore.getFaultTolerantRecordValid();
        boolean isReserve = isCanReserve && adDailyLimitRecord == null;
        TextView txtReward = (TextView) findChild(R.id.ad_mix_screen_mixture_across_reward_video);
        txtReward.setVisibility(isReserve ? View.VISIBLE : View.GONE);
        // The show event is reported only when the button is visible, whereas the click listener
        // below is attached either way.
        if (isReserve) {
            AppContext.reportEvent("12-66-1", "show");
        }
        txtReward.setOnClickListener(this::onRewardClick);
        imageView = (AppCompatImageView) findChild(R.id.ad_mix_screen_mixture_across_image);
        videoMask = findChild(R.id.ad_mix_screen_mixture_across_video_mask);
        descText = (TextView) findChild(R.id.ad_mix_screen_mixture_across_desc);
        logoView = (AppCompatImageView) findChild(R.id.ad_mix_screen_mixture_across_logo);
        iconView = (AppCompatImageView) findChild(R.id.ad_mix_screen_mixture_across_icon);
        titleText = (TextView) findChild(R.id.ad_mix_screen_mixture_across_title);
        dualMask = (ViewGroup) findChild(R.id.ad_mix_screen_dual_across_mask);
        pendantView = (AppCompatImageView) findChild(R.id.ad_mix_screen_mixture_across_pendant);
        ecomText = (TextView) findChild(R.id.ad_mix_screen_mixture_across_ecom);
        shakeGroup = (ViewGroup) findChild(R.id.ad_mix_screen_mixture_across_shake_group);
        shakeView = (ShakeViewWithoutSensor) findChild(R.id.ad_mix_screen_mixture_across_shake_view);
        shakeTipText = (TextView) findChild(R.id.ad_mix_screen_mixture_across_shake_tip);

        appInfoRoot = (ViewGroup) findChild(R.id.ad_mix_app_info_2_root);
        versionText = (TextView) findChild(R.id.ad_mix_app_info_2_version);
        authorText = (TextView) findChild(R.id.ad_mix_app_info_2_author);
        permissionText = (TextView) findChild(R.id.ad_mix_app_info_2_permission);
        permissionLine = (FrameLayout) findChild(R.id.ad_mix_app_info_2_line);
        privacyText = (TextView) findChild(R.id.ad_mix_app_info_2_privacy);
        introLine = (FrameLayout) findChild(R.id.ad_mix_app_info_2_line1);
        introText = (TextView) findChild(R.id.ad_mix_app_info_2_intro);
    }

    @Override
    public void onExit() {
        logoView.setBackgroundResource(getViewHeight());
        clickViews.add(rootView);
        clickViews.add(view);
        clickViews.add(logoView);
        // Each media box takes half the screen width minus 27dp, at 16:9. Example: a 1080px screen
        // at density 3 gives 540 - 81 = 459px wide and 459 * 9 / 16 = 258px high, with integer
        // division dropping the remainder.
        imageWidth = YYScreenUtil.getWidth(getViewContext()) / 2 - YYUtils.dip2px(getViewContext(), 27f);
        imageHeight = imageWidth * 9 / 16;

        // Material type 2 inflates the video stub and sizes parentView; any other type sizes
        // imageView and loads an image into it.
        if (nativeAd.getAdData().getMaterialType() == 2) {
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_screen_mixture_across_video_stub));
            if (nativeAd.isCentered()) {
                // Centered video gets a portrait box of imageHeight * 0.5625 by imageHeight, e.g.
                // 145 by 258px for the example above after truncation to int, while the mask still
                // gets the full landscape size.
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (imageHeight * 0.5625), imageHeight);
                params2.gravity = Gravity.CENTER;
                parentView.setLayoutParams(params2);
            } else {
                parentView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
            }
            videoMask.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
            videoMask.setVisibility(View.VISIBLE);
            clickViews.add(parentView);
            // The mask becomes clickable and the target view only for ads already marked clicked;
            // otherwise this branch sets no target view.
            if (nativeAd.getAdData().isClicked()) {
                clickViews.add(videoMask);
                setTargetView(videoMask);
            }
        } else {

            if (nativeAd.isCentered()) {
                // Centered images keep the fixed height but let the width follow the image
                // content.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageHeight);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);
            } else {
                imageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
            }
            // Only the first URL is loaded; with no URLs the inflated image stays in place, and
            // the view is still made clickable.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getSafeContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
            setTargetView(imageView);
        }
        // For layout 406, the child at index 1 shows the close layout and moves the app-info block
        // down to a 28dp top margin.
        if (nativeAd.getLayout() == 406) {
            if (nativeAd.getChildrenIndex() == 1) {
                closeLayout.setVisibility(View.VISIBLE);
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) appInfoRoot.getLayoutParams();
                layoutParams.topMargin = YYUtils.dp2px(28);
                appInfoRoot.setLayoutParams(layoutParams);
            }
        }
        String desc = nativeAd.getDesc();
        String title = nativeAd.getTitle();

        // The array length decides which rows are filled: two entries fill title and description,
        // one hides the description, and any other length leaves both rows as inflated.
        String[] texts = NativeAdUtils.buildTextPair(getViewContext(), title, desc, 0);
        clickViews.add(titleText);
        if (texts.length == 2) {
            descText.setText(texts[1]);
            titleText.setText(texts[0]);
            clickViews.add(descText);
        } else if (texts.length == 1) {
            descText.setVisibility(View.GONE);
            titleText.setText(texts[0]);
        }
        // Titles of two characters or fewer, including an empty one, get a fixed suffix appended
        // after a space, so the row does not end up blank.
        String s = titleText.getText().toString();
        if (s.length() <= 2) {
            s = s + " " + "支持正版阅读";
            titleText.setText(s);
        }

        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            YYImageUtil.loadImage(getSafeContext(), nativeAd.getIconUrl(), iconView);
        } else {
            iconView.setBackgroundResource(getViewWidth());
        }
        clickViews.add(iconView);

        // Without app info, or when the ad reports it empty, the strip keeps its inflated state
        // and its three link listeners are never set.
        if (nativeAd.getAppInfo() == null || nativeAd.isAppInfoEmpty()) {
            return;
        }

        bindAppInfo();
    }

    private void bindAppInfo() {
        appInfoRoot.setVisibility(View.VISIBLE);
        authorText.setText(nativeAd.getAppInfo().authorName);
        // An empty version name is set as it is; only a non-empty one goes through formatVersion.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            versionText.setText(nativeAd.getAppInfo().versionName);
        } else {
            versionText.setText(formatVersion(nativeAd.getAppInfo().versionName));
        }
        clickViews.add(authorText);
        clickViews.add(versionText);
        // The permission link stays visible if either a permissions URL or a non-empty permissions
        // map exists; it and its divider are hidden only when both are missing.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl)
                && (nativeAd.getAppInfo().permissionsMap == null
                || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            permissionText.setVisibility(View.GONE);
            permissionLine.setVisibility(View.GONE);
        }
        // introLine is hidden when either the privacy text or the intro text is empty.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            privacyText.setVisibility(View.GONE);
            introLine.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            introText.setVisibility(View.GONE);
            introLine.setVisibility(View.GONE);
        }
        // Listeners are attached even to links hidden above.
        permissionText.setOnClickListener(this::onPermissionClick);
        privacyText.setOnClickListener(this::onPrivacyClick);
        introText.setOnClickListener(this::onIntroClick);
    }

    @Override
    public void setOrder(int skinTheme) {

    }
}
