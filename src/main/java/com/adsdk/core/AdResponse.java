package com.adsdk.core;

import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdObject;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer to a load of the SDK (the JSON of AdObject), as loaded ads (ads) and as
 * the media to fetch (result.group.ads).
 */
public class AdResponse {

    public final List<AdEventInfo> ads = new ArrayList<>();
    public final Result result = new Result();

    /**
     * @throws JSONException when the text is no answer of the server, or the server reports an
     * error
     */
    public static AdResponse parse(String body, String slotId) throws JSONException {
        AdObject object = AdObject.parse(body);
        AdResponse response = new AdResponse();
        for (Ad ad : object.getAd()) {
            response.ads.add(new AdEventInfo(ad, object.getRequestId(), slotId));
            response.result.group.ads.add(new AdConfig(ad));
        }
        return response;
    }

    public static class Result {
        public final Group group = new Group();
    }

    public static class Group {
        public final List<AdConfig> ads = new ArrayList<>();
    }
}
