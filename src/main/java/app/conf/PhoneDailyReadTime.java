/*
 * Declares two entries of the lazy "phone_daily_read_time" table: a last show time string under
 * "cl_last_show_time" and a map of reading time per day under "readTimeMap".
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.Map;

@Table(name = "phone_daily_read_time", lazy = true)
public interface PhoneDailyReadTime {

    @Getter(name = "cl_last_show_time")
    String getLastShowTime();

    @MethodAlias(name = "cl_last_show_time")
    void setLastShowTime(String lastShowTime);

    /**
     * ReadTimeUtil keys this map by the count of days since the epoch, written as a decimal string
     * such as "19675".
     */
    @Getter(name = "readTimeMap")
    Map<String, Long> getReadTimeMap();

    @MethodAlias(name = "readTimeMap")
    void setReadTimeMap(Map<String, Long> readTimeMap);

}
