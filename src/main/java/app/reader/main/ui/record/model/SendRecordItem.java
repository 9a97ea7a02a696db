/*
 * Record row for TYPE_ZERO pages. All six of its own fields are strings, including insdt and
 * preInstDt, and none of them is parsed here.
 */
package app.reader.main.ui.record.model;

import com.google.gson.annotations.SerializedName;

public class SendRecordItem extends BaseItem {


    @SerializedName("sendTypeDesc")
    public String sendTypeDesc;
    @SerializedName("preTitle")
    public String preTitle;
    @SerializedName("payAmountDesc")
    public String payAmountDesc;
    @SerializedName("payTypeDesc")
    public String payTypeDesc;
    @SerializedName("preInstDt")
    public String preInstDt;
    @SerializedName("insdt")
    public String insdt;
}
