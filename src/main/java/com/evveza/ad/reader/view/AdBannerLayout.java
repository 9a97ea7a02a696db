package com.evveza.ad.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ad.chapterend.config.PageBannerHandle;

/**
 * The reader's bottom banner container. It slides with the page flip into or out of a chapter ad
 * page (setMoveX: 0 in place, 1 a full width to the left), and stops its banner's pending work
 * when it leaves the window.
 */
public class AdBannerLayout extends FrameLayout {

    private PageBannerHandle bannerHandle;
    private float moveX;

    public AdBannerLayout(Context context) {
        this(context, null);
    }

    public AdBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerHandle(PageBannerHandle handle) {
        bannerHandle = handle;
    }

    public void setMoveX(float fraction) {
        moveX = Math.max(0f, Math.min(1f, fraction));
        setTranslationX(-moveX * getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setTranslationX(-moveX * w);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bannerHandle != null) {
            bannerHandle.clearCallbacks();
        }
        super.onDetachedFromWindow();
    }
}
