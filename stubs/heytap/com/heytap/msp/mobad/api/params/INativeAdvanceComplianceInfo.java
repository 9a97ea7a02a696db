// Stand-in for the HeyTap (OPPO) mobile ad SDK: the compliance data of an advertised app
package com.heytap.msp.mobad.api.params;

public interface INativeAdvanceComplianceInfo {
    String getDeveloperName();

    String getAppVersion();
}
