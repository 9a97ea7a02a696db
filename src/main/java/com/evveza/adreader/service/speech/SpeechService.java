package com.evveza.adreader.service.speech;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import com.evveza.adreader.activity.EvveZaApplication;

import java.util.Locale;

/**
 * Reads the book aloud with the system's text to speech while the listening mode is on.
 * Start it with the text in extra "text"; {@link #stopService(Context)} ends it.
 */
public class SpeechService extends Service implements TextToSpeech.OnInitListener {

    public static final String EXTRA_TEXT = "text";
    /** True when the voice comes from the server's audio rather than the device's engine. */
    public static boolean useNetAudio = false;

    private TextToSpeech tts;
    private String pendingText;

    public static void stopService(Context context) {
        EvveZaApplication.playState = "iflyStop";
        context.stopService(new Intent(context, SpeechService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tts = new TextToSpeech(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pendingText = intent == null ? null : intent.getStringExtra(EXTRA_TEXT);
        EvveZaApplication.playState = "iflyPlaying";
        speak();
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && tts != null) {
            tts.setLanguage(Locale.CHINESE);
            speak();
        }
    }

    private void speak() {
        if (tts != null && pendingText != null) {
            if (tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, "read") == TextToSpeech.SUCCESS) {
                pendingText = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        EvveZaApplication.playState = "iflyStop";
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
