/*
 * Lays out a portrait live-stream ad card with video or image media, author and sales details, a
 * coupon area, and close and reward buttons. onEnter only finds the child views and wires the two
 * buttons. onExit sizes the card from the screen, registers a top-right hit region, fills the text
 * and media, and collects clickViews. setCallback then passes videoContainer, bottomGroup and
 * those lists to the ad for binding. onExit dereferences fields that onEnter assigns, so the calls
 * must come in that order.
 */
package ad.mix.dual;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import app.ad.core.AppContext;
import ad.model.core.AdResponseListener;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.view.nativead.base.HitRegion;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import ad.local.store.AdLocalStore;
import ad.nativeutil.NativeAdUtils;

// 直播广告view
public abstract class LiveAdView<T extends NativeAdInfo> extends NativeAdView2<T> {
    /**
     * onExit sets this to the media height in pixels; it is 0 before that.
     */
    private int mediaHeight = 0;
    private ImageView logoView, markLeftView, iconView;
    private TextView goodsName, sellDesc;
    private TextView authorName, viewCount;

    private TextView actionButton;
    private ViewGroup bottomGroup, couponGroup;
    private ImageView imageView;
    private FrameLayout videoContainer;
    public CardView innerCard;
    public AdRemoveCoverView removeCover;
    private TextView couponAmount;
    private TextView couponFlag;
    public FrameLayout shakeGroup;

    public LiveAdView(Context context, T nativeAd, NativeRenderListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_screen_live;
    }

    @Override
    public AdRemoveCoverView getCoverView() {
        // Returns null until onEnter has run.
        return removeCover;
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        // videoContainer and bottomGroup are null until onEnter, and the click lists are complete
        // only after onExit.
        nativeAd.bindClickViews(view, videoContainer, bottomGroup, clickViews, creativeViews, directDownloadViews, listener);
        nativeAd.attachContext(getViewContext());
    }

    @Override
    public void setLayoutOffset(boolean clear, int height) {
        // Only delegates to the base implementation.
        super.setLayoutOffset(clear, height);
    }

    @Override
    public void onEnter() {
        TextView closeTxt = (TextView) findChild(R.id.ad_mix_screen_live_close);
        closeTxt.setOnClickListener(this::onCloseClick);
        // Reward visibility and the show event follow the same site-14 and daily-limit checks as
        // the other mixed views.
        boolean isCanReserve = AdConfig.getInstance().isSiteReady(14) && AdConfig.getInstance().isRewardLimitOk(14);
        AdDailyLimit adDailyLimitRecord = AdLocalStore.getFaultTolerantRecordValid();
        boolean canShow = isCanReserve && adDailyLimitRecord == null;
        TextView txtReward = (TextView) findChild(R.id.ad_mix_screen_live_reward_video);
        txtReward.setVisibility(canShow ? View.VISIBLE : View.GONE);
        if (canShow) {
            AppContext.reportEvent("12-66-1", "show");
        }
        txtReward.setOnClickListener(this::onRewardClick);
        logoView = (ImageView) findChild(R.id.ad_mix_screen_live_logo);
        goodsName = (TextView) findChild(R.id.ad_mix_screen_live_goods_name);
        sellDesc = (TextView) findChild(R.id.ad_mix_screen_live_sell_desc);
        iconView = (ImageView) findChild(R.id.ad_mix_screen_live_icon);
        authorName = (TextView) findChild(R.id.ad_mix_screen_live_author_name);
        viewCount = (TextView) findChild(R.id.ad_mix_screen_live_view_numbers);
        actionButton = (TextView) findChild(R.id.ad_mix_screen_live_button);
        bottomGroup = (ViewGroup) findChild(R.id.ad_mix_screen_live_bottom_btn);
        removeCover = (AdRemoveCoverView) findChild(R.id.ad_mix_screen_live_remove);
        videoContainer = (FrameLayout) findChild(R.id.ad_mix_screen_live_video);
        imageView = (ImageView) findChild(R.id.ad_mix_screen_live_img);
        markLeftView = (ImageView) findChild(R.id.ad_mix_screen_live_mark_left);
        couponGroup = (ViewGroup) findChild(R.id.ad_mix_screen_live_coupon);
        couponAmount = (TextView) findChild(R.id.ad_mix_screen_live_coupon_amount);
        couponFlag = (TextView) findChild(R.id.ad_mix_screen_live_coupon_flag);
        innerCard = (CardView) findChild(R.id.ad_mix_screen_live_inner);
        shakeGroup = (FrameLayout) findChild(R.id.ad_mix_screen_live_shake_group);
    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    private void onRewardClick(View v) {
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }

    @Override
    public void onExit() {
        float width = YYScreenUtil.getWidth(getViewContext());
        float height = YYScreenUtil.getHeight(getViewContext());
        int shortP = YYUtils.dip2px(getViewContext(), 80f);
        int longP = YYUtils.dip2px(getViewContext(), 120f);
        // Screens narrower than 0.5624 width to height lose 80dp of card width, and wider ones
        // lose 120dp. Example: 1080 by 2400 at density 3 has ratio 0.45, so paddingW = 1080 - 240
        // = 840px.
        float ratio = width / height;
        int paddingW = (int) (width - ((ratio <= 0.5624f ? shortP : longP) + 0f));

        // Media height keeps roughly a 1:1.786 width-to-height ratio; 840px wide gives (int)
        // 1500.24 = 1500px.
        mediaHeight = (int) (paddingW * 1.786f);

        // 顶部右侧的热区
        int padding = YYUtils.dp2px(8);
        // With 840px width and density 3, padding is 24px, and the region spans left 840 - 24 -
        // 408 = 408 to right 816 and top 24 to bottom 84: a 136dp by 20dp area inset 8dp from the
        // top-right corner.
        addClickArea(new HitRegion(1, paddingW - padding - YYUtils.dp2px(136), padding, paddingW - padding, padding + YYUtils.dp2px(20)));

        // The cast requires the card's existing params to be FrameLayout params; the height wraps
        // content, so the bottom rows add to mediaHeight.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = paddingW;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);

        logoView.setBackgroundResource(getViewHeight());
        clickViews.add(view);
        clickViews.add(innerCard);
        clickViews.add(logoView);
        // The same params object goes to whichever media view is used, so video and image get
        // identical sizes.
        ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(paddingW, mediaHeight);

        if (nativeAd.getAdData().getMaterialType() == 2) {
            videoContainer.setLayoutParams(params1);
            View videoView = nativeAd.getView(getViewContext());
            // A null template view leaves the container empty, but it is still sized, clickable
            // and set as the target view.
            if (videoView != null) {
                videoContainer.addView(videoView);
            }
            clickViews.add(videoContainer);
            setTargetView(videoContainer);
        } else {
            imageView.setLayoutParams(params1);
            List<String> urls = nativeAd.getImageUrls();
            if (urls != null && urls.size() > 0) {
                // Only the first image URL is used, with the vertical placeholder.
                YYImageUtil.loadImage(getSafeContext(), urls.get(0), imageView, R.mipmap.yyad_default_screen_vertical);
            }
            clickViews.add(imageView);
            setTargetView(imageView);
        }

        // The live marker uses a bundled GIF resource, with the same resource as its fallback.
        YYImageUtil.loadResGifImage(getViewContext(), R.mipmap.yyad_srceen_ad_live, markLeftView, R.mipmap.yyad_srceen_ad_live);
        YYImageUtil.loadImage(getSafeContext(), nativeAd.getIconUrl(), iconView, R.mipmap.yyad_icon_default);

        viewCount.setText(NativeAdUtils.formatViewCount(nativeAd.getWatchCount()));
        authorName.setText(nativeAd.getAuthorNickname());
        sellDesc.setText(NativeAdUtils.formatSalesCount(nativeAd.getSellNum()));
        goodsName.setText(nativeAd.getProductName());

        clickViews.add(viewCount);
        clickViews.add(authorName);
        clickViews.add(sellDesc);
        clickViews.add(goodsName);

        String btnStr;
        // A non-empty brand replaces the fixed fallback button label.
        if (!TextUtils.isEmpty(nativeAd.getBrand())) {
            btnStr = nativeAd.getBrand();
        } else {
            btnStr = "去直播间";
        }
        actionButton.setText(btnStr);
        clickViews.add(actionButton);
        //券区域
        if (nativeAd.isVideoAd()) {
            couponGroup.setVisibility(View.VISIBLE);
            clickViews.add(couponGroup);
            // Deep-link ads hide the flag and show a threshold-plus-amount reduction; other ads
            // keep the flag and show the amount alone.
            if (nativeAd.isDeepLink()) {
                couponFlag.setVisibility(View.GONE);
                couponAmount.setText(NativeAdUtils.formatFullReduction(nativeAd.getCouponThreshold(), nativeAd.getCouponAmount()));
            } else {
                couponAmount.setText(NativeAdUtils.formatCoupon(nativeAd.getCouponAmount()));
            }
        }
    }

    @Override
    public void setOrder(int skinTheme) {
    }
}
