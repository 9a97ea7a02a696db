package app.base.common.config.recommend;

/**
 * The server's config for the book recommendation at the end of reading: how many days a shown
 * recommendation is kept, how often it may show, and whether it opens the book directly (1).
 */
public class EndRecommendConfig {
    public int cacheDay;
    public int recShowCount;
    public int isGoRead;
}
