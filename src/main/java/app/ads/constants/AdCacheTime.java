/*
 * Cache durations in milliseconds plus a video type string; for example CACHE_10_MIN is 10 * 60 *
 * 1000 = 600000.
 */
package app.ads.constants;

public interface AdCacheTime {
    long CACHE_SHORT = 10 * 1000;       //10 s.
    long CACHE_LONG = 5000 * 1000;      //5000 s.
    long CACHE_10_MIN = 10 * 60 * 1000;  //10 min
    long CACHE_15_MIN = 15 * 60 * 1000;  //15 min
    long CACHE_20_MIN = 20 * 60 * 1000;  //20 min
    long CACHE_30_MIN = 30 * 60 * 1000;  //30 min

    String VIDEO_TYPE = "video";
}
