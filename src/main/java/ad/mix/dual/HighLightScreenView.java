/*
 * Renders a full-screen native ad card (image or video, icon, title row, description, action
 * button and an optional reward entry) from the inherited nativeAd. onEnter looks up the child
 * views and wires the close and reward buttons. onExit sizes the media area from screen width and
 * aspect ratio, fills in text and images, and collects the views that should take ad clicks in
 * clickViews; setCallback hands those lists to the ad for click binding. setOrder recolours the
 * card from a theme palette, and bindView may pop up an animated tip. contentWidth, contentHeight
 * and cachedSize are shared by the sizing code and getOffsets.
 */
package ad.mix.dual;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.Random;

import app.ad.core.AppContext;
import ad.model.core.AdExtra;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import ad.local.store.AdLocalStore;
import ad.cpc.sort.FullScreenStrategy;
import app.ad.feed.api.FeedAdMetrics;
import app.ad.base.style.theme.ThemeColors;
import ad.nativeutil.NativeAdUtils;
import ad.manager.AdManager;

public class HighLightScreenView<T extends NativeAd2> extends NativeAdView2<T> {
    public TextView closeButton;
    public CardView buttonCard;
    public FrameLayout topLayout;
    public AdRemoveCoverView coverView;
    public ViewGroup linearLayout;
    public ImageView image;
    public ImageView logo;
    public TextView title;
    public ImageView icon;
    public TextView desc;
    public TextView buttonText;
    public ImageView mask;
    public ImageView iconMask;
    public ImageView buttonMask;
    public TextView freeTip;
    /**
     * Total card height in pixels. 0 means not yet computed, so getOffsets computes it on first
     * use; onExit overwrites it with a fresh value.
     */
    public int cachedSize = 0;
    public CardView innerCard;
    public TextView type;
    public TextView state;
    public TextView words;
    public FrameLayout appLine1;
    public FrameLayout appLine2;
    public TextView rewardVideoButton;

    public HighLightScreenView(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * Computes the card height and stores contentWidth and contentHeight as a side effect. Example
     * at density 3 on a 1080x2400 screen: 30dp is 90px, so contentWidth is 990; a loaded ad gives
     * 990*1.04, which is 1029, plus 190dp (570px) for 1599 in total. It reads title, so it relies
     * on onEnter having assigned the views.
     */
    private int computeHeight() {
        int width = YYScreenUtil.getWidth(getViewContext());
        int height = YYScreenUtil.getHeight(getViewContext());
        int w = width;
        int mw = w - YYUtils.dip2px(getViewContext(), 30);
        this.contentWidth = mw;
        // Tests contentHeight as it stood before this call recalculates it; below 658 px the title
        // is clamped to one line.
        if (contentHeight < 658) {
            title.setMaxLines(1);
        }
        if (nativeAd.isLoaded()) {
            float rate = width / (float)height;
            // Width divided by height picks the media ratio: 1080/2400 = 0.45 takes the taller
            // 1.04 factor, while 1080/1800 = 0.6 takes 0.7272.
            if (rate <= 0.5624f) {
                this.contentHeight = (int) (this.contentWidth * 1.04f);
            } else {
                this.contentHeight = (int) (this.contentWidth * 0.7272f);
            }
        } else {
            this.contentHeight = (int) (this.contentWidth * 0.5636f);
        }
        // An ad that is not loaded and has app info gets 240dp of extra space instead of 190dp,
        // e.g. 557 + 720 = 1277 px at density 3.
        return this.nativeAd.getAppInfo() != null && !nativeAd.isLoaded() ? (this.contentHeight + YYUtils.dip2px(getViewContext(), 240)) :
                (this.contentHeight + YYUtils.dip2px(getViewContext(), 190));
    }

    private void onCloseClick(View view) {
        nativeAd.onAdClose();
    }

    private void onRewardClick(View view) {
        // Shows the ad and reports the same event id that onEnter reports with "show", here with
        // "click".
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }

    @Override
    public boolean isSwipeable() {
        // Swiping is allowed only for ad style 64.
        return nativeAd.getAdData().getAdStyle() == 64;
    }

    @Override
    public int getLayoutType() {
        return R.layout.api_screen_high_light;
    }

    @Override
    public void setOrder(int theme) {
        // A theme with no palette entry leaves every colour unchanged.
        ThemeColors p = ReadThemeMacro.themeAltPalettes.get(theme);
        if (p == null) {
            return;
        }
        linearLayout.setBackgroundColor(p.bgColor);
        title.setTextColor(p.titleColor);
        desc.setTextColor(p.titleColor);
        state.setTextColor(p.descColor);
        type.setTextColor(p.descColor);
        words.setTextColor(p.descColor);
        buttonText.setTextColor(p.buttonTextColor);
        buttonCard.setCardBackgroundColor(p.appInfoColor);
        appLine1.setBackgroundColor(p.descColor);
        appLine2.setBackgroundColor(p.descColor);
        // Theme 5 uses a light overlay, theme 6 a darker one and also hides buttonMask; other
        // themes clear the overlays.
        if (theme == 5) {
            int alpha = Color.parseColor("#33000000");
            mask.setBackgroundColor(alpha);
            iconMask.setBackgroundColor(alpha);
            buttonMask.setBackgroundColor(alpha);
        } else if (theme == 6) {
            int alpha = Color.parseColor("#7d000000");
            mask.setBackgroundColor(alpha);
            iconMask.setBackgroundColor(alpha);
            buttonMask.setBackgroundColor(alpha);
            buttonMask.setVisibility(View.GONE);
        } else {
            mask.setBackgroundColor(Color.TRANSPARENT);
            iconMask.setBackgroundColor(Color.TRANSPARENT);
            buttonMask.setBackgroundColor(Color.TRANSPARENT);
        }
        // freeTip is assigned in onEnter, so this check covers a call made before it.
        if (freeTip != null) {
            if (theme == 6) {
                freeTip.setTextColor(Color.parseColor("#735D5E"));
                freeTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night2);
            } else if (theme == 3) {
                freeTip.setTextColor(Color.parseColor("#E7BCBD"));
                freeTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night);
            } else {
                freeTip.setTextColor(Color.parseColor("#ffffff"));
                freeTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light);
            }
        }
    }

    @Override
    public AdRemoveCoverView getCoverView() {
        return coverView;
    }

    @Override
    public void setCallback(AdResponseListener edgeSlotListener) {
        // Registers whatever clickViews holds at call time, and onExit is what fills that list;
        // buttonCard is also passed on its own.
        nativeAd.bindClickViews(view, videoView, buttonCard, clickViews, creativeViews, directDownloadViews, edgeSlotListener);
    }

    @Override
    public int[] getOffsets() {
        // Computed once; later calls reuse the cached value until onExit replaces it.
        if (cachedSize == 0) {
            cachedSize = computeHeight();
        }
        return new int[]{0, cachedSize};
    }


    @Override
    public void bindView() {
        super.bindView();
        AdExtra extra = nativeAd.getAdData().getExtra();
        // The tip is shown only when index0 is 1; when state is 3, FullScreenStrategy's total
        // quota must also be 0.
        if (extra.state == 3) {
            if (FullScreenStrategy.getInstance().getTotalQuota() != 0) {
                return;
            } else {
                if (extra.index0 != 1) {
                    return;
                }
            }
        } else {
            if (extra.index0 != 1) {
                return;
            }
        }
        // Only a hidden tip is shown and animated, so repeated bindView calls do not restart the
        // animation.
        if (freeTip.getVisibility() == View.GONE) {
            freeTip.setVisibility(View.VISIBLE);
            Random random = new Random();
            // nextInt(10) returns 0 to 9, so values 5 to 9 (half the range) pick the text that
            // includes countY, and 0 to 4 pick the other one.
            int i = random.nextInt(10);
            freeTip.setText(i > 4 ? ("点击免" + extra.countY + "分钟广告") : "点击领特权");
            Animation anim = AnimationUtils.loadAnimation(getViewContext(), R.anim.yyad_pop_grow_from_bottom);
            freeTip.clearAnimation();
            freeTip.startAnimation(anim);
        }
    }

    @Override
    public void onEnter() {
        closeButton = findView(R.id.api_yyad_about_cover_ad_close);
        closeButton.setOnClickListener(this::onCloseClick);

        // The reward entry shows only when both config checks pass and no fault-tolerant record exists
        boolean moduleOrAppSwitchOn = AdConfig.getInstance().isSiteReady(14);
        boolean strategyShowable = moduleOrAppSwitchOn && AdConfig.getInstance().isRewardLimitOk(14);
        boolean isRewardShowable = moduleOrAppSwitchOn && strategyShowable;
        // A non-null record turns the reward entry off even when both config checks passed.
        AdDailyLimit record = AdLocalStore.getFaultTolerantRecordValid();
        isRewardShowable = isRewardShowable && record == null;
        rewardVideoButton = findView(R.id.api_yyad_about_cover_reward_video);
        rewardVideoButton.setVisibility(isRewardShowable ? View.VISIBLE : View.GONE);
        if (isRewardShowable) {
            AppContext.reportEvent("12-66-1", "show");
        }
        // The listener is set even when the button is GONE; a GONE view is not shown, so it gets
        // no taps.
        rewardVideoButton.setOnClickListener(this::onRewardClick);

        // Every field the other methods use is assigned here, so onEnter must run before setOrder,
        // bindView, onExit and any size calculation.
        topLayout = findView(R.id.api_screen_high_light_top);
        coverView = findView(R.id.api_screen_high_light_cover_view);
        linearLayout = findView(R.id.api_screen_high_light_linear);
        image = findView(R.id.api_screen_high_light_image);
        logo = findView(R.id.api_screen_high_light_logo);
        title = findView(R.id.api_screen_high_light_title);
        icon = findView(R.id.api_screen_high_light_icon);
        desc = findView(R.id.api_screen_high_light_desc);
        buttonCard = findView(R.id.api_screen_high_light_button);
        buttonText = findView(R.id.api_screen_high_light_button_str);
        mask = findView(R.id.api_screen_high_light_mask);
        iconMask = findView(R.id.api_screen_high_light_icon_mask);
        buttonMask = findView(R.id.api_screen_high_light_button_mask);
        freeTip = findView(R.id.api_screen_high_light_free_tip);
        innerCard = findView(R.id.api_screen_high_light_inner);
        type = findView(R.id.api_screen_high_light_type);
        state = findView(R.id.api_screen_high_light_state);
        words = findView(R.id.api_screen_high_light_words);
        appLine1 = findView(R.id.api_screen_high_light_app_line1);
        appLine2 = findView(R.id.api_screen_high_light_app_line2);
    }

    @Override
    public void onExit() {
        // Repeats the computeHeight steps so that contentWidth, contentHeight and cachedSize are
        // fresh before any layout params are built from them.
        int width = YYScreenUtil.getWidth(getViewContext());
        int height = YYScreenUtil.getHeight(getViewContext());
        int w = width;
        int mw = w - YYUtils.dip2px(getViewContext(), 30);
        this.contentWidth = mw;
        if (contentHeight < 658) {
            title.setMaxLines(1);
        }
        if (nativeAd.isLoaded()) {
            float rate = width / (float)height;
            if (rate <= 0.5624f) {
                this.contentHeight = (int) (this.contentWidth * 1.04f);
            } else {
                this.contentHeight = (int) (this.contentWidth * 0.7272f);
            }
        } else {
            this.contentHeight = (int) (this.contentWidth * 0.5636f);
        }
        cachedSize = this.nativeAd.getAppInfo() != null && !nativeAd.isLoaded() ? (this.contentHeight + YYUtils.dip2px(getViewContext(), 240)) :
                (this.contentHeight + YYUtils.dip2px(getViewContext(), 190));

        // The cover view takes exactly the media area size.
        coverView.setLayoutParams(new FrameLayout.LayoutParams(contentWidth, contentHeight));
        // getViewHeight supplies a drawable resource id here; 0 for ads that are not
        // FeedAdMetrics.
        logo.setBackgroundResource(getViewHeight());
        clickViews.add(view);

        clickViews.add(innerCard);
        clickViews.add(logo);

        clickViews.add(linearLayout);
        // The media mask joins the clickable views only once the ad data reports a click.
        if (nativeAd.getAdData().isClicked()) {
            clickViews.add(mask);
        }
        clickViews.add(iconMask);
        clickViews.add(buttonMask);

        if (nativeAd.isLoaded()) {
            // A loaded ad gets a black backdrop, since its image keeps WRAP_CONTENT width and may
            // not fill contentWidth.
            topLayout.setBackgroundColor(Color.BLACK);
        } else {
            topLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
        mask.setLayoutParams(layoutParams);
        // These params are shared by the video and image branches: full media height, centred
        // horizontally.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, contentHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // Material type 2 inflates the video container from its stub and makes the video the
        // target view; any other type uses the image.
        if (nativeAd.getAdData().getMaterialType() == 2) {
            ViewStub videoStub = (ViewStub) findView(R.id.api_screen_high_light_video_stub);
            attachVideoContainer(videoStub);
            videoView.setLayoutParams(params);
            clickViews.add(videoView);
            setTargetView(videoView);
        } else {
            // An ad that is not loaded stretches its image to contentWidth with FIT_XY; a loaded
            // one keeps its own width.
            params.width = nativeAd.isLoaded() ? ViewGroup.LayoutParams.WRAP_CONTENT : contentWidth;
            FrameLayout.LayoutParams imageLayoutParams = params;
            image.setLayoutParams(imageLayoutParams);
            if (!nativeAd.isLoaded()) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getSafeContext(), nativeAd.getImageUrls().get(0), image, R.mipmap.yyad_default_screen);
            }
            clickViews.add(image);
            setTargetView(image);
        }
        // The icon reuses the first image URL. An empty first URL falls back to the getViewWidth
        // resource, and a null or empty list leaves the icon untouched.
        if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
            String url = nativeAd.getImageUrls().get(0);
            if (!TextUtils.isEmpty(url)) {
                YYImageUtil.loadImage(getSafeContext(), url, icon);
            } else {
                icon.setImageResource(getViewWidth());
            }
        }
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getViewContext(), nativeAd.getLogoUrl(), logo);
        }
        // The logo is pinned to the bottom-end corner at 11dp high, with its width following the
        // image through adjustViewBounds.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11));
        logoParams.gravity = Gravity.BOTTOM | Gravity.END;
        logoParams.setMarginEnd(0);
        logo.setLayoutParams(logoParams);
        logo.setAdjustViewBounds(true);
        if (AdManager.getInstance().getPlatConfig().isDebugEnabled()) {
            String str = "插屏 广告商: " + nativeAd.getAdData().getAdvertiser()
                    + " 是否是下载类型广告: " + nativeAd.getAdData().isDownload()
                    + " 标题: " + nativeAd.getTitle() + " 描述: " + nativeAd.getDesc()
                    + " isVerticalAd: " + nativeAd.isLoaded()
                    + " checkAppInfoUnValid: " + nativeAd.isAppInfoEmpty()
                    + " 六要素信息: " + nativeAd.getAppInfo();
            if (nativeAd.getAppInfo() != null) {
                String str2 = "插屏 广告商: " + nativeAd.getAdData().getAdvertiser()
                        + " 是否是下载类型广告: " + nativeAd.getAdData().isDownload()
                        + " 六要素信息: " + nativeAd.getAppInfo()
                        +" 应用名称: " + nativeAd.getAppInfo().appName
                        +" 开发者名称: " + nativeAd.getAppInfo().authorName
                        +" 版本名称: " + nativeAd.getAppInfo().versionName
                        +" 应用大小: " + nativeAd.getAppInfo().apkSize
                        +" 权限URL: " + nativeAd.getAppInfo().permissionsUrl
                        +" 权限MAP: " + nativeAd.getAppInfo().permissionsMap
                        +" 隐私URL: " + nativeAd.getAppInfo().privacyAgreement
                        +" 应用介绍: " + nativeAd.getAppInfo().introduce;
            }
        }

        String brand = nativeAd.getBrand();
        // A non-empty brand takes priority over the action text derived from the ad.
        String actionTxt = TextUtils.isEmpty(brand) ? NativeAdUtils.getActionText(nativeAd) : brand;
        buttonText.setText(actionTxt);
        clickViews.add(buttonCard);
        String str = getDesc();
        // An empty description falls back to a fixed default text.
        String descTxt = TextUtils.isEmpty(str) ? "支持正版阅读" : str;
        desc.setText(descTxt);
        clickViews.add(desc);

        // Title line format: title|type|state|words
        str = getTitleLine();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The pipe is escaped because split takes a regex. "A|B|C|D|E" fills the four views and
        // ignores E, while "A|B||" yields only two parts, since split drops trailing empty
        // strings, so the method returns and these four views are neither filled nor made
        // clickable.
        String[] args = str.split("\\|");
        if (args.length < 4) {
            return;
        }
        String titleTxt = args[0];
        String itemType = args[1];
        String itemState = args[2];
        String itemWords = args[3];
        title.setText(titleTxt);
        type.setText(itemType);
        state.setText(itemState);
        words.setText(itemWords);
        clickViews.add(title);
        clickViews.add(type);
        clickViews.add(state);
        clickViews.add(words);
    }

    @Override
    public int getViewWidth() {
        if (nativeAd instanceof FeedAdMetrics) {
            // For a FeedAdMetrics ad this returns its source icon drawable, which is used as an image
            // resource id. Other ads give 0.
            return ((FeedAdMetrics) nativeAd).getSourceIconRes();
        }
        return 0;
    }

    @Override
    public int getViewHeight() {
        if (nativeAd instanceof FeedAdMetrics) {
            // For a FeedAdMetrics ad this returns getSourceLogoRes, which onExit uses as the logo
            // background resource. Other ads give 0.
            return ((FeedAdMetrics) nativeAd).getSourceLogoRes();
        }
        return 0;
    }
}
