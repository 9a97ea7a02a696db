/*
 * Shared base for native ad views. It keeps the root view, an ad controller, click regions and
 * layout flags, measures the root or target view in window coordinates, and forwards itself to the
 * controller for show, bind and lifecycle calls. bindView marks the view as its own attached view
 * before the controller is told, and detach later recycles that view's response and clears the
 * link. Subclasses supply enter, exit and layout type.
 */
package app.view.nativead.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AppContext;
import ad.core.NativeAdController;
import ad.model.core.AdExtra;
import ad.model.core.render.AdRenderable;
import app.view.nativead.NativeView;
import app.view.nativead.ViewCallback;
import ad.manager.AdManager;

public abstract class BaseNativeView implements NativeView {
    public View view;

    /**
     * Set to this by bindView; detach recycles its response and always clears it.
     */
    public NativeView attachedView = null;

    public int viewType;

    public boolean specialView;

    public int layoutType;


    public int viewId;

    /**
     * reset swaps in a new instance, so any reference taken before reset still points to the old
     * controller.
     */
    public NativeAdController manager;
    /**
     * When rectDependent is set and the target is the root view, fillLocation moves the top down
     * by rectTopMargin and fillSize reports rectHeight in place of the view height.
     */
    public int rectTopMargin;
    public int rectHeight;
    public boolean rectDependent;

    public View targetView;

    public int duration;

    public float touchX;
    public float touchY;

    public boolean showing;
    public boolean initialized = false;

    public boolean hoverSupported;

    public ViewGroup parentView;

    public ViewGroup container;

    public RectF bounds;


    /**
     * findClickArea scans this in insertion order, so where regions overlap the earlier one wins.
     */
    public List<HitRegion> clickAreas = new ArrayList<>();

    public interface ViewKind {
        int KIND_PRIMARY = 1;
        int KIND_SECONDARY = 2;
        int KIND_TERTIARY = 3;
    }

    /**
     * 获取坐标
     *
     * @return RectF
     */
    @Override
    public RectF getBounds() {
        updateBounds();
        return bounds;
    }

    /**
     * detach adInfo
     */
    @Override
    public void detach() {
        if (attachedView != null) {
            recycleResponse(attachedView.getResponse());
            // The background goes transparent only when the platform config asks for it.
            if (AdManager.getInstance().getPlatConfig().shouldResetBackground()) {
                attachedView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        attachedView = null;
    }

    @Override
    public void dispatchTouch(MotionEvent event, int width, int height, int[] location, ViewCallback viewCallback) {
        touchX = width;
        touchY = height;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }


    public abstract void onEnter();

    public abstract void onExit();


    @Override
    public void recycleView() {

    }

    /*** 添加点击区域 */
    public void addClickArea(HitRegion bean) {
        clickAreas.add(bean);
    }

    public void attachSelf() {
        attachedView = this;
    }

    public <V extends View> V findChild(int id) {
        return view.findViewById(id);
    }

    public Context getViewContext() {
        if (view == null) {
            return null;
        }
        return view.getContext();
    }

    public Context getSafeContext() {
        Context context = getViewContext();
        // A null context, a non-Activity context or a destroyed Activity all fall back to the
        // application context.
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            return context;
        }
        return AppContext.getContext();
    }


    /*** 复原当前视图, 准备重新绑定 */
    public void reset() {
        // A new controller drops state from the previous bind, and pointing the target back at the
        // root makes fillLocation and fillSize measure the whole view again.
        manager = new NativeAdController();
        setTargetView(view);
        // Replaced, not cleared, so code still holding the old list keeps its regions.
        clickAreas = new ArrayList<>();
    }

    /*** 更新范围 */
    public void updateBounds() {
        if (view == null) {
            // An empty rect at the origin, so containsPoint is false for every point.
            bounds = new RectF();
            return;
        }

        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // Example: a 300 by 150 view at window position (100, 200) gives bounds (100, 200, 400,
        // 350).
        float x = loc[0], y = loc[1];
        float right = x + view.getWidth();
        float bottom = y + view.getHeight();
        bounds = new RectF(x, y, right, bottom);
    }

    public boolean shouldShowExtra(@NonNull AdExtra extra) {
        // A screen-insert ad counts only until it has been shown; a due countdown counts
        // regardless of ad type.
        return extra.shouldShowCountDown() ||
                (extra.isScreenInsertAd() && !extra.isScreenAdShowed());
    }

    public boolean isExtraDisplayed(@NonNull AdExtra extra) {
        return extra.isRewarded;
    }

    /** 判断是否在当前的视图里 */
    @Override
    public boolean containsPoint(float x, float y) {
        updateBounds();
        // RectF.contains includes the left and top edges but excludes right and bottom, so with
        // the bounds above the point (400, 250) is outside.
        return bounds.contains(x, y);
    }

    @Override
    public boolean isSpecialView() {
        return specialView;
    }


    @Override
    public HitRegion findClickArea(float x, float y) {
        for (HitRegion region : clickAreas) {
            if (region.rect.contains(x, y)) {
                return region;
            }
        }
        return null;
    }


    /*** 获取当前树渲染类型 */
    public abstract int getLayoutType();

    @Override
    public void addNativeView(NativeView nativeView) {
        // Hands the given view to the controller's onShow; attachView, removeView and detachView
        // pass this view to onDestroy, onResume and onPause in the same way.
        this.manager.onShow(nativeView);
    }

    @Override
    public void attachView() {
        this.manager.onDestroy(this);
    }


    @Override
    public void setHoverSupported(boolean supportHover) {
        this.hoverSupported = supportHover;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void removeView() {
        this.manager.onResume(this);
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int[] getOffsets() {
        // A new array each call, so callers may overwrite it.
        return new int[]{0, 0};
    }


    @Override
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    public void fillLocation(int[] location) {
        if (targetView == null) {
            return;
        }

        targetView.getLocationInWindow(location);
        // Example: the root at window y 500 with rectTopMargin 40 reports y 540; any other target
        // is left unshifted.
        if (rectDependent && targetView == view) {
            location[1] += rectTopMargin;
        }
    }

    @Override
    public void bindView() {
        // attachedView is set before the controller sees the impression, so a later detach
        // recycles this view's own response.
        this.attachSelf();
        this.manager.onImpression(this);
    }

    @Override
    public void setContainer(ViewGroup viewGroup) {

    }

    @Override
    public void detachView() {
        this.manager.onPause(this);
    }

    @Override
    public void fillSize(int[] size) {
        if (targetView == null) {
            return;
        }

        size[0] = targetView.getWidth();
        size[1] = targetView.getHeight();
        if (rectDependent && targetView == view) {
            size[1] = rectHeight;
        }
    }

    public void recycleResponse(AdRenderable response) {
        if (response == null) {
            return;
        }
        // The extra's state is zeroed before the response resets itself.
        response.getAdData().getExtra().state = 0;
        response.reset();
    }

    @Override
    public boolean supportsHover() {
        return this.hoverSupported;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }


    @Override
    public void setSpecialView(boolean specialView) {
        this.specialView = specialView;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // CardView keeps its card color apart from the plain view background, so it needs
        // setCardBackgroundColor.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(backgroundColor);
        } else {
            view.setBackgroundColor(backgroundColor);
        }
    }

    public void clearSpecialView(){
        setSpecialView(false);
    }

    public void setRectDependency(boolean rectUnDependView, int rectTopMargin, int rectHeight) {
        this.rectDependent = rectUnDependView;
        this.rectTopMargin = rectTopMargin;
        this.rectHeight = rectHeight;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

}
