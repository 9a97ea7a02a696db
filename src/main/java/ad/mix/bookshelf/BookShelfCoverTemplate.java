/*
 * Wraps a template ad view in a bookshelf cover frame. initView wires the close button, sizes the
 * tile as one third of the reduced screen width at a 3:4 ratio, and places the view returned by
 * the template beneath the root's other children. getViewRect reports where the root sits on
 * screen, and listener calls go straight to the template.
 */
package ad.mix.bookshelf;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import app.ad.core.base.view.banner.AdBannerBase;
import app.ad.sdk.api.render.banner.BannerAdListener;

public class BookShelfCoverTemplate extends AdBannerBase<TemplateAdView> {

    public BookShelfCoverTemplate(Context context, TemplateAdView template, BannerAdListener adListener) {
        super(context, template, adListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_book_shelf_cover_template;
    }

    @Override
    public void initView() {
        View closeView = findChild(R.id.ad_mix_book_shelf_cover_close);
        closeView.setOnClickListener(this::onCloseClick);
        if (nativeAd.getAdData().getAdSlot().adContentItem.adContent.canClosed == 1) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        // three covers per row, each with a 3:4 aspect ratio
        width = YYScreenUtil.getWidth(getViewContext()) - YYUtils.dip2px(getViewContext(), 102);
        width /= 3;
        // With a 1080 px screen at density 3 this gives (1080 - 306) / 3 = 258 px wide and 258 /
        // 0.75 = 344 px tall.
        height = (int) (width / 0.75f);

        View templateView = nativeAd.getView(getViewContext());
        // The template view gets the computed size and is then inserted at index 0, so later
        // children of the root, such as the close button, are drawn on top of it; adView must be a
        // ViewGroup for that cast.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        templateView.setLayoutParams(layoutParams);
        ((ViewGroup) adView).addView(templateView, 0);
    }

    @Override
    public void bindData() {

    }

    @Override
    public RectF getViewRect() {
        // Returns an empty rectangle when the root view does not exist yet, otherwise screen
        // coordinates: a root at (0, 200) sized 300 by 400 gives left 0, top 200, right 300,
        // bottom 600.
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
        nativeAd.setListener(adListener);
    }

    @Override
    public void applySkinTheme(int theme) {

    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }
}
