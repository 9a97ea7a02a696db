/*
 * Declares the reading record on the lazy read_config table: last read time, last book id, a
 * string-to-string read_times map, a config date, an auto page time and an unUploadTime value.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.Map;

/**
 * 阅读书籍记录
 * ReadConfig.java
 */
@Table(lazy = true, name = "read_config")
public interface ReadConfig {

    /**
     * 最后阅读时间
     */
    @AdResponse(name = "last_read_time")
    String getLastReadTime();

    /**
     * The time is typed String, while auto_page_time and unUploadTime below are ints.
     */
    @MethodAlias(name = "last_read_time")
    void setLastReadTime(String time);

    /**
     * 最后阅读书籍ID
     */
    @AdResponse(name = "last_read_book_id")
    int getLastReadBookId();

    @MethodAlias(name = "last_read_book_id")
    void setLastReadBookId(int lastReadBookId);


    /**
     * 书籍阅读次数
     */
    @AdResponse(name = "read_times")
    Map<String, String> getReadTimes();

    /**
     * Both keys and values are strings, so numeric entries must be parsed by the caller.
     */
    @MethodAlias(name = "read_times")
    void setReadTimes(Map<String, String> list);


    /**
     * 阅读配置下发时间
     */
    @AdResponse(name = "conf_date")
    String getConfDate();

    @MethodAlias(name = "conf_date")
    void setConfDate(String confDate);

    @AdResponse(name = "auto_page_time")
    int getAutoPageTime();

    @MethodAlias(name = "auto_page_time")
    void setAutoPageTime(int autoPageTime);

    @AdResponse(name = "unUploadTime")
    int getUnUploadTime();

    @MethodAlias(name = "unUploadTime")
    void setUnUploadTime(int unUploadTime);
}
