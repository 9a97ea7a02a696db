/*
 * Mutable holder for one TanxConfig; nothing here sets it.
 */
package app.tanx.setup;

import com.alimm.tanx.core.config.TanxConfig;

public final class TanxConfigHolder {
    public TanxConfig tanxConfig;
}
