/*
 * Builds a pager tab title that scales with scrolling and restyles its text on selection. The
 * constructor creates a centered 20sp title and, when showTag is true, a bubble image pinned to
 * the end edge. The indicator then drives the IPagerTitleView callbacks: onEnter and onLeave scale
 * the whole view between scale and 1, while onSelected and onDeselected switch color and weight.
 * Set both colors before the first selection callback, because both start at 0, which is a fully
 * transparent color.
 */
package app.welfare.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.common.YYUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * The only constructor takes extra title arguments, so this view can be created in code but not
 * inflated from layout XML.
 */
@SuppressLint("ViewConstructor")
public class ScaleTabView extends FrameLayout implements IPagerTitleView {

    public TextView titleView;

    public int normalColor;

    public int selectedColor;

    /**
     * Size factor used when the tab is fully away from the selected position; 1.0 means full size.
     */
    public float scale;

    public ScaleTabView(@NonNull Context context, @Nullable AttributeSet attrs, String tabTitle, float scaleXY, boolean showTag) {
        super(context, attrs);
        scale = scaleXY;
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(tabTitle);
        addView(titleView);
        if (showTag) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.mipmap.welfare_bubble);
            LayoutParams params = new LayoutParams(YYUtils.dp2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            params.setMargins(YYUtils.dp2px(72), 0, 0, YYUtils.dp2px(11));
            addView(imageView, params);
        }

        // Clipping is turned off so children may draw beyond their bounds instead of being cut
        // off.
        setClipChildren(false);
        setClipToPadding(false);
        setClipToOutline(false);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Interpolates from scale to 1 as enterPercent goes from 0 to 1; with scale 0.8 and
        // enterPercent 0.5 this gives 0.8 + 0.2 × 0.5 = 0.9.
        setScaleX(scale + (1.0f - scale) * enterPercent);
        setScaleY(scale + (1.0f - scale) * enterPercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.setTextColor(selectedColor);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.setTextColor(normalColor);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirror of onEnter, from 1 at leavePercent 0 to scale at leavePercent 1; with scale 0.8
        // and leavePercent 0.25 this gives −0.2 × 0.25 + 1 = 0.95.
        setScaleX((scale - 1.0f) * leavePercent + 1.0f);
        setScaleY((scale - 1.0f) * leavePercent + 1.0f);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
