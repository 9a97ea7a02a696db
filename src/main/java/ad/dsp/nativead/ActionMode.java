/*
 * Declares four integer mode constants, zero to three, in one place.
 */
package ad.dsp.nativead;

public interface ActionMode {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
}
