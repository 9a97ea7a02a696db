// Stand-in for the Tanx (Alimama) ad SDK: the remote config: there is no config server, so the defaults hold
package com.alimm.tanx.core.orange;

import com.alimm.tanx.core.orange.bean.OrangeBean;

public final class OrangeManager {
    private static final OrangeManager INSTANCE = new OrangeManager();
    private final OrangeBean config = new OrangeBean();

    private OrangeManager() {
    }

    public static OrangeManager getInstance() {
        return INSTANCE;
    }

    /** -1: no count configured (the caller's default applies). */
    public int getUtUploadMaxCount() {
        return config.utUploadMaxCount;
    }
}
