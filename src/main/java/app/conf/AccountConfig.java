/*
 * Declares three string-to-int maps on the account_conf table: user amount, user coin and coin
 * change. Each getter and its setter share one key name, given by @AdResponse on the getter and
 * @MethodAlias on the setter. UserCoinUtil reads and updates the first two by user id.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.Map;

/**
 * 账户配置
 * AccountConfig.java
 */
@Table(name = "account_conf")
public interface AccountConfig {
    /**
     * 用户金额
     */
    @AdResponse(name = "user_amount")
    Map<String, Integer> getUserAmount();
    @MethodAlias(name = "user_amount")
    void setUserAmount(Map<String, Integer> userAmount);

    /**
     * 用户金币
     */
    @AdResponse(name = "user_coin")
    Map<String, Integer> getUserCoin();
    @MethodAlias(name = "user_coin")
    void setUserCoin(Map<String, Integer> userCoin);

    /**
     * 变化金币
     */
    @AdResponse(name = "coin_change")
    Map<String, Integer> getCoinChange();
    @MethodAlias(name = "coin_change")
    void setCoinChange(Map<String, Integer> coinChange);

}
