/*
 * Reuses FloatingAdImpl unchanged under its own type, adding no members.
 */
package app.ad.bridge.feed.draw;

import app.ad.sdk.core.response.floating.FloatingAdImpl;

public class DrawFeedAd extends FloatingAdImpl {
}
