/*
 * Side-by-side two-image ad layout: ad index 0 goes to the left container and every other index to
 * the right one. initViews looks up the remove cover, which getRemoveCover then returns.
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
 * 左右双图广告位
 */
public class VerticalDualLayout extends BaseAdLayout {

    /**
     * Null until initViews assigns it through findView, so getRemoveCover returns null before that
     * call.
     */
    public AdRemoveCoverView removeCover;

    public VerticalDualLayout(Context context, List<NativeAd2> ads, LayoutListener layoutListener) {
        super(context, ads, layoutListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yyad_rpc_vertical_dual;
    }

    @Override
    public AdRemoveCoverView getRemoveCover() {
        return removeCover;
    }

    @Override
    public void initViews() {
        removeCover = (AdRemoveCoverView) findView(R.id.yyad_screen_vertical_dual_remove_cover);
    }

    @Override
    public ViewGroup getChildContainer(int index) {
        // Index 1, and also indexes above 1 or below 0, resolve to the right container.
        if (index == 0) {
            return (ViewGroup) findView(R.id.yyad_screen_vertical_dual_left);
        } else {
            return (ViewGroup) findView(R.id.yyad_screen_vertical_dual_right);
        }
    }

    @Override
    public int getLayout() {
        // Fixed layout code, separate from the resource id that getLayoutId returns.
        return 405;
    }

    @Override
    public void onRecycle() {

    }

}
