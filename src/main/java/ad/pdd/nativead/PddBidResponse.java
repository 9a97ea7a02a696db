/*
 * Holds the Gson-mapped bid response of a native ad exchange: request and bid identifiers, no-bid
 * codes and a list of seats, each seat holding bids, and each bid holding a price, tracking URL
 * lists, app details and a creative with text and media URLs. The nested types are plain data with
 * getters and setters; the only logic is getNoBidMessage, which turns the no-bid reason code into
 * a readable message. PddNativeBidAdapter reads noBidReason to decide success and picks the first
 * bid of the first seat, which PddNativeAd then reads through these getters.
 */
package ad.pdd.nativead;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import ad.response.ResponseData;

public class PddBidResponse extends ResponseData {

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("seatbid")
    public List<SeatBid> seatBids;

    /**
     * Primitive int, so when the key is missing from the JSON the field stays 0; getNoBidType
     * boxes it into an Integer, so that getter never returns null.
     */
    @SerializedName("nbt")
    public int noBidType;

    /**
     * Also a primitive that defaults to 0, and 0 is the value PddNativeBidAdapter treats as
     * success, so a response without an nbr key counts as a bid.
     */
    @SerializedName("nbr")
    public int noBidReason;

    @SerializedName("adx_id")
    public String adxId;

    @SerializedName("bid_id")
    public String bidId;

    /**
     * Maps a no-bid reason to a Chinese message: 0 is normal participation, 12 a request
     * conversion error, 14 the DSP giving up, and 16 a request parameter error with required
     * parameters missing. Every other code, for example 13 or 99, falls to the default, which
     * reports giving up the bid as abnormal traffic. PddNativeBidAdapter passes the boxed
     * noBidReason here, and the switch unboxes it.
     */
    public String getNoBidMessage(Integer nbr) {
        String errorMsg;
        switch (nbr) {
            case 0:
                errorMsg = "正常参竞";
                break;
            case 12:
                errorMsg = "Request 转换错误";
                break;
            case 14:
                errorMsg = "DSP 放弃参竞";
                break;
            case 16:
                errorMsg = "Request 参数错误（缺少必要参数）";
                break;
            default:
                errorMsg = "为异常流量放弃参竞";
                break;
        }

        return errorMsg;
    }

    /**
     * One seat of the response; PddNativeBidAdapter reads only the first seat and the first bid
     * inside it.
     */
    public static class SeatBid {

        @SerializedName("seat")
        public String seat;

        @SerializedName("bid")
        public List<Bid> bids;

        /**
         * A single bid, which PddNativeAd holds as its data bean: the price, the tracking URLs,
         * the creative and the app details for download ads all come from here.
         */
        public static class Bid {

            @SerializedName("impid")
            public String impId;

            @SerializedName("bid")
            public String bidId;

            /**
             * Boxed, so it is null when the key is absent; PddNativeAd.getEcpm returns this field
             * as its eCPM.
             */
            @SerializedName("price")
            public Integer price;

            /**
             * Win notice URL; PddNativeAd.setPrice replaces each %%PRICE%% in it with the
             * encrypted price and then requests it.
             */
            @SerializedName("nurl")
            public String noticeUrl;

            /**
             * Impression tracking URLs; registerViewForInteraction requests each non-empty one
             * after the same %%PRICE%% substitution.
             */
            @SerializedName("iurl")
            public List<String> impressionUrls;

            /**
             * Click tracking URLs, which performClick requests as they are with no price
             * substitution; this list is separate from clickUrl, the landing page.
             */
            @SerializedName("curl")
            public List<String> clickUrls;

            /**
             * Mapped from adm as a JSON object, since the field type is Creative; PddNativeAd
             * checks it for null before every read.
             */
            @SerializedName("adm")
            public Creative creative;

            //内容类型
            @SerializedName("content_type")
            public Integer contentType;

            //app名称
            @SerializedName("app_name")
            public String appName;

            //app包名
            @SerializedName("app_bundle")
            public String appBundle;

            //落地页链接
            @SerializedName("click_url")
            public String clickUrl;

            //DeepLink地址
            @SerializedName("deeplink_url")
            public String deeplinkUrl;

            //广告位ID
            @SerializedName("tagid")
            public String tagId;

            //广告模版id
            @SerializedName("template_id")
            public String templateId;

            //广告素材ID
            @SerializedName("pdd_adid")
            public String pddAdId;

            //App信息，json 字符串，包含 developer、app_version、permission_link、privacy_policy_link
            @SerializedName("ext")
            public String extData;

            public String getAppName() {
                return appName;
            }

            public String getAppBundle() {
                return appBundle;
            }

            /**
             * The landing page; PddNativeAd returns this same value as both the web URL and the
             * app download URL.
             */
            public String getClickUrl() {
                return clickUrl;
            }

            /**
             * Read by PddNativeAd.getBehavior, which maps content type 2 to behavior 13 and any
             * other value, null included, to 10.
             */
            public Integer getContentType() {
                return contentType;
            }

            public List<String> getClickUrls() {
                return clickUrls;
            }

            /**
             * Returned by PddNativeAd.getOpenUrl as the URL to open.
             */
            public String getDeeplinkUrl() {
                return deeplinkUrl;
            }

            /**
             * Raw JSON text; PddNativeAd.getAppInfo looks up developer, app_version,
             * permission_link and privacy_policy_link in it one key at a time instead of parsing
             * it into a type.
             */
            public String getExtData() {
                return extData;
            }

            /**
             * This bid's own id, separate from the response-level bidId and requestId;
             * PddNativeAd.getId uses the response's requestId instead.
             */
            public String getBidId() {
                return bidId;
            }

            public String getImpId() {
                return impId;
            }

            public List<String> getImpressionUrls() {
                return impressionUrls;
            }

            public String getNoticeUrl() {
                return noticeUrl;
            }

            public String getPddAdId() {
                return pddAdId;
            }

            public Integer getPrice() {
                return price;
            }

            public String getTagId() {
                return tagId;
            }

            public String getTemplateId() {
                return templateId;
            }

            public Creative getCreative() {
                return creative;
            }

            /**
             * Text and media of the ad. desc, the icon and video URLs and button start as empty
             * strings, so they stay empty rather than null when a key is absent from the JSON;
             * title, width, height and imageUrls have no default and stay null.
             */
            public static class Creative {

                /**
                 * Boxed so that a missing size is null; PddNativeAd's getMaterialWidth and
                 * getMaterialHeight turn null into 0.
                 */
                @SerializedName("width")
                public Integer width;
                @SerializedName("height")
                public Integer height;

                @SerializedName("title")
                public String title;
                @SerializedName("desc")
                public String desc = "";

                /**
                 * Passed to callers unchanged by PddNativeAd.getImageUrls, and null when the key
                 * is absent.
                 */
                @SerializedName("image_url")
                public List<String> imageUrls;

                //图标
                @SerializedName("icon_url")
                public String iconUrl = "";

                /**
                 * Whether this is empty decides PddNativeAd.getMaterialType: an empty value gives
                 * 1 and a URL gives 2.
                 */
                @SerializedName("video_url")
                public String videoUrl = "";

                //视频封面图
                @SerializedName("video_background_url")
                public String videoBackgroundUrl = "";

                //视频广告中的按钮文案
                @SerializedName("button")
                public String button = "";

                /**
                 * Returned by PddNativeAd.getAdText as the ad's text.
                 */
                public String getButton() {
                    return button;
                }

                public Integer getHeight() {
                    return height;
                }

                public String getDesc() {
                    return desc;
                }

                public String getIconUrl() {
                    return iconUrl;
                }

                public List<String> getImageUrls() {
                    return imageUrls;
                }

                public String getTitle() {
                    return title;
                }

                public String getVideoBackgroundUrl() {
                    return videoBackgroundUrl;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public Integer getWidth() {
                    return width;
                }

                /**
                 * The setters store the value as given, so passing null replaces the empty-string
                 * default.
                 */
                public void setButton(String button) {
                    this.button = button;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setHeight(Integer height) {
                    this.height = height;
                }

                public void setIconUrl(String iconUrl) {
                    this.iconUrl = iconUrl;
                }

                public void setImageUrls(List<String> imageUrls) {
                    this.imageUrls = imageUrls;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public void setWidth(Integer width) {
                    this.width = width;
                }

                public void setVideoBackgroundUrl(String videoBackgroundUrl) {
                    this.videoBackgroundUrl = videoBackgroundUrl;
                }
            }

            public void setAppBundle(String appBundle) {
                this.appBundle = appBundle;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public void setClickUrl(String clickUrl) {
                this.clickUrl = clickUrl;
            }

            public void setContentType(Integer contentType) {
                this.contentType = contentType;
            }

            public void setClickUrls(List<String> clickUrls) {
                this.clickUrls = clickUrls;
            }

            public void setDeeplinkUrl(String deeplinkUrl) {
                this.deeplinkUrl = deeplinkUrl;
            }

            public void setExtData(String extData) {
                this.extData = extData;
            }

            public void setBidId(String bidId) {
                this.bidId = bidId;
            }

            public void setImpId(String impId) {
                this.impId = impId;
            }

            public void setImpressionUrls(List<String> impressionUrls) {
                this.impressionUrls = impressionUrls;
            }

            public void setNoticeUrl(String noticeUrl) {
                this.noticeUrl = noticeUrl;
            }

            public void setPddAdId(String pddAdId) {
                this.pddAdId = pddAdId;
            }

            public void setPrice(Integer price) {
                this.price = price;
            }

            public void setTagId(String tagId) {
                this.tagId = tagId;
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }

            public void setCreative(Creative creative) {
                this.creative = creative;
            }
        }

        /**
         * Returns the field's own list, not a copy; PddNativeBidAdapter indexes it directly.
         */
        public List<Bid> getBids() {
            return bids;
        }

        public String getSeat() {
            return seat;
        }

        public void setBids(List<Bid> bids) {
            this.bids = bids;
        }

        public void setSeat(String seat) {
            this.seat = seat;
        }
    }

    /**
     * Null when the JSON has no seatbid key, which PddNativeBidAdapter checks before indexing.
     */
    public List<SeatBid> getSeatBids() {
        return seatBids;
    }

    public String getRequestId() {
        return requestId;
    }

    public Integer getNoBidType() {
        return noBidType;
    }

    /**
     * Boxes the primitive, so the result is never null, and it is 0 when no reason was sent.
     */
    public Integer getNoBidReason() {
        return noBidReason;
    }

    public String getBidId() {
        return bidId;
    }

    public String getAdxId() {
        return adxId;
    }

    public void setAdxId(String adxId) {
        this.adxId = adxId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public void setNoBidReason(Integer noBidReason) {
        this.noBidReason = noBidReason;
    }

    public void setNoBidType(Integer noBidType) {
        this.noBidType = noBidType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSeatBids(List<SeatBid> seatBids) {
        this.seatBids = seatBids;
    }

    private boolean isAppInfoEmpty(YYAdAppInfo appInfo) {
        return appInfo == null ||
                (TextUtils.isEmpty(appInfo.appName) &&
                TextUtils.isEmpty(appInfo.authorName) &&
                TextUtils.isEmpty(appInfo.versionName) &&
                TextUtils.isEmpty(appInfo.privacyAgreement) &&
                TextUtils.isEmpty(appInfo.permissionsUrl));
    }
}
