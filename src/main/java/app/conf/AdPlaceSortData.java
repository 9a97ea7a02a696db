/*
 * Declares three string fields on the lazy ad_place_sort_data table: a config id, the sort data
 * and a time, each read and written under one shared key.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

/**
 * 广告排序配置
 */
@Table(lazy = true, name = "ad_place_sort_data")
public interface AdPlaceSortData {

    @AdResponse(name = "config_id")
    String getConfigId();

    @MethodAlias(name = "config_id")
    void setConfigId(String configId);

    @AdResponse(name = "place_sort_data")
    String getPlaceSortData();

    @MethodAlias(name = "place_sort_data")
    void setPlaceSortData(String placeSortData);

    @AdResponse(name = "time")
    String getTime();

    @MethodAlias(name = "time")
    void setTime(String time);
}
