/*
 * Empty subclass; all express ad behavior comes from ExpressAdImpl unchanged.
 */
package app.ad.adapter.slot4;

import app.ad.sdk.core.bridge.express.ExpressAdImpl;

public class SlotAdapterFour extends ExpressAdImpl {

}
