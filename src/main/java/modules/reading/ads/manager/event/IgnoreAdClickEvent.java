package modules.reading.ads.manager.event;

/**
 * The ignore-ad button of an ad site was clicked.
 */
public class IgnoreAdClickEvent {
    private final int adSite;

    public IgnoreAdClickEvent(int adSite) {
        this.adSite = adSite;
    }

    public int getAdSite() {
        return adSite;
    }
}
