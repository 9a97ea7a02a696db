/*
 * Renders a two-column live-commerce ad card from a NativeAdInfo. onEnter looks up the child views
 * and sets up the close and reward buttons. onExit sizes the card, fills in the poster, product,
 * author, viewer-count, coupon and icon content, and collects the tappable views, and setCallback
 * hands those collected lists to the ad's bindClickViews. onExit reads fields that onEnter
 * assigns, so onEnter has to run first or those fields are still null. Both buttons forward to the
 * ad object: close calls onAdClose, and reward calls showAd and then reports a click event.
 */
package ad.mix.dual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import app.ad.core.AppContext;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import ad.model.core.AdResponseListener;
import app.ad.core.model.obj.info.NativeAdInfo;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import ad.local.store.AdLocalStore;
import ad.nativeutil.NativeAdUtils;

/**
 * 混合开屏广告双列直播广告
 *
 * 布局来源: layout/ad_mix_screen_dual_live_vertical.xml
 */
public abstract class MixScreenDualLiveVerticalAdView<T extends NativeAdInfo> extends NativeAdView2<T> {

    public FrameLayout liveInner;

    public View imgCloseLayout;
    public View imgClose;

    public ImageView cpLogo;

    public ImageView icon;

    public FrameLayout videoPoster;
    public ImageView imagePoster;

    public TextView goodsNameText;
    public TextView sellDescText;
    public TextView authorNameText;
    public TextView viewNumbersText;

    public TextView couponText;

    // shake view
    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTip;

    public MixScreenDualLiveVerticalAdView(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        // The clickViews, creativeViews and directDownloadViews lists passed here are the ones
        // onExit fills, so bindClickViews sees only the views added to them before this call.
        nativeAd.bindClickViews(view, null, null,
                clickViews, creativeViews, directDownloadViews, listener);
        nativeAd.attachContext(getViewContext());
    }

    @Override
    public void setOrder(int skinTheme) {
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_screen_dual_live_vertical;
    }

    @Override
    public void onEnter() {
        // Root
        liveInner = findChild(R.id.ad_mix_screen_vertical_live_inner);

        // Close
        imgCloseLayout = findChild(R.id.ad_mix_screen_live_img_close_layout);
        imgClose = findChild(R.id.ad_mix_screen_live_img_close);
        imgClose.setOnClickListener(this::onCloseClick);

        // Reward button
        boolean rewardSwitch = AdConfig.getInstance().isSiteReady(14)
                && AdConfig.getInstance().isRewardLimitOk(14);
        // The reward button is shown only when both config checks for site 14 pass and no
        // fault-tolerant daily-limit record is returned; a non-null record hides it even when the
        // switch is on.
        AdDailyLimit limit = AdLocalStore.getFaultTolerantRecordValid();
        boolean rewardPermit = rewardSwitch && limit == null;
        TextView rewardButton = findChild(R.id.ad_mix_screen_live_img_reward_video);
        rewardButton.setVisibility(rewardPermit ? View.VISIBLE : View.GONE);
        if (rewardPermit) {
            // The show event is reported once per onEnter and only when the button is actually
            // visible, pairing with the click event sent from onRewardClick.
            AppContext.reportEvent("12-66-1", "show");
        }
        rewardButton.setOnClickListener(this::onRewardClick);

        // CP Logo
        cpLogo = findChild(R.id.ad_mix_screen_live_cp_logo);

        // Icon
        icon = findChild(R.id.ad_mix_screen_live_icon);

        // Video poster
        videoPoster = findChild(R.id.ad_mix_screen_live_video_poster);

        // Image poster
        imagePoster = findChild(R.id.ad_mix_screen_live_img_poster);

        // Goods name
        goodsNameText = findChild(R.id.ad_mix_screen_live_goods_name);

        // Sell desc
        sellDescText = findChild(R.id.ad_mix_screen_live_sell_desc);

        // AuthorName
        authorNameText = findChild(R.id.ad_mix_screen_live_author_name);

        // ViewNumbers
        viewNumbersText = findChild(R.id.ad_mix_screen_live_view_numbers);

        // Coupon
        couponText = findChild(R.id.ad_mix_screen_live_coupon);

        // Shake
        shakeGroup = findChild(R.id.ad_mix_screen_live_shake_group);
        shakeView = findChild(R.id.ad_mix_screen_live_shake_view);
        shakeTip = findChild(R.id.ad_mix_screen_live_shake_tip);
    }

    @Override
    public void onExit() {
        // CP logo
        cpLogo.setBackgroundResource(getViewHeight());

        // click
        clickViews.add(view);
        clickViews.add(cpLogo);
        clickViews.add(videoPoster);

        // fixed width for each of the two halves in a row
        int screenWidth = YYScreenUtil.getWidth(getViewContext());
        // Each card takes half the screen width minus 27dp, and the height follows a 9:16 portrait
        // ratio in integer math; a 1080px screen at density 3 gives 540 − 81 = 459px wide and 459
        // × 16 / 9 = 816px tall.
        cardWidth = screenWidth / 2 - YYUtils.dip2px(getViewContext(), 27f);
        cardHeight = (cardWidth * 16 / 9);

        // img root dims
        ViewGroup imgParent = (ViewGroup) liveInner.getParent();
        // LayoutParams must match the parent's layout type, so the class of liveInner's parent
        // picks which subclass is built; a parent of any other type leaves liveInner's existing
        // params untouched.
        if (imgParent instanceof RelativeLayout) {
            liveInner.setLayoutParams(new RelativeLayout.LayoutParams(cardWidth, cardHeight));
        } else if (imgParent instanceof FrameLayout) {
            liveInner.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        } else if (imgParent instanceof LinearLayout) {
            liveInner.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, cardHeight));
        } else if (imgParent instanceof ConstraintLayout) {
            liveInner.setLayoutParams(new ConstraintLayout.LayoutParams(cardWidth, cardHeight));
        }

        // Video / Image area
        if (nativeAd.getAdData().getMaterialType() == 2) {
            // video poster fills the card
            videoPoster.setLayoutParams(new ConstraintLayout.LayoutParams(cardWidth, cardHeight));
            // Material type 2 takes this video branch. The ad's own view is detached from any
            // previous parent first because Android refuses to add a view that already has one,
            // which would happen when the same ad view is rendered again.
            View view = nativeAd.getView(getViewContext());
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                videoPoster.addView(view);
            }
            clickViews.add(videoPoster);
            setTargetView(videoPoster);
        } else {
            // Every other material type shows a static image; only the first URL is loaded, with
            // the vertical default screen drawable as the fallback, and a null or empty list skips
            // loading.
            imagePoster.setLayoutParams(new ConstraintLayout.LayoutParams(cardWidth, cardHeight));
            List<String> imageUrls = nativeAd.getImageUrls();
            if (imageUrls != null && imageUrls.size() > 0) {
                YYImageUtil.loadImage(getSafeContext(), imageUrls.get(0), imagePoster, R.mipmap.yyad_default_screen_vertical);
            }
            imagePoster.setVisibility(View.VISIBLE);
            clickViews.add(imagePoster);
            setTargetView(imagePoster);
        }

        // show close layout
        if (nativeAd.getLayout() == 419) {
            // The close layout is made visible for layout 419 or for the child at index 1; in all
            // other cases its visibility stays as the layout declares it.
            imgCloseLayout.setVisibility(View.VISIBLE);
        } else if (nativeAd.getChildrenIndex() == 1) {
            imgCloseLayout.setVisibility(View.VISIBLE);
        }

        // Goods name
        goodsNameText.setText(nativeAd.getProductName());

        // Sell desc
        sellDescText.setText(NativeAdUtils.formatSalesCount(nativeAd.getSellNum()));

        // AuthorName
        authorNameText.setText(nativeAd.getAuthorNickname());

        // ViewNumbers
        viewNumbersText.setText(NativeAdUtils.formatViewCount(nativeAd.getWatchCount()));

        // Click: goods name / sell desc / author name / view numbers
        clickViews.add(goodsNameText);
        clickViews.add(sellDescText);
        clickViews.add(authorNameText);
        clickViews.add(viewNumbersText);

        // Coupon
        if (nativeAd.isVideoAd()) {
            // The coupon line appears only for video ads: deep-link ads show a full-reduction text
            // built from threshold and amount, and others show a no-threshold red-packet text
            // built from the amount alone.
            couponText.setVisibility(View.VISIBLE);
            if (nativeAd.isDeepLink()) {
                couponText.setText(NativeAdUtils.formatFullReduction(nativeAd.getCouponThreshold(), nativeAd.getCouponAmount()));
            } else {
                couponText.setText(String.format("无门槛%s红包", NativeAdUtils.formatCoupon(nativeAd.getCouponAmount())));
            }
            clickViews.add(couponText);
        }

        // Icon
        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            // The icon is decoded as an RGB_565 bitmap into a custom target that sets it straight
            // on the ImageView; onLoadCleared does nothing, so clearing the request leaves the
            // icon as it is.
            Glide.with(getViewContext())
                    .asBitmap().format(DecodeFormat.PREFER_RGB_565)
                    .load(nativeAd.getIconUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            icon.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            icon.setBackgroundResource(getViewWidth());
        }

        // Icon click
        clickViews.add(icon);
    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    /**
     * showAd runs before the click event is reported, so the event is sent only after showAd
     * returns.
     */
    private void onRewardClick(View v) {
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }
}
