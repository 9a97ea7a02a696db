package com.elravo.api.delegate;

import android.graphics.Bitmap;

/**
 * Told when an image the SDK fetched has been decoded, or failed (success false, bitmap null).
 */
public interface SimpleImageDecodeListener {

    void onImageDecoded(String url, boolean success, Bitmap bitmap);
}
