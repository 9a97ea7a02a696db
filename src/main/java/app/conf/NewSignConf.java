/*
 * Keeps sign-in records in the lazy "NewSignConf" table as a map from a string key to UserSign.
 * SignUtil2 reads and writes that map by user id.
 */
package app.conf;

import app.router.core.api.Getter;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.Map;

@Table(name = "NewSignConf", lazy = true)
public interface NewSignConf {

    /**
     * Both fields start as empty strings, so a fresh instance carries an empty date and an empty
     * status.
     */
    class UserSign {
        // 签到日期
        public String signDate = "";
        // 签到状态
        public String signStatus = "";
    }

    @Getter(name = "userSign")
    Map<String, UserSign> getUserSign();

    @MethodAlias(name = "userSign")
    void setUserSign(Map<String, UserSign> userSign);

}
