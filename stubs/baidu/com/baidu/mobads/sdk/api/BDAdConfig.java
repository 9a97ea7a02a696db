// Stand-in for the Baidu mobile ad SDK (mobads): the init settings; init records them (there is nothing to contact)
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private static volatile BDAdConfig current;
    private final Context context;
    private final String appsid;
    private final String wxAppid;

    private BDAdConfig(Context context, Builder b) {
        this.context = context;
        this.appsid = b.appsid;
        this.wxAppid = b.wxAppid;
    }

    /** Makes this the SDK's settings and starts following the activities for full-screen ads. */
    public void init() {
        current = this;
        adstandin.Activities.watch(context);
    }

    public static class Builder {
        private String appsid;
        private String wxAppid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, this);
        }
    }
}
