/*
 * Three-image ad layout with two stacked images on the left and one on the right. Index 0 maps to
 * left-top, 1 to the right container and every other index to left-bottom, so the index order is
 * not top-to-bottom. initViews caches the remove cover view that getRemoveCover returns.
 */
package welfare.layout.multi;

import android.content.Context;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

import java.util.List;

import ad.layout.BaseAdLayout;
import ad.layout.LayoutListener;
import app.ad.core.base.NativeAd2;

/**
 * 左侧上下两图+右侧一图-广告位
 */
public class MixtureThreeRightLayout extends BaseAdLayout {

    /**
     * Null until initViews runs; it is found by the same view id that MixtureThreeLeftLayout uses.
     */
    public AdRemoveCoverView removeCover;

    public MixtureThreeRightLayout(Context context, List<NativeAd2> ads, LayoutListener layoutListener) {
        super(context, ads, layoutListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yyad_rpc_mixture_three_right;
    }

    @Override
    public AdRemoveCoverView getRemoveCover() {
        return removeCover;
    }

    @Override
    public void initViews() {
        removeCover = (AdRemoveCoverView) findView(R.id.yyad_screen_mixture_three_remove_cover);
    }

    @Override
    public ViewGroup getChildContainer(int index) {
        // Example: indexes 0, 1 and 2 go to left-top, right and left-bottom; index 3 or -1 also
        // goes to left-bottom.
        if (index == 0) {
            return (ViewGroup) findView(R.id.yyad_screen_mixture_three_left_top);
        } else if (index == 1) {
            return (ViewGroup) findView(R.id.yyad_screen_mixture_three_right);
        } else {
            return (ViewGroup) findView(R.id.yyad_screen_mixture_three_left_bottom);
        }
    }

    @Override
    public int getLayout() {
        // Returns the same 406 as MixtureThreeLeftLayout, so this code alone does not tell the two
        // layouts apart.
        return 406;
    }

    @Override
    public void onRecycle() {

    }
}
