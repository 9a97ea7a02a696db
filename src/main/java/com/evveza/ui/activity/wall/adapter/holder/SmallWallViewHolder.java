/*
 * Binds one native ad into a small row of the ad wall. Each bind first clears what the last ad
 * left behind: the clickable list, the pending Glide image request and any views in the video
 * container. It then shows either a video container (material type 2) or a Glide-loaded image, and
 * fills title, description and button text with fallbacks. Next it sets the platform logo and
 * shows or hides the app-info links. Finally it passes every collected clickable view to the ad so
 * the ad can register its click handling. bind relies on the view fields that initViews looks up,
 * and keeps mixContainer and imageTarget across binds of a recycled holder.
 */
package com.evveza.ui.activity.wall.adapter.holder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;
import com.evveza.common.util.ScreenUtils;
import com.evveza.ui.activity.wall.adapter.base.YYAdViewHolder;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.ad.holder.list.binding.AdViewBinder;
import app.ad.popup2.AdPopupHelper;
import app.ad.core.base.NativeAd2;
import app.ad.feed.api.FeedAdMetrics;
import ads.sdk.core.provider.tanx.nativead.NativeAdData2;
import ad.model.core.render.AdRenderable;
import ad.nativeutil.NativeAdUtils;
import app.ad.core.AppContext;

/**
 * Holds view references for one row and rebinds them to a different ad each time the row is
 * recycled.
 */
public class SmallWallViewHolder extends YYAdViewHolder {

    public ImageView imageView;

    public TextView titleView;
    public TextView descView;
    public ImageView logoView;
    public TextView buttonView;

    /**
     * Null until the first video ad is bound; then it holds the ad-created container that replaced
     * videoStub and is reused by later binds.
     */
    public View mixContainer;


    public View innerView;
    public ViewStub videoStub;
    public View maskView;
    public RelativeLayout adInfoLayout;
    public TextView authorView;
    public TextView versionView;
    public TextView permissionView;
    public FrameLayout permissionLine;
    public TextView privacyView;
    public FrameLayout privacyLine;
    public TextView introView;

    /**
     * The in-flight Glide target is kept so the next bind can cancel it; otherwise a slow bitmap
     * for an older ad could land in the recycled row.
     */
    private SimpleTarget<Bitmap> imageTarget;


    public SmallWallViewHolder(@NonNull View itemView, WeakReference<Activity> activityRef, AdViewBinder listener) {
        super(itemView, activityRef, listener);
    }

    @Override
    public void initViews() {
        innerView = findView(R.id.ad_mix_wall_small_inner);
        titleView = (TextView) findView(R.id.ad_mix_wall_small_title);
        descView = (TextView) findView(R.id.ad_mix_wall_small_desc);
        videoStub = (ViewStub) findView(R.id.ad_mix_wall_small_video_stub);
        imageView = (ImageView) findView(R.id.ad_mix_wall_small_image);
        logoView = (ImageView) findView(R.id.ad_mix_wall_small_logo);
        maskView = findView(R.id.ad_mix_wall_small_mask);

        adInfoLayout = (RelativeLayout) findView(R.id.ad_mix_wall_small_ad_info);
        authorView = (TextView) findView(R.id.ad_mix_wall_small_author);
        versionView = (TextView) findView(R.id.ad_mix_wall_small_version);
        permissionView = (TextView) findView(R.id.ad_mix_wall_small_permission);
        permissionLine = (FrameLayout) findView(R.id.ad_mix_wall_small_line);
        privacyView = (TextView) findView(R.id.ad_mix_wall_small_privacy);
        privacyLine = (FrameLayout) findView(R.id.ad_mix_wall_small_line1);
        introView = (TextView) findView(R.id.ad_mix_wall_small_intro);
        buttonView = (TextView) findView(R.id.ad_mix_wall_small_button_str);

        // The close button is wired once here rather than in bind, and reads nativeAd and position
        // at click time, so it always acts on the ad currently bound.
        findView(R.id.ad_mix_wall_small_close).setOnClickListener(v -> {
            onCloseClicked(v);
        });
    }

    /**
     * Does nothing until an ad and a listener are present. When both exist, it reports an exposure
     * before the close, in that order.
     */
    private void onCloseClicked(View v) {
        if (nativeAd != null && wallListener != null) {
            wallListener.onAdExpose(nativeAd);
            wallListener.onAdClosed(this, nativeAd, position);
        }
    }


    @Override
    public void bind(AdRenderable data, int position) {
        super.bind(data, position);
        // The list is shared with the base class and is rebuilt on every bind; without clearing
        // it, views from earlier ads would accumulate.
        clickableViews.clear();
        String channel = data.getAdData().getCp();
        clickableViews.add(rootView);
        clickableViews.add(innerView);

        // Data that is not a NativeAd2 stops here, leaving only the root and inner views in the
        // list and registering no clicks.
        if (!(data instanceof NativeAd2)) {
            return;
        }
        NativeAd2 adResponse = (NativeAd2) data;
        Activity activity = activityRef.get();
        // Default sizing is full width with content height; the video branch, and the image branch
        // once the ad reports isLoaded, switch to content width with full height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // Empties the reused container so a previous ad's video view does not stay attached.
        if (mixContainer != null) {
            ((ViewGroup) mixContainer).removeAllViews();
        }
        if (imageTarget != null) {
            Glide.with(imageView.getContext()).clear(imageTarget);
            imageTarget = null;
        }
        // Resource 0 clears the old bitmap so the previous ad's image is not shown while the new
        // one loads.
        imageView.setImageResource(0);
        if (data.getAdData().getMaterialType() == 2) {
            params = new FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            // Replace the stub with the ad's own video container on first use
            if (mixContainer == null) {
                // The container is inserted at the stub's former index so it keeps the stub's
                // place among its siblings.
                ViewGroup parent = (ViewGroup) videoStub.getParent();
                if (parent != null) {
                    int index = parent.indexOfChild(videoStub);
                    parent.removeView(videoStub);
                    View container = adResponse.createContainer(videoStub.getContext());
                    parent.addView(container, index);
                    mixContainer = container;
                }
            }

            attachVideoView((ViewGroup) mixContainer);

            mixContainer.setLayoutParams(params);
            clickableViews.add(mixContainer);
        } else {
            if (adResponse.isLoaded()) {
                params = new FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
                params.gravity = Gravity.CENTER;
            }
            imageView.setLayoutParams(params);
            // Only the first image URL is loaded, and only while the activity is still alive.
            if (activity != null && adResponse.getImageUrls() != null && adResponse.getImageUrls().size() > 0) {
                imageTarget = Glide.with(activity)
                        .asBitmap()
                        .load(adResponse.getImageUrls().get(0))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Adjusting view bounds lets the bitmap's aspect ratio decide the
                                // view's size under the content-sized params set above.
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(resource);
                            }
                        });

            }
            clickableViews.add(imageView);
        }
        clickableViews.add(maskView);
        loadLogo(channel, data, logoView);
        clickableViews.add(logoView);

        // Margins are set here, before showAppInfo, which then overwrites the description's top
        // margin again.
        adjustTextMargins(adResponse);

        String title = adResponse.getTitle();
        String desc = adResponse.getDesc();
        // Fallback example: title empty and description "X" gives a title of "X" with the
        // placeholder text as description; when both are empty, the placeholder moves to the title
        // and the description is cleared.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            titleView.setText(title);
            descView.setText(desc);
        } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            titleView.setText(title);
            descView.setText("支持正版阅读");
        } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            titleView.setText(desc);
            descView.setText("支持正版阅读");
        } else if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            titleView.setText("支持正版阅读");
            descView.setText("");
        }
        clickableViews.add(titleView);
        clickableViews.add(descView);

        String brandStr = adResponse.getBrand();
        // A non-empty brand replaces the platform's action text on the button.
        String btnText = TextUtils.isEmpty(brandStr) ? NativeAdUtils.getActionText(data) : brandStr;

        buttonView.setText(btnText);
        clickableViews.add(buttonView);

        showAppInfo(adResponse);

        // For this channel the ad's own logo URL replaces the bundled logo set by loadLogo. The
        // cast requires the row's root view to be a TanxAdView.
        if ("tanxsdk".equals(channel) && adResponse instanceof NativeAdData2) {
            if (!TextUtils.isEmpty(adResponse.getLogoUrl()) && activity != null) {
                YYImageUtil.loadImage(activity, adResponse.getLogoUrl(), logoView);
            }
            NativeAdData2 tanxData = (NativeAdData2) adResponse;
            tanxData.bindTanxAdView((TanxAdView) rootView);
        }

        // Must run last so that every view added above, including the app-info ones from
        // showAppInfo, is in the list handed to the ad.
        adResponse.bindClickViews(rootView, mixContainer, buttonView, clickableViews, mixViews, skipViews, wallListener);

    }

    /**
     * Without app info, it hides the whole info block and gives the description a 16dp top margin.
     * With app info, it uses a 6dp margin, shows every entry, then hides each entry whose data is
     * missing.
     */
    private void showAppInfo(NativeAd2 adResponse) {
        YYAdAppInfo appInfo = adResponse.getAppInfo();
        if (appInfo == null || adResponse.isAppInfoEmpty()) {
            adInfoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descView.getLayoutParams();
            params.topMargin = YYUtils.dp2px(16);
            descView.setLayoutParams(params);

            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descView.getLayoutParams();
        params.topMargin = YYUtils.dp2px(6);
        descView.setLayoutParams(params);
        adInfoLayout.setVisibility(View.VISIBLE);
        authorView.setVisibility(View.VISIBLE);
        authorView.setText(appInfo.authorName);
        // The version is passed through formatVersion only when non-empty; an empty value is set
        // as-is.
        if (TextUtils.isEmpty(appInfo.versionName)) {
            versionView.setText(appInfo.versionName);
        } else {
            versionView.setText(formatVersion(appInfo.versionName));
        }
        clickableViews.add(authorView);
        clickableViews.add(versionView);

        // Entries are made visible before the checks because a previous bind of this recycled row
        // may have hidden them.
        permissionView.setVisibility(View.VISIBLE);
        permissionLine.setVisibility(View.VISIBLE);
        privacyView.setVisibility(View.VISIBLE);
        privacyLine.setVisibility(View.VISIBLE);
        introView.setVisibility(View.VISIBLE);
        // The permission entry is hidden only when both the URL and the permissions map are
        // missing; either one keeps it shown.
        if (TextUtils.isEmpty(appInfo.permissionsUrl)) {
            Map<String, String> map = appInfo.permissionsMap;
            if (map == null || map.isEmpty()) {
                permissionView.setVisibility(View.GONE);
                permissionLine.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
            privacyView.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(appInfo.introduce)) {
            introView.setVisibility(View.GONE);
        }
        // Each popup casts the view's context to an Activity, so these views must sit in an
        // Activity-backed layout.
        permissionView.setOnClickListener(v -> AdPopupHelper.showPermission((Activity) v.getContext(), appInfo));
        privacyView.setOnClickListener(v -> AdPopupHelper.showPrivacy((Activity) v.getContext(), appInfo));
        introView.setOnClickListener(v -> AdPopupHelper.showAppIntro((Activity) v.getContext(), appInfo));
    }

    /**
     * Acts only when the ad has no app info: it gives both title and description a 16dp top and
     * 6dp right margin. With app info it leaves the existing margins untouched.
     */
    private void adjustTextMargins(NativeAd2 adResponse) {
        if (titleView == null || descView == null) {
            return;
        }

        if (adResponse.getAppInfo() == null || adResponse.isAppInfoEmpty()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.setMargins(0, (int) ScreenUtils.dpToPx(AppContext.getContext(),  16), (int) ScreenUtils.dpToPx(AppContext.getContext(),  6), 0);
            titleView.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) descView.getLayoutParams();
            params1.setMargins(0, (int) ScreenUtils.dpToPx(AppContext.getContext(),  16), (int) ScreenUtils.dpToPx(AppContext.getContext(),  6), 0);
            descView.setLayoutParams(params1);
        }
    }

    /**
     * Maps the channel id to a bundled logo drawable. For the NEW_API_KEY channel it asks the ad
     * for its logo resource and, if that is 0, its logo URL. An unmatched channel leaves the
     * resource at 0.
     */
    public void loadLogo(String adPlatformId, AdRenderable adResponse, ImageView logoView) {
        String logoUrl = "";
        int logoRes = 0;

        switch (adPlatformId) {
            case "baidu":
                logoRes = R.mipmap.yyad_logo_splash_bd;
                break;
            case "toutiao":
                logoRes = R.mipmap.yyad_logo_com_tt;
                break;
            case "guangdiantong":
                logoRes = R.mipmap.yyad_logo_splash_gdt;
                break;
            case "tanxsdk":
                logoRes = R.mipmap.yyad_logo_com_default;
                break;
            case "qtt":
                logoRes = R.mipmap.yyad_logo_splash_qtt;
                break;
            case "jdsdk":
                logoRes = R.mipmap.yyad_logo_splash_jd;
                break;
            case "hcsdk":
                logoRes = R.mipmap.yyad_logo_splash_hc;
                break;
            case "kuaishou":
                logoRes = R.mipmap.yyad_logo_splash_ks;
                break;
            case "vivo":
                logoRes = R.mipmap.yyad_logo_splash_vivo;
                break;
            case "oppo":
                logoRes = R.mipmap.yyad_logo_splash_oppo;
                break;
            case "galtedor":
                logoRes = R.mipmap.yyad_logo_splash_ml;
                break;
            case "NEW_API_KEY":
                if (adResponse instanceof FeedAdMetrics) {
                    FeedAdMetrics info = (FeedAdMetrics) adResponse;
                    logoRes = info.getLogoRes();
                    if (logoRes == 0) {
                        logoUrl = info.getLogoUrl();
                    }
                }
                break;
        }

        // No bundled logo: fall back to the ad's own logo URL
        if (logoRes == 0 && adResponse instanceof FeedAdMetrics) {
            logoUrl = ((FeedAdMetrics) adResponse).getLogoUrl();
        }

        // Both the image and the background are cleared, because the logo is drawn as an image
        // when loaded from a URL but as a background when bundled.
        logoView.setImageResource(0);
        logoView.setBackgroundResource(0);

        // A non-empty URL wins over the bundled resource. With neither, the background is set to 0
        // and the logo stays empty.
        if (logoUrl != null && logoUrl.length() > 0) {
            YYImageUtil.loadImage(logoView.getContext(), logoUrl, logoView);
        } else {
            logoView.setBackgroundResource(logoRes);
        }
    }

}
