/*
 * A pager title for the magic indicator that grows as it becomes the current tab and shrinks as it
 * stops being current, between minScale and full size. It also switches to bold when selected and
 * back to normal when deselected.
 */
package app.rank.list.indicator;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Objects;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ScaleTitleView extends SimplePagerTitleView {
    /**
     * The smallest scale a title reaches when it is fully away from the current tab; 1.0 means
     * full size.
     */
    private float minScale = 0.9f;
    public ScaleTitleView(Context context, float minScale) {
        super(context);
        this.minScale = minScale;
    }

    /**
     * Two titles are equal exactly when they have the same class and compare equal on minScale.
     * hashCode is built from that same field, so the two methods agree.
     */
    @Override
    public boolean equals(Object object) {
        if (this==object){
            return true;
        }
        if (object == null || getClass()!=object.getClass()){
            return false;
        }
        if (Float.compare(((ScaleTitleView) object).minScale,minScale)!=0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(minScale);
    }

    // Title entering: scale up from minScale towards full size.
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // The scale is interpolated linearly from minScale up to 1. With minScale 0.9 and
        // enterPercent 0.5, the result is 0.9 + 0.1 × 0.5 = 0.95.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    // Title selected: switch to bold.
    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // The typeface is set only when it actually changes, so repeated selection leaves the view
        // as it is.
        if (!getTypeface().isBold()) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    // Title deselected: switch back to normal.
    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if ( getTypeface().isBold()) {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    // Title leaving: scale down from full size towards minScale.
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // This mirrors onEnter, going from 1 down to minScale. With minScale 0.9 and leavePercent
        // 0.5, the result is 1 + (−0.1) × 0.5 = 0.95, the same size as a title halfway in.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }
}
