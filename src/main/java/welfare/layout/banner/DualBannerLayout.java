/*
 * Two-slot banner ad layout that uses a fixed resource and maps ad index 0 to the left container
 * and every other index to the right one. It builds no views of its own and has no remove cover,
 * so its hooks stay empty.
 */
package welfare.layout.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

import java.util.List;

import ad.layout.BaseAdLayout;
import ad.layout.LayoutListener;
import app.ad.core.base.NativeAd2;

/**
 * 左右双 Banner 广告位
 */
public class DualBannerLayout extends BaseAdLayout {



    public DualBannerLayout(Context context, List<NativeAd2> ads, LayoutListener layoutListener) {
        super(context, ads, layoutListener);
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.yyad_rpb_dual_banner;
    }

    @Override
    public ViewGroup getChildContainer(int index) {
        // Any index other than 0, including negative or out-of-range ones, lands in the right
        // container.
        if (index == 0) {
            return (ViewGroup) findView(R.id.yyad_rpb_dual_banner_left);
        } else {
            return (ViewGroup) findView(R.id.yyad_rpb_dual_banner_right);
        }
    }

    @Override
    public int getLayout() {
        // Fixed layout code, separate from the resource id that getLayoutId returns.
        return 302;
    }

    @Override
    public AdRemoveCoverView getRemoveCover() {
        // This layout has no remove cover, so callers get null.
        return null;
    }

    @Override
    public void onRecycle() {

    }

}
