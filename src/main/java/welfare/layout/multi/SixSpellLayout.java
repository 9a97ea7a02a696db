/*
 * Six-cell ad layout in three rows of two: indexes 0 to 5 fill the top-left, top-right,
 * middle-left, middle-right, bottom-left and bottom-right containers in order. It has no remove
 * cover, so initViews is empty and getRemoveCover returns null.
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
 * 六拼广告位
 */
public class SixSpellLayout extends BaseAdLayout {
    public SixSpellLayout(Context context, List<NativeAd2> ads, LayoutListener layoutListener) {
        super(context, ads, layoutListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yyad_rpc_six_spell;
    }

    @Override
    public AdRemoveCoverView getRemoveCover() {
        // Callers get null because this layout defines no remove cover.
        return null;
    }

    @Override
    public void initViews() {

    }

    @Override
    public ViewGroup getChildContainer(int index) {
        // The if-else chain tests indexes 0 to 4 in turn; every other value, such as 5, 6 or -1,
        // resolves to the bottom-right container.
        if (index == 0) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_top_left);
        } else if (index == 1) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_top_right);
        } else if (index == 2) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_middle_left);
        } else if (index == 3) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_middle_right);
        } else if (index == 4) {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_bottom_left);
        } else {
            return (ViewGroup) findView(R.id.yyad_rpc_six_spell_bottom_right);
        }
    }

    @Override
    public int getLayout() {
        // Fixed layout code, separate from the resource id that getLayoutId returns.
        return 417;
    }

    @Override
    public void onRecycle() {

    }
}
