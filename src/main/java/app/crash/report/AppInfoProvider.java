/*
 * Supplies app and device details such as flavor, network type, split names, brand, counters and
 * free-form maps; SdkState.init hands one to CrashReporter.
 */
package app.crash.report;

import java.util.List;
import java.util.Map;

public interface AppInfoProvider {
    String getFlavor();

    String getNetworkType();

    List<String> getSplitNames();

    String getBrand();

    Map<String, Integer> getCounters();

    Map<String, Object> getExtras();

    Map<String, Object> getParams();
}
