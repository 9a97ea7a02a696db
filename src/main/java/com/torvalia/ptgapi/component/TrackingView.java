package com.torvalia.ptgapi.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * An empty view put into an ad's container: it tells its callback each time the container comes
 * on screen (attached, shown and at least partly visible).
 */
public class TrackingView extends View {

    public interface ShowCallback {
        void onShowSuccess();
    }

    private ShowCallback showCallback;
    private boolean shown;
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            checkShown();
            return true;
        }
    };

    public TrackingView(Context context) {
        super(context);
        setLayoutParams(new android.view.ViewGroup.LayoutParams(0, 0));
    }

    public void setShowCallback(ShowCallback callback) {
        showCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        checkShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        shown = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            shown = false;
        } else {
            checkShown();
        }
    }

    private void checkShown() {
        View parent = getParent() instanceof View ? (View) getParent() : null;
        boolean visible = parent != null && parent.isShown() && parent.getGlobalVisibleRect(new Rect());
        if (visible && !shown) {
            shown = true;
            if (showCallback != null) {
                showCallback.onShowSuccess();
            }
        } else if (!visible) {
            shown = false;
        }
    }
}
