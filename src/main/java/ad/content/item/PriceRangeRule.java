/*
 * Holds one price band and its refresh time, filled by parse from a single entry of a slot's
 * comma-separated biddingDuration text.
 */
package ad.content.item;

import android.text.TextUtils;

public class PriceRangeRule {

    public int minPrice;
    public int maxPrice;
    public int refreshTime;

    public PriceRangeRule() {
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    // Expects "min-max:time"; an empty min means 0, a missing max means Integer.MAX_VALUE
    public boolean parse(String config) {
        if (!(config.contains(":") && config.contains("-"))) {
            return false;
        }
        // A part that is not a number throws inside the try and makes parse return false.
        try {
            String[] priceAndTime = config.split(":");
            String[] minMax = priceAndTime[0].split("-");
            if (!TextUtils.isEmpty(minMax[0])) {
                minPrice = Integer.parseInt(minMax[0]);
            } else {
                minPrice = 0;
            }
            if (minMax.length >= 2 && !TextUtils.isEmpty(minMax[1])) {
                maxPrice = Integer.parseInt(minMax[1]);
            } else {
                maxPrice = Integer.MAX_VALUE;
            }
            // Without a time part, refreshTime keeps its previous value, which is 0 on a new rule.
            if (priceAndTime.length >= 2) {
                refreshTime = Integer.parseInt(priceAndTime[1]);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The minimum is inclusive and the maximum exclusive: for 10-20:5, prices 10 to 19 match and
     * 20 does not.
     */
    public boolean inRange(int price) {
        return price >= this.minPrice && price < this.maxPrice;
    }
}
