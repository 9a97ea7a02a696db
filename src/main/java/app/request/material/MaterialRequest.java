/*
 * Holds the material payload that SignedApiRequest serializes to JSON under these Gson names.
 * Creating one also creates a DeviceInfo, which reads device identifiers at construction and
 * stores each next to an MD5 of its uppercased form.
 */
package app.request.material;

import com.google.gson.annotations.SerializedName;

import app.ad.sdk.core.util.AdUrlUtil;
import app.util.DeviceUtil;

/**
 * Payload serialized into the data field of a signed request.
 */
public class MaterialRequest {
    @SerializedName("material_id")
    public String materialId;

    @SerializedName("external_info")
    public String externalInfo;

    @SerializedName("product_url")
    public String productUrl;

    @SerializedName("device")
    public DeviceInfo device = new DeviceInfo();

    public static class DeviceInfo {
        @SerializedName("idfa")
        public String idfa;
        @SerializedName("idfv")
        public String idfv;
        @SerializedName("idfa_md5")
        public String idfaMd5;
        /**
         * Preset on every instance; idfa, idfv and idfaMd5 are never assigned here and stay null.
         */
        @SerializedName("os")
        public String os = "android";
        @SerializedName("imei")
        public String imei;
        /**
         * Initializers run in declaration order, and this one also assigns imei as a side effect.
         * The same holds for oaid and androidId below. Each DeviceUtil getter must return
         * non-null, or toUpperCase throws NullPointerException and construction fails.
         */
        @SerializedName("imei_md5")
        public String imeiMd5 = AdUrlUtil.md5((imei = DeviceUtil.getImei()).toUpperCase());
        @SerializedName("oaid")
        public String oaid;
        @SerializedName("oaid_md5")
        public String oaidMd5 = AdUrlUtil.md5((oaid = DeviceUtil.getOaid()).toUpperCase());
        @SerializedName("android_id")
        public String androidId;
        @SerializedName("android_id_md5")
        public String androidIdMd5 = AdUrlUtil.md5((androidId = DeviceUtil.getAndroidId()).toUpperCase());
    }
}
