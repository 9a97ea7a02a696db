package app.media;

/**
 * These are the play modes: none, native playback and web playback.
 */
public interface MediaModeConstants {
    /**
     * NONE 无模式
     * NATIVE 本地播放模式
     * WEB 网页播放模式
     */
    int MODE_NONE = 0, MODE_NATIVE = 1, MODE_WEB = 2;
}
