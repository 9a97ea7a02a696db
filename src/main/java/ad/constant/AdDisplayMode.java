/*
 * Five integer display-mode constants, 0 through 4, held as interface fields.
 */
package ad.constant;

public interface AdDisplayMode {

    int DISPLAY_MODE_0 = 0;
    int DISPLAY_MODE_1 = 1;
    int DISPLAY_MODE_2 = 2;
    int DISPLAY_MODE_3 = 3;
    int DISPLAY_MODE_4 = 4;
}
