/*
 * Empty subclass of FeedAdBase that adds nothing to the behavior it inherits.
 */
package app.ad.feed;

import com.adsdk.mediation.core.response.feed.FeedAdBase;

public class FeedAdAdapter extends FeedAdBase {



}
