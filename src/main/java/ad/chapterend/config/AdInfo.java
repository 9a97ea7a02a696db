package ad.chapterend.config;

/**
 * A shown page ad: its platform, app key and ad id.
 */
public class AdInfo extends AdShowInfo {
    public String cp;
    public String appKey;
    public String adId;
}
