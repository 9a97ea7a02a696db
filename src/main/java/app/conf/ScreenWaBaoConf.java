/*
 * Declares one string, the exposed read time for the wabao screen page, under the key
 * "wabaoScreenPageExposedReadTime" in the lazy "ScreenWaBaoConf" table.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "ScreenWaBaoConf",lazy = true)
public interface ScreenWaBaoConf {

    @MethodAlias( name =   "wabaoScreenPageExposedReadTime" )
    void setWabaoScreenPageExposedReadTime(String value);

    @Getter( name =   "wabaoScreenPageExposedReadTime",defaultInt = 0 )
    String getWabaoScreenPageExposedReadTime();

}
