/*
 * Gson model of one ranking category: its id, parent id, name and recommend text.
 */
package app.rank.list.model;

import com.google.gson.annotations.SerializedName;

public class RankCategory {

    @SerializedName("id")
    public Integer categoryId;
    @SerializedName("parentId")
    public Integer parentId;
    @SerializedName("name")
    public String categoryName;
    @SerializedName("recommend")
    public String recommend;

}
