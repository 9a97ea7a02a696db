/*
 * Renders a banner ad whose text area holds a title and an optional description line, built on the
 * generic native ad view base class. onEnter looks up each child of the ad_mix_banner_dual layout
 * into public fields, and setOrder and onExit dereference those fields, so onEnter has to run
 * before either of them. onExit fills the text and then loads a video container or the first
 * image. It also collects clickable views into the inherited clickViews list and picks one random
 * target among the text and cover views. setCallback hands that same clickViews list, with the
 * creative and direct-download lists, to the ad's bindClickViews, so views collected before that
 * call are part of what the ad binds.
 */
package ad.view.base.single;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdView2;
import ad.view.callback2.NativeRenderListener;
import app.ad.base.style.text.TextColors;
import ad.nativeutil.NativeAdUtils;

/**
 *  双行文字 Banner 视图, 文字区域为广告标题+描述
 */
public abstract class DualBannerView<T extends NativeAd2> extends NativeAdView2<T> {

    /**
     * Root of the inflated layout; onExit adds it to clickViews, so it is among the views passed
     * to bindClickViews.
     */
    public ViewGroup rootGroup;
    public View clickCoverView;      // 点击遮罩, 开启时加入点击列表
    public AppCompatImageView imageView;        // 图片区域
    public TextView titleView;         // 主标题区
    public TextView descText;         // 副标题区
    public AppCompatImageView pendantView;      // 挂件图标
    public TextView ecomText;         // 电商标题区
    public TextView couponText;       // 优惠券金额文本
    public AppCompatImageView logoView;         // 标识区域
    public ShakeViewWithoutSensor shakeView; // 摇一摇
    public FrameLayout shakeGroup;           // 摇一摇容器
    public LottieAnimationView liveView; // 直播动画
    /**
     * Set in setCallback; nothing in this class reads it back.
     */
    public AdResponseListener adListener; // 广告监听器

    public DualBannerView(Context context, T nativeAd, NativeRenderListener callback) {
        super(context, nativeAd, callback);
    }

    /**
     * 绑定布局类型
     */
    @Override
    public int getLayoutType() {
        return R.layout.ad_mix_banner_dual;
    }

    /**
     * 设置皮肤样式
     * @param skinTheme 皮肤样式
     */
    @Override
    public void setOrder(int skinTheme) {
        // Colors come from a theme-indexed table; a theme with no entry returns before any view is
        // touched, so earlier colors stay in place.
        TextColors colors = ReadThemeMacro.themeBackgroundColors.get(skinTheme);
        if (colors == null) {
            return;
        }
        titleView.setTextColor(colors.titleColor);
        descText.setTextColor(colors.descColor);

        // 深色皮肤
        if (skinTheme == 5 || skinTheme == 6) {
            couponText.setTextColor(ResourcesCompat.getColor(view.getResources(), R.color.yyad_color_d7c4c4, null));
            couponText.setBackground(ResourcesCompat.getDrawable(view.getResources(), R.drawable.yyad_bg_banner_live_coupon_dark, null));
            Drawable drawable = ResourcesCompat.getDrawable(view.getResources(), R.mipmap.yyad_read_live_icon_redpack_dark, null);
            if (drawable != null){
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds come
                // from the drawable's minimum size; the icon then sits left of the coupon text
                // with 3dp padding.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                couponText.setCompoundDrawables(drawable, null, null, null);
                couponText.setCompoundDrawablePadding(YYUtils.dip2px(getViewContext(),3));
            }
        } else {
            couponText.setTextColor(ResourcesCompat.getColor(view.getResources(), R.color.yyad_color_DC1A1A, null));
            couponText.setBackground(ResourcesCompat.getDrawable(view.getResources(), R.drawable.yyad_bg_banner_live_coupon, null));
            Drawable drawable = ResourcesCompat.getDrawable(view.getResources(), R.mipmap.yyad_read_live_icon_redpack, null);
            if (drawable != null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                couponText.setCompoundDrawables(drawable, null, null, null);
                couponText.setCompoundDrawablePadding(YYUtils.dip2px(getViewContext(),3));
            }

        }
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        adListener = listener;
        // No button group is passed here, unlike the normal banner; the click list handed over is
        // whatever onExit has collected by then.
        nativeAd.bindClickViews(view, videoView, null, clickViews, creativeViews, directDownloadViews, listener);
        nativeAd.attachContext(getViewContext());
    }

    @Override
    public void onEnter() {
        // Every lookup assumes the dual layout returned by getLayoutType; results are cast
        // directly, so a view of the wrong type fails here with a ClassCastException.
        rootGroup = (ViewGroup) findChild(R.id.ad_mix_banner_dual_root);
        clickCoverView = findChild(R.id.ad_mix_banner_dual_click_cover);
        imageView = (AppCompatImageView) findChild(R.id.ad_mix_banner_dual_image);
        logoView = (AppCompatImageView) findChild(R.id.ad_mix_banner_dual_logo);
        titleView = (TextView) findChild(R.id.ad_mix_banner_dual_title);
        descText = (TextView) findChild(R.id.ad_mix_banner_dual_desc);
        pendantView = (AppCompatImageView) findChild(R.id.ad_mix_banner_dual_pendant);
        ecomText = (TextView) findChild(R.id.ad_mix_banner_dual_ecom);
        couponText = (TextView) findChild(R.id.ad_mix_banner_dual_coupon);
        shakeView = (ShakeViewWithoutSensor)findChild(R.id.ad_mix_banner_dual_shake);
        shakeGroup = (FrameLayout) findChild(R.id.ad_mix_banner_dual_shake_group);
        liveView = (LottieAnimationView) findChild(R.id.ad_mix_banner_dual_live);
    }

    @Override
    public void onExit() {
        // Holds the views that may become the random target; only the title, description and cover
        // can enter it, never the image or root.
        List<View> interLinkViewList = new ArrayList<>();
        logoView.setBackgroundResource(getViewHeight());
        clickViews.add(rootGroup);
        clickViews.add(view);
        clickViews.add(logoView);

        //根据不同样式进行不同逻辑处理
        if (nativeAd.getAdData().getAdStyle() != 64) {
            String desc = nativeAd.getDesc();
            String title = nativeAd.getTitle();

            // 标题与描述
            String[] textArray = NativeAdUtils.fillDefaultTexts(getViewContext(), title, desc);
            String titleText = textArray[0];
            String descText = textArray[1];
            this.titleView.setText(titleText);
            clickViews.add(this.titleView);
            interLinkViewList.add(this.titleView);
            // An empty description hides its view with GONE and recenters the title, so a single
            // line does not stay pinned to the top of the text area.
            if (TextUtils.isEmpty(descText)) {
                this.descText.setVisibility(View.GONE);

                // 重置标题文本布局
                ViewGroup.LayoutParams titleLayoutParams = this.titleView.getLayoutParams();
                // The rule swap only applies when the title sits in a RelativeLayout; any other
                // parent leaves the title where the layout puts it.
                if (titleLayoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayoutParams;
                    params.removeRule(RelativeLayout.ALIGN_TOP);
                    params.topMargin = 0;
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    this.titleView.setLayoutParams(params);
                }
            } else {
                this.descText.setVisibility(View.VISIBLE);
                this.descText.setText(descText);
                clickViews.add(this.descText);
                interLinkViewList.add(this.descText);
            }
        }

        // 内容填充
        if (nativeAd.getAdData().getMaterialType() == 2) {
            attachVideoContainer((ViewStub) findChild(R.id.ad_mix_banner_dual_video_stub));
            // 计算视频部分
            int videoHeight = YYUtils.dp2px(38);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, videoHeight);
            if (nativeAd.isVideoPlayable() && nativeAd.isAutoPlay()) {
                params = new FrameLayout.LayoutParams((int) (videoHeight * 0.5625d), videoHeight);
            }
            params.gravity = Gravity.CENTER;
            // videoView is used right after attachVideoContainer receives the stub, so that call
            // must stay first.
            videoView.setLayoutParams(params);
            clickViews.add(videoView);

        } else {

            // 加载第一张图片
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getViewContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);

        }
        // The cover joins the click and target lists only when the ad's cover config enables it;
        // otherwise it stays in the layout unregistered.
        if (nativeAd.getAdData().getExtra().coverConfig.isCoverEnabled()) {
            clickViews.add(clickCoverView);
            interLinkViewList.add(clickCoverView);
        }

        // interLinkViewList is empty when the ad style is 64 and the cover is disabled, so
        // no target view is set in that case.
        if (!interLinkViewList.isEmpty()) {
            setTargetView(interLinkViewList.get(new Random().nextInt(interLinkViewList.size())));
        }
    }
}
