/*
 * Turns a source's configured mode and the origin id into a verdict whose match is never
 * userConfig, so a hit always skips the source in AdFilterChain; the mode helpers compare a raw
 * mode with the two constants.
 */
package app.ad.filter.rule;

import ad.content.item.AdContentItem;

public class OriginFilter implements AdFilter {
    @Override
    public FilterResult filter(AdContentItem adContentItem, int originId) {
        int mode = adContentItem.adContent.mode;
        // 模式 1 过滤来源 5，模式 2 过滤来源 15
        boolean flag = mode == ModeConstants.MODE_ONE && originId == 5
                || (mode == ModeConstants.MODE_TWO && originId == 15);
        if (flag) {
            return new FilterResult(true, false);
        }
        return new FilterResult(false, false);
    }

    public boolean isModeOne(int mode) {
        return mode == ModeConstants.MODE_ONE;
    }

    public boolean isModeTwo(int mode) {
        return mode == ModeConstants.MODE_TWO;
    }

    public interface ModeConstants {
        int MODE_ONE = 1;
        int MODE_TWO = 2;
    }
}
