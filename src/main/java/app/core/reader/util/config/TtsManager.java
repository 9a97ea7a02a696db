package app.core.reader.util.config;

import android.content.Context;

import java.io.File;

/**
 * The listening (TTS) voice package: the reader listens once the package downloaded by
 * ChapterApi.downloadBdTtsGzip lies in files/tts/voice.dat.
 */
public class TtsManager {
    /** Where the voice package is served; WebViewActivity.resolveUrl puts it on the configured server. */
    private static final String VOICE_PKG_PATH = "/tts/voice.gz";
    private static final TtsManager INSTANCE = new TtsManager();

    private volatile boolean ready;

    public static TtsManager getInstance() {
        return INSTANCE;
    }

    public boolean isSpeechReady(Context context) {
        if (!ready) {
            ready = voiceFile(context).length() > 0;
        }
        return ready;
    }

    /**
     * Called after a download: the next readiness check looks at the file again.
     */
    public void prepare() {
        ready = false;
    }

    public String getVoicePkgUrl() {
        return VOICE_PKG_PATH;
    }

    private static File voiceFile(Context context) {
        return new File(new File(context.getFilesDir(), "tts"), "voice.dat");
    }
}
