/*
 * Integer style codes: NONE is 0, and MODE_A to MODE_C are 1 to 3.
 */
package welfare.callback;

public interface AdStyle {
    int NONE = 0;
    int MODE_A = 1;
    int MODE_B = 2;
    int MODE_C = 3;
}
