package app.reader.main.ui.record.model;

import com.google.gson.annotations.SerializedName;

/**
 * Record row for TYPE_FOUR pages; type, chargeWay and amount are raw ints, and typeDesc is a
 * separate string.
 */
public class CoinRecordItem extends BaseItem {

    @SerializedName("typeDesc")
    public String typeDesc;
    @SerializedName("chargeWay")
    public int chargeWay;
    @SerializedName("type")
    public int type;
    @SerializedName("amount")
    public int amount;
    @SerializedName("createTime")
    public String createTime;
}
