package app.history.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of search results: the books found ("data") and the recommended books shown with them.
 */
public class BookListResponse {

    @SerializedName("data")
    public List<BookItem> books;

    public List<BookItem> recommendList;

    /** One book of the results; text fields may carry <font> highlight tags. */
    public static class BookItem {
        public int id;
        public String bookName;
        public String authorName;
        public String intro;
        public String recommend;
        /** Comma-separated tags. */
        public String tag;
        public String source;
        public int tipsStyle;
        /** The book's name before a rename; empty when it kept its name. */
        public String originBookName;

        public String getOriginBookName() {
            return originBookName;
        }
    }
}
