/*
 * Subclass of CardAdImpl that adds and overrides nothing, inheriting all behaviour.
 */
package app.ad.mediation.bid.response.card;

import app.ad.api.core.base.card.CardAdImpl;

public class FeedCardAd extends CardAdImpl {

}
