/*
 * Hosts a template ad inside the ad_mix_banner_template container: initViews takes the view built
 * by the TemplateAdView and inserts it as the first child, filling the container. getViewRect
 * reports the container's on-screen bounds.
 */
package ad.view.base.single;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;

import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import app.ad.core.base.view.banner.AdBannerBase;
import app.ad.sdk.api.render.banner.BannerAdListener;

/**
 *  模板广告样式基本只需要一个容器即可，相关的渲染和广告填充都交由外部模板进行处理
 */
public class TemplateBannerView extends AdBannerBase<TemplateAdView> {

    public TemplateBannerView(Context context, TemplateAdView nativeAd, BannerAdListener bannerAdListener) {
        super(context, nativeAd, bannerAdListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_banner_template;
    }

    @Override
    public void applySkinTheme(int theme) {

    }

    @Override
    public void initViews() {
        // The template view may already be attached elsewhere; detaching it first avoids the
        // IllegalStateException that addView throws for a child that already has a parent.
        View view2 = nativeAd.getView(getViewContext());
        if (view2.getParent() != null) {
            ((ViewGroup) view2.getParent()).removeView(view2);
        }
        // Match-parent params fill the container, and index 0 places the view beneath any other
        // children of the container.
        view2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) view).addView(view2, 0);
    }

    @Override
    public void bindContent() {

    }

    @Override
    public RectF getViewRect() {
        // With no view there is nothing to measure, so an empty rect at the origin is returned.
        if (view == null) {
            return new RectF();
        }
        int[] location = new int[2];
        // Screen position plus current size give the rect, e.g. location (0, 300) with a 1080×150
        // view gives (0, 300, 1080, 450).
        view.getLocationOnScreen(location);

        float left = location[0];
        float top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        float right = left + width;
        float bottom = top + height;
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void setAdListener(TemplateAdListener listener) {
        super.setAdListener(listener);
    }
}
