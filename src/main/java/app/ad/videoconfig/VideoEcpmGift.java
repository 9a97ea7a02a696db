/*
 * A Gson-mapped entry that pairs a start and end range with a gift value; VideoOverlayConfig holds
 * a list of these.
 */
package app.ad.videoconfig;

import com.google.gson.annotations.SerializedName;

public class VideoEcpmGift {

    @SerializedName("start")     /* 范围起始 */       public int rangeStart;
    @SerializedName("end")       /* 范围结束 */       public int rangeEnd;
    @SerializedName("gift")      /* 赠送 */          public int gift;

}
