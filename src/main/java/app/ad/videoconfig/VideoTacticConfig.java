/*
 * A Gson-mapped delivery rule: a tacticType plus a list of TacticRtlItem entries, each of which
 * ties a level to a start and an end bound.
 */
package app.ad.videoconfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoTacticConfig {

    /** 投放规则 */
    @SerializedName("tacticType") public int tacticType;

    @SerializedName("rtlList") public List<TacticRtlItem> rtlList;

    /** 每个level范围的规则 */
    public static class TacticRtlItem {
        @SerializedName("level") public int level;
        /** 起始 */
        @SerializedName("start") public int start;
        /** 结束 */
        @SerializedName("end")   public int end;
    }

}
