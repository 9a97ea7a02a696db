package com.torvalia.adsdk.lib.interf;

/**
 * Control of an app download started by an ad; the SDK starts none, so ads give none.
 */
public interface PtgDownloadStatusController {
}
