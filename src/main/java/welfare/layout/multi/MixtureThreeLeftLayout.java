/*
 * Three-image ad layout with one large image on the left and two stacked on the right. Index 0
 * maps to the left container, 1 to the right-top one, and every other index to the right-bottom
 * one. initViews caches the remove cover view that getRemoveCover later returns.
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
 * 左侧一图+右侧上下两图-广告位
 */
public class MixtureThreeLeftLayout extends BaseAdLayout {

    /**
     * Null until initViews runs; it is found by the same view id that MixtureThreeRightLayout
     * looks up.
     */
    public AdRemoveCoverView removeCover;

    public MixtureThreeLeftLayout(Context context, List<NativeAd2> ads, LayoutListener layoutListener) {
        super(context, ads, layoutListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yyad_rpc_mixture_three_left;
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
        // Example: with three ads, indexes 0, 1 and 2 go to left, right-top and right-bottom; a
        // fourth ad at index 3 also goes to right-bottom.
        if (index == 0) {
            return (ViewGroup) findView(R.id.yyad_screen_mixture_three_left);
        } else if (index == 1) {
            return (ViewGroup) findView(R.id.yyad_screen_mixture_three_right_top);
        } else {
            return (ViewGroup) findView(R.id.yyad_screen_mixture_three_right_bottom);
        }
    }

    @Override
    public int getLayout() {
        // The same code 406 that MixtureThreeRightLayout returns.
        return 406;
    }

    @Override
    public void onRecycle() {

    }
}
