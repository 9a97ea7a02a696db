/*
 * Declares two parallel groups on the lazy exit_book table, read and main. Each group has a
 * string-to-string book map, a max count and a long create time, with getters and setters paired
 * by shared key names.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.Map;

@Table(lazy = true, name = "exit_book")
public interface ExitBookConfig {

    @AdResponse(name = "read_books")
    Map<String, String> getReadBooks();

    /**
     * This setter is declared before its getter; the pairing rests on the key read_create_time,
     * not on declaration order.
     */
    @MethodAlias(name = "read_create_time")
    void setReadCreateTime(long createTime);

    @AdResponse(name = "read_create_time")
    long getReadCreateTime();

    @AdResponse(name = "read_max_count")
    int getReadMaxCount();

    @MethodAlias(name = "read_max_count")
    void setReadMaxCount(int readMaxCount);

    @MethodAlias(name = "read_books")
    void setReadBooks(Map<String, String> readBooks);

    @AdResponse(name = "main_books")
    Map<String, String> getMainBooks();

    @AdResponse(name = "main_max_count")
    int getMainMaxCount();

    @MethodAlias(name = "main_max_count")
    void setMainMaxCount(int mainMaxCount);

    @MethodAlias(name = "main_books")
    void setMainBooks(Map<String, String> mainBooks);

    @AdResponse(name = "main_create_time")
    long getMainCreateTime();

    @MethodAlias(name = "main_create_time")
    void setMainCreateTime(long createTime);
}
