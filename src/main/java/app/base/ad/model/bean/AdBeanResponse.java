package app.base.ad.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ads.sdk.core.bean.config.CpWeight;
import app.ad.core.bean.click.ClickRecord;

/**
 * The server's placement value list (api/ad/conf/place_value_list) that orders the ad platforms:
 * white and black lists, average ecpm per code, the budget order and the mode (type 7 percent, 8
 * sort).
 */
public class AdBeanResponse {

    @SerializedName("configId")
    public String configId;

    @SerializedName("type")
    public int type;

    @SerializedName("priorityTrigger")
    public int priorityTrigger;

    /** 1 the highest price wins a bid, 2 the earliest. */
    @SerializedName("bidLogic")
    public int bidLogic;

    @SerializedName("whiteList")
    public List<CpConfigItem> whiteList;

    @SerializedName("blackList")
    public List<CpConfigItem> blackList;

    @SerializedName("cpmAverages")
    public List<CpConfigItem> cpmAverages;

    /** The platforms in budget order. */
    @SerializedName("cpOrder")
    public List<String> cpOrder;

    @SerializedName("cpWeights")
    public List<CpWeight> cpWeights;

    /** A platform and code, with its average ecpm. */
    public static class CpConfigItem {
        @SerializedName("cp")
        public String cp;

        @SerializedName("codeKey")
        public String codeKey;

        @SerializedName("cpm")
        public int cpm;
    }

    /** The weights of the percent mode; empty when none were sent. */
    public List<CpWeight> getCpWeights() {
        return cpWeights == null ? new ArrayList<>() : cpWeights;
    }

    /** The sort mode's starting records: the budget order, ranked from 0, with no clicks. */
    public List<ClickRecord> toClickRecords() {
        List<ClickRecord> records = new ArrayList<>();
        if (cpOrder == null) {
            return records;
        }
        for (int i = 0; i < cpOrder.size(); i++) {
            ClickRecord record = new ClickRecord();
            record.cp = cpOrder.get(i);
            record.rank = i;
            records.add(record);
        }
        return records;
    }
}
