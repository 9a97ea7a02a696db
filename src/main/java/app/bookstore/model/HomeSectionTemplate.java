/*
 * Matches HomeSection key for key, down to its nested entries, yet stands as its own unrelated
 * type; Gson fills whichever of the three a caller names as the target.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeSectionTemplate {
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
    /**
     * Gson fills this from the "list" key, and each element reads its own "list" into books, so
     * the same key name appears at two levels.
     */
    @SerializedName("list")
    public List<HomeSectionTemplateItem> items;


    public static class HomeSectionTemplateItem {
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
