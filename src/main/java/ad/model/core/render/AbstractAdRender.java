/*
 * Adds rendering and placement state to AdObject: a reserved position, a child index, a layout id,
 * a use stage, a view type, the view factory and the rendered View. Touch, show, pause, exposure,
 * cache and wait calls are each passed to an AdTouchHelper static method along with this object,
 * so that helper holds their logic. reset clears reservedPosition, useState and viewType so the ad
 * can be placed again. childrenIndex, layout, factory and view keep their values across a reset.
 */
package ad.model.core.render;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.util.List;

import app.ad.core.AdTouchHelper;
import ad.model.core.AdObject;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public abstract class AbstractAdRender<T> extends AdObject<T> implements AdRenderable {

    public int reservedPosition = 0;
    public int childrenIndex = 0;
    public int layout = 0;

    public int useState;//0-未使用；1-使用中，但未完成；2-完全使用完成；
    /**
     * These are separate from extra.useState and extra.viewType; the methods in this class read
     * and write only these two fields.
     */
    public int viewType;

    public NativeViewFactory factory;
    public View view;

    public AbstractAdRender(T nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public boolean isCustomView() {
        return false;
    }


    @Override
    public int getChildrenIndex() {
        return childrenIndex;
    }

    @Override
    public boolean isSameAd(AdRenderable adBase) {
        if (adBase == null) {
            return false;
        }
        // Compares the app ids of both ads' getAdData(). A null app id on this side throws
        // NullPointerException, while a null on the other side just gives false.
        return getAdData().getAppId().equals(adBase.getAdData().getAppId());
    }

    @Override
    public boolean isUseStateDone() {
        // Only stage 2 counts as done, whereas isUsed is also true for stage 1.
        return useState == 2;
    }

    @Override
    public boolean supportsClose() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public int getUseState() {
        return useState;
    }

    @Override
    public boolean isUsed() {
        // True for both in-progress (1) and finished (2) use.
        return useState > 0;
    }

    @Override
    public int getLayout() {
        return layout;
    }

    @Override
    public boolean needsOverlay() {
        // needsOverlay is false and isAlwaysShowable true by default; subclasses override them to
        // change that.
        return false;
    }

    @Override
    public boolean isAlwaysShowable() {
        return true;
    }

    @Override
    public void reset() {
        reservedPosition = 0;
        useState = 0;
        viewType = 0;
    }

    @Override
    public void setUseState(int useState) {
        this.useState = useState;
    }

    @Override
    public int getReservedPosition() {
        return reservedPosition;
    }

    @Override
    public void setReservedPosition(int reservedPosition) {
        this.reservedPosition = reservedPosition;
    }

    @Override
    public void setChildrenIndex(int subPosition) {
        childrenIndex = subPosition;
    }

    @Override
    public void setLayout(int layout) {
        this.layout = layout;
    }


    @Override
    public boolean hasReservedPosition() {
        // 0 doubles as "no reservation", so position 0 itself can't be marked as reserved.
        return reservedPosition != 0;
    }

    @Override
    public int getViewTypeValue() {
        return viewType;
    }

    @CallSuper
    @Override
    public void destroy() {
        // Subclasses must call super, marked by @CallSuper, so that nativeAd is dropped; view and
        // factory are left as they are.
        nativeAd = null;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void attachContext(Context context) {
        AdTouchHelper.attachContext(this, context);
    }

    @Override
    public void addTouchViews(List touchViews, int clickPosition) {
        AdTouchHelper.addTouchViews(this, touchViews, clickPosition);
    }

    @Override
    public boolean isTouchEnabled() {
        return AdTouchHelper.isTouchEnabled(this);
    }

    @Override
    public boolean isTouchEnabledNow() {
        return AdTouchHelper.isTouchEnabledNow(this);
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.addView(this, view);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.notifyAdShow(this);
    }

    @Override
    public void setFactory(NativeViewFactory factory) {
        this.factory = factory;
    }

    /** The platform loaders' names for setFactory. */
    public void setViewFactory(NativeViewFactory factory) {
        // This and setNativeViewFactory both just call setFactory.
        setFactory(factory);
    }

    public void setNativeViewFactory(NativeViewFactory factory) {
        setFactory(factory);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.notifyAdPause(this);
    }

    @Override
    public boolean isShowing() {
        return AdTouchHelper.isShowing(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.trackExpose(this);
    }

    @Override
    public boolean canAddTouchViews() {
        return AdTouchHelper.canAddTouchViews(this);
    }

    @Override
    public void releaseCache() {
        AdTouchHelper.releaseCache(this);
    }

    @Override
    public boolean isInterrupted() {
        return AdTouchHelper.isInterrupted(this);
    }

    @Override
    public boolean isWaiting() {
        return AdTouchHelper.isWaiting(this);
    }
}
