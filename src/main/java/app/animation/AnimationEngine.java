package app.animation;

import android.content.Context;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.animation.listener.Movable;
import app.listener.CaptureResult;
import app.listener.GestureListener;
import app.listener.WebViewListener;
import app.media.sources.AnimationManager;
import app.media.sources.ClockAnimation;
import app.property.PropertyListener;

/**
 * Runs one template: its variables (values, read by the template's expressions, whose listeners
 * hear of each change), its named views, its sounds and its touch controls, and the animation
 * clock that ticks every frameInterval ms between show() and hide().
 */
public class AnimationEngine {
    public final Context context;
    public final Map<String, String> values = new ConcurrentHashMap<>();
    public volatile boolean stopped = true;
    public int frameInterval = 16;
    /** The length of one run of the template's animations (ms). */
    public int duration;
    /** Where the template's files are: basePath for media, resourcePath for sounds and images. */
    public String basePath = "";
    public String resourcePath = "";
    public String tag = "";
    public int mode;
    /** Times the template was shown. */
    public int count;
    public float opacity = 1f;
    /** The page the engine talks to, when a host hands one in (null: none). */
    public app.sdk.core.bridge.JsBridge bridge;
    public final SoundManager soundManager = new SoundManager();
    public final Controls controls = new Controls();

    private final WebViewListener listener;
    private final Map<String, List<PropertyListener>> propertyListeners = new HashMap<>();
    private final Map<String, View> views = new HashMap<>();
    private final Map<String, MediaPlayer> sounds = new HashMap<>();
    private final AnimationManager animations;
    private CaptureResult captureResult;
    private int layer;
    private int delay;
    private boolean visible = true;

    public AnimationEngine(Context context, WebViewListener listener) {
        this.context = context;
        this.listener = listener;
        this.animations = new AnimationManager(this);
        this.animations.add(new ClockAnimation(this));
    }

    public void addPropertyListener(String name, PropertyListener propertyListener) {
        synchronized (propertyListeners) {
            List<PropertyListener> list = propertyListeners.get(name);
            if (list == null) {
                list = new ArrayList<>();
                propertyListeners.put(name, list);
            }
            list.add(propertyListener);
        }
    }

    private List<PropertyListener> listenersOf(String name) {
        synchronized (propertyListeners) {
            List<PropertyListener> list = propertyListeners.get(name);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    public void setStringVariable(String name, String value) {
        values.put(name, value == null ? "" : value);
        for (PropertyListener l : listenersOf(name)) {
            l.onNamedValueChanged(name, value);
        }
    }

    public void setFloatVariable(String name, float value) {
        values.put(name, String.valueOf(value));
        for (PropertyListener l : listenersOf(name)) {
            l.onFloatValueChanged(name, value);
        }
    }

    /** The variable as a number, 0 when unset or not a number. */
    public float getFloatValue(String name) {
        String value = values.get(name);
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @SuppressWarnings("deprecation")
    public void vibrate(int millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }

    // ---- views ----

    /** A view for the template element named type; gestureListener hears its controls' commands. */
    public View createView(String type, GestureListener gestureListener) {
        FrameLayout view = new FrameLayout(context);
        view.setTag(type);
        view.setAlpha(opacity);
        view.setZ(layer);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        synchronized (views) {
            views.put(type, view);
        }
        if (gestureListener != null) {
            controls.addGestureListener(gestureListener);
        }
        return view;
    }

    public View findView(String name) {
        synchronized (views) {
            return views.get(name);
        }
    }

    private List<View> allViews() {
        synchronized (views) {
            return new ArrayList<>(views.values());
        }
    }

    /** Puts the template's views at this drawing layer. */
    public void setLayer(int level) {
        layer = level;
        for (View view : allViews()) {
            view.setZ(level);
        }
    }

    public void setVisible(boolean state) {
        visible = state;
        for (View view : allViews()) {
            view.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    /** The target the template draws captures into. */
    public void setCaptureResult(CaptureResult result) {
        captureResult = result;
    }

    public CaptureResult getCaptureResult() {
        return captureResult;
    }

    /** Waits this many ms after show() before the animations start. */
    public void setDelay(int millis) {
        delay = Math.max(0, millis);
    }

    public void show() {
        count++;
        stopped = false;
        setVisible(true);
        if (listener != null) {
            listener.onShow();
            if (delay > 0) {
                listener.onDelay(delay);
            }
        }
        View first = allViews().isEmpty() ? null : allViews().get(0);
        if (delay > 0 && first != null) {
            first.postDelayed(animations::start, delay);
        } else {
            animations.start();
        }
    }

    public void hide() {
        animations.pause();
        stopped = true;
        setVisible(false);
        soundManager.stop();
        if (listener != null) {
            listener.onHide();
        }
    }

    /** Back to the start: animations, variables and sounds. */
    public void reset() {
        animations.pause();
        stopped = true;
        values.clear();
        synchronized (sounds) {
            for (MediaPlayer player : sounds.values()) {
                player.release();
            }
            sounds.clear();
        }
        soundManager.release();
    }

    // ---- named sounds of the template ----

    public void prepareSound(String name, String path, String label, int soundMode, String text, String options) {
        MediaPlayer player = SoundManager.open(path);
        if (player == null) {
            return;
        }
        // mode 1 loops the sound
        player.setLooping(soundMode == 1);
        synchronized (sounds) {
            MediaPlayer old = sounds.put(name, player);
            if (old != null) {
                old.release();
            }
        }
        if (label != null) {
            setStringVariable(label, text);
        }
    }

    public void setSoundState(String name, boolean play, boolean reset) {
        MediaPlayer player;
        synchronized (sounds) {
            player = sounds.get(name);
        }
        if (player == null) {
            return;
        }
        try {
            if (reset) {
                player.seekTo(0);
            }
            if (play) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException e) {
            // a player that failed to prepare stays silent
        }
    }

    public void setSoundVolume(String name, float volume) {
        MediaPlayer player;
        synchronized (sounds) {
            player = sounds.get(name);
        }
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /** Plays sound files by path; preload() prepares one before its first play. */
    public static final class SoundManager {
        private final Map<String, MediaPlayer> players = new HashMap<>();
        private MediaPlayer current;

        static MediaPlayer open(String path) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                return player;
            } catch (Exception e) {
                player.release();
                return null;
            }
        }

        public synchronized void preload(String path) {
            if (!players.containsKey(path)) {
                MediaPlayer player = open(path);
                if (player != null) {
                    players.put(path, player);
                }
            }
        }

        /** keepCurrent lets a sound already playing go on; otherwise it stops first. */
        public synchronized void play(String path, float volume, boolean loop, boolean keepCurrent) {
            preload(path);
            MediaPlayer player = players.get(path);
            if (player == null) {
                return;
            }
            if (!keepCurrent && current != null && current != player && current.isPlaying()) {
                current.pause();
            }
            player.setVolume(volume, volume);
            player.setLooping(loop);
            player.seekTo(0);
            player.start();
            current = player;
        }

        public synchronized void stop() {
            if (current != null && current.isPlaying()) {
                current.pause();
            }
            current = null;
        }

        private synchronized void release() {
            stop();
            for (MediaPlayer player : players.values()) {
                player.release();
            }
            players.clear();
        }
    }

    /** The touch controls of the template and who hears their commands. */
    public static final class Controls {
        private final List<Movable> controls = new ArrayList<>();
        private final List<GestureListener> gestureListeners = new ArrayList<>();

        public synchronized void add(Movable control) {
            controls.add(control);
        }

        synchronized void addGestureListener(GestureListener gestureListener) {
            if (!gestureListeners.contains(gestureListener)) {
                gestureListeners.add(gestureListener);
            }
        }

        /** Ends the touch on every control. */
        public void cancel() {
            List<Movable> copy;
            synchronized (this) {
                copy = new ArrayList<>(controls);
            }
            for (Movable control : copy) {
                control.cancel();
            }
        }

        /** Hands a command of the template to the gesture listeners (onAction). */
        public void dispatch(String command, RectF bounds, String value) {
            List<GestureListener> copy;
            synchronized (this) {
                copy = new ArrayList<>(gestureListeners);
            }
            for (GestureListener l : copy) {
                l.onAction(command, 0, value);
            }
        }
    }
}
