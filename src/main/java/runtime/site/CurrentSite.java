package runtime.site;

/**
 * The ad site whose ad is on screen now, for the ad views' logs (0 before any).
 */
public final class CurrentSite {
    public static volatile int siteId;

    private CurrentSite() {
    }
}
