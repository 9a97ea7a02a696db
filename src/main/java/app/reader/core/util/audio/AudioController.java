package app.reader.core.util.audio;

import android.content.Context;

import com.evveza.adreader.service.speech.SpeechService;

import app.ad.core.AppContext;

/**
 * The reader's sound: reading aloud through the speech service.
 */
public final class AudioController {
    private static final AudioController INSTANCE = new AudioController();

    private AudioController() {
    }

    public static AudioController getInstance() {
        return INSTANCE;
    }

    /** Stops reading aloud (the reading screen closes). */
    public void stop() {
        Context context = AppContext.getContext();
        if (context != null) {
            SpeechService.stopService(context);
        }
    }
}
