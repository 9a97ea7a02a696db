/*
 * Declares the reader's font type and a night-mode flag in the lazy "ReadSettingConf" table, under
 * the keys "FontType" and "night_set".
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "ReadSettingConf" ,lazy = true)
public interface ReadSettingConf {

    @MethodAlias( name =   "FontType" )
    void setFontType(int value);

    /**
     * Reads 0 when unset; night_set declares no default.
     */
    @Getter( name =   "FontType", defaultInt = 0 )
    int getFontType();

    @MethodAlias( name =   "night_set" )
    void setNightSet(boolean value);

    @Getter( name =   "night_set" )
    boolean isNightSet();

}
