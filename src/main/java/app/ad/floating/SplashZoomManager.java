/*
 * Keeps one shared state for shrinking a splash ad view into a small floating window. attach
 * records the ad, its view, and the on-screen location and sizes of the view and the decor.
 * zoomOutSplash then re-adds the view to an animation container at that same place and hands it to
 * animateToContainer, which scales and moves it to a side edge above the bottom margin. When the
 * animation ends, the view is moved into a DraggableFrameLayout placed in the final container, and
 * the callback is told of start and end.
 */
package app.ad.floating;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.util.YYViewUtil;

import app.ad.core.AppContext;

public class SplashZoomManager {
    
    /**
     * Reports the zoom animation to the caller: onZoomStart when it begins, with animDuration, and
     * onZoomEnd after the view sits in its draggable wrapper.
     */
    public static interface ZoomCallback {
        /**
         * @param duration 动画时长, ms
         */
        void onZoomStart(int duration);
        
        void onZoomEnd();
    }
    
    private static final int MODE_HIDDEN = 0, MODE_SHOWN = 1;
    
    public int[] splashLocation = new int[2];
    private int splashViewWidth, splashViewHeight;
    private int decorWidth, decorHeight;
    private SplashAD splashAd;
    private View splashView;
    public boolean floating = false;
    /**
     * 0 places the float window on the left edge; any other value, such as the default MODE_SHOWN,
     * places it on the right.
     */
    public int alignRight;
    public int edgeMargin, bottomMargin, animDuration;
    public int floatWidth, floatHeight;
    @SuppressLint("StaticFieldLeak")
    private static final SplashZoomManager INSTANCE = new SplashZoomManager();
    
    
    public static SplashZoomManager getInstance() {
        return INSTANCE;
    }
    
    private SplashZoomManager() {
        Context context = AppContext.getContext();
        // The window is 30% of the shorter screen side, with a 9:16 portrait shape: a 1080x2340
        // screen gives 324 wide and 576 high.
        floatWidth = Math.round(Math.min(YYScreenUtil.getHeight(context), YYScreenUtil.getWidth(context)) * 0.3f);
        floatHeight = Math.round(floatWidth * 16 / 9f);
        edgeMargin = YYUtils.dp2px(context, 6);
        bottomMargin = YYUtils.dp2px(context, 100);
        alignRight = MODE_SHOWN;
        animDuration = 300;
    }
    
    public void reset() {
        splashAd = null;
        splashView = null;
    }
    
    public SplashAD getSplashAd() {
        return splashAd;
    }
    
    public void removeSplashView() {
        try {
            if (splashView != null && splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Must run while the splash view is laid out, since its screen location and sizes are read now
     * and reused by zoomOutSplash; any view kept from an earlier attach is first removed from its
     * parent.
     */
    public void attach(SplashAD splashAD, View splashView, View decorView) {
        removeSplashView();
        this.splashAd = splashAD;
        this.splashView = splashView;
        splashView.getLocationOnScreen(splashLocation);
        splashViewWidth = splashView.getWidth();
        splashViewHeight = splashView.getHeight();
        decorWidth = decorView.getWidth();
        decorHeight = decorView.getHeight();
    }
    
    public ViewGroup animateToContainer(final View splashView, final ViewGroup animContainer, final ViewGroup finalContainer,
                                  final ZoomCallback callback) {
        // Clears the stored ad and view at once, so after one zoom zoomOutSplash returns null
        // until attach is called again.
        reset();
        if (splashView == null || finalContainer == null) {
            return null;
        }
        Context context = finalContainer.getContext();
    
        final int[] location = new int[2];
        splashView.getLocationOnScreen(location);
        int imageWidth = splashView.getWidth();
        int imageHeight = splashView.getHeight();
    
        int containerWidth = animContainer.getWidth();
        int containerHeight = animContainer.getHeight();
        // Falls back to the decor size from attach when the animation container has not been
        // measured yet.
        if (containerWidth == 0)
            containerWidth = decorWidth;
        if (containerHeight == 0)
            containerHeight = decorHeight;
    
        // Separate scale per axis, so the view is stretched to the window shape: 1080x1920 into
        // 324x576 gives 0.3 both ways.
        float s1 = floatWidth / (float) imageWidth;
        float s2 = floatHeight / (float) imageHeight;
        
        final float targetX = alignRight == 0 ? edgeMargin : containerWidth - edgeMargin - floatWidth;
        final float targetY = containerHeight - bottomMargin - floatHeight;
        YYViewUtil.removeFromParent(splashView);
        animContainer.addView(splashView, new FrameLayout.LayoutParams(imageWidth, imageHeight));
        final DraggableFrameLayout wrapper = new DraggableFrameLayout(context, edgeMargin);
        // Pivot at the top-left corner, so the scaled view's corner lands exactly on
        // targetX/targetY.
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        // A tension of 0 gives an ease-out curve without overshoot.
        splashView.animate().scaleX(s1).scaleY(s2).x(targetX).y(targetY).setInterpolator(new OvershootInterpolator(0)).
                setDuration(animDuration).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onZoomStart(animDuration);
                }
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale and position are reset because from here the view fills the wrapper, which
                // carries the offset instead.
                YYViewUtil.removeFromParent(splashView);
                splashView.setScaleX(1);
                splashView.setScaleY(1);
                splashView.setX(0);
                splashView.setY(0);
                int[] containerLoc = new int[2];
                finalContainer.getLocationOnScreen(containerLoc);
                int[] animLoc = new int[2];
                animContainer.getLocationOnScreen(animLoc);
                // targetX/Y are in animContainer coordinates; adding its screen origin and
                // subtracting finalContainer's converts them, e.g. target 738 with the anim
                // container at 0 and the final container at 48 gives 690.
                float x = targetX - containerLoc[0] + animLoc[0], y = targetY - containerLoc[1] + animLoc[1];
                wrapper.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(floatWidth, floatHeight);
                finalContainer.addView(wrapper, params);
                wrapper.setTranslationX(x);
                wrapper.setTranslationY(y);
                if (callback != null) {
                    callback.onZoomEnd();
                }
            }
    
            @Override
            public void onAnimationCancel(Animator animation) {}
            
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        // The wrapper is returned before the animation runs and stays empty and unattached until
        // onAnimationEnd.
        return wrapper;
    }
    
    /**
     * Returns null unless attach has stored an ad and view since the last reset.
     */
    public ViewGroup zoomOutSplash(ViewGroup animContainer, ViewGroup finalContainer, ZoomCallback callBack) {
        if (animContainer == null || finalContainer == null || splashAd == null ||
                splashView == null) {
            return null;
        }
        int[] rootLoc = new int[2];
        animContainer.getLocationOnScreen(rootLoc);
        // The recorded screen location is made relative to animContainer, e.g. a splash at y 0 and
        // a container at y 72 give y -72, so the view starts where the splash was shown.
        int x = splashLocation[0] - rootLoc[0];
        int y = splashLocation[1] - rootLoc[1];
        YYViewUtil.removeFromParent(splashView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(splashViewWidth, splashViewHeight);
        animContainer.addView(splashView, params);
        splashView.setX(x);
        splashView.setY(y);
        return animateToContainer(splashView, animContainer, finalContainer, callBack);
    }
           
}
