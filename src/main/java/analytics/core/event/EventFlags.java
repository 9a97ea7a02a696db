/*
 * Single-bit event flags; hasFlag masks, so flags 5 (1|4) has A and C, and MASK_ALL has every
 * flag.
 */
package analytics.core.event;

public class EventFlags {

    public static final int EVENT_FLAG_A = 1 << 0;
    public static final int EVENT_FLAG_B = 1 << 1;
    public static final int EVENT_FLAG_C = 1 << 2;
    public static final int EVENT_FLAG_D = 1 << 3;

    public static final int MASK_ALL = Integer.MAX_VALUE;

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

}
