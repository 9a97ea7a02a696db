/*
 * Gson-mapped request limit with an id, a per-day request cap and an interval between requests.
 */
package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 请求限制
 */
public class ReqLimitCfg {

    /**
     * 每日请求次数
     */
    @SerializedName("maxReqCountPerDay")
    public int maxReqCountPerDay;

    /**
     * 请求间隔时间
     */
    @SerializedName("reqInterval")
    public int reqInterval;

    @SerializedName("id")
    public int id;
}
