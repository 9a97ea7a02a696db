/*
 * Carries the parameters of one ad request, built through the nested builder's chained setters.
 * getExtra reads the extra map and returns an empty string for a missing key, a null value or a
 * null map, so it never returns null.
 */
package app.ads.loader;

import java.util.HashMap;
import java.util.Map;

import app.view.params.ViewInfo;

public class AdRequest {
    public String cp;
    public String appId;

    public String placeId;

    public int reqCount;
    public String style;

    public int width;
    public int height;

    public int siteId;
    public boolean autoDownload;
    public boolean night;

    public float sensibility;

    /**
     * Starts as an empty map; the field is public and may be set to null, which getExtra
     * tolerates.
     */
    public Map<String, String> extraMap = new HashMap<>();

    public int triggerMode;
    public ViewInfo localOption;

    public String sessionId;
    /**
     * Defaults to false in both the request and the builder; nothing in this class ties it to the
     * global switch read by AdSdk.isOpenBrowser.
     */
    public boolean openBrowser = false;
    public boolean bidding;
    public int bidFloor;
    public int bookId;
    public int chapterId;
    public String extra2;
    public int requestType;
    /**
     * The builder has no counterpart for extraString, so build leaves it null and it can only be
     * set directly on the request.
     */
    public String extraString;
    public String yyRequestId;

    /**
     * For example, with extraMap holding "pos" mapped to "top", getExtra("pos") gives "top" and
     * getExtra("size") gives "".
     */
    public String getExtra(String key) {
        if (extraMap == null) {
            return "";
        }
        String value = extraMap.get(key);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * The fields are public, so they can also be set directly; each setter only assigns and
     * returns this, which allows chains such as new
     * AdRequestBuilder().setPlaceId(id).setReqCount(1).build().
     */
    public static class AdRequestBuilder {
        public String cp;
        public String appId;

        public String placeId;

        public int reqCount;
        public String style;

        public int width;
        public int height;

        public boolean autoDownload;
        public boolean night;

        public int siteId;

        public float sensibility;

        public Map<String, String> extraMap = new HashMap<>();

        public int triggerMode;
        /**
         * This field is private, unlike its neighbours, so setLocalOption is the only way to
         * supply it.
         */
        private ViewInfo localOption;

        public String sessionId;
        public boolean openBrowser = false;
        public boolean bidding;
        public int bidFloor;
        public int bookId;
        public int chapterId;
        public int requestType;
        public String yyRequestId;
        public String extra2;

        public AdRequestBuilder setCp(String cp){
            this.cp = cp;
            return this;
        }

        public AdRequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }


        public AdRequestBuilder setPlaceId(String placeId){
            this.placeId = placeId;
            return this;
        }

        public AdRequestBuilder setReqCount(int reqCount) {
            this.reqCount = reqCount;
            return this;
        }

        public AdRequestBuilder setWidth(int width){
            this.width = width;
            return this;
        }

        public AdRequestBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdRequestBuilder setStyle(String style) {
            this.style = style;
            return this;
        }


        public AdRequestBuilder setAutoDownload(boolean autoDownload) {
            this.autoDownload = autoDownload;
            return this;
        }

        public AdRequestBuilder setNight(boolean night) {
            this.night = night;
            return this;
        }

        public AdRequestBuilder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public AdRequestBuilder setSensibility(float sensibility) {
            this.sensibility = sensibility;
            return this;
        }

        /**
         * Replaces rather than merges: existing entries are cleared first and the given map's
         * entries are then copied. Passing null therefore leaves the builder with an empty map,
         * and later edits to the argument do not affect the builder.
         */
        public AdRequestBuilder setExtraMap(Map<String, String> extraMap) {
            this.extraMap.clear();
            if (extraMap != null) {
                this.extraMap.putAll(extraMap);
            }
            return this;
        }

        public AdRequestBuilder setTriggerMode(int triggerMode) {
            this.triggerMode = triggerMode;
            return this;
        }


        public AdRequestBuilder setLocalOption(ViewInfo localOption) {
            this.localOption = localOption;
            return this;
        }

        public AdRequestBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public AdRequestBuilder setOpenBrowser(boolean openBrowser) {
            this.openBrowser = openBrowser;
            return this;
        }

        public AdRequestBuilder setBidding(boolean bidding) {
            this.bidding = bidding;
            return this;
        }

        public AdRequestBuilder setBidFloor(int bidFloor) {
            this.bidFloor = bidFloor;
            return this;
        }

        public AdRequestBuilder setBookId(int bookId) {
            this.bookId = bookId;
            return this;
        }

        public AdRequestBuilder setChapterId(int chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public AdRequestBuilder setYyRequestId(String yyRequestId) {
            this.yyRequestId = yyRequestId;
            return this;
        }

        public AdRequestBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public AdRequestBuilder setExtra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }

        /**
         * Copies all 23 builder fields; primitives that were never set stay at zero or false, so
         * reqCount, width and height are 0 unless given.
         */
        public AdRequest build(){
            AdRequest request = new AdRequest();
            request.cp = this.cp;
            request.appId = this.appId;
            request.placeId = this.placeId;
            request.reqCount = this.reqCount;
            request.width = this.width;
            request.height = this.height;
            request.bidding = this.bidding;
            request.bidFloor = this.bidFloor;

            request.siteId = this.siteId;
            request.style = this.style;
            request.autoDownload = this.autoDownload;
            request.night = this.night;

            request.sensibility = this.sensibility;


            request.triggerMode = this.triggerMode;
            request.localOption = this.localOption;

            request.sessionId = this.sessionId;
            request.yyRequestId = this.yyRequestId;
            request.bookId = this.bookId;
            request.chapterId = this.chapterId;
            request.requestType = this.requestType;
            request.extra2 = this.extra2;

            // Clearing and then calling putAll gives the request its own copy of the entries.
            // Editing the builder's map after build does not change this request, and one builder
            // can produce several independent requests.
            request.extraMap.clear();
            request.extraMap.putAll(this.extraMap);

            request.openBrowser = this.openBrowser;

            return request;
        }

    }
}
