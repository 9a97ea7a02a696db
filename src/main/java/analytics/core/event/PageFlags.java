/*
 * Page flags at bits 1–3; hasFlag masks, so hasFlag(6, PAGE_FLAG_B) is true because 6 is 2|4.
 */
package analytics.core.event;

public class PageFlags {

    public static final int PAGE_FLAG_B = 1 << 1;
    public static final int PAGE_FLAG_C = 1 << 2;
    public static final int PAGE_FLAG_D = 1 << 3;

    public static final int MASK_ALL = Integer.MAX_VALUE;

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

}
