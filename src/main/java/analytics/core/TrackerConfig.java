package analytics.core;

/**
 * The tracker's settings: the app's id at the tracking server and its distribution channel.
 */
public class TrackerConfig {
    public String appId;
    public String channel;

    public TrackerConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
