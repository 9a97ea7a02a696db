/*
 * Models one home page section read by Gson: header settings, a right-side link, a template id,
 * and entries that each carry their own book list.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeSection {
    /**
     * Text here, unlike the int ids of BookBean and ClassifyBean; Gson still accepts a JSON number
     * and keeps its digits.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("isShowHead")
    public int isShowHead;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("rightText")
    public String rightText;
    @SerializedName("rightJumpUrl")
    public String rightJumpUrl;
    @SerializedName("templateId")
    public String templateId;
    @SerializedName("list")
    public List<HomeSectionItem> items;

    /**
     * One entry of the section; its books fill from the entry's own "list" key, one level below
     * the section's "list" of entries.
     */
    public static class HomeSectionItem {
        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public String value;
        @SerializedName("type")
        public int type;
        @SerializedName("referId")
        public int referId;
        @SerializedName("field")
        public String field;
        @SerializedName("classify")
        public String classify;
        @SerializedName("list")
        public List<BookBean> books;
    }
}
