package app.reader.listen.callback;

/**
 * Told when the listening (TTS) state changes.
 */
public interface ListenStateListener {
    void onStateChanged(int state);
}
