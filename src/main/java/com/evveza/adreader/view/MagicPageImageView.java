package com.evveza.adreader.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.reader.core.util.image.ImageLoader;

/**
 * A tab of the store's indicator drawn as an image: the selected image on the current tab, the
 * normal image on the others.
 */
public class MagicPageImageView extends FrameLayout implements IPagerTitleView {

    private final ImageView imageView;
    private final String selectedIcon;
    private final String normalIcon;

    public MagicPageImageView(Context context, String selectedIcon, String normalIcon) {
        super(context);
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        imageView = new ImageView(context);
        int width = (int) (64 * context.getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        ImageLoader.load(imageView, normalIcon);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        ImageLoader.load(imageView, selectedIcon);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        ImageLoader.load(imageView, normalIcon);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
