/*
 * Parses the media extra map of a feed ad into three optional JSON sections (live room, product
 * and coupon) and exposes typed getters over them. The constructor fills the sections once. Each
 * getter then checks that its section exists and that its key is present before reading it through
 * Util.Gson; otherwise it returns a fixed default of 0, -1, false, null or an empty string.
 * Nothing changes after construction, so the getters can be called in any order.
 */
package ad.feed;

import com.evveza.common.util.Util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息流直播间的推广信息
 */
public class LiveExtraInfo {

    /**
     * isDiscountCoupon compares the coupon's type field against this constant.
     */
    public final int couponTypeCode = 22;
    public final int altTypeCode = 26;
    public Map<String, Object> mediaExtra;
    public JSONObject liveRoom;
    public JSONObject product;
    public JSONObject coupon;

    public LiveExtraInfo(Map<String, Object> ttMediaExtra) {
        String msg = "TTLiveModel obj: " + Util.Gson.toJson(ttMediaExtra);
        this.mediaExtra = ttMediaExtra;
        // The map is copied into a JSONObject so each section can be looked up by key; a key
        // absent from the map leaves its field null.
        JSONObject jsonObj = new JSONObject(ttMediaExtra);
        // One try wraps all three lookups, so an exception while reading an earlier section stops
        // the later ones and leaves them null. The error is only printed, and the object is still
        // built.
        try {
            if (jsonObj.has("live_room")) {
                liveRoom = Util.Gson.getJSONObject(jsonObj, "live_room", null);
            }
            if (jsonObj.has("product")) {
                product = Util.Gson.getJSONObject(jsonObj, "product", null);
            }
            if (jsonObj.has("coupon")) {
                coupon = Util.Gson.getJSONObject(jsonObj, "coupon", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作者名称
     *
     * @return 作者名称
     */
    public String getAuthorNickname() {
        if (liveRoom != null && liveRoom.has("author_nickname")) {
            return Util.Gson.getString(liveRoom, "author_nickname");
        }
        return null;
    }

    /**
     * 优惠券金额
     *
     * @return 优惠券金额
     */
    public int getAmount() {
        if (coupon != null && coupon.has("amount")) {
            return Util.Gson.getInt(coupon, "amount");
        }
        return 0;
    }

    /**
     * 作者头像 URL
     *
     * @return 作者头像 URL
     */
    public String getAvatarUrl() {
        if (liveRoom != null && liveRoom.has("avatar_url")) {
            return Util.Gson.getString(liveRoom, "avatar_url");
        }
        return null;
    }

    /**
     * 优惠券过期时间
     *
     * @return 优惠券过期时间
     */
    public String getExpireTime() {
        // Both coupon time getters return an empty string rather than null when absent, unlike the
        // string getters on the live room and product sections.
        if (coupon != null && coupon.has("expire_time")) {
            return Util.Gson.getString(coupon, "expire_time");
        }
        return "";
    }

    /**
     * 优惠券生效时间
     *
     * @return 优惠券生效时间
     */
    public String getStartTime() {
        if (coupon != null && coupon.has("start_time")) {
            return Util.Gson.getString(coupon, "start_time");
        }
        return "";
    }

    /**
     * 优惠券门槛金额
     *
     * @return 优惠券门槛金额
     */
    public int getThreshold() {
        if (coupon != null && coupon.has("threshold")) {
            return Util.Gson.getInt(coupon, "threshold");
        }
        return 0;
    }

    /**
     * 优惠券类型
     *
     * @return 优惠券类型
     */
    public int getCouponType() {
        if (coupon != null && coupon.has("type")) {
            return Util.Gson.getInt(coupon, "type");
        }
        return 0;
    }

    /**
     * 商品最低价格
     *
     * @return effectiveMinPrice，没有时返回 -1
     */
    public int getEffectiveMinPrice() {
        // -1 marks a missing price so callers can tell it apart from a real price of 0.
        if (product != null && product.has("effectiveMinPrice")) {
            return Util.Gson.getInt(product, "effectiveMinPrice");
        }
        return -1;
    }

    /**
     * 商品第一张图片地址
     *
     * @return 图片地址
     */
    public String[] getFirstImageUrl() {
        // Wraps only the first entry of img_list in a one-element array: for a list ["a.jpg",
        // "b.jpg"] the result is {"a.jpg"}. An empty list, a non-string first entry or a null
        // array throws inside the try; the exception is caught and the method returns null, as it
        // does when product or img_list is missing.
        if (product != null && product.has("img_list")) {
            JSONArray JsonArray = Util.Gson.getJSONArray(product, "img_list", null);
            try {
                String[] urls = new String[1];
                urls[0] = (String) JsonArray.get(0);
                return urls;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 直播间产品名称
     *
     * @return 直播间产品名称
     */
    public String getProductName() {
        if (product != null && product.has("name")) {
            return Util.Gson.getString(product, "name");
        }
        return null;
    }

    /**
     * 直播间销量
     *
     * @return 直播间销量
     */
    public int getSellNum() {
        if (product != null && product.has("sell_num")) {
            return Util.Gson.getInt(product, "sell_num");
        }
        return 0;
    }

    /**
     * 直播间人数
     *
     * @return 直播间人数
     */
    public int getWatchCount() {
        if (liveRoom != null && liveRoom.has("watch_count")) {
            return Util.Gson.getInt(liveRoom, "watch_count");
        }
        return 0;
    }

    /**
     * 是否有优惠券
     *
     * @return 是否有优惠券
     */
    public boolean hasCoupon() {
        if (coupon != null && coupon.has("has_coupon")) {
            // A coupon section without a has_coupon key counts as no coupon.
            return Util.Gson.getBoolean(coupon, "has_coupon", false);
        }
        return false;
    }

    public boolean isDiscountCoupon() {
        return getCouponType() == couponTypeCode;

    }

    /**
     * 是否是直播间广告
     *
     * @return true表示直播间广告
     */
    public boolean hasLiveRoomAndProduct() {
        // True only when both the live room and product sections were parsed; the coupon section
        // plays no part.
        return liveRoom != null && product != null;
    }

}
