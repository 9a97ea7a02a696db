/*
 * Declares three string values on the lazy ad_float_coin table, each read by a getter and written
 * by a setter under one key name.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

/**
 * 悬浮金币广告配置
 */
@Table(lazy = true, name = "ad_float_coin")
public interface AdFloatCoinConfig {

    @AdResponse(name = "lastExposedReadTime")
    String getLastExposedReadTime();

    @MethodAlias(name = "lastExposedReadTime")
    void setLastExposedReadTime(String lastExposedReadTime);

    /**
     * The count is typed String, so callers parse it as a number before comparing or incrementing
     * it.
     */
    @AdResponse(name = "exposedCount")
    String getExposedCount();

    @MethodAlias(name = "exposedCount")
    void setExposedCount(String exposedCount);

    @AdResponse(name = "receivedCoinCount")
    String getReceivedCoinCount();

    @MethodAlias(name = "receivedCoinCount")
    void setReceivedCoinCount(String receivedCoinCount);
}
