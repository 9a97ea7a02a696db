package ad.chapterend.config;

/**
 * A shown banner ad: its platform as title, its ad type and its placement id as url.
 */
public class AdConfig extends AdShowInfo {
    public String title;
    public int type;
    public String url;
}
