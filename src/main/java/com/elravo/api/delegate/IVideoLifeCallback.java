package com.elravo.api.delegate;

/**
 * Told how the video of a native ad plays.
 */
public interface IVideoLifeCallback {

    void onVideoStart();

    void onVideoPause();

    void onVideoEnd();

    void onVideoError(int what, int extra);
}
