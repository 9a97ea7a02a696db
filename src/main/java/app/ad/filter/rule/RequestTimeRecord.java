/*
 * Gson-mapped record of a start time and a request count.
 */
package app.ad.filter.rule;

import com.google.gson.annotations.SerializedName;

public class RequestTimeRecord {
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("reqTime")
    public int reqTime;
}
