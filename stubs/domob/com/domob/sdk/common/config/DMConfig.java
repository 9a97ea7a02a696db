// Stand-in for the Domob ad SDK: the init settings
package com.domob.sdk.common.config;

public class DMConfig {
    private PermissionConfig permission;

    public void setPermission(PermissionConfig permission) {
        this.permission = permission;
    }
}
