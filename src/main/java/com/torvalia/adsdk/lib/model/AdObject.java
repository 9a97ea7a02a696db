package com.torvalia.adsdk.lib.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The API server's answer to one ad request: its request id and the ads.
 * The JSON is {"code":0,"msg":"","request_id":"...","ads":[{...}]}; a code other than 0 is an
 * error of the server.
 */
public class AdObject {

    private final String requestId;
    private final List<Ad> ad;

    public AdObject(String requestId, List<Ad> ad) {
        this.requestId = requestId;
        this.ad = ad;
    }

    /**
     * @throws JSONException when the text is no answer of the server, or the server reports an
     * error (the message is the server's)
     */
    public static AdObject parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        int code = json.optInt("code", -1);
        if (code != 0) {
            throw new JSONException(json.optString("msg", "code " + code));
        }
        String requestId = json.optString("request_id", "");
        List<Ad> ads = new ArrayList<>();
        JSONArray array = json.optJSONArray("ads");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    ads.add(Ad.parse(item, requestId));
                }
            }
        }
        return new AdObject(requestId, ads);
    }

    public String getRequestId() {
        return requestId;
    }

    public List<Ad> getAd() {
        return ad;
    }
}
