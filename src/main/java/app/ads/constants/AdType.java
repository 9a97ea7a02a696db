/*
 * Ad type codes, with zero for none and 1 to 5 for the formats.
 */
package app.ads.constants;

public interface AdType {
    int TYPE_NONE = 0;
    int TYPE_FEED = 1;
    int TYPE_BANNER = 2;
    int TYPE_SPLASH = 3;
    int TYPE_REWARD = 4;
    int TYPE_FULLSCREEN = 5;
}
