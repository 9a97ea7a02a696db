/*
 * Gson model grouping a ranking category with its choice value and its list of navigation items.
 */
package app.rank.list.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankNavGroup {

    @SerializedName("classify")
    public RankCategory classify;

    @SerializedName("choice")
    public Integer choice;

    @SerializedName("rankNavList")
    public List<RankNavItem> navList;
}
