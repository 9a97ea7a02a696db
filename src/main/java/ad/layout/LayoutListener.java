package ad.layout;

import app.view.nativead.base.ViewMarker;

/**
 * Told when a multi-ad layout has rendered every one of its ads into its cells.
 */
public interface LayoutListener extends ViewMarker {

    void onLayoutRendered(BaseAdLayout layout);
}
