package com.torvalia.adsdk.lib.interf;

/**
 * Listener the host app hands a download ad; the SDK starts no app downloads, so nothing is
 * reported to it.
 */
public interface PtgAppDownloadListener {
}
