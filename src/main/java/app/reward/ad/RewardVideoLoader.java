package app.reward.ad;

/**
 * A reward video ad for a book and chapter; the page that shows it is RewardVideoAd2.
 */
public class RewardVideoLoader extends RewardVideoAd2 {

    public RewardVideoLoader(int siteId, int bookId, int chapterId, String extra) {
        super(siteId, bookId, chapterId, extra);
    }
}
