package ads.sdk.core.provider.toutiao.formats.expressfeed;

import app.ads.toutiao.feed.FeedAdLoader;

/**
 * Template-rendered (express) feed ads of the Toutiao/CSJ network: the loading is
 * {@link FeedAdLoader#loadFeed}.
 */
public class ExpressFeedAdLoader extends FeedAdLoader {
}
