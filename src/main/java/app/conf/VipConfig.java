/*
 * Declares one string, vipExpireMsgKey, on the lazy VipConf table, read and written under that
 * same key.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

@Table(lazy = true, name = "VipConf")
public interface VipConfig {
    @AdResponse(name = "vipExpireMsgKey")
    String getVipExpireMsgKey();

    @MethodAlias(name = "vipExpireMsgKey")
    void setVipExpireMsgKey(String vipExpireMsgKey);
}
