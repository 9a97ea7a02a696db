package app.reader.data.prefs;


import app.router.api.Table;

/**
 * The VIP expiry message the user has seen, by the key the server names it with.
 */
@Table(name = "vip_prefs")
public interface VipPrefs {
    String getVipExpireMsgKey();

    void setVipExpireMsgKey(String key);
}
