/*
 * Style group with kind 6, the highest shown, so sortAds puts it first among ties; its layout is
 * always 417.
 */
package app.ad.multi.style;

import app.ad.view.group.style.model.AdStyleGroup;

public class StyleSixAd extends AdStyleGroup {

    public StyleSixAd(int style) {
        super(style);
    }

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public int getLayout() {
        return 417;
    }

}
