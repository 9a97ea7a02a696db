/*
 * Declares seven integer template type constants, one through seven.
 */
package ad.dsp.nativead;

public interface AdTemplateType {
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
}
