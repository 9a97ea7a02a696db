/*
 * Receives a parsed read-init config, which is declared never null.
 */
package app.ad.request;

import androidx.annotation.NonNull;

import app.ad.config2.AdInitConfig;

public interface ReadInitCallback {
    void onInitLoaded(@NonNull AdInitConfig cfg);
}
