/*
 * Renders a horizontal mixed-feed native ad on AcrossAdView, adding a live-room button, a live
 * coupon badge and a shake area. onEnter looks up the extra child views and onExit fills them, so
 * onExit depends on onEnter having run first. onExit may show the source name and set up the
 * button and coupon for shake ads, and it adds each view it shows to clickViews. A nonzero shake
 * switch sets holdEnabled, which bindView and onResume read.
 */
package sdk.ad.core.view.platform.csj.mixture;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.common.InstrumentationHook;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.state.AdStateSource;
import ad.nativeutil.NativeAdUtils;
import ad.mix.dual.AcrossAdView;

/**
 * 穿山甲混排
 */
public class MixtureAcrossAd extends AcrossAdView<NativeAd2> {
    public MixtureAcrossAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
    
    /**
     * Set in onExit for any nonzero shake switch; bindView and onResume check it afterwards before
     * calling the hook.
     */
    public boolean holdEnabled;
    
    @Override
    public void onResume() {
        super.onResume();
        if (holdEnabled && resumed)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
    
    @Override
    public void bindView() {
        super.bindView();
        if (holdEnabled)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
    
    /**
     * Assigned in onEnter and used only by onExit; they stay null if onEnter has not run, and the
     * shake-ad branch would then throw NullPointerException.
     */
    public ViewGroup btnGroup;
    public AppCompatImageView btnLeftIcon;
    public TextView btnText;
    public ViewGroup liveCouponGroup;
    public TextView liveCouponAmount;
    public TextView liveCouponFlag;
    
    @Override
    public void onEnter() {
        super.onEnter();
        btnGroup = (ViewGroup) findChild(R.id.ad_mix_screen_mixture_across_btn);
        btnLeftIcon = (AppCompatImageView) findChild(R.id.ad_mix_screen_mixture_across_btn_left);
        btnText = (TextView) findChild(R.id.ad_mix_screen_mixture_across_btn_text);
        liveCouponGroup = (ViewGroup) findChild(R.id.ad_mix_screen_mixture_across_live_coupon);
        liveCouponAmount = (TextView) findChild(R.id.ad_mix_screen_mixture_across_live_coupon_amount);
        liveCouponFlag = (TextView) findChild(R.id.ad_mix_screen_mixture_across_live_coupon_flag);
    }
    
    @Override
    public void onExit() {
        // The base exit runs first, and this method then changes views on top of its result.
        super.onExit();
        if (nativeAd instanceof AdStateSource) {
            AdStateSource adStateSource = (AdStateSource) nativeAd;
            if (adStateSource.isReady()) {
                String sourceName = adStateSource.getSourceName();
                if (!TextUtils.isEmpty(sourceName)) {
                    ecomText.setVisibility(View.VISIBLE);
                    ecomText.setText(sourceName);
                }
            }
        }
        // The button and coupon appear only when the ad is a NativeAdInfo reporting isShakeAd; for
        // any other ad, both stay as the layout left them.
        if (nativeAd instanceof NativeAdInfo && ((NativeAdInfo) nativeAd).isShakeAd()) {
            btnGroup.setVisibility(View.VISIBLE);
            YYImageUtil.loadResGifImage(getViewContext(), R.mipmap.yyad_srceen_ad_live, btnLeftIcon, R.mipmap.yyad_srceen_ad_live);
            // An empty or null brand falls back to a fixed label, so the button always has text.
            btnText.setText(TextUtils.isEmpty(nativeAd.getBrand()) ? "去直播间" : nativeAd.getBrand());
            clickViews.add(btnGroup);
            clickViews.add(btnLeftIcon);
            clickViews.add(btnText);
            boolean videoAd = ((NativeAdInfo) nativeAd).isVideoAd();
            // Only video ads get the coupon badge; a non-video shake ad shows just the button.
            if (videoAd) {
                liveCouponGroup.setVisibility(View.VISIBLE);
                clickViews.add(liveCouponGroup);
                // Deep-link ads hide the flag and show threshold and amount from
                // formatFullReduction; the others keep the flag visible and show formatCoupon's
                // amount alone.
                if (((NativeAdInfo) nativeAd).isDeepLink()) {
                    liveCouponFlag.setVisibility(View.GONE);
                    liveCouponAmount.setText(NativeAdUtils.formatFullReduction(((NativeAdInfo) nativeAd).getCouponThreshold(), ((NativeAdInfo) nativeAd).getCouponAmount()));
                } else {
                    liveCouponAmount.setText(NativeAdUtils.formatCoupon(((NativeAdInfo) nativeAd).getCouponAmount()));
                }
            }
        }
        //有搖一搖的內容才加入
        if (nativeAd.getAdData().getShakeSwitch() > 0) {
            // Any value other than zero enables this, including negative ones; zero leaves the
            // shake views hidden and the flag false.
            holdEnabled = true;
            shakeGroup.setVisibility(View.VISIBLE);
            shakeView.setVisibility(View.VISIBLE);
            shakeTipText.setVisibility(View.VISIBLE);
            clickViews.add(shakeGroup);
            clickViews.add(shakeView);
            clickViews.add(shakeTipText);
        }
    }
    
    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_tt;
    }
    
    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_csj;
    }
}
