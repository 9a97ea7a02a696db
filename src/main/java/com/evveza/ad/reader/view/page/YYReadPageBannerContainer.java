/*
 * Holds a NativeView banner anchored to the bottom of its parent and feeds every touch event,
 * together with the container's size and window position, to that child. When the child signals
 * through the callback passed with a touch, the container tells its PageBannerListener to close.
 * setFullScreen resizes the container to a default height plus top padding.
 */
package com.evveza.ad.reader.view.page;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.nativead.NativeView;
import ad.manager.AdManager;
import com.evveza.common.YYUtils;

public class YYReadPageBannerContainer extends FrameLayout {

    public int viewWidth = 0;
    public int viewHeight = 0;
    public int[] windowLocation = new int[2];
    public NativeView childView;

    public PageBannerListener listener;

    public int defaultHeight = YYUtils.dp2px(54f);

    public YYReadPageBannerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The NativeView argument is ignored; only listener.onClose runs, and only when a listener is
     * set.
     */
    private void dispatchListener(NativeView nativeView) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Each event goes to the child first and then through normal dispatch, whose result is
     * returned. Until the first onSizeChanged, the size sent is 0 by 0.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (childView != null) {
            childView.dispatchTouch(ev, viewWidth, viewHeight, windowLocation, v -> {
                dispatchListener(v);
            });
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The window position is refreshed only on size changes, so moving the container without
        // resizing it leaves these coordinates stale.
        getLocationInWindow(windowLocation);
    }

    public void setChildView(NativeView childView) {
        this.childView = childView;
    }

    /**
     * padding is in dp. For example, a padding of 10 makes the height 54dp plus 10dp and the top
     * padding 10dp, so the content area keeps the default height. The background changes only when
     * full screen is enabled.
     */
    public void setFullScreen(int padding) {
        if (AdManager.getInstance().getPlatConfig().isFullScreenEnabled()) {
            if (padding > 0) {
                setBackgroundColor(Color.BLUE);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
        int paddingDp = YYUtils.dp2px(padding);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight + paddingDp);
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);

        setPadding(0, paddingDp, 0, 0);
    }

    public void setListener(PageBannerListener listener) {
        this.listener = listener;
    }

    public interface PageBannerListener {
        void onClose();
    }

}
