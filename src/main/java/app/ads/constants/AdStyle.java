/*
 * Style constants, with zero meaning no style, then one through three.
 */
package app.ads.constants;

public interface AdStyle {
    int STYLE_NONE = 0;
    int STYLE_ONE = 1;
    int STYLE_TWO = 2;
    int STYLE_THREE = 3;
}
