/*
 * Contract for an ad view that the ad layer can place, show and hit-test. It reports window
 * bounds, hit regions, size and showing state, takes Activity lifecycle and result calls, and can
 * receive child native views. Both default methods derive from getResponse, so an implementation
 * only supplies the response and the live-ad test follows from it.
 */
package app.view.nativead;

import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ad.model.core.render.AdRenderable;
import app.ad.core.AdController;
import app.view.nativead.base.HitRegion;

public interface NativeView {
    boolean isInteractive();

    void setState(int state);

    boolean isSwipeable();

    /**
     * 获取坐标
     *
     * @return RectF
     */
    RectF getBounds();

    /**
     * detach adInfo
     */
    void detach();

    void dispatchTouch(MotionEvent event, int width, int height, int[] location, ViewCallback viewCallback);

    /**
     * 获取广告视图的状态
     *
     * @return int
     */
    int getState();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onDestroy();

    void onPause();

    /**
     * 生命周期-恢复
     */
    void onResume();

    /*** 是否包含某一坐标 */
    boolean containsPoint(float x, float y);

    boolean isSpecialView();

    HitRegion findClickArea(float x, float y);

    void addNativeView(NativeView nativeView);

    void setOrder(int order);

    void attachView();

    /*** 设置当前树是否支持 hover */
    void setHoverSupported(boolean supportHover);

    boolean isShowing();

    RectF getHitRect();

    View getAdView();

    void removeView();

    void setLayoutOffset(boolean rectDependent, int rectTopMargin);

    AdRenderable getResponse();

    void setDuration(int duration);

    int[] getOffsets();

    void setShowing(boolean showing);

    /**
     * BaseNativeView writes into the caller's array and leaves it untouched when it has no target
     * view; fillSize works the same way.
     */
    void fillLocation(int[] location);

    void bindView();

    void setContainer(ViewGroup container);

    void detachView();

    void recycleView();

    void fillSize(int[] size);

    void setParentContainer(ViewGroup parentContainer);

    boolean supportsHover();

    int getDuration();

    void setSpecialView(boolean specialView);

    void setBackgroundColor(int backgroundColor);

    /** The ad shown in this view; the same as getResponse. */
    /** The view shows a live-stream ad (a NativeAdInfo shake ad, as the live views show them). */
    default boolean containsLive() {
        // A null ad fails the instanceof test, so this is false when there is no response.
        AdController ad = getAd();
        return ad instanceof app.ad.core.model.obj.info.NativeAdInfo && ((app.ad.core.model.obj.info.NativeAdInfo) ad).isShakeAd();
    }

    default AdController getAd() {
        // Widens the response to AdController, so the live-ad test sees whatever getResponse
        // returns.
        return getResponse();
    }
}
