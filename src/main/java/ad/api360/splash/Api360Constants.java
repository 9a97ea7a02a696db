/*
 * Names the numeric event types that Api360SplashAd passes to filterTracks to choose tracking URLs
 * from a video's or an app's event track list.
 */
package ad.api360.splash;

/**
 * Event type numbers matched against EventTrack.eventType. The values are not listed in order.
 */
public interface Api360Constants {
    int EVENT_VIDEO_START = 1;
    int EVENT_VIDEO_MIDPOINT = 3;
    int EVENT_VIDEO_FIRST_QUARTILE = 2;
    int EVENT_VIDEO_THIRD_QUARTILE = 4;
    int EVENT_VIDEO_FINISH = 5;
    int EVENT_VIDEO_MUTE = 6;
    int EVENT_RESERVED_7 = 7;
    int EVENT_VIDEO_SKIP = 8;
    int EVENT_RESERVED_9 = 9;
    int EVENT_VIDEO_PRELOAD_FINISH = 10;
    int EVENT_APP_UNINSTALL = 11;
    int EVENT_APP_INSTALL = 12;
    int EVENT_INVOKE_APP_FAIL = 13;
    int EVENT_INVOKE_APP_SUCCESS = 14;
    int EVENT_VIDEO_ERROR = 15;
    int EVENT_VIDEO_PAUSE = 17;
    int EVENT_VIDEO_RESUME = 18;
    int EVENT_RESERVED_19 = 19;
    int EVENT_RESERVED_20 = 20;
    /**
     * Api360SplashAd looks up 16 when its video listener's onStart callback fires.
     */
    int EVENT_VIDEO_CLOSE_MUTE = 16;
}
