/*
 * Supplies device identifiers on demand; either getter may return null.
 */
package analytics.core;

import androidx.annotation.Nullable;

public interface DeviceInfoProvider {

    @Nullable
    String getMac();

    @Nullable
    String getOaid();

}
