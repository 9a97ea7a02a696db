/*
 * Groups four named integer codes as interface constants, with no logic.
 */
package app.ad.vivo;

public interface VivoAdConstants {

    int PLATFORM_CODE_ONE = 1;
    int PLATFORM_CODE_TWO = 2;
    int PLATFORM_CODE_EIGHT = 8;
    int PLATFORM_CODE_NINE = 9;
}
