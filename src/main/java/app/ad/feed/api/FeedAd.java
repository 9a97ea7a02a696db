/*
 * Feed ad type that adds no members to the activity ad listener.
 */
package app.ad.feed.api;

import app.ad.listener.ActivityAdListener;

public interface FeedAd extends ActivityAdListener {

}
