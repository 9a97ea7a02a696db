/*
 * Renders a native ad as a horizontal interstitial card: a media area holding either a video
 * container or the first image, a title and description, an icon, a call-to-action button and an
 * optional row of app details. onEnter caches every child view in the public fields. onExit sizes
 * the media to the screen, fills each view from the ad and adds the tappable ones to clickViews.
 * setCallback then gives the root, video view, button text and clickViews to bindClickViews, so
 * the order must be onEnter, onExit, setCallback.
 */
package ad.mix.insert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import app.ad.core.base.NativeAd2;
import ad.model.core.AdResponseListener;
import ad.view.callback2.NativeRenderListener;
import ad.view.callback2.NativeAdView2;
import ad.nativeutil.NativeAdUtils;
import app.ad.popup2.AdPopupHelper;

public abstract class InsertHorizontalAdView<T extends NativeAd2> extends NativeAdView2<NativeAd2> {
    public InsertHorizontalAdView(Context context, NativeAd2 nativeAd, NativeRenderListener nativeRenderListener) {
        super(context, nativeAd, nativeRenderListener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_insert_horizontal_view;
    }

    @Override
    public void setCallback(AdResponseListener adResponseListener) {
        nativeAd.bindClickViews(view, videoView, buttonText,
                clickViews, creativeViews, directDownloadViews, adResponseListener);
    }

    @Override
    public void onEnter() {
        // 广告图片
        image = (ImageView) findChild(R.id.ad_mix_insert_horizontal_image);
        // 图片蒙版
        mask = (ImageView) findChild(R.id.ad_mix_insert_horizontal_mask);
        // 标题与描述
        titleGroup = (FrameLayout) findChild(R.id.ad_mix_insert_horizontal_title_group);
        title = (TextView) findChild(R.id.ad_mix_insert_horizontal_title);
        desc = (TextView) findChild(R.id.ad_mix_insert_horizontal_desc);
        // 图标
        icon = (ImageView) findChild(R.id.ad_mix_insert_horizontal_icon);
        // 图标蒙版
        iconMask = (ImageView) findChild(R.id.ad_mix_insert_horizontal_icon_mask);
        // 点击按钮
        buttonCard = (CardView) findChild(R.id.ad_mix_insert_horizontal_button);
        // 点击按钮文字
        buttonText = (TextView) findChild(R.id.ad_mix_insert_horizontal_button_str);
        // 按钮蒙版
        buttonMask = (ImageView) findChild(R.id.ad_mix_insert_horizontal_button_mask);
        // 应用信息
        appCompany = (TextView) findChild(R.id.ad_mix_insert_horizontal_app_company);
        appInfoLayout = (LinearLayout) findChild(R.id.ad_mix_insert_horizontal_app_info);
        appVersion = (TextView) findChild(R.id.ad_mix_insert_horizontal_app_version);
        appLine1 = (FrameLayout) findChild(R.id.ad_mix_insert_horizontal_app_line1);
        appPermission = (TextView) findChild(R.id.ad_mix_insert_horizontal_app_permission);
        appLine2 = (FrameLayout) findChild(R.id.ad_mix_insert_horizontal_app_line2);
        appPrivacy = (TextView) findChild(R.id.ad_mix_insert_horizontal_app_privacy);
        appLine3 = (FrameLayout) findChild(R.id.ad_mix_insert_horizontal_app_line3);
        appIntro = (TextView) findChild(R.id.ad_mix_insert_horizontal_app_intro);
        // logo
        logo = (ImageView) findChild(R.id.ad_mix_insert_horizontal_logo);
    }

    @Override
    public void onExit() {
        // The logo's background drawable id comes from getViewHeight() rather than a fixed
        // resource.
        logo.setBackgroundResource(getViewHeight());

        clickViews.add(view);
        clickViews.add(logo);

        int screenWidth = YYScreenUtil.getWidth(getViewContext());
        int screenHeight = YYScreenUtil.getHeight(getViewContext());
        // Media width is the screen width less 15 dp on each side.
        int viewWidth = screenWidth - YYUtils.dip2px(getViewContext(), 15 * 2);
        // Height is a fixed fraction of that width: 0.5636 when getSlotType() is at least
        // getPrice(), otherwise 0.7272 when width/height exceeds 0.5624 and 0.94 for narrower
        // screens. Example: on a 1080x1920 screen where dip2px gives 90 px, the width is 990;
        // 1080/1920 = 0.5625 is above 0.5624, so with slot type below price the height is
        // (int)(990 * 0.7272) = 719.
        int viewHeight = (int) (viewWidth * (nativeAd.getSlotType() >= nativeAd.getPrice() ?
                0.5636f : (float) screenWidth / screenHeight > 0.5624f ? 0.7272f : 0.94f));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, viewHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Material type 2 takes the video path; any other type falls back to the first image URL,
        // and with no images the image view gets no params and is not made clickable.
        if (nativeAd.getAdData().getMaterialType() == 2) {
            ViewStub viewStub = (ViewStub) findChild(R.id.ad_mix_insert_horizontal_video_group);
            attachVideoContainer(viewStub);

            // videoView is not assigned in this class and is used right after
            // attachVideoContainer, so that call must leave it set.
            videoView.setLayoutParams(layoutParams);
            clickViews.add(videoView);
        } else {
            List<String> images = nativeAd.getImageUrls();
            if (images != null && images.size() > 0) {
                String imgUrl = images.get(0);
                // 设置FrameLayout.LayoutParams给ImageView
                image.setLayoutParams(layoutParams);
                // 加载图片
                Glide.with(image)
                        .load(imgUrl)
                        .placeholder(R.mipmap.yyad_default_screen)
                        .into(image);
                clickViews.add(image);
            }
        }
        String mainTitle = nativeAd.getTitle();
        String secondaryTitle = nativeAd.getDesc();
        // In the returned pair, index 1 is shown as the title and index 0 as the description.
        String[] titles = NativeAdUtils.buildTitleAndDesc(getViewContext(), mainTitle, secondaryTitle, 10);
        String title = titles[1];
        // An empty title hides both the title and its group; the description is still set and
        // always made clickable.
        if (TextUtils.isEmpty(title)) {
            titleGroup.setVisibility(View.GONE);
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setVisibility(View.VISIBLE);
            clickViews.add(this.title);
        }
        this.title.setText(title);
        this.desc.setText(titles[0]);
        clickViews.add(this.desc);

        String url = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            YYImageUtil.loadImage(getViewContext(), url, icon);
        } else {
            // Without an icon URL a local drawable is shown instead; the icon is not added to
            // clickViews in either case.
            int padding = getDefaultIconPadding();
            icon.setPadding(padding, padding, padding, padding);
            icon.setImageResource(getViewWidth());
        }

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

        bindAppInfo();
    }

    @Override
    public void setOrder(int order) {

    }

    /**
     * Fills the app detail row from getAppInfo(). Without app info, the company line and the whole
     * info row are hidden and no popups are wired. Author and version become click views, while
     * the permission, privacy and intro links open AdPopupHelper popups that cast the view's
     * context to Activity, so this view must be hosted in an Activity.
     */
    private void bindAppInfo() {
        YYAdAppInfo appInfo = nativeAd.getAppInfo();
        if (appInfo == null) {
            appCompany.setVisibility(View.GONE);
            appInfoLayout.setVisibility(View.GONE);
            return;
        }

        appCompany.setText(appInfo.authorName);
        // An empty version name is shown unchanged; only a non-empty one goes through
        // formatVersion.
        if (TextUtils.isEmpty(appInfo.versionName)) {
            appVersion.setText(appInfo.versionName);
        } else {
            appVersion.setText(formatVersion(appInfo.versionName));
        }
        clickViews.add(appCompany);
        clickViews.add(appVersion);

        // The permission link stays visible when either a permissions URL or a non-empty
        // permissions map exists; only when both are missing is it hidden with its separator.
        if (TextUtils.isEmpty(appInfo.permissionsUrl)) {
            if (appInfo.permissionsMap == null || appInfo.permissionsMap.isEmpty()) {
                appPermission.setVisibility(View.GONE);
                appLine1.setVisibility(View.GONE);
            }
        }
        // Empty privacy text and empty introduction each hide the same appLine2 separator.
        if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
            appPrivacy.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(appInfo.introduce)) {
            appIntro.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }

        appPermission.setOnClickListener(v -> AdPopupHelper.showPermission((Activity) v.getContext(), appInfo));
        appPrivacy.setOnClickListener(v -> AdPopupHelper.showPrivacy((Activity) v.getContext(), appInfo));
        appIntro.setOnClickListener(v -> AdPopupHelper.showAppIntro((Activity) v.getContext(), appInfo));
    }

    public ImageView image, mask, icon, iconMask, buttonMask, logo;
    public CardView buttonCard;
    public TextView title, desc, buttonText, appCompany, appVersion,
            appPermission, appPrivacy, appIntro;
    public LinearLayout appInfoLayout;
    public FrameLayout titleGroup, appLine1, appLine2, appLine3;

    /** Padding in px around the fallback icon drawable (getViewWidth) shown when the ad has no icon URL. */
    public int getDefaultIconPadding() {
        return 0;
    }
}
