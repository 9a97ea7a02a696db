/*
 * Plain holder of three public raw ArrayList fields, each null until assigned.
 */
package app.feed;

import java.util.ArrayList;

public final class FeedAdLists {
    public ArrayList pendingAds, cachedAds, renderedAds;
}
