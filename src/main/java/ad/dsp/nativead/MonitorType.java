/*
 * Declares three integer constants, zero through two, as one type.
 */
package ad.dsp.nativead;

public interface MonitorType {
    int CONST_0 = 0;
    int CONST_1 = 1;
    int CONST_2 = 2;
}
