/*
 * Expands percentage ranges from an ad content group's config into lookup arrays indexed by
 * position. One array is for banner refresh and one is for chapter intervals. update clears both
 * arrays before refilling them, and indices that no range covers hold 100.
 */
package app.wall.interval;

import java.util.Arrays;
import java.util.List;

import ad.config.PercentRange;
import ad.content.item.AdContentGroup;

public class IntervalController {
    public final String tag = "IntervalControl";

    public int[] refreshIntervals;
    public int[] contentIntervals;

    /**
     * The array length is the largest range end. Example: ranges [0,2) at 50 and [4,5) at 30 give
     * {50,50,100,100,30}. Where ranges overlap, the one later in the list wins. A null list leaves
     * the array null.
     */
    private void fillRefreshIntervals(List<PercentRange> intervals) {
        if (intervals == null) return;
        int maxSize = 0;
        for (PercentRange range : intervals) {
            maxSize = Math.max(maxSize, range.end);
        }
        refreshIntervals = new int[maxSize];
        Arrays.fill(refreshIntervals, 100);
        for (PercentRange range : intervals) {
            for (int i = range.start; i < range.end; i++) {
                refreshIntervals[i] = range.percent;
            }
        }
    }

    /**
     * Same expansion as fillRefreshIntervals, applied to the chapter interval list.
     */
    private void fillContentIntervals(List<PercentRange> intervals) {
        if (intervals == null) return;
        int maxSize = 0;
        for (PercentRange range : intervals) {
            maxSize = Math.max(maxSize, range.end);
        }
        contentIntervals = new int[maxSize];
        Arrays.fill(contentIntervals, 100);
        for (PercentRange range : intervals) {
            for (int i = range.start; i < range.end; i++) {
                contentIntervals[i] = range.percent;
            }
        }
    }

    public void update(AdContentGroup contentGroup) {
        // Clearing first means a null group or a null list leaves an array null rather than stale.
        refreshIntervals = null;
        contentIntervals = null;
        if (contentGroup == null) return;
        fillRefreshIntervals(contentGroup.config.getBannerRefreshList());
        fillContentIntervals(contentGroup.config.getChapterIntervalList());
    }

}
