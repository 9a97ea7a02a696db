/*
 * A mutable holder for an ad text's title, type and url strings.
 */
package ad.chapterend.config;

public class AdTextInfo {
    public String title;
    public String type;
    public String url;
}
