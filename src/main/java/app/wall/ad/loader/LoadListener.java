/*
 * Receives either an error code with its message or a loaded wall ad.
 */
package app.wall.ad.loader;

import androidx.annotation.NonNull;

import app.wall.ad.nativead.NativeWallAd;

public interface LoadListener {
    void onError(int errorCode, String errorMsg);

    void onAdLoaded(@NonNull NativeWallAd nativeWallAd);
}
