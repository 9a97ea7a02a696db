/*
 * Fills a big wall card with one ad and registers the card's views with that ad for click
 * handling. bind first clears what the previous ad left behind. It then shows either a video
 * container or a Glide-loaded image, plus the channel logo, title and description with fallbacks,
 * the button text and an optional app-info row, adding each shown view to clickableViews. The last
 * step, bindClickViews, hands that list and the adapter's binder to the ad, so it has to come
 * after every view is collected. The close button reports expose and then remove to the binder,
 * which the adapter turns into deleting the card.
 */
package com.evveza.ui.activity.wall.adapter.holder;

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
import com.evveza.common.glide.YYImageUtil;
import com.evveza.ui.activity.wall.adapter.base.YYAdViewHolder;

import java.lang.ref.WeakReference;

import ad.model.core.render.AdRenderable;
import app.ad.core.base.NativeAd2;
import app.ad.feed.api.FeedAdMetrics;
import ads.sdk.core.provider.tanx.nativead.NativeAdData2;
import ad.nativeutil.NativeAdUtils;
import app.ad.popup2.AdPopupHelper;
import app.ad.holder.list.binding.AdViewBinder;

public class BigWallViewHolder extends YYAdViewHolder {

    public RelativeLayout appInfoRoot;
    public TextView authorView;
    public TextView versionView;
    public TextView permissionView;
    public FrameLayout permissionLine;
    public TextView privacyView;
    public FrameLayout privacyLine;
    public TextView introView;

    public View innerView;
    public TextView titleView;
    public TextView descView;
    public ViewStub videoStub;
    public ImageView imageView;
    public ImageView logoView;
    public View maskView;
    /**
     * Video container made from the ad on the first video bind, taking the ViewStub's place in the
     * layout; later binds keep it and empty it.
     */
    public View videoView;
    public TextView buttonView;

    /**
     * Pending Glide image request for the current ad. It is cleared on the next bind so that a
     * late bitmap for an old ad does not appear in the reused ImageView.
     */
    private SimpleTarget<Bitmap> imageTarget;

    public BigWallViewHolder(@NonNull View itemView, WeakReference<Activity> activityRef,
                             AdViewBinder surroundingListener) {
        super(itemView, activityRef, surroundingListener);
    }

    @Override
    public void initViews() {
        innerView = findView(R.id.ad_mix_wall_top_big_inner);
        titleView =  findView(R.id.ad_mix_wall_top_big_title);
        descView = findView(R.id.ad_mix_wall_top_big_desc);
        videoStub =  findView(R.id.ad_mix_wall_top_big_video_stub);
        imageView = findView(R.id.ad_mix_wall_top_big_image);
        logoView = findView(R.id.ad_mix_wall_top_big_logo);
        maskView = findView(R.id.ad_mix_wall_top_big_mask);

        appInfoRoot = findView(R.id.ad_wall_app_info_root);
        authorView = findView(R.id.ad_wall_app_info_author);
        versionView = findView(R.id.ad_wall_app_info_version);
        permissionView = findView(R.id.ad_wall_app_info_permission);
        permissionLine = findView(R.id.ad_wall_app_info_line);
        privacyView = findView(R.id.ad_wall_app_info_privacy);
        privacyLine = findView(R.id.ad_wall_app_info_line1);
        introView = findView(R.id.ad_wall_app_info_intro);
        buttonView = findView(R.id.ad_mix_wall_top_big_button_str);

        View closeView = findView(R.id.ad_mix_wall_top_big_close);
        closeView.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        // Does nothing until an ad has been bound; after that it reports the ad as exposed, then
        // asks for removal with this holder and its stored position.
        if (nativeAd != null && wallListener != null) {
            wallListener.onAdExpose(nativeAd);
            wallListener.onAdRemove(BigWallViewHolder.this, nativeAd, position);
        }
    }

    private void bindAppInfo(NativeAd2 nativeAd2) {
        YYAdAppInfo appInfo = nativeAd2.getAppInfo();
        // Hides the whole app-info row when the ad has no info or reports it as empty. Otherwise
        // every part is shown first and each empty part is hidden again, so a recycled holder
        // never keeps an earlier ad's visibility.
        if (appInfo == null || nativeAd2.isAppInfoEmpty()) {
            appInfoRoot.setVisibility(View.GONE);
            return;
        }

        appInfoRoot.setVisibility(View.VISIBLE);

        authorView.setVisibility(View.VISIBLE);
        authorView.setText(appInfo.authorName);
        // An empty or null version name is set as is, which leaves the label blank; only a
        // non-empty name goes through formatVersion.
        if (TextUtils.isEmpty(appInfo.versionName)) {
            versionView.setText(appInfo.versionName);
        } else {
            versionView.setText(formatVersion(appInfo.versionName));
        }

        // This runs before bindClickViews in bind, so author and version become click areas only
        // for ads that carry app info.
        clickableViews.add(authorView);
        clickableViews.add(versionView);

        permissionView.setVisibility(View.VISIBLE);
        permissionLine.setVisibility(View.VISIBLE);
        privacyView.setVisibility(View.VISIBLE);
        privacyLine.setVisibility(View.VISIBLE);
        introView.setVisibility(View.VISIBLE);
        // 权限加载
        if (TextUtils.isEmpty(appInfo.permissionsUrl) && (appInfo.permissionsMap == null || appInfo.permissionsMap.isEmpty())) {
            // The permission entry is hidden only when there is neither a URL nor any entry in the
            // permission map.
            permissionView.setVisibility(View.GONE);
            permissionLine.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
            privacyView.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(appInfo.introduce)) {
            introView.setVisibility(View.GONE);
        }

        // Each popup casts the view's context to Activity, so these cards must be inflated with an
        // Activity context. appInfo is captured on each bind, so a rebind replaces the listeners
        // with ones for the new ad.
        permissionView.setOnClickListener(v -> {
            Activity activity = (Activity) v.getContext();
            AdPopupHelper.showPermission(activity, appInfo);
        });
        privacyView.setOnClickListener(v -> {
            Activity activity = (Activity) v.getContext();
            AdPopupHelper.showPrivacy(activity, appInfo);
        });
        introView.setOnClickListener(v -> {
            Activity activity = (Activity) v.getContext();
            AdPopupHelper.showAppIntro(activity, appInfo);
        });
    }

    @Override
    public void bind(AdRenderable nativeAd, int position) {
        super.bind(nativeAd, position);
        // The holder is reused across ads, so the list is emptied first; otherwise views from
        // earlier binds would still be passed to the ad.
        clickableViews.clear();

        String channel = nativeAd.getAdConfig().getCp();

        // 点击区
        clickableViews.add(rootView);
        // Root and inner views are always click areas. An ad that is not a NativeAd2 stops here:
        // its other views keep what they showed before, and no click binding is made.
        clickableViews.add(innerView);

        if (!(nativeAd instanceof NativeAd2)) {
            return;
        }

        NativeAd2 nativeAd2 = (NativeAd2) nativeAd;
        Activity activity = activityRef.get();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // Clears what the previous ad left behind: the content of the video container, any pending
        // image load and the image itself.
        if (videoView != null) {
            ((ViewGroup) videoView).removeAllViews();
        }
        if (imageTarget != null) {
            Glide.with(imageView.getContext()).clear(imageTarget);
            imageTarget = null;
        }
        imageView.setImageResource(0);

        // Material type 2 uses the video container, sized wrap width by full height and centred.
        // Other types use the image view at full width by wrap height, unless the ad asks to be
        // centred.
        if (nativeAd.getAdConfig().getMaterialType() == 2) {
            lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            if (videoView == null) {
                // On the first such bind, the stub is swapped for the ad's container at the same
                // child index, which keeps the layout order; later binds reuse that container.
                ViewGroup rootGroup = (ViewGroup) videoStub.getParent();
                if (rootGroup != null) {
                    int index = rootGroup.indexOfChild(videoStub);
                    rootGroup.removeView(videoStub);
                    videoView = nativeAd2.createContainer(videoStub.getContext());
                    rootGroup.addView(videoView, index);
                }
            }
            attachVideoView((ViewGroup) videoView); // 内部会去除父View
            videoView.setLayoutParams(lp);
            clickableViews.add(videoView);
        } else {
            if (nativeAd2.isCentered()) {
                lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
            }

            imageView.setLayoutParams(lp);
            // Loads only the first image URL, and only while the activity is still alive; the
            // target is kept so the next bind can cancel it.
            if (activity != null && nativeAd2.getImageUrls() != null && nativeAd2.getImageUrls().size() > 0) {
                imageTarget = Glide.with(activity).asBitmap().load(nativeAd2.getImageUrls().get(0))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(resource);
                            }
                        });
            }
            clickableViews.add(imageView);
        }

        clickableViews.add(maskView);

        // loadLogo sets the channel logo first; for tanxsdk ads the ad's own logo URL may replace
        // it further down.
        loadLogo(channel, nativeAd, logoView);

        clickableViews.add(logoView);

        // 标题内容获取
        String title = nativeAd2.getTitle();
        String desc = nativeAd2.getDesc();
        // Fallbacks: title "A" with an empty desc shows A over the fixed placeholder line; an
        // empty title with desc "B" shows B over that line; when both are empty, the placeholder
        // becomes the title and the desc is blank.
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

        // 按钮文本获取
        String buttonActionText = nativeAd2.getBrand();
        String action;
        // The brand text, when present, becomes the button label; otherwise NativeAdUtils derives
        // a label from the ad.
        if (TextUtils.isEmpty(buttonActionText)) {
            action = NativeAdUtils.getActionText(nativeAd);
        } else {
            action = buttonActionText;
        }
        buttonView.setText(action);
        clickableViews.add(buttonView);

        // 添加APP权限处理
        bindAppInfo(nativeAd2);

        // 处理淘宝的情况
        if ("tanxsdk".equals(channel) && nativeAd2 instanceof NativeAdData2) {
            // An ad-supplied logo URL replaces the default tanxsdk logo. The root cast needs the
            // card's root view to be a TanxAdView; tanxsdk big cards are inflated from
            // wall_big_tanx.
            if (!TextUtils.isEmpty(nativeAd2.getLogoUrl()) && activity != null) {
                YYImageUtil.loadImage(activity, nativeAd2.getLogoUrl(), logoView);
            }
            NativeAdData2 nativeAdData2 = (NativeAdData2) nativeAd2;
            nativeAdData2.bindTanxAdView((TanxAdView) rootView);
        }

        // 执行绑定
        nativeAd2.bindClickViews(
                rootView,
                videoView,
                buttonView,
                clickableViews,
                mixViews,
                skipViews,
                wallListener);
    }

    /**
     * Picks a bundled logo for known channel codes and leaves the id at 0 for any other code.
     */
    public void loadLogo(String channel, AdRenderable nativeAdEx, ImageView logoView) {
        int iconId = 0;
        String iconUrl = "";
        switch (channel) {
            case "tanxsdk":
                iconId = R.mipmap.yyad_logo_com_default;
                break;
            case "jdsdk":
                iconId = R.mipmap.yyad_logo_splash_jd;
                break;
            case "hcsdk":
                iconId = R.mipmap.yyad_logo_splash_hc;
                break;
            case "kuaishou":
                iconId = R.mipmap.yyad_logo_splash_ks;
                break;
            case "guangdiantong":
                iconId = R.mipmap.yyad_logo_splash_gdt;
                break;
            case "baidu":
                iconId = R.mipmap.yyad_logo_splash_bd;
                break;
            case "oppo":
                iconId = R.mipmap.yyad_logo_splash_oppo;
                break;
            case "vivo":
                iconId = R.mipmap.yyad_logo_splash_vivo;
                break;
            case "qtt":
                iconId = R.mipmap.yyad_logo_splash_qtt;
                break;
            case "toutiao":
                iconId = R.mipmap.yyad_logo_com_tt;
                break;
            case "galtedor":
                iconId = R.mipmap.yyad_logo_splash_ml;
                break;
            case "NEW_API_KEY":
                // For this channel code, the ad's getSortOrder() value is used directly as the
                // resource id; when that value is 0, the ad's logo URL is taken instead.
                if (nativeAdEx instanceof FeedAdMetrics) {
                    FeedAdMetrics feedAdMetrics = (FeedAdMetrics) nativeAdEx;
                    iconId = feedAdMetrics.getSortOrder();
                    if (iconId == 0) {
                        iconUrl = feedAdMetrics.getLogoUrl();
                    }
                }
                break;
            default:
                break;
        }

        // Whenever no id was found, a FeedAdMetrics ad's logo URL is used. Example: an unknown
        // channel on such an ad with a logo URL ends with id 0 and that URL, so the URL is loaded,
        // while a "baidu" ad keeps its bundled id and an empty URL.
        if (iconId == 0) {
            if (nativeAdEx instanceof FeedAdMetrics) {
                FeedAdMetrics feedAdMetrics = (FeedAdMetrics) nativeAdEx;
                iconUrl = feedAdMetrics.getLogoUrl();
            }
        }

        // Both image and background are reset so the previous ad's logo does not stay. A non-empty
        // URL always wins over the id; with id 0 and no URL, the logo is left empty.
        logoView.setImageResource(0);
        logoView.setBackgroundResource(0);
        if (iconUrl != null && iconUrl.length() > 0) {
            YYImageUtil.loadImage(logoView.getContext(), iconUrl, logoView);
        } else {
            logoView.setBackgroundResource(iconId);
        }
    }

}
