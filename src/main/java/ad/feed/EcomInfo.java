/*
 * Reads the media extra map as JSON and looks for its "ecom_info" object. From that object it
 * takes an ecom budget flag and, when the flag is set, a discount text.
 */
package ad.feed;

import com.evveza.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

public class EcomInfo {

    //是否有权益抵扣预算
    private boolean ecomBudget;

    private String discountInfo;

    public EcomInfo(Map<String, Object> mediaExtraInfo) {
        try {
            JSONObject extraObj = new JSONObject(mediaExtraInfo);
            if (extraObj.has("ecom_info")) {
                extraObj = Util.Gson.getJSONObject(extraObj, "ecom_info", null);
                if (extraObj != null) {
                    // Only an integer 1 counts as budget. discount_info is read only in that case,
                    // so discountInfo stays null otherwise.
                    ecomBudget = Util.Gson.getInt(extraObj, "if_ecbudget") == 1;
                    if (ecomBudget) {
                        discountInfo = Util.Gson.getString(extraObj, "discount_info");
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is printed and leaves the defaults in place: false and null.
            e.printStackTrace();
        }
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public boolean isEcomBudget() {
        return ecomBudget;
    }
}
