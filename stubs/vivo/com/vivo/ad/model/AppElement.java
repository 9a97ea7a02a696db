// Stand-in for the vivo ad SDK: the compliance data of an advertised app
package com.vivo.ad.model;

import java.util.List;

public interface AppElement {
    String getName();

    String getDeveloper();

    String getVersionName();

    List<Permission> getPermissionList();

    String getPrivacyPolicyUrl();

    String getDescription();

    long getSize();
}
