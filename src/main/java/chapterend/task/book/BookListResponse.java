/*
 * Gson wrapper whose JSON data array fills books with BookItem entries.
 */
package chapterend.task.book;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description : 书籍列表返回数据
 */
public class BookListResponse {

    @SerializedName("data")
    public List<BookItem> books;
}
