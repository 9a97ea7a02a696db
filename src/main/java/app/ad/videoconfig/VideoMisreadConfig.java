/*
 * A plain Gson-mapped holder with no methods. Each JSON key named in the annotations fills the
 * field beside it, and a key absent from the JSON leaves an int at 0 and a String at null.
 */
package app.ad.videoconfig;

import com.google.gson.annotations.SerializedName;

public class VideoMisreadConfig {

    @SerializedName("ddcc")     /* 当日可完成次数 */         public int dailyLimit;
    @SerializedName("efert")    /* 首次误点阅读时长 */       public int firstReadTime;
    @SerializedName("nei")      /* 非首次误点间隔 */         public int noFirstInterval;
    @SerializedName("giftType") /* 赠送类型 */              public int giftType;
    @SerializedName("giftDuration")                        public int giftDuration;
    @SerializedName("copyWriting") /* 文案 */               public String copyWriting;
    @SerializedName("todayRtl")                            public String todayRtl;
    @SerializedName("misCount")                            public int misCount;
    @SerializedName("firstMisReadTime") /* 首次误读阅读时长 */  public int firstMisReadTime;
    @SerializedName("noFirstMisInterval") /* 非首次误读间隔 */ public int noFirstMisInterval;
    @SerializedName("ecpm")                                public int ecpm;
    @SerializedName("nPrice")                              public int nPrice;

}
