/*
 * Declares the screen positions shown today as an Integer list under "showList", and the day that
 * list belongs to under "day", in the lazy "screen_read_time" table.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.List;

@Table(name = "screen_read_time",lazy = true)
public interface ScreenReadTimeConf {

    /**
     * 保存 今日 曝光的下标
     */
    @MethodAlias( name =   "showList" )
    void setShowList(List<Integer> showList);

    @Getter(name = "showList")
    List<Integer> getShowList();

    /**
     * ScreenReadTimeUtil writes the day as a yyyy-MM-dd string and compares it with the current
     * date.
     */
    @MethodAlias(name = "day")
    void setDay(String day);

    @Getter(name = "day")
    String getDay();


}
