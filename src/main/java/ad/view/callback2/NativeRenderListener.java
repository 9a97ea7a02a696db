package ad.view.callback2;

import app.view.nativead.base.ViewMarker;

/**
 * Told when a native ad view has been built for an ad. The view's constructor calls it once its
 * layout is inflated and filled; the receiver then sets the container and the callback and binds it.
 */
public interface NativeRenderListener extends ViewMarker {

    void onViewRendered(NativeAdViewApi view);
}
