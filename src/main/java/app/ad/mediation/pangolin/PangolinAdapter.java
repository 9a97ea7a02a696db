/*
 * Ad source that loads a splash ad by POSTing a JSON body to the base URL plus "/aggregate/h5". It
 * builds a BidStrategy and turns the slot and strategy into a SignedApiRequest. JsonUtil
 * serializes that request, and AdRequestHelper sends it, with ShareAdAdapter and ShareAd named for
 * the response. The callback forwards the first loaded item to the SplashLoadListener, or the
 * failure code and message to its onError.
 */
package app.ad.mediation.pangolin;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.response.BidStrategy;
import app.ad.splash4.SplashLoadListener;
import app.ads.loader.AdRequest;
import app.ad.source.base.AdSourceBase;
import app.ad.mediation.pangolin.model.ShareAd;
import app.ad.mediation.pangolin.model.ShareAdAdapter;
import app.request.plain.PlainApiRequest;
import app.request.signed.SignedApiRequest;
import app.ad.sdk.core.http.AdRequestHelper;
import app.core.data.JsonUtil;
import common.annotation.bid.BidMarker;

public class PangolinAdapter extends AdSourceBase<SignedApiRequest> {

    public PangolinAdapter(String cp) {
        super(cp);
    }
    
    @Override
    public void loadSplashAd(Context context, AdRequest adSlot, @BidMarker SplashLoadListener listener) {
        // The same strategy object feeds the request body, the headers and the HTTP call, so all
        // three describe one slot.
        BidStrategy bridgeSlot = createBuilder(7, adSlot).build();
        SignedApiRequest request = createRequest(adSlot, bridgeSlot);
        
        AdRequestHelper.AdHttpCallback<PlainApiRequest, ShareAdAdapter> subscriber = new AdRequestHelper.AdHttpCallback<PlainApiRequest, ShareAdAdapter>() {
            @Override
            public void onSuccess(List<PlainApiRequest> obj) {
                // Only the first loaded item reaches the listener.
                listener.onAdLoaded(obj.get(0));
            }

            @Override
            public void onFailure(ShareAdAdapter dataProcess, int code, String message) {
                listener.onError(code, message);
            }
            
        };
        String url = getUrl()+"/aggregate/h5";
        AdRequestHelper.post(context, url, createHeaders(adSlot, bridgeSlot), 
                AdRequestHelper.wrapBody(JsonUtil.toJson(request)), ShareAdAdapter.class, ShareAd.class, PlainApiRequest.class, request.getRequestId(), adSlot, bridgeSlot, subscriber);
    }
    
    /**
     * Create request headers
     * @param apiSlot Application slot information
     * @param bridgeSlot Bridge slot information
     * @return Request header mapping
     */
    @Override
    public Map<String, String> createHeaders(AdRequest apiSlot, BidStrategy bridgeSlot) {
        // The headers do not depend on either argument; only the JSON content type is sent.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    public SignedApiRequest createRequest(AdRequest apiSlot, BidStrategy bridgeSlot) {
        return new SignedApiRequest(apiSlot, bridgeSlot);
    }

    @Override
    public String getProdUrl() {
        return "https://ecom.pangolin-sdk-toutiao.com";
    }

    /**
     * Identical to the production URL, so test and production requests go to the same host.
     */
    @Override
    public String getTestUrl() {
        return "https://ecom.pangolin-sdk-toutiao.com";
    }

    @Override
    public boolean isLimitEnabled() {
        return false;
    }
}
