/*
 * Gson model of one ranking navigation entry. It has a display name, image, intro and optional tag
 * list.
 */
package app.rank.list.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankNavItem {

    @SerializedName("id")
    public Integer itemId;

    @SerializedName("choice")
    public Integer choice;

    @SerializedName("name")
    public String name;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("intro")
    public String intro;

    public boolean selected = false;

    @SerializedName("tagNavList")
    public List<RankTag> tagList;
}
