/*
 * Declares two string values in the lazy "ScreenVipConf" table: an exposed count and an exposed
 * read time for the VIP screen page.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "ScreenVipConf",lazy = true)
public interface ScreenVipConf {

    @MethodAlias( name =   "vipScreenPageExposedCount" )
    void setVipScreenPageExposedCount(String value);

    /**
     * Both values are typed String, even the count, so any arithmetic on them needs parsing first.
     */
    @Getter( name =   "vipScreenPageExposedCount",defaultInt = 0 )
    String getVipScreenPageExposedCount();

    @MethodAlias( name =   "vipScreenPageExposedReadTime" )
    void setVipScreenPageExposedReadTime(String value);

    @Getter( name =   "vipScreenPageExposedReadTime",defaultInt = 0 )
    String getVipScreenPageExposedReadTime();

}
