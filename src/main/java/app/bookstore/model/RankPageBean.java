/*
 * Holds one page of a ranking as Gson reads it: the page number, naming, an ordering rule and the
 * books under "list". Each entry is a RankBook, which mixes display fields such as title, image
 * and tags with book fields such as bookId and bookName.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankPageBean {
    @SerializedName("id")
    public int id;
    @SerializedName("page")
    public int page;
    @SerializedName("name")
    public String name;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("type")
    public int type;
    @SerializedName("orderRule")
    public int orderRule;
    @SerializedName("list")
    public List<RankBook> books;


    public static class RankBook {
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("jumpUrl")
        public String jumpUrl;
        @SerializedName("type")
        public int type;
        @SerializedName("tags")
        public String tags;
        @SerializedName("readerDesc")
        public String readerDesc;

        @SerializedName("classifyOrTag")
        public String classifyOrTag;
        /**
         * Read from a different key than id, and nothing here ties the two values together.
         */
        @SerializedName("bookId")
        public int bookId;
        @SerializedName("bookName")
        public String bookName;

        @SerializedName("style")
        public int style;

        @SerializedName("description")
        public String description;
    }


}
