/*
 * Record row for TYPE_ONE pages; payPlat and amount are ints, each read alongside its own separate
 * description string.
 */
package app.reader.main.ui.record.model;

import com.google.gson.annotations.SerializedName;

public class RechargeItem extends BaseItem {
    @SerializedName("payPlat")
    public int payPlat;
    @SerializedName("payPlatDesc")
    public String payPlatDesc;
    @SerializedName("amount")
    public int amount;
    @SerializedName("payAmountDesc")
    public String payAmountDesc;
    @SerializedName("createTime")
    public String createTime;
}
