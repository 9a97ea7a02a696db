/*
 * Two mode constants, single as 1 and multi as 2.
 */
package app.ads.constants;

public interface AdMode {
    int MODE_SINGLE = 1;
    int MODE_MULTI = 2;
}
