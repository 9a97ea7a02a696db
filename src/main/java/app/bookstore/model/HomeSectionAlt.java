/*
 * Has the same JSON keys and nesting as HomeSection but is a separate type with no shared base, so
 * a value of one cannot be passed where the other is expected.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeSectionAlt {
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
    public List<HomeSectionAltItem> items;

    /**
     * Each entry holds a name, a value, a reference id and its own book list; classify is text
     * here, while ClassifyBean keeps its classify as an int.
     */
    public static class HomeSectionAltItem {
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
