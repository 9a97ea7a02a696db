/*
 * Style group with kind 3 and fixed layout 406 that, when checking is enabled, filters ads by
 * comparing their slot id with checkIds under rules chosen by style and check mode. Check mode 0,
 * and any style other than 3, 6, 7 and 8, accept every ad.
 */
package app.ad.multi.style;

import androidx.annotation.NonNull;

import ad.model.core.render.AdRenderable;
import app.ad.view.group.style.model.AdStyleGroup;

public class StyleThreeAd extends AdStyleGroup {

    public StyleThreeAd(int style) {
        super(style);
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public int getLayout() {
        return 406;
    }

    /**
     * 开启校验时，按样式与 checkMode 对照 checkIds 过滤广告来源
     */
    @Override
    public void addAd(@NonNull AdRenderable cpm) {
        if (!checkEnabled) {
            super.addAd(cpm);
            return;
        }

        String sourceSpaceId = cpm.getAdData().getSlotId();
        if (checkMode != 0) {
            if (getStyle() == 3) {
                if (!sourceSpaceId.equals(checkIds[0])) {
                    return;
                }
            } else if (getStyle() == 6) {
                // Style 6 filters only in mode 2: if the two check ids differ, the ad must come
                // from checkIds[0]; if they are equal, ads from that id are refused.
                if (checkMode == 2) {
                    if (!checkIds[0].equals(checkIds[1])) {
                        if (!sourceSpaceId.equals(checkIds[0])) {
                            return;
                        }
                    } else {
                        if (sourceSpaceId.equals(checkIds[0])) {
                            return;
                        }
                    }
                }
            } else if (getStyle() == 7) {
                if (checkMode == 1) {
                    if (sourceSpaceId.equals(checkIds[0])) {
                        return;
                    }
                } else if (checkMode == 2) {
                    if (!sourceSpaceId.equals(checkIds[1])) {
                        return;
                    }
                }
            } else if (getStyle() == 8) {
                if (checkMode == 1) {
                    if (sourceSpaceId.equals(checkIds[0])) {
                        return;
                    }
                } else if (checkMode == 2) {
                    // Mode 2 reads checkIds[1], so checkIds needs two entries. Example: with ids a
                    // and b, slot b is refused and slot c is accepted.
                    if (sourceSpaceId.equals(checkIds[0])
                            || sourceSpaceId.equals(checkIds[1])) {
                        return;
                    }
                }
            }
        }

        super.addAd(cpm);
    }

}
