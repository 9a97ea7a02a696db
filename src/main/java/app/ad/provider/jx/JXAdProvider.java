package app.ad.provider.jx;

import com.evveza.api.partener.jx.request.JXApiRequest;

import ad.response.BidStrategy;
import app.ad.source.base.AdSourceBase;
import app.ads.loader.AdRequest;

/**
 * The "jixin" API source of the thirdparty ApiManager. Its request body is the JX request
 * (JXApiRequest: padded request id, MD5 auth of the slot's "token", one impression). The endpoint
 * the requests went to and the formats the source served are not in the project (the first
 * commit's JX loader exists only as the obfuscated com.miui.zeus kt4, without source): no URL is
 * set, and every format answers the base's "not served" error (-100815), so the pools go on with
 * the other sources.
 */
public class JXAdProvider extends AdSourceBase<JXApiRequest> {

    public JXAdProvider(String cpId) {
        super(cpId);
    }

    @Override
    public JXApiRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new JXApiRequest(apiSlot, bridgeSlot);
    }

    @Override
    public String getProdUrl() {
        return null;
    }

    @Override
    public String getTestUrl() {
        return null;
    }

    @Override
    public boolean isLimitEnabled() {
        return false;
    }
}
