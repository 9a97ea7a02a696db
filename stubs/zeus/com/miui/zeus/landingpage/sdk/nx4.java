// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the base of an API partner's bid request (the app's ad.request.base.BidRequestBase; a() is its request id)
package com.miui.zeus.landingpage.sdk;

import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;
import app.ads.loader.AdRequest;

public abstract class nx4 extends BidRequestBase {

    public nx4(AdRequest apiSlot, BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
    }

    /** The request id. */
    public abstract String a();

    @Override
    public String getRequestId() {
        return a();
    }
}
