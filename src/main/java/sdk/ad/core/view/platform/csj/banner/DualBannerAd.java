/*
 * Renders a dual-banner native ad on DualBannerView, supplying branding drawables and a layout,
 * then adjusting views after the base onExit step runs. onExit may show the source name and fill
 * the style-64 branch with author, product and coupon content, and it adds each view it shows to
 * clickViews. A positive shake switch sets holdEnabled, which later bindView and onResume calls
 * read before calling InstrumentationHook with false.
 */
package sdk.ad.core.view.platform.csj.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.R;

import ad.common.InstrumentationHook;
import ad.view.callback2.NativeRenderListener;
import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.ad.state.AdStateSource;
import ad.nativeutil.NativeAdUtils;
import ad.view.base.single.DualBannerView;
import sdk.task.core.executor.AsyncExecutor;

public class DualBannerAd extends DualBannerView<NativeAd2> {
    public DualBannerAd(Context context, NativeAd2 nativeAd, NativeRenderListener renderListener) {
        super(context, nativeAd, renderListener);
    }
    
    /**
     * Set only by onExit and never cleared here, so bindView or onResume calls made before onExit
     * skip the hook call.
     */
    public boolean holdEnabled;
    
    @Override
    public void onResume() {
        super.onResume();
        // Needs the inherited resumed state as well, unlike bindView, which checks the flag alone.
        if (holdEnabled && resumed)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
    
    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_tt;
    }
    
    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_csj;
    }
    
    @Override
    public int getLayoutType() {
        return R.layout.ad_tt_dual_banner;
    }
    
    @Override
    public void bindView() {
        super.bindView();
        if (holdEnabled)
            InstrumentationHook.setUnknownEvokeHoldInReadActivity(false);
    }
    
    /**
     * Looked up in onExit; only one coupon group is filled per ad, so the other pair stays null
     * for this instance.
     */
    public ViewGroup coupon1Group;
    public TextView coupon1Text;
    public TextView coupon1TimeText;
    public ViewGroup coupon2Group;
    public TextView coupon2Text;
    
    @SuppressLint("SetTextI18n")
    @Override
    public void onExit() {
        super.onExit();
        if (nativeAd instanceof AdStateSource) {
            AdStateSource adStateSource = (AdStateSource) nativeAd;
            // Source name replaces the description only for a ready AdStateSource with a non-empty
            // name. Later steps can still change it: a video style-64 ad turns descText from GONE
            // to INVISIBLE.
            if (adStateSource.isReady()) {
                String sourceName = adStateSource.getSourceName();
                if (!TextUtils.isEmpty(sourceName)) {
                    ecomText.setVisibility(View.VISIBLE);
                    descText.setVisibility(View.GONE);
                    ecomText.setText(sourceName);
                }
            }
        }
        
        // Style 64 assumes the ad is also a NativeAdInfo; otherwise the cast below throws
        // ClassCastException.
        if (nativeAd.getAdData().getAdStyle() == 64) {
            //直播广告
            NativeAdInfo adInfo = (NativeAdInfo) nativeAd;
            titleView.setText(adInfo.getAuthorNickname());
            clickViews.add(titleView);
            descText.setText(adInfo.getProductName() + adInfo.getSellNum());
            boolean videoAd = adInfo.isVideoAd();
            if (videoAd) {
                descText.setVisibility(View.INVISIBLE);
                couponText.setVisibility(View.VISIBLE);
                clickViews.add(couponText);
                // Deep-link ads get formatFullReduction of threshold and amount; others get the
                // yyad_live_coupon string followed by formatCoupon's amount.
                if (adInfo.isDeepLink()) {
                    couponText.setText(NativeAdUtils.formatFullReduction(adInfo.getCouponThreshold(), adInfo.getCouponAmount()));
                } else {
                    couponText.setText(getViewContext().getString(R.string.yyad_live_coupon) + NativeAdUtils.formatCoupon(adInfo.getCouponAmount()));
                }
                String startDate = adInfo.getBrandName();
                String endDate = adInfo.getAdDesc();
                ViewGroup TargetRoot;
                // The first card needs both brand name and ad description to be non-empty, and its
                // time line joins them around fixed text; if either is null or empty, the
                // amount-only second card is used.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    coupon1Group = (ViewGroup) findChild(R.id.read_page_dual_banner_coupon1_root);
                    coupon1Text = (TextView) findChild(R.id.read_page_dual_banner_coupon1_txt);
                    coupon1Text.setText(String.valueOf(adInfo.getCouponAmount()));
                    coupon1TimeText = (TextView) findChild(R.id.read_page_dual_banner_coupon1_time);
                    coupon1TimeText.setText("有效期" + startDate + "至" + endDate);
                    clickViews.add(coupon1Group);
                    clickViews.add(coupon1Text);
                    clickViews.add(coupon1TimeText);
                    TargetRoot = coupon1Group;
                } else {
                    coupon2Group = (ViewGroup) findChild(R.id.read_page_dual_banner_coupon2_root);
                    coupon2Text = (TextView) findChild(R.id.read_page_dual_banner_coupon2_txt);
                    coupon2Text.setText(String.valueOf(adInfo.getCouponAmount()));
                    clickViews.add(coupon2Group);
                    clickViews.add(coupon2Text);
                    TargetRoot = coupon2Group;
                }
                // After 2000 ms on the main dispatcher, the chosen card is made visible and
                // imageView is hidden. TargetRoot is assigned exactly once in each branch, which
                // lets the lambda capture it.
                AsyncExecutor.executeDelayed(Dispatcher.MAIN, () -> showCoupon(TargetRoot), 2000L);
            } else {
                clickViews.add(descText);
            }
            liveView.setVisibility(View.VISIBLE);
            clickViews.add(liveView);
        }
        //有搖一搖的內容才加入
        if (nativeAd.getAdData().getShakeSwitch() > 0) {
            // Reached only for a positive switch value; zero or negative leaves the shake view
            // hidden and the flag false.
            holdEnabled = true;
            shakeView.setVisibility(View.VISIBLE);
            clickViews.add(shakeView);
        }
    }
    
    
    private void showCoupon(ViewGroup optionalRoot) {
        hideOptionalRoot(optionalRoot);
    }
    
    // Shows the coupon root in place of the icon
    private void hideOptionalRoot(ViewGroup optionalRoot) {
        optionalRoot.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }
}
