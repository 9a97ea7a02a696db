package app.adsdk.callback;

import app.ad.request.ReadInitCallback;

/**
 * Told when the reader's ad configuration has been loaded; the same callback as ReadInitCallback.
 */
public interface AdConfigListener extends ReadInitCallback {
}
