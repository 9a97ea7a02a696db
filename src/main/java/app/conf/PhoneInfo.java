/*
 * Holds device and system details for the "phone_info" table: identifiers, model, OS version,
 * install time, network operator and user agent. Every field carries a Gson @SerializedName equal
 * to its own name, so JSON keys match the field names. Each field also has a getter tagged @Getter
 * and a setter tagged @MethodAlias, both using that same key. The fields are public, so code can
 * also read and write them directly without the accessors.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

import com.google.gson.annotations.SerializedName;

/**
 * 手机信息
 */
@Table(name = "phone_info")
public class PhoneInfo {

    /**
     * Unlike most of the string fields, mac has no initializer, so it stays null until it is set.
     * Code reading it must not assume an empty string.
     */
    @SerializedName("mac")
    public String mac;

    /**
     * This and the other initialized string fields start as "", so a new instance returns an empty
     * string for them rather than null.
     */
    @SerializedName("oaId")
    public String  oaId="";

    @SerializedName("aaId")
    public String aaId="";

    @SerializedName("meid")
    public String  meid="";

    @SerializedName("imei")
    public String imei="";

    @SerializedName("serialNo")
    public String serialNo="";

    @SerializedName("imsi")
    public String imsi="";

    @SerializedName("deviceId")
    public String deviceId="";

    @SerializedName("uuId")
    public String uuId="";

    @SerializedName("phoneType")
    public String phoneType="";

    @SerializedName("sysModel")
    public String sysModel="";

    @SerializedName("sysVersion")
    public String sysVersion="";

    /**
     * installTime is the only numeric field. It starts at 0, and no conversion is done, so it
     * keeps whatever unit the setter is given.
     */
    @SerializedName("installTime")
    public long installTime;
    @SerializedName("androidId")
    public String androidId="";
    @SerializedName("netIsp")
    public String netIsp="";
    /**
     * Like mac, ua has no initializer and is null on a new instance.
     */
    @SerializedName("ua")
    public String ua;

    /**
     * utId is declared after all the other fields, while its accessors are placed before the rest.
     */
    @SerializedName("utId")
    public String utId="";

    /**
     * Getters return the field exactly as stored, with no null or empty-string substitution, so
     * getMac and getUa can return null.
     */
    @Getter(name = "utId")
    public String getUtId() {
        return utId;
    }


    /**
     * Setters assign the argument directly, so passing null replaces a "" default with null.
     */
    @MethodAlias(name = "utId")
    public void setUtId(String utId) {
        this.utId = utId;
    }
    @Getter(name = "mac")
    public String getMac() {
        return mac;
    }

    @MethodAlias(name = "mac")
    public void setMac(String mac) {
        this.mac = mac;
    }
    @Getter(name = "oaId")
    public String getOaId() {
        return oaId;
    }
    @MethodAlias(name = "oaId")
    public void setOaId(String oaId) {
        this.oaId = oaId;
    }
    @Getter(name = "aaId")
    public String getAaId() {
        return aaId;
    }
    @MethodAlias(name = "aaId")
    public void setAaId(String aaId) {
        this.aaId = aaId;
    }
    @Getter(name = "meid")
    public String getMeid() {
        return meid;
    }
    @MethodAlias(name = "meid")
    public void setMeid(String meid) {
        this.meid = meid;
    }
    @Getter(name = "imei")
    public String getImei() {
        return imei;
    }
    @MethodAlias(name = "imei")
    public void setImei(String imei) {
        this.imei = imei;
    }
    @Getter(name = "serialNo")
    public String getSerialNo() {
        return serialNo;
    }
    @MethodAlias(name = "serialNo")
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
    @Getter(name = "imsi")
    public String getImsi() {
        return imsi;
    }
    @MethodAlias(name = "imsi")
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
    @Getter(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }
    @MethodAlias(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    @Getter(name = "uuId")
    public String getUuId() {
        return uuId;
    }
    @MethodAlias(name = "uuId")
    public void setUuId(String uuId) {
        this.uuId = uuId;
    }
    @Getter(name = "phoneType")
    public String getPhoneType() {
        return phoneType;
    }
    @MethodAlias(name = "phoneType")
    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
    @Getter(name = "sysModel")
    public String getSysModel() {
        return sysModel;
    }
    @MethodAlias(name = "sysModel")
    public void setSysModel(String sysModel) {
        this.sysModel = sysModel;
    }
    @Getter(name = "sysVersion")
    public String getSysVersion() {
        return sysVersion;
    }
    @MethodAlias(name = "sysVersion")
    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }
    /**
     * A value of 0 here looks the same as an install time that was never set.
     */
    @Getter(name = "installTime")
    public long getInstallTime() {
        return installTime;
    }
    @MethodAlias(name = "installTime")
    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }
    @Getter(name = "androidId")
    public String getAndroidId() {
        return androidId;
    }
    @MethodAlias(name = "androidId")
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
    @Getter(name = "netIsp")
    public String getNetIsp() {
        return netIsp;
    }
    @MethodAlias(name = "netIsp")
    public void setNetIsp(String netIsp) {
        this.netIsp = netIsp;
    }
    @Getter(name = "ua")
    public String getUa() {
        return ua;
    }
    @MethodAlias(name = "ua")
    public void setUa(String ua) {
        this.ua = ua;
    }
}
