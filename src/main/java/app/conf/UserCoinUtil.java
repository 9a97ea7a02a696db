/*
 * Static helpers that read and write a user's amount and coin balance in the two AccountConfig
 * maps, keyed by user id.
 */
package app.conf;

import app.base.service.ServiceLocator;

/**
 * 用户账户金额与金币
 */
public final class UserCoinUtil {

    /**
     * A user with no entry reads as 0 rather than null; getUserCoin below follows the same rule.
     */
    public static int getUserAmount(String userId) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        AccountConfig accountConfig = locator.get(AccountConfig.class);
        Integer integer = accountConfig.getUserAmount().get(userId);
        if (integer != null) {
            return integer;
        }
        return 0;
    }

    /**
     * Writes into the map returned by getUserAmount, replacing any earlier value; setUserCoin does
     * the same for coins.
     */
    public static void setUserAmount(String userId, int amount) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        AccountConfig accountConfig = locator.get(AccountConfig.class);
        accountConfig.getUserAmount().put(userId, amount);
    }

    public static int getUserCoin(String userId) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        AccountConfig accountConfig = locator.get(AccountConfig.class);
        Integer integer = accountConfig.getUserCoin().get(userId);
        if (integer != null) {
            return integer;
        }

        return 0;
    }

    public static void setUserCoin(String userId, int coin) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        AccountConfig accountConfig = locator.get(AccountConfig.class);
        accountConfig.getUserCoin().put(userId, coin);
    }
}
