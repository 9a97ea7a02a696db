/*
 * Declares two entries of the lazy "new_book_task" table: a string-to-string map under
 * "new_book_info" and a creation time kept as a String under "create_time".
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.Map;

@Table(lazy = true, name = "new_book_task")
public interface NewBookTask {

    @Getter(name = "new_book_info")
    Map<String, String> getNewBookInfo();

    @MethodAlias(name = "new_book_info")
    void setNewBookInfo(Map<String, String> newBookInfo);

    /**
     * The creation time is a String, so any format or parsing is left to the code that uses it.
     */
    @Getter(name = "create_time")
    String getCreateTime();

    @MethodAlias(name = "create_time")
    void setCreateTime(String createTime);
}
