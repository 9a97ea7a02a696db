/*
 * Style group for shake-capable ads that always reports layout 302 and kind 2 and filters each
 * added ad before the base class stores it. Without checking, style 11 refuses shake ads and style
 * 12 keeps the group consistent with its first ad; with checking, slot ids are also compared
 * against checkIds[0]. The first-ad rule reads the group's current contents, so the order in which
 * ads arrive decides which ones are kept.
 */
package app.ad.multi.style;

import androidx.annotation.NonNull;

import app.ad.core.base.NativeAd2;
import ad.model.core.render.AdRenderable;
import app.ad.view.group.style.model.AdStyleGroup;

public class ShakeStyleAd extends AdStyleGroup {

    public ShakeStyleAd(int style) {
        super(style);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public int getLayout() {
        return 302;
    }

    @Override
    public void addAd(@NonNull AdRenderable cpm) {
        if (!checkEnabled) {
            if (isAddSuccess(cpm)) {
                super.addAd(cpm);
            }
            return;
        }
        if (isAddSuccessWithCheck(cpm)) {
            super.addAd(cpm);
        }
    }

    /**
     * 未开启校验时的过滤：样式11排除摇一摇广告，样式12依据首个广告筛选
     */
    private boolean isAddSuccess(@NonNull AdRenderable cpm) {
        // Ads that are not NativeAd2 count as neither shake nor creative, so style 11 accepts them
        // and style 12 treats them as non-shake.
        boolean isSupportShake = false;
        boolean isSupportShakeCreative = false;
        if (cpm instanceof NativeAd2) {
            isSupportShake = ((NativeAd2) cpm).isSupportShake();
            isSupportShakeCreative = ((NativeAd2) cpm).isSupportCreative();
        }
        if (getStyle() == 11) {
            if (isSupportShake) {
                return false;
            }
        } else if (getStyle() == 12) {
            if (checkMode == 1) {
                // An empty group accepts its first ad.
                if (getAds().isEmpty()) {
                    return true;
                }
                AdRenderable first = getAds().get(0);
                boolean first1 = false;
                boolean first2 = false;
                if (first instanceof NativeAd2) {
                    first1 = ((NativeAd2) first).isSupportShake();
                    first2 = ((NativeAd2) first).isSupportCreative();
                }
                // 首个广告不支持摇一摇时，只接受支持摇一摇的广告
                if (!first1) {
                    return isSupportShake;
                }
                // When the first ad supports shake, a shake candidate without creative is refused
                // unless the first ad has creative. Example: first shake=true, creative=false; a
                // candidate with shake=true, creative=false is refused, and one with shake=false
                // is accepted.
                if (!first2 && !isSupportShakeCreative && isSupportShake) {
                    return false;
                }
            }
        }
        // Styles other than 11 and 12, and style 12 in any check mode other than 1, accept every
        // ad.
        return true;
    }

    /**
     * 开启校验时的过滤：样式11、12只接受 checkIds[0] 的广告，样式13、14排除 checkIds[0] 的广告
     */
    private boolean isAddSuccessWithCheck(@NonNull AdRenderable cpm) {
        String slotId = cpm.getAdData().getSlotId();
        boolean isSupportShake = false;
        boolean isSupportShakeCreative = false;
        if (cpm instanceof NativeAd2) {
            isSupportShake = ((NativeAd2) cpm).isSupportShake();
            isSupportShakeCreative = ((NativeAd2) cpm).isSupportCreative();
        }
        // True for styles 11 and 12, which require the slot to equal checkIds[0]; styles 13 and 14
        // require it to differ. Example: style 13 with a slot equal to checkIds[0] compares false
        // with true and is refused.
        boolean mustMatchFirst = getStyle() == 11 || getStyle() == 12;
        if (getStyle() == 11 || getStyle() == 13) {
            // Styles 11 and 13 refuse shake ads whatever the check mode.
            if (isSupportShake) {
                return false;
            }
            if (checkMode == 1) {
                if (mustMatchFirst != slotId.equals(checkIds[0]))
                    return false;
            }
        } else if (getStyle() == 12 || getStyle() == 14) {
            if (checkMode == 1) {
                if (mustMatchFirst != slotId.equals(checkIds[0]))
                    return false;
                if (getAds().isEmpty()) {
                    return true;
                }
                AdRenderable first = getAds().get(0);
                boolean first1 = false;
                boolean first2 = false;
                if (first instanceof NativeAd2) {
                    first1 = ((NativeAd2) first).isSupportShake();
                    first2 = ((NativeAd2) first).isSupportCreative();
                }
                // 首个广告不支持摇一摇时，只接受支持摇一摇的广告
                if (!first1) {
                    return isSupportShake;
                }
                if (!first2 && !isSupportShakeCreative && isSupportShake) {
                    return false;
                }
            }
        }
        return true;
    }
}
