package com.galtedor.adsdk.ext.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Price data sent with every ext load report (success or failure). */
public class AdTrackInfo {
    public int floorPrice;
    public int price;
    public int secondPrice;
    public int priceType;
    public String discountRate;
    public int bidPrice;
    public int reportPrice;
    public int sortPrice;
    public int settlePrice;
    public int discountedPrice;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("floor_price", floorPrice);
            json.put("price", price);
            json.put("second_price", secondPrice);
            json.put("price_type", priceType);
            json.put("discount_rate", discountRate == null ? "" : discountRate);
            json.put("bid_price", bidPrice);
            json.put("report_price", reportPrice);
            json.put("sort_price", sortPrice);
            json.put("settle_price", settlePrice);
            json.put("discounted_price", discountedPrice);
        } catch (JSONException ignored) {
            // keys are plain strings and values numbers or strings
        }
        return json;
    }
}
