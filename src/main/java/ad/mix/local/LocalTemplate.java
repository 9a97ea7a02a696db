/*
 * Hosts a template ad view at full width and a fixed 251 dp height inside the local template
 * layout. initView asks the template for its view and inserts it as the root's first child.
 * getViewRect returns the root's screen rectangle, and theme and listener changes are forwarded to
 * the template when one exists.
 */
package ad.mix.local;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import app.ad.core.base.view.banner.AdBannerBase;
import app.ad.sdk.api.render.banner.BannerAdListener;

public class LocalTemplate extends AdBannerBase<TemplateAdView> {

    public LocalTemplate(Context context, TemplateAdView template, BannerAdListener adListener) {
        super(context, template, adListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_local_template;
    }

    @Override
    public void applySkinTheme(int theme) {
        if (nativeAd != null) {
            nativeAd.applyTheme(theme);
        }
    }

    @Override
    public void initView() {
        View templateView = nativeAd.getView(getViewContext());
        // At density 3 the 251 dp height becomes about 753 px, while the width follows the parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, YYUtils.dip2px(getViewContext(), 251));
        templateView.setLayoutParams(layoutParams);
        ((ViewGroup) adView).addView(templateView, 0);
    }

    @Override
    public void bindData() {
    }

    @Override
    public RectF getViewRect() {
        // Before the root view exists an empty rectangle is returned; after that, left and top
        // come from getLocationOnScreen, and right and bottom add the current width and height.
        if (adView == null) {
            return new RectF();
        }
        int[] location = new int[2];
        adView.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        int width = adView.getWidth();
        int height = adView.getHeight();
        return new RectF(x, y, x + width, y + height);
    }

    @Override
    public void setAdListener(TemplateAdListener adListener) {
        if (nativeAd != null) {
            nativeAd.setListener(adListener);
        }
    }
}
