/*
 * Declares a single int, the login type, in the lazy "LoginConf" table under the key "loginType".
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(name = "LoginConf",lazy = true)
public interface LoginConf {
    /**
     * Reads -1 when nothing has been set.
     */
    @Getter(name = "loginType", defaultInt = -1)
    int getLoginType();

    @MethodAlias(name = "loginType")
    void setLoginType(int loginType);
}
