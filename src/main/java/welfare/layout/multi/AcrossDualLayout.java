/*
 * Top-and-bottom two-image ad layout: getChildContainer routes ad index 0 to the top container and
 * every other index to the bottom one. initViews looks up the remove cover view, and
 * getRemoveCover hands back that stored reference.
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
 * 上下双图-广告位
 */
public class AcrossDualLayout extends BaseAdLayout{

    /**
     * Stays null until initViews assigns it, so getRemoveCover returns null before that call.
     */
    public AdRemoveCoverView removeCover;

    public AcrossDualLayout(Context context, List<NativeAd2> ads, LayoutListener layoutListener) {
        super(context, ads, layoutListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yyad_rpc_across_dual;
    }

    @Override
    public AdRemoveCoverView getRemoveCover() {
        return removeCover;
    }

    @Override
    public void initViews() {
        removeCover = (AdRemoveCoverView) findView(R.id.yyad_screen_across_dual_remove_cover);
    }

    @Override
    public ViewGroup getChildContainer(int index) {
        // Index 1, and also any larger or negative index, resolves to the bottom container.
        if (index == 0) {
            return (ViewGroup) findView(R.id.yyad_screen_across_dual_top);
        } else {
            return (ViewGroup) findView(R.id.yyad_screen_across_dual_bottom);
        }
    }

    @Override
    public int getLayout() {
        // Fixed layout code, separate from the resource id that getLayoutId returns.
        return 404;
    }

    @Override
    public void onRecycle() {

    }
}
