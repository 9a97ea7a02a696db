/*
 * Declares a lazy table, ad_exp_total_ecpm, holding an int total and a string-to-int map, where
 * each getter and its setter are bound to the same key name.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

import java.util.Map;

/**
 * AdExpTotalEcpmConfig.java
 */
@Table(lazy = true, name = "ad_exp_total_ecpm")
public interface AdExpTotalEcpmConfig {
    @AdResponse(name = "exp_total_ecpm")
    int getExpTotalEcpm();

    @MethodAlias(name = "exp_total_ecpm")
    void setExpTotalEcpm(int expTotalEcpm);

    @AdResponse(name = "wait_report_ecpm")
    Map<String, Integer> getWaitReportEcpm();

    @MethodAlias(name = "wait_report_ecpm")
    void setWaitReportEcpm(Map<String, Integer> waitReportEcpm);
}
