package app.sdk2;

/**
 * State of the current app session that screens share: who is signed in, how the app was
 * launched, and what was already shown in this session.
 */
public class SessionState {

    public static volatile String userId;
    public static volatile String sessionToken;
    /**
     * Where the launch came from (icon, push, deep link ...), for the launch report.
     */
    public static volatile String launchFrom;
    public static volatile long launchStartTime;
    public static volatile long mainShowTime;
    /**
     * Set once a deep link has opened the reader, so it is not opened twice.
     */
    public static volatile boolean deepLinkReading;
    /**
     * Set once the bookshelf has shown its ad in this session.
     */
    public static volatile boolean hasShownAd;
}
