/*
 * Style group with kind 4 for sortAds and a fixed layout 416; ads pass to the base class
 * unfiltered.
 */
package app.ad.multi.style;

import app.ad.view.group.style.model.AdStyleGroup;

public class StyleFourAd extends AdStyleGroup {

    public StyleFourAd(int style) {
        super(style);
    }

    @Override
    public int getKind() {
        return 4;
    }

    @Override
    public int getLayout() {
        return 416;
    }

}
