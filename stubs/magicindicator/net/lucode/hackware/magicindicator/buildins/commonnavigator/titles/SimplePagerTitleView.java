// Stand-in for the MagicIndicator library (net.lucode.hackware): a text title that takes the
// selected colour when selected and the normal colour otherwise. q0/q8/q9/qa are the enter,
// selected, deselected and leave hooks under the names the project overrides.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        q8(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        q9(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        qa(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        q0(index, totalCount, enterPercent, leftToRight);
    }

    /** Entering hook: a plain title keeps its look while the pager moves in. */
    public void q0(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /** Selected: shows the selected colour. */
    public void q8(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    /** Deselected: shows the normal colour. */
    public void q9(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /** Leaving hook: a plain title keeps its look while the pager moves out. */
    public void qa(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }
}
