package app.ad.popup.window;

import android.view.Window;

/**
 * A window callback put in front of a screen's own, handing every event on to it (the wrapped
 * callback is kept as {@link #callback} for subclasses that watch events first). It holds no ad,
 * so it registers no views with one.
 */
public class WindowCallbackWrapper extends com.evveza.ui.window.WindowCallbackWrapper {

    protected final Window.Callback callback;

    public WindowCallbackWrapper(Window window, Window.Callback callback) {
        super(window, callback);
        this.callback = callback;
    }

    @Override
    protected int touchHeight() {
        return 0;
    }
}
