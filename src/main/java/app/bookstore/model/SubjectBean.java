/*
 * Describes one subject block read by Gson: its naming, color, images and source, plus a list of
 * SubjectItem entries that each carry a jump URL and a subject id.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectBean {
    /**
     * Gson matches keys by exact case, so this list fills only from a key spelled "List", not the
     * lowercase "list" the other models read.
     */
    @SerializedName("List")
    public List<SubjectItem> items;
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("name")
    public String name;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("color")
    public int color;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("displayNameImgUrl")
    public String displayNameImgUrl;
    @SerializedName("source")
    public int source;

    public static class SubjectItem {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("displayName")
        public String displayName;
        @SerializedName("subTitle")
        public String subTitle;
        @SerializedName("jumpUrl")
        public String jumpUrl;
        @SerializedName("subjectId")
        public int subjectId;
        @SerializedName("source")
        public int source;
    }
}
