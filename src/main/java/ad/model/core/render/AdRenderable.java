/*
 * Contract for an ad controller that can be placed and drawn in a view. It exposes the use stage,
 * reserved position, child index, layout and view type, a view-factory hook, activity results and
 * the rendered View. AbstractAdRender backs these methods with plain fields. getAdController is a
 * default method that returns getAdData under another name.
 */
package ad.model.core.render;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import app.ad.core.AdController;
import app.ad.core.AdData;
import app.view.nativead.factory.NativeViewFactory;

public interface AdRenderable extends AdController {
    boolean isUsed();

    int getViewTypeValue();

    boolean needsOverlay();

    void setChildrenIndex(int subPosition);

    boolean isCustomView();

    void setLayout(int layout);

    boolean isAlwaysShowable();

    int getChildrenIndex();

    int getUseState();

    void reset();

    boolean supportsClose();

    boolean hasReservedPosition();

    int getLayout();

    void setViewType(int viewType);

    void setFactory(NativeViewFactory adFactory);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    int getReservedPosition();

    boolean isUseStateDone();

    void setUseState(int useState);

    View getView();

    boolean isSameAd(AdRenderable ad);

    void setReservedPosition(int reservedPosition);

    /** The ad's data, under the name the view controller uses. */
    default AdData getAdController() {
        return getAdData();
    }

}
