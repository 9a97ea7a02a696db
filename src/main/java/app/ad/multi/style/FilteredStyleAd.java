/*
 * Style group whose layout follows its style number and which, when checking is enabled, filters
 * incoming ads by slot id before the base class stores them. It shares kind 2 with ShakeStyleAd,
 * so sortAds ranks it below kinds 3, 4 and 6 when high-value and weight tie.
 */
package app.ad.multi.style;

import androidx.annotation.NonNull;

import ad.model.core.render.AdRenderable;
import app.ad.view.group.style.model.AdStyleGroup;

public class FilteredStyleAd extends AdStyleGroup {

    public FilteredStyleAd(int style) {
        super(style);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public int getLayout() {
        // Styles 1 and 4 map to layout 404 and styles 2 and 5 to 405; any other style gives 0.
        if (getStyle() == 1 || getStyle() == 4) {
            return 404;
        } else if (getStyle() == 2 || getStyle() == 5) {
            return 405;
        }
        return 0;
    }

    /**
     * 开启校验且 checkMode 为 1 时：样式1、2只接受 checkIds[0] 的广告，样式4、5排除 checkIds[0] 的广告
     */
    @Override
    public void addAd(@NonNull AdRenderable cpm) {
        if (!checkEnabled) {
            super.addAd(cpm);
            return;
        }

        // The slot id is read only when checking; it must be non-null and checkIds non-empty.
        // Styles other than 1, 2, 4 and 5, and modes other than 1, accept the ad.
        String sourceSpaceId = cpm.getAdData().getSlotId();
        if (getStyle() == 1 || getStyle() == 4) {
            if (checkMode == 1) {
                if (getStyle() == 1) {
                    if (!sourceSpaceId.equals(checkIds[0])) {
                        return;
                    }
                } else if (getStyle() == 4) {
                    if (sourceSpaceId.equals(checkIds[0])) {
                        return;
                    }
                }
            }
        } else if (getStyle() == 2 || getStyle() == 5) {
            if (checkMode == 1) {
                if (getStyle() == 2) {
                    if (!sourceSpaceId.equals(checkIds[0])) {
                        return;
                    }
                } else if (getStyle() == 5) {
                    if (sourceSpaceId.equals(checkIds[0])) {
                        return;
                    }
                }
            }
        }
        super.addAd(cpm);
    }
}
