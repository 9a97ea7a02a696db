/*
 * A single static TanxCoreManager, created when this class first loads.
 */
package app.tanx.setup;

import com.alimm.tanx.core.TanxCoreManager;

public abstract class TanxCoreHolder {
    public static final TanxCoreManager tanxCoreManager = new TanxCoreManager();
}
