/*
 * Holds one ad site number, given at construction and replaceable through its setter.
 */
package app.ad.model;

public class AdSiteInfo {
    private int adSite;

    public AdSiteInfo(int adSite) {
        this.adSite = adSite;
    }

    public int getAdSite() {
        return adSite;
    }

    public void setAdSite(int adSite) {
        this.adSite = adSite;
    }
}
