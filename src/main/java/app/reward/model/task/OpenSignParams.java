/*
 * Adds five string fields to the common AdBaseParams fields: openSign, openTs, openAppId,
 * outOrderId and sign. Each has a plain getter and setter. This class only stores the sign values
 * and does not compute or check any of them.
 */
package app.reward.model.task;

import app.reward.model.task.base.AdBaseParams;
import com.google.gson.annotations.SerializedName;

public class OpenSignParams extends AdBaseParams {

    @SerializedName("openSign")
    public String openSign;

    /**
     * It is stored as a string, unlike any numeric time, so it is serialized exactly as it is
     * given.
     */
    @SerializedName("openTs")
    public String openTs;

    @SerializedName("openAppId")
    public String openAppId;

    @SerializedName("outOrderId")
    public String outOrderId;

    /**
     * It maps to its own "sign" key, separate from "openSign", and setting one does not change the
     * other.
     */
    @SerializedName("sign")
    public String sign;

    public OpenSignParams() {
    }

    public String getOpenAppId() {
        return openAppId;
    }

    public String getOpenSign() {
        return openSign;
    }

    public String getOpenTs() {
        return openTs;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public String getSign() {
        return sign;
    }

    public void setOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    public void setOpenSign(String openSign) {
        this.openSign = openSign;
    }

    public void setOpenTs(String openTs) {
        this.openTs = openTs;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
